/*
 * Abstract base activity that hosts named child activities inside a container view, showing one at
 * a time. onCreate calls the subclass's initRadioBtns, which registers buttons through
 * initRadioBtn with this activity as their checked-change listener. The subclass supplies
 * getContainer and the checked-change handler, and calls setContainerView to show a child by name.
 */
package sict.basicClass;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public abstract class TheGroupActivity extends ActivityGroup implements CompoundButton.OnCheckedChangeListener {

	private LocalActivityManager localActivityManager;

	private ViewGroup container;
	
	// 当前所要显示的站
	protected String current_site;

	public String getCurrent_site() {
		return current_site;
	}

	public void setCurrent_site(String current_site) {
		this.current_site = current_site;
	}
	
	//当前显示的activity的名字
	protected String current_activity_name;

	public String getCurrent_activity_name() {
		return current_activity_name;
	}

	public void setCurrent_activity_name(String current_activity_name) {
		this.current_activity_name = current_activity_name;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		initRadioBtns();
	}

	// 子类中初始化要用到的RadioButton
	protected void initRadioBtn(int id) {
		// The button must already be in the content view when initRadioBtns runs from onCreate;
		// otherwise findViewById returns null and setting the listener throws
		// NullPointerException.
		RadioButton btn = (RadioButton) findViewById(id);
		btn.setOnCheckedChangeListener(this);
	}

	// 子类中初始化radio button
	protected abstract void initRadioBtns();

	private Intent initIntent(Class<?> class_type) {
		Intent intent = new Intent(this, class_type);
		return intent;
	}

	protected void setContainerView(String activity_name, Class<?> actity_class_type) {
		// The manager and the container are fetched on first use and kept for later calls.
		if (localActivityManager == null)
			localActivityManager = getLocalActivityManager();

		if (container == null)
			container = getContainer();

		// Removing all views first leaves only the newly chosen child visible.
		container.removeAllViews();

		Activity content_activity = localActivityManager.getActivity(activity_name);
		// Children are keyed by name. The first call with a name starts that activity, and later
		// calls with the same name reuse the instance and its state, ignoring the class argument.
		if (content_activity == null) 
			localActivityManager.startActivity(activity_name, initIntent(actity_class_type));
		
		current_activity_name = activity_name;
		
		container.addView(localActivityManager.getActivity(activity_name).getWindow().getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	protected abstract ViewGroup getContainer();

}
