/*
 * Compound view that inflates the activity_gaode_map layout into itself and fills its map_type_rg
 * radio group with one styled button per label. The label set depends on the system number read
 * from the application object. A value of 8 uses the air pollutant names and 9 uses the water
 * pollutant names. Any other value keeps the six default labels, and 10 adds no buttons at all.
 */
package sict.basicClass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ac.galrazo.sysemapp.R;

import sict.beans.GlobalParameterApplication;
import sict.statics.Statics_String;

public class RadioButtonBar extends LinearLayout
{
	public static String[] str_value = {"21", "23", "41", "51", "23", "14", "15", "16"};
	String[] titles_ = {};
	String[] str = {"AQI", "PM2.5", "PM10", "SO2", "O3", "CO"};
	
	private RadioGroup rg;
	Context context;
	private GlobalParameterApplication myapp;

	/**
	 * Only this constructor inflates the layout and builds the buttons; the one-argument
	 * constructor leaves context unset and the group empty.
	 */
	public RadioButtonBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.activity_gaode_map, this, true);
		initRadioButtonView();
	}

	public RadioButtonBar(Context context)
	{
		super(context);
	}
	
	private void initRadioButtonView() 
	{
		rg = (RadioGroup) findViewById(R.id.map_type_rg);
		// One LayoutParams object is shared by every button, and each loop pass sets the same
		// margins on it, so all buttons get a 20 px left margin and 10 px top and bottom margins.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		
		// The cast requires the application object to be a GlobalParameterApplication, or a
		// ClassCastException is thrown.
		myapp = (GlobalParameterApplication) context.getApplicationContext();
		
		switch (myapp.getWhichSystemIsSelect()) 
		{
		case 8:
			str = Statics_String.strAirPollName;
			break;
		case 9:
			str = Statics_String.strWaterPollName;	
			break;

		default:
			break;
		}
		if(10 != myapp.getWhichSystemIsSelect())
		{
	
			for (int i = 0; i < str.length; i++) 
			{
				RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radiobutton_bg, null);
				Drawable drawable = context.getResources().getDrawable(R.drawable.bg_chartradiobutton);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				params.leftMargin = 20;
				params.bottomMargin = 10;
				params.topMargin = 10;
				radioButton.setLayoutParams(params);
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setPadding(12, 6, 12, 0);
				radioButton.setTextSize(16f);
				radioButton.setTextColor(Color.WHITE);
				radioButton.setBackgroundDrawable(drawable);
				radioButton.setText(str[i]);
				rg.addView(radioButton);
				// addView gives the button its id, so the first button is the one checked.
				if (i == 0)
					rg.check(radioButton.getId());
			}	
		}	
	}
}
