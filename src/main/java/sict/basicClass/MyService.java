/*
 * Polls for site warnings in the background and raises a local alert when one arrives. onCreate
 * schedules an inexact alarm that restarts this service about every five minutes, and each start
 * runs GetMessThread, which fetches the warning into mess and posts message 1 to mHandler on the
 * main thread. If the flag is "1" and the stored allowLogin preference is "1", the handler puts
 * the text into body and sendSms writes it into the SMS inbox and posts a notification. onDestroy
 * cancels the alarm by rebuilding a matching PendingIntent.
 */
package sict.basicClass;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import cn.ac.galrazo.sysemapp.MyMessageActivity;
import cn.ac.galrazo.sysemapp.R;

import sict.util.WebDataConvert;

//继承Service类
public class MyService extends Service {
	
	//定义一个计时器服务
	AlarmManager mAlarmManager = null;
	//定义一个步骤消息
	PendingIntent mPendingIntent = null;
	// 警报标志（"1"为有警报）与警报信息
	String[] mess = { "0", "" };
	// 为服务器传过来的数据做数据转换
	WebDataConvert wdc = new WebDataConvert();
	/**
	 * Set by sendSms before its worker thread uses it.
	 */
	NotificationManager nManager;
	// 报警消息的传递
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, whose looper the Handler bound to when the service was
			// constructed.
			switch (msg.what) {

			// 获取数据成功
			case 1:
				// mess is written by the worker thread just before this message is posted, so it
				// holds the latest fetch.
				if (mess[0].equals("1")) { // 有警报
					
					//短信服务控制
					body = mess[1].replace('@', '\n');
					
					//只有允许时才写入短信
					SharedPreferences mSharedPreferences = getSharedPreferences("saveLastWarningTime",Context.MODE_PRIVATE);
					// A missing key reads as "0", so the inbox write stays off until something
					// stores "1".
					String allowLogin = mSharedPreferences.getString("allowLogin", "0");
					if(allowLogin.equals("1")){
						// body is set just above and read later by sendSms's own thread.
						sendSms();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		
		/*
		 * 所要实现的功能：设定为每隔一个时间就调用一次服务
		 */
			Intent mintent = new Intent(getApplicationContext(), MyService.class);
			mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Request code 0 and the same Intent are reused in onDestroy, which lets cancel find
			// this alarm.
			mPendingIntent = PendingIntent.getService(this, 0, mintent,PendingIntent.FLAG_CANCEL_CURRENT);
			// The first run is now, then every 5*60*1000 = 300000 ms; RTC alarms do not wake a
			// sleeping device, and inexact timing lets the system shift them.
			long firstime = System.currentTimeMillis();//获得当前时间
			
			//将时间间隔设为5分钟运行一次
			mAlarmManager.setInexactRepeating(AlarmManager.RTC, firstime,5*60*1000, mPendingIntent);
			super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

			// 获得信息
			new GetMessThread().start();

			// START_STICKY asks the system to recreate the service after killing it; each alarm
			// start spawns a fresh thread.
			return Service.START_STICKY;

	}

	/***
	 * 获取是否有警报，两个参数，第一个参数是否有警报，1为有，0为没有，第二个参数为警报信息
	 */
	private class GetMessThread extends Thread {

		@Override
		public void run() {

			try {
				// On any exception nothing is posted and mess keeps its previous value.
				mess = wdc.getSiteWarningMessage(MyService.this);
				mHandler.obtainMessage(1).sendToTarget();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// No binding is offered; the service runs only through start requests.
		return null;
	}

	@Override
	public void onDestroy() {

		Toast.makeText(getApplicationContext(), "成功关闭报警服务！!", Toast.LENGTH_LONG).show();
		// 停止闹钟
		Intent mintent = new Intent(getApplicationContext(), MyService.class);
		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT mirrors onCreate, and the equal Intent with request code 0 makes
		// cancel match the repeating alarm.
		mPendingIntent = PendingIntent.getService(this, 0, mintent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.cancel(mPendingIntent);

		super.onDestroy();
	}
	
	/*
	 * 所要实现的功能：Notidication的设置与调用
	 */
	@SuppressWarnings("deprecation")
	private void addNotification(String warningMess) {

		// Posts a ticker notification with default sound whose tap opens MyMessageActivity
		// carrying the text as extra "mes".
		@SuppressWarnings("static-access")
		NotificationManager manager = (NotificationManager) this
				.getSystemService(this.NOTIFICATION_SERVICE);
		// 实例化，定义Notification的各种属性
		Notification notification = new Notification();
		
		notification.icon = R.drawable.messicon;
		
		notification.tickerText = "站点警报！";

		// 有默认声音
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = Notification.STREAM_DEFAULT;

		// 点击该图标后，执行跳转到界面的操作
		Intent intent = new Intent(this, MyMessageActivity.class);
		intent.putExtra("mes", warningMess);
		//创建一个延迟执行
		PendingIntent pendingIntent = PendingIntent
				.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		// Notifying under id R.drawable.messicon makes each call replace the previous alert;
		// FLAG_ONE_SHOT lets the tap intent fire only once.
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("站点警报！").setContentText("点击查看报警详细").setContentIntent(pendingIntent).build();

		// 发动通知
		manager.notify(R.drawable.messicon, notification);

	}
	
	/**
	 * 发送短信
	 */
	
	String body = "";
	/**
	 * Used as the sender of the inbox row and as the notification title.
	 */
	String address = "+86 13000000000";
	Notification nnotification = new Notification();
	/**
	 * Runs on a new thread: after a one-second pause it inserts body as a received message in the
	 * system SMS provider, then posts a notification that opens the conversation list. Any
	 * exception is printed and skips the rest of the steps.
	 */
	@SuppressLint("NewApi")
	private void sendSms(){
        // Fetched on the caller's thread and shared with the worker through the field.
        nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        new Thread(){
                @Override
                public void run() {
                try {
                        Thread.sleep(1000);
                        // 向系统短信收件箱写入一条警报短信
                       ContentResolver resolver = getContentResolver();
                        Uri uri = Uri.parse("content://sms/");
                        ContentValues values = new ContentValues();
                       values.put("address", address);
                       values.put("date", System.currentTimeMillis());
                        // 0:短信的箱子还没有确定，1：收箱，2：发送箱
                       values.put("type", "1");
                       values.put("body", body);
                        // The insert comes first, so a failure here also suppresses the
                        // notification.
                        resolver.insert(uri, values);
                       Uri insertToSms = Uri.parse("smsto://" + address);
                       Intent mIntent = new Intent();
                        // 点击通知后打开短信会话列表
                       mIntent.setClassName("com.android.mms",
                                        "com.android.mms.ui.ConversationList");
                        // 设置短信内容类型 注意是短信列表 不是发送短信
                       mIntent.setType("vnd.android-dir/mms-sms");
                       mIntent.setData(Uri.parse("content:" +address));
                       // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP
                       // brings an existing conversation list to the top instead of stacking
                       // another.
                       mIntent. setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent. FLAG_ACTIVITY_CLEAR_TOP);
                        // status bar icon
                       int icon = android.R.drawable.stat_notify_chat;

                        // Notification.Builder is available from API 11; older versions use the
                        // deprecated constructor.
                        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                 // notification title
                               String notificationTitle = address;
                                 // notification content text
                               String notificationText = body;
                                 // set the notification content intent
                              PendingIntent pIntent = PendingIntent.getActivity(
                                                 MyService.this, 0, mIntent, 0);
                                 // create the notification
                               Notification.Builder nBuilder = new Notification.Builder(MyService.this)
                                                 .setContentTitle(notificationTitle)
                                                 .setContentText(notificationText)
                                                 .setSmallIcon(icon)
                                                 .setContentIntent(pIntent);
                                 // get the notification instance
                               nnotification = nBuilder.build();
                        } else {

                               // Pre-API-11 path: the legacy constructor sets icon, ticker and
                               // time, and the same content is then applied through
                               // recoverBuilder.
                               String statusBarTitle = address;
                                 // the time stamp
                               long when = System.currentTimeMillis();
                                 // new a notification
                              nnotification = new Notification(icon,
                                                 statusBarTitle, when);
                                 // notification title
                               CharSequence notificationTitle = address;
                                 // notification context text
                               CharSequence notificationText = body;
                                 // new am intent
                              PendingIntent pIntent = PendingIntent.getActivity(
                                                MyService.this, 0, mIntent, 0);
                                 // set the latest event information to display in the drawer
                              nnotification = Notification.Builder.recoverBuilder(MyService.this, nnotification).setContentTitle(notificationTitle).setContentText(notificationText)
                                                 .setContentIntent(pIntent).build();
                        }
                         // the time stamp
                       long when = System.currentTimeMillis();
                       // Set after either branch, so both paths end with the same icon, ticker,
                       // time and flags.
                       nnotification.icon = icon;
                         // status bar notification simple text
                       nnotification.tickerText = body;
                       nnotification.when = when;
                       //自动清理notification
                       nnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                       nnotification.defaults = Notification.DEFAULT_SOUND;
                       nnotification.defaults = Notification.DEFAULT_VIBRATE;
                       // Only this last assignment remains, so DEFAULT_ALL gives sound, vibration
                       // and lights.
                       nnotification.defaults = Notification.DEFAULT_ALL;
                       // Id 0 means each new alert replaces the previous one in the status bar.
                       nManager.notify(0, nnotification);

                } catch (Exception e) {
                       e.printStackTrace();
                }
                }

        }.start();
	}
}
