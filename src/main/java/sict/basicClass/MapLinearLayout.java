/*
 * Layout that inflates the activity_map layout into itself and publishes its MapView through a
 * static field.
 */
package sict.basicClass;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.ac.galrazo.sysemapp.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

public class MapLinearLayout extends LinearLayout {
	Context context;
	/**
	 * Shared by all instances; only the XML constructor sets it, so the last inflated layout wins.
	 */
	public static MapView mMapView;
	private AMap mAMap;

	public MapLinearLayout(Context context) {
		super(context);

	}

	public MapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.activity_map, this, true);
		mMapView = (MapView) findViewById(R.id.map);

	}

	protected void onCreate(Bundle savedInstanceState) {

	}
}
