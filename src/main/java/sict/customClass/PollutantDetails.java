/*
 * Builds a site detail panel: a header with the site name, level image, value and update time, a
 * grid of per-pollutant tiles, and a description and advice section. Each constructor inflates the
 * shared layout, stores any site and pollutant data, and then calls initViews, which fills the
 * header and then calls addPollutants and setMes in that order. Which labels, images and sections
 * appear depends on the application's getWhichSystemIsSelect value: 8 and 9 each take their own
 * branch, and other values keep most of the layout's defaults. The alarm indicators are set as a
 * side effect of computing the level image.
 */
package sict.customClass;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

import sict.beans.GlobalParameterApplication;
import sict.beans.PollutantDeatils_info;
import sict.beans.SiteDetails_info;
import sict.statics.Statics_String;
import sict.util.Tools;

public class PollutantDetails extends LinearLayout {
	private LinearLayout l_details, l_ms_texttohealth, l_ms_suggest, sitenameLayout;
	private TextView sitename_textview, AQI_textview;
	private TextView mainpollutant_textview;
	private TextView mes1_textview, mes2_textview, mes3_textview;
	private TextView updateTime_textview, detail, shuomingView, ms_texttohealth, ms_suggest;
	private ImageView lineforair, level_imageview, pollutantalarm, sitealarm, tipImage;
	Context context;
	private Tools tls = new Tools();
	/**
	 * Site header data; null when the view comes from a layout file, in which case initViews stops
	 * after binding the child views.
	 */
	private SiteDetails_info siteDetails;
	/**
	 * Tiles shown two per row by addPollutants; this must be non-null whenever siteDetails is set,
	 * since initViews then reads it without a check.
	 */
	private List<PollutantDeatils_info> pollutantDeatils;
	private GlobalParameterApplication myapp;
	/**
	 * When true, initViews shows the site name header and hides the tip image; the two
	 * constructors that don't take it leave it false.
	 */
	private boolean showHeadName = false;

	/**
	 * Used when the view is declared in XML: no site data is set, so initViews binds the children
	 * and returns early, leaving the layout's own content.
	 */
	public PollutantDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.sd_pollutantdetails, this);
		initViews();
	}

	/**
	 * The fields are assigned before initViews because initViews reads siteDetails and
	 * pollutantDeatils at once; assigning them afterwards would leave the panel unfilled.
	 */
	public PollutantDetails(Context context, SiteDetails_info siteDetails, List<PollutantDeatils_info> pollutantDeatils) {
		super(context);
		this.context = context;
		this.siteDetails = siteDetails;
		this.pollutantDeatils = pollutantDeatils;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.sd_pollutantdetails, this);
		myapp = (GlobalParameterApplication) context.getApplicationContext();
		initViews();
	}

	public PollutantDetails(Context context, SiteDetails_info siteDetails, List<PollutantDeatils_info> pollutantDeatils, boolean showHeadName) {
		super(context);
		this.context = context;
		this.siteDetails = siteDetails;
		this.pollutantDeatils = pollutantDeatils;
		this.showHeadName = showHeadName;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.sd_pollutantdetails, this);
		myapp = (GlobalParameterApplication) context.getApplicationContext();
		initViews();
	}

	/**
	 * Lays the tiles out in rows of two inside l_details, filling full rows first; for example,
	 * five items give rows (0,1) and (2,3) and then a last row for item 4. An empty list adds no
	 * rows.
	 */
	private void addPollutants() {
		for (int i = 0; i < (pollutantDeatils.size() / 2); i++) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			ll.setLayoutParams(lp);
			ll.setGravity(Gravity.CENTER);
			for (int j = 0; j < 2; j++) {

				PolluantView pv = new PolluantView(context, pollutantDeatils.get(i * 2 + j).getPollutantname(), pollutantDeatils
						.get(i * 2 + j).getContent(), pollutantDeatils.get(i * 2 + j).getLevel(), pollutantDeatils
						.get(i * 2 + j).getAlarm());
				pv.setPadding(15, 10, 15, 0);
				// Weight 1 on both tiles splits the row's width equally between them.
				LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
				llp.gravity = Gravity.CENTER;

				pv.setLayoutParams(llp);
				pv.setGravity(Gravity.CENTER);
				ll.addView(pv);
			}
			l_details.addView(ll);
		}
		// Odd count: the last item gets its own row, padded by an invisible twin
		if (pollutantDeatils.size() % 2 > 0) {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			ll.setLayoutParams(lp);
			ll.setGravity(Gravity.CENTER);
			for (int j = 0; j < 2; j++) {
				PolluantView pv = new PolluantView(context, pollutantDeatils.get(pollutantDeatils.size() - 1).getPollutantname(),
						pollutantDeatils.get(pollutantDeatils.size() - 1).getContent(), pollutantDeatils.get(pollutantDeatils.size() - 1)
								.getLevel(), pollutantDeatils.get(pollutantDeatils.size() - 1).getAlarm());
				pv.setPadding(15, 10, 15, 0);
				LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
				llp.gravity = Gravity.CENTER;
				pv.setLayoutParams(llp);
				// INVISIBLE rather than GONE keeps the hidden copy's half of the width, so the
				// single visible tile lines up with the left column of the rows above.
				if (j == 1) {
					pv.setVisibility(View.INVISIBLE);
				}
				pv.setGravity(Gravity.CENTER);
				ll.addView(pv);
			}
			l_details.addView(ll);
		}

	}

	/**
	 * Binds every child view first, so all of them are set even on the early return; only with
	 * site data does it fill the header, add the tiles and then the messages.
	 */
	private void initViews() {
		sitealarm = (ImageView) findViewById(R.id.sitealarm);
		pollutantalarm = (ImageView) findViewById(R.id.pollutantalarm);
		lineforair = (ImageView) findViewById(R.id.lineforair);
		tipImage = (ImageView) findViewById(R.id.tipImage);
		l_details = (LinearLayout) findViewById(R.id.pollutantdetails_layout);

		l_ms_texttohealth = (LinearLayout) findViewById(R.id.l_ms_texttohealth);
		l_ms_suggest = (LinearLayout) findViewById(R.id.l_ms_suggest);
		sitenameLayout = (LinearLayout) findViewById(R.id.sitenameLayout);
		level_imageview = (ImageView) findViewById(R.id.level_imageview);
		sitename_textview = (TextView) findViewById(R.id.sitename_textview);
		AQI_textview = (TextView) findViewById(R.id.AQI_textview);
		mainpollutant_textview = (TextView) findViewById(R.id.mainpollutant_textview);
		mes1_textview = (TextView) findViewById(R.id.mes1_textview);
		mes2_textview = (TextView) findViewById(R.id.mes2_textview);
		mes3_textview = (TextView) findViewById(R.id.mes3_textview);

		ms_texttohealth = (TextView) findViewById(R.id.ms_texttohealth);
		updateTime_textview = (TextView) findViewById(R.id.updateTime_textview);
		ms_suggest = (TextView) findViewById(R.id.ms_suggest);
		detail = (TextView) findViewById(R.id.detail);
		shuomingView = (TextView) findViewById(R.id.shuomingView);

		// Read here as well, so the XML-inflated path also holds the application object.
		myapp = (GlobalParameterApplication) context.getApplicationContext();
		// Inflated from a layout file, the view has no site and keeps the layout's texts.
		if (siteDetails == null)
			return;
		// In system 9, getLevelBackGround also shows the alarm lights, so they are set along with
		// the level image.
		level_imageview.setImageResource(getLevelBackGround(siteDetails.getSitelevel()));
		sitename_textview.setText(siteDetails.getSitename());
		AQI_textview.setText(siteDetails.getAQI());
		updateTime_textview.setText("当前数据时间：" + siteDetails.getTime());
		// Colours the value by level; outside system 8 the else branch below replaces the text and
		// forces yellow, so this colour stays only in system 8.
		setTextColor(siteDetails.getSitelevel());

		// A main-pollutant value that contains a space or one of the listed status words is shown
		// with a reason prefix; otherwise the label wording depends on whether the system is 8.
		// getMainpollutant must be non-null here, because nothing on this path catches an
		// exception.
		if (siteDetails.getMainpollutant().indexOf(" ") >= 0 || siteDetails.getMainpollutant().indexOf("停运") >= 0
				|| siteDetails.getMainpollutant().indexOf("未运行") >= 0 || siteDetails.getMainpollutant().indexOf("水位过低") >= 0) {
			mainpollutant_textview.setText("原因：" + siteDetails.getMainpollutant());
		} else {
			if (myapp.getWhichSystemIsSelect() == 8)
				mainpollutant_textview.setText("首要污染物：" + siteDetails.getMainpollutant());
			else
				mainpollutant_textview.setText("主要污染物：" + siteDetails.getMainpollutant());
		}
		if (myapp.getWhichSystemIsSelect() == 8) {

			shuomingView.setText("空气质量指数/AQI");
		} else {
			shuomingView.setText("河流污染等级/水质标准");
			// Outside system 8, the value shown is the site's sitecontral passed through
			// Tools.To_luma, in larger yellow text, replacing the AQI set above.
			AQI_textview.setText(tls.To_luma(siteDetails.getSitecontral()));
			AQI_textview.setTextSize(25);
			AQI_textview.setTextColor(Color.YELLOW);
		}
		if (showHeadName) {
			sitenameLayout.setVisibility(View.VISIBLE);
			tipImage.setVisibility(View.GONE);
		}
		// Runs only after the header is filled; both calls rely on the null check above.
		addPollutants();
		setMes();
	}

	/**
	 * Maps a numeric level string to a drawable id: in system 8 levels 1 to 6 pick the big level
	 * images, in system 9 the small ones, and any other number picks level_big_0. Other systems
	 * return 0. A non-numeric level makes parseInt throw before any assignment, so the catch also
	 * returns 0. For example, "3" in system 9 returns level_3 after the alarm checks below.
	 */
	private int getLevelBackGround(String pollutantlevel) {
		int COLOR = 0;
		try {
			// 如果等级判定为空气
			if (myapp.getWhichSystemIsSelect() == 8) {
				switch (Integer.parseInt(pollutantlevel)) {
				case 1:
					COLOR = R.drawable.level_big_1;
					break;
				case 2:
					COLOR = R.drawable.level_big_2;
					break;
				case 3:
					COLOR = R.drawable.level_big_3;
					break;
				case 4:
					COLOR = R.drawable.level_big_4;
					break;
				case 5:
					COLOR = R.drawable.level_big_5;
					break;
				case 6:
					COLOR = R.drawable.level_big_6;
					break;
				default:
					COLOR = R.drawable.level_big_0;
				}
			} else if (myapp.getWhichSystemIsSelect() == 9) {
				switch (Integer.parseInt(pollutantlevel)) {
				case 1:
					COLOR = R.drawable.level_1;
					break;
				case 2:
					COLOR = R.drawable.level_2;
					break;
				case 3:
					COLOR = R.drawable.level_3;
					break;
				case 4:
					COLOR = R.drawable.level_4;
					break;
				case 5:
					COLOR = R.drawable.level_5;
					break;
				case 6:
					COLOR = R.drawable.level_6;
					break;
				default:
					COLOR = R.drawable.level_big_0;
				}
				// Any site alarm other than a single space or nor shows sitealarm and makes it
				// blink; only red and yel change its image, and other values keep the layout
				// image. The blink fades alpha from 0.1 to 1.0 over 300 ms and reverses endlessly,
				// so one full pulse takes 600 ms.
				if (!siteDetails.getSitealarm().equals(" ") && !siteDetails.getSitealarm().equals("nor")) {
					if (siteDetails.getSitealarm().equals("red"))
						sitealarm.setImageResource(R.drawable.main_item_pilot_red);
					else if (siteDetails.getSitealarm().equals("yel"))
						sitealarm.setImageResource(R.drawable.main_item_pilot_yellow);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
					alphaAnimation.setDuration(300);
					alphaAnimation.setRepeatCount(Animation.INFINITE);
					alphaAnimation.setRepeatMode(Animation.REVERSE);
					sitealarm.setAnimation(alphaAnimation);
					alphaAnimation.start();
					sitealarm.setVisibility(View.VISIBLE);
				}
				// The pollutant alarm is shown, without blinking, unless it is a single space or
				// trn; red, yel and grn each pick their own image. A null alarm value throws here,
				// and the catch still returns the level image already chosen.
				if (!siteDetails.getPollutantalarm().equals(" ") && !siteDetails.getPollutantalarm().equals("trn")) {
					if (siteDetails.getPollutantalarm().equals("red"))
						pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_red);
					else if (siteDetails.getPollutantalarm().equals("yel"))
						pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_yel);
					else if (siteDetails.getPollutantalarm().equals("grn"))
						pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_grn);
					pollutantalarm.setVisibility(View.VISIBLE);
				}
			}
			return COLOR;

		} catch (Exception e) {
			return COLOR;
		}
	}

	/**
	 * Fills the message section. In system 8 the level picks a description and an advice string;
	 * for example, level "2" gives aqi_desc_2_ and aqi_advice_2, and any other number gives the un
	 * pair. In system 9 the health and suggestion parts are hidden and only the heading changes.
	 * Other systems leave the section as laid out.
	 */
	private void setMes() {
		try {
			if (myapp.getWhichSystemIsSelect() == 8) {
				int desc = R.string.aqi_desc_un;
				int advice = R.string.aqi_advice_un;
				switch (Integer.parseInt(siteDetails.getSitelevel())) {
				case 1:
					desc = R.string.aqi_desc_1_;
					advice = R.string.aqi_advice_1;
					break;
				case 2:
					desc = R.string.aqi_desc_2_;
					advice = R.string.aqi_advice_2;
					break;
				case 3:
					desc = R.string.aqi_desc_3_;
					advice = R.string.aqi_advice_3;
					break;
				case 4:
					desc = R.string.aqi_desc_4_;
					advice = R.string.aqi_advice_4;
					break;
				case 5:
					desc = R.string.aqi_desc_5_;
					advice = R.string.aqi_advice_5;
					break;
				case 6:
					desc = R.string.aqi_desc_6_;
					advice = R.string.aqi_advice_6;
					break;
				default:
					desc = R.string.aqi_desc_un;
					advice = R.string.aqi_advice_un;
					break;
				}
				detail.setText("空气质量");
				mes1_textview.setVisibility(View.GONE);
				mes2_textview.setText(context.getString(desc));
				mes3_textview.setText(context.getString(advice));
			} else if (myapp.getWhichSystemIsSelect() == 9) {
				mes2_textview.setVisibility(View.GONE);
				mes3_textview.setVisibility(View.GONE);
				lineforair.setVisibility(View.GONE);
				ms_texttohealth.setVisibility(View.GONE);
				ms_suggest.setVisibility(View.GONE);
				l_ms_texttohealth.setVisibility(View.GONE);
				l_ms_suggest.setVisibility(View.GONE);
				if (siteDetails.getSitename().equals("五里河") || siteDetails.getSitename().equals("条子河后义和屯")
						|| siteDetails.getSitename().equals("大伙房水库出口") || siteDetails.getSitename().equals("汤河水库")
						|| siteDetails.getSitename().equals("辽河公园") || siteDetails.getSitename().equals("鸭绿江")
						|| siteDetails.getSitename().equals("浑河鸟岛") || siteDetails.getSitename().equals("浑河于家房")
						|| siteDetails.getSitename().equals("蒲河六间房") || siteDetails.getSitename().equals("盘锦兴安")
						|| siteDetails.getSitename().equals("太子河本溪兴安") || siteDetails.getSitename().equals("太子河小姐庙")
						|| siteDetails.getSitename().equals("辽河张荒地") || siteDetails.getSitename().equals("招苏台河张家桥")
						|| siteDetails.getSitename().equals("清河南花楼") || siteDetails.getSitename().equals("凡河一号桥")
						|| siteDetails.getSitename().equals("北杂木") || siteDetails.getSitename().equals("古楼") || siteDetails
						.getSitename().equals("台沟") || siteDetails.getSitename().equals("桓仁") || siteDetails.getSitename().equals(
						"库区浮漂站") || siteDetails.getSitename().equals("马仲河门脸") || siteDetails.getSitename()
						.equals("朱尔山") || siteDetails.getSitename().equals("辽河福德店") || siteDetails.getSitename()
						.equals("辽河通江口") || siteDetails.getSitename().equals("水质自动监测车")) {

				}
				mes1_textview.setVisibility(View.GONE);
				detail.setText("站点简介");
			}
		} catch (Exception e) {
			// Reached when the level is not a number, or on any other exception: it hides the
			// first row and shows the un texts whatever the system, but leaves the heading as laid
			// out.
			mes1_textview.setVisibility(View.GONE);
			mes2_textview.setText(context.getString(R.string.aqi_desc_un));
			mes3_textview.setText(context.getString(R.string.aqi_advice_un));
		}
	}

	/**
	 * Levels 1 to 6 pick entry level minus one of Statics_String.strAirLvlColor, so "4" uses index
	 * 3; other numbers give white. A non-numeric level throws inside parseInt and is ignored,
	 * keeping the current colour.
	 */
	private void setTextColor(String sitelevel) {
		try {
			switch (Integer.parseInt(sitelevel)) {
			case 1:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[0]);
				break;
			case 2:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[1]);
				break;
			case 3:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[2]);
				break;
			case 4:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[3]);
				break;
			case 5:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[4]);
				break;
			case 6:
				AQI_textview.setTextColor(Statics_String.strAirLvlColor[5]);
				break;
			default:
				AQI_textview.setTextColor(Color.WHITE);
				break;
			}
		} catch (Exception e) {

		}
	}
}
