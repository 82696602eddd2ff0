/*
 * Shows an about screen whose version line is read at creation from the installed package's
 * versionName; the back control only finishes the activity.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于页面，显示软件的版本
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abut);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		try {
			// If the package lookup fails, the label keeps its layout text and the error is only
			// logged.
			tv_version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
