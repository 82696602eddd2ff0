/*
 * An ArrayAdapter of name strings with unchanged default binding and filtering.
 */
package sict.customClass;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 污染源名称搜索列表的适配器，按输入内容过滤名称
 */
public class MySearchAdapter extends ArrayAdapter<String> {

	public MySearchAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
