/*
 * Groups stateless helpers used across the app: an identity mapping between class and table names,
 * a reflective field dump, clock strings in several formats, cleanup and lookup of display strings
 * for air levels and water classes, network, version and running-service queries through system
 * services, and inflation of a loading dialog and a legend entry from layouts. Nothing is kept
 * between calls, so call order does not matter. Some methods are static and others need an
 * instance, so callers of the instance ones construct a Tools first. Each time method builds a
 * fresh SimpleDateFormat on the device clock with the default locale and time zone.
 */
package sict.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Helpers shared by the screens and the data layer: names, times, text filters, network and
 * service checks, and small views.
 */
public class Tools {

	/**
	 * 类名、字段名转表名、列名。表名与列名和类名、字段名写法相同，所以原样返回
	 */
	public static String camel4underline(String param) {
		// Because the argument comes back unchanged, any mapping table built on this pair stays
		// one to one; null comes back as null.
		return param;
	}

	/**
	 * 列名转字段名，camel4underline的逆转换，原样返回
	 */
	public static String underline4camel(String param) {
		return param;
	}

	/**
	 * 打印对象的所有字段
	 */
	public static String printObject(Object obj) {
		StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName() + "[");
		for (Field f : obj.getClass().getDeclaredFields()) {
			// setAccessible lets private fields be read; only fields declared on the object's own
			// class are listed, not inherited ones, and a null obj throws NullPointerException at
			// getClass.
			f.setAccessible(true);
			try {
				// Each pair ends with a comma, so the result keeps a trailing comma before the
				// bracket, e.g. P[a=1,b=x,]; a field that cannot be read is left out after its
				// stack trace is printed.
				sb.append(f.getName() + "=" + f.get(obj) + ",");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return sb.append("]").toString();
	}

	/**
	 * 当前时间，格式 yyyy年MM月dd日 HH:mm:ss
	 */
	public String getCurrentTime() {
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
	}

	/**
	 * 当前整点时间，格式 yyyy-MM-dd HH:00:00
	 */
	public static String getCurrentHourTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date());
	}

	public String getCurrentYear() {
		return new SimpleDateFormat("yyyy").format(new Date());
	}

	public String getCurrentDate() {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/**
	 * 监测时间显示到小时
	 */
	public String getDate(String jcsj) {
		// Keeps everything before the first colon and appends 时, so "d 08:30:00" becomes "d 08时";
		// a string without a colon comes back whole plus 时, and null throws.
		return jcsj.split(":")[0] + "时";
	}

	/**
	 * 空值过滤：null、"null"和无数据标记"-"返回""，其余去掉首尾空白
	 */
	public String characterFilter(String str) {
		// The tests run on the trimmed value, so " null " and " - " also give an empty string.
		if (str == null || str.trim().equals("null") || str.trim().equals("-")) {
			return "";
		}
		return str.trim();
	}

	/**
	 * 空气级别名称（一级..六级）转级别数字（1..6），其他为0
	 */
	public String getLevelByAQI(String level) {
		String[] levels = { "一级", "二级", "三级", "四级", "五级", "六级" };
		for (int i = 0; i < levels.length; i++) {
			// Only an exact match counts: "三级" gives "3", while null, padded text or any other
			// name falls through to "0".
			if (levels[i].equals(level)) {
				return (i + 1) + "";
			}
		}
		return "0";
	}

	/**
	 * 水质类别数字转罗马数字，其他原样返回
	 */
	public String To_luma(String num) {
		String[] lumas = { "Ⅰ", "Ⅱ", "Ⅲ", "Ⅳ", "Ⅴ", "劣Ⅴ" };
		for (int i = 0; i < lumas.length; i++) {
			// Compares the text of i+1 with num, so "6" maps to 劣Ⅴ, while "7", "06" or null are
			// returned as given.
			if (((i + 1) + "").equals(num)) {
				return lumas[i];
			}
		}
		return num;
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * 加载中对话框：转动的图片和提示文字
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Not cancelable, so the back key does not close it; the caller has to dismiss it when
		// loading ends.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}

	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// A package name the manager cannot find gives 0 instead of an exception.
			return 0;
		}
	}

	/**
	 * 图例：色块加文字
	 */
	public View getTuLiPic(Context context, String year, int color) {
		View v = LayoutInflater.from(context).inflate(R.layout.tulilayout, null);
		((ImageView) v.findViewById(R.id.tuli_color_iv)).setBackgroundColor(color);
		((TextView) v.findViewById(R.id.tuli_year_tv)).setText(year + "年");
		return v;
	}

	/**
	 * 手机号：1开头，第二位3-9，共11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit, so exactly 11 digits with no spaces or prefix;
		// null throws.
		return mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 判断服务是否在运行
	 */
	public boolean isServiceWork(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are examined, and a match needs the full class name.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo info : list) {
			if (info.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}
}
