/*
 * Shows one full-screen picture picked by the "sel" string extra of the launching Intent: onCreate
 * hides the title bar, inflates the layout and compares the extra with seven fixed keys, putting
 * the matching drawable on the single ImageView.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

/**
 * 显示图片的Activity
*/

public class PictureActivity extends Activity{

	ImageView mypicture;
	
	String sel1 = "picture";
	String sel2 = "extendpicture";
	String sel3 = "waterpicture";
	String sel4 = "standardpicture";
	String sel5 = "illutratepicture";
	String sel6 = "otherpicture1";
	String sel7 = "otherpicture2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, so this call stays above it.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_picture);
		mypicture = (ImageView)findViewById(R.id.mypicture);
		Intent intent = this.getIntent();
		String value = intent.getStringExtra("sel");
		System.out.println(value);
		// Each key is tested on its own; a value that matches none of the seven leaves the
		// ImageView blank.
		if(value.equals(sel1)){
			mypicture.setBackgroundResource(R.drawable.level_introduction);
		}
		if(value.equals(sel2)){
			// Only this key sets the image content, so the ImageView scales it, while the other
			// keys stretch their drawable as the view's background.
			mypicture.setImageResource(R.drawable.qrcode);
		}
		if(value.equals(sel3)){
			mypicture.setBackgroundResource(R.drawable.config_tuli);
		}
		if(value.equals(sel4)){
			mypicture.setBackgroundResource(R.drawable.config_pollu_grid);
		}
		if(value.equals(sel5)){
			mypicture.setBackgroundResource(R.drawable.config_other);
		}
		
		if(value.equals(sel6)){
			mypicture.setBackgroundResource(R.drawable.air_note01);
		}
		
		if(value.equals(sel7)){
			mypicture.setBackgroundResource(R.drawable.air_note02);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
