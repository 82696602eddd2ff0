/*
 * A composite LinearLayout that shows one reading: it inflates the sd_pollutants layout into
 * itself, and initView then finds the value text, name icon, level image and alarm indicator and
 * fills them from the constructor's values. getLevelBackGround turns the level string into a
 * drawable and recolours the value text; getNameBackGround picks an icon by name for the system
 * selection held in the application object, and under selection 9 also shows the alarm indicator.
 * Both helpers use child views, so they must run after initView has looked those views up.
 */
package sict.customClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import sict.beans.GlobalParameterApplication;

/**
 * 自定义指标显示控件
 */
public class PolluantView extends LinearLayout {
	/**
	 * Kept so initView can reach the application object; both constructors set it before initView
	 * runs.
	 */
	Context context;
	/**指标名称*/
	private String pollutantName;
	/**指标浓度*/
	private String pollutantNum;
	/**指标等级*/
	private String pollutantLevel;
	
	/**
	 * Alarm colour code; only "red", "grn" and "yel" show the indicator, and only under selection
	 * 9.
	 */
	private String alarm;
	
	/**
	 * Supplies getWhichSystemIsSelect, which chooses which name table getNameBackGround uses.
	 */
	private GlobalParameterApplication myapp;
	
	private TextView tv;
	private ImageView imgpollutant,imglevel;
	private ImageView imgalarm;
	
	//构造方法
	public PolluantView(Context context,String PollutantName,String PollutantNum,String PollutantLevel,String alarm) {
		super(context);
		this.context=context;
		this.pollutantName=PollutantName;
		this.pollutantNum = PollutantNum;
		this.pollutantLevel = PollutantLevel;
		this.alarm=alarm;
		
		// Inflating with this as the root attaches the layout's children directly to this view, so
		// findViewById in initView can find them.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.sd_pollutants, this);
		
		initView();
	}
	
	//构造方法
	public PolluantView(Context context,AttributeSet attrs) {
		// Used when the view comes from a layout file; the fields stay null, so the text is set to
		// null and the level lookup falls back to resource 0.
		super(context,attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.sd_pollutants, this);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		myapp = (GlobalParameterApplication)context.getApplicationContext();
		
		tv = (TextView) findViewById(R.id.pollutantsNum_textview);
		imgpollutant = (ImageView) findViewById(R.id.pollutant_imageview);
		imglevel = (ImageView) findViewById(R.id.pollutantsLevel_imageview);
		
		imgalarm = (ImageView) findViewById(R.id.alarm);
		// Hidden by default; getNameBackGround is the only place that makes it visible.
		imgalarm.setVisibility(View.GONE);
		
		tv.setText(pollutantNum);

		// Inflated from a layout file, the view has no pollutant and shows no icon.
		if (pollutantName != null)
			imgpollutant.setImageResource(getNameBackGround(pollutantName));
		// Must follow the lookup of tv, because getLevelBackGround also sets the text colour;
		// resource 0 leaves the level image with no background.
		imglevel.setBackgroundResource(getLevelBackGround(pollutantLevel));
	}
	
	
	/**
	 * 获得不同等级背景图片
	 * 
	 * @param pollutantlevel
	 *            指标等级
	 * @return 对应指标等级背景图片Id
	 */
	private int getLevelBackGround(String pollutantlevel) {
		// Stays 0 when parsing fails, e.g. a null or "abc" level, and the text colour is then left
		// unchanged.
		int COLOR=0;
		
		try {
			// Example: "3" gives level_line_3 and colour 0xFFF9C557; "0" or "7" take the default
			// branch, giving level_line_0 and white text.
			switch (Integer.parseInt(pollutantlevel)) {
			case 1:
				COLOR = R.drawable.level_line_1;
				tv.setTextColor(0xFF8FC31F);
				break;
			case 2:
				COLOR = R.drawable.level_line_2;
				tv.setTextColor(0xFFDAE000);
				break;
			case 3:
				COLOR = R.drawable.level_line_3;
				tv.setTextColor(0xFFF9C557);
				break;
			case 4:
				COLOR = R.drawable.level_line_4;
				tv.setTextColor(0xFFF29972);
				break;
			case 5:
				COLOR = R.drawable.level_line_5;
				tv.setTextColor(0xFFCF3D4F);
				break;
			case 6:
				COLOR = R.drawable.level_line_6;
				tv.setTextColor(0xFF730009);
				break;	
			default:
				COLOR = R.drawable.level_line_0;
				tv.setTextColor(0xFFFFFFFF);
				break;
			}
		} catch (Exception e) {
			
		}
		
		return COLOR;
	}

	/**
	 * 指标名称
	 * 
	 * @param pollutantName
	 *            各指标名称
	 * @return 各指标图片ID
	 */
	private int getNameBackGround(String pollutantName) {
		// Stays 0 when nothing matches or the selection is neither 8 nor 9.
		int bac = 0;
		if (myapp.getWhichSystemIsSelect() == 8) {
			// A name matches when it equals the literal or is a trailing part of it, e.g. "PM2.5"
			// or "2.5" both pick icon_pm25; the first matching branch wins.
			if ("CO".endsWith(pollutantName)) {
				bac = R.drawable.icon_co1h;
			} else if ("NO2".endsWith(pollutantName)) {
				bac = R.drawable.icon_no21h;
			} else if ("O3_1".endsWith(pollutantName)) {
				bac = R.drawable.icon_o31h;
			} else if ("O3_8".endsWith(pollutantName)) {
				bac = R.drawable.icon_o38h;
			} else if ("PM10".endsWith(pollutantName)) {
				bac = R.drawable.icon_pm10;
			} else if ("PM2.5".endsWith(pollutantName)) {
				bac = R.drawable.icon_pm25;
			} else if ("SO2".endsWith(pollutantName)) {
				bac = R.drawable.icon_so21h;
			}
		}else if(myapp.getWhichSystemIsSelect()==9){
			if ("溶解氧".endsWith(pollutantName)) {
				bac = R.drawable.icon_rjy;
			} else if ("pH值".endsWith(pollutantName)) {
				bac = R.drawable.icon_ph;
			} else if ("电导率".endsWith(pollutantName)) {
				bac = R.drawable.icon_ddl;
			} else if ("水温".endsWith(pollutantName)) {
				bac = R.drawable.icon_sw;
			} else if ("浊度".endsWith(pollutantName)) {
				bac = R.drawable.icon_zd;
			} else if ("氨氮".endsWith(pollutantName)) {
				bac = R.drawable.icon_ad;
			} else if ("高锰酸盐指数".endsWith(pollutantName)) {
				bac = R.drawable.icon_gmsy;
			} else if ("总有机碳".endsWith(pollutantName)) {
				bac = R.drawable.icon_zyjt;
			} else if ("砷".endsWith(pollutantName)) {
				bac = R.drawable.icon_shen;
			} else if ("锌".endsWith(pollutantName)) {
				bac = R.drawable.icon_xin;
			} else if ("铜".endsWith(pollutantName)) {
				bac = R.drawable.icon_tong;
			} else if ("汞".endsWith(pollutantName)) {
				bac = R.drawable.icon_gong;
			} else if ("铅".endsWith(pollutantName)) {
				bac = R.drawable.icon_qian;
			} else if ("镍".endsWith(pollutantName)) {
				bac = R.drawable.icon_nie;
			} else if ("镉".endsWith(pollutantName)) {
				bac = R.drawable.icon_ge;
			}else if ("流量".endsWith(pollutantName)) {
				bac = R.drawable.icon_ll;
			}else if ("化学需氧量".endsWith(pollutantName)) {
				bac = R.drawable.icon_hxxyl;
			}else if ("生物指标".endsWith(pollutantName)) {
				bac = R.drawable.icon_swzb;
			}else if ("氟化物".endsWith(pollutantName)) {
				bac = R.drawable.icon_fhw;
			}else if ("挥发酚".endsWith(pollutantName)) {
				bac = R.drawable.icon_hff;
			}else if ("总磷".endsWith(pollutantName)) {
				bac = R.drawable.icon_zl;
			}else if ("总氮".endsWith(pollutantName)) {
				bac = R.drawable.icon_zongd;
			}
			
			
			//报警颜色设置
			if(alarm!=null){
				if(alarm.equals("red")){
					imgalarm.setImageResource(R.drawable.main_item_pilot_f_red);
					imgalarm.setVisibility(View.VISIBLE);
				}else if(alarm.equals("grn")){
					imgalarm.setImageResource(R.drawable.main_item_pilot_f_grn);
					imgalarm.setVisibility(View.VISIBLE);
				}else if(alarm.equals("yel")){
					imgalarm.setImageResource(R.drawable.main_item_pilot_f_yel);
					imgalarm.setVisibility(View.VISIBLE);
				}
			}
		}

		return bac;
	}
	
}
