/*
 * Robolectric tests for the operator message screen MyMessageActivity, the warning service
 * MyService, BootBroadcastReceiver and WebDataConvert's warning filter, all run against the stub
 * server. Every test shares the "saveLastWarningTime" preferences, where allowLogin, Phonenum and
 * lastWarningTime decide what the screen and the service do, so each test writes the keys it
 * relies on before it acts. Pages are built through open(), which records each controller so that
 * leavePages() can pause, stop and destroy them after the test. Server answers arrive
 * asynchronously, so the checks poll with AirGuideTest.waitUntil instead of asserting right after
 * a tap.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static cn.ac.galrazo.sysemapp.AirGuideTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sict.basicClass.BootBroadcastReceiver;
import sict.basicClass.MyService;
import sict.util.WebDataConvert;
import stubserver.StubServer;

/** Operator messages: login, site connections, the warning service, on the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends StubServerSetup {

	/**
	 * The Robolectric application; its shadow records the activities and services that are started
	 * or stopped, and it hands out the alarm, notification and content-resolver services the
	 * warning test inspects.
	 */
	private Application app;
	/**
	 * The preferences file the screen, the service and WebDataConvert read; tests write allowLogin
	 * and lastWarningTime here to pick a logged-in or logged-out start.
	 */
	private SharedPreferences sp;
	/**
	 * Filled in creation order by open() and emptied of live pages only by leavePages(); a page
	 * built without open() is not ended here.
	 */
	private final List<ActivityController<MyMessageActivity>> opened = new ArrayList<ActivityController<MyMessageActivity>>();

	/**
	 * The user leaves each page a test opened, which ends its 60 s refresh timer; a refresh that lands after its
	 * test would otherwise run in the next test's setup. Their last refresh is handled.
	 */
	@After
	public void leavePages() throws InterruptedException {
		for (ActivityController<MyMessageActivity> c : opened) {
			c.pause().stop().destroy();
		}
		// The sleep gives a refresh already running on a background thread time to post its
		// result, and idling the main looper then runs that result inside this test.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its first load has already
	 * begun when this returns.
	 */
	private MyMessageActivity open(Intent intent) {
		ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class, intent).setup();
		opened.add(c);
		return c.get();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sp = app.getSharedPreferences("saveLastWarningTime", Context.MODE_PRIVATE);
	}

	@Test
	public void loginChecksPhoneAndAsksServer() throws Exception {
		// five quick taps on the air guide's title, as the app opens it
		AirGuideActivity guide = AirGuideTest.openGuide();
		shadowOf(app).clearNextStartedActivities(); // the welcome screen's update check may have opened its screen
		// Each pass overwrites open, so the assertion below only holds if the fifth tap, and not
		// an earlier one, starts MyMessageActivity.
		Intent open = null;
		for (int i = 0; i < 5; i++) {
			AirGuideTest.click(guide, R.id.head_textview);
			Thread.sleep(100);
			open = AirGuideTest.nextStarted();
		}
		assertEquals(MyMessageActivity.class.getName(), open.getComponent().getClassName());
		MyMessageActivity a = open(open);
		View loginForm = a.findViewById(R.id.login_ll);
		assertEquals(View.VISIBLE, loginForm.getVisibility());

		// "12345" fails a phone check made before any request, so the toast can be read at once
		// with no wait.
		login(a, "张三", "12345");
		assertEquals("电话号码不正确！", ShadowToast.getTextOfLatestToast());

		// A well-formed number that the stub server refuses: the toast comes back asynchronously,
		// the form stays up and allowLogin stays "0".
		login(a, "张三", "13900000009");
		waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertEquals("登录失败！如有疑问请联系技术人员！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, loginForm.getVisibility());
		assertEquals("0", sp.getString("allowLogin", "0"));

		// An accepted number hides both the form and the wait panel, then stores allowLogin "1"
		// together with the phone number.
		login(a, "张三", "13800000001");
		waitUntil(() -> loginForm.getVisibility() == View.GONE && a.findViewById(R.id.wait_ll).getVisibility() == View.GONE);
		assertEquals("1", sp.getString("allowLogin", "0"));
		assertEquals("13800000001", sp.getString("Phonenum", ""));

		// the next visit skips the form
		MyMessageActivity again = open(null);
		assertEquals(View.GONE, again.findViewById(R.id.login_ll).getVisibility());
	}

	@Test
	public void siteConnectionsListedWithTotals() throws Exception {
		// Marking the user as logged in makes the page skip the form and load the site list
		// straight away.
		sp.edit().putString("allowLogin", "1").commit();
		MyMessageActivity a = open(null);
		ListView list = (ListView) a.findViewById(R.id.sitesConnectStateList);
		// Totals are checked once the adapter holds all five sites: 3 online plus 2 offline gives
		// "5个".
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("5个", text(a, R.id.summ_tv));
		assertEquals("3个", text(a, R.id.inline_tv));
		assertEquals("2个", text(a, R.id.offline_tv));

		// Without a measure and layout pass the ListView has no row views, and getChildAt would
		// return null.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View online = list.getChildAt(0), offline = list.getChildAt(2);
		assertEquals("太原街", text(online, R.id.StationName_tv));
		assertEquals("通讯正常", text(online, R.id.minuteTimer_tv));
		assertEquals("陵东街", text(offline, R.id.StationName_tv));
		// An offline site shows its break and, on a second line, how many minutes it has lasted.
		assertEquals("通讯中断\n(45分钟)", text(offline, R.id.minuteTimer_tv));
		AirGuideTest.savePng(root, "target/messages.png");
	}

	@Test
	public void warningServiceFetchesNewWarningsAndStops() throws Exception {
		// A lastWarningTime two hours back makes the stub server's warnings count as new for the
		// service's first fetch.
		sp.edit().putString("allowLogin", "1").putString("lastWarningTime", minutesAgo(120)).commit();
		MyMessageActivity a = open(null);
		a.findViewById(R.id.bt_service).performClick();
		// Robolectric only records the start, so the service is built and given its start command
		// by hand below.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());

		// the system runs the started service
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The service repeats on an alarm every 5 × 60 × 1000 = 300000 ms.
		assertEquals(5 * 60 * 1000, shadowOf(am).getNextScheduledAlarm().interval);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The two warnings are joined by a newline, and the same text goes both into the
		// notification ticker and into an insert on the SMS provider.
		String body = "五里河断面氨氮超过IV类标准\n沈阳米其林轮胎SO2排放超标";
		assertEquals(body, n.tickerText.toString());
		ShadowContentResolver.InsertStatement sms = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/", sms.getUri().toString());
		assertEquals(body, sms.getContentValues().getAsString("body"));

		// A second tap on the same button stops the service; only destroy() on the controller runs
		// its teardown, after which no alarm remains.
		a.findViewById(R.id.bt_service).performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(shadowOf(am).getNextScheduledAlarm());
		assertEquals("成功关闭报警服务！!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bootStartsServiceOnlyWhenLoggedIn() {
		// With allowLogin unset a boot broadcast starts nothing; once it is "1", a user-present
		// broadcast starts MyService.
		BootBroadcastReceiver receiver = new BootBroadcastReceiver();
		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
		sp.edit().putString("allowLogin", "1").commit();
		receiver.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void warningFilterKeepsOnlyNewerThanLastSeen() {
		WebDataConvert wdc = new WebDataConvert();
		// With the last seen time 100 minutes back, the first call returns flag "1" and the two
		// warnings joined by "@".
		sp.edit().putString("lastWarningTime", minutesAgo(100)).commit();
		String[] mess = wdc.getSiteWarningMessage(app);
		assertEquals("1", mess[0]);
		assertEquals("五里河断面氨氮超过IV类标准@沈阳米其林轮胎SO2排放超标", mess[1]);
		// The stored time moves forward past the newest warning; comparing as strings works
		// because the fixed-width yyyy-MM-dd HH:mm:ss format sorts in time order.
		assertTrue(sp.getString("lastWarningTime", "").compareTo(minutesAgo(21)) > 0);
		// A second call with the updated time finds nothing newer and returns flag "0" with empty
		// text.
		mess = wdc.getSiteWarningMessage(app);
		assertEquals("0", mess[0]);
		assertFalse(mess[1].length() > 0);
	}

	private static void login(MyMessageActivity a, String name, String phone) {
		((TextView) a.findViewById(R.id.name_et)).setText(name);
		((TextView) a.findViewById(R.id.phone_et)).setText(phone);
		a.findViewById(R.id.login_bt).performClick();
	}

	private static String text(Object parent, int id) {
		// parent is either a row view or the activity, since the two have no shared type that
		// declares findViewById.
		View v = parent instanceof View ? ((View) parent).findViewById(id) : ((MyMessageActivity) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String minutesAgo(int minutes) {
		// Example: 120 gives now minus 120 × 60000 = 7200000 ms; the long literal keeps the
		// product in long arithmetic.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
	}

	@Test
	public void loginWithoutServiceShowsTheFormAgain() throws Exception {
		MyMessageActivity a = open(null);
		// Even a number the server would accept ends in the failure toast here, leaving the form
		// visible, the wait panel gone and allowLogin at "0".
		withServiceDown(() -> {
			login(a, "张三", "13800000001");
			waitUntil(() -> "登录失败！如有疑问请联系技术人员！".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.wait_ll).getVisibility());
		assertEquals("0", sp.getString("allowLogin", "0"));
	}

	@Test
	public void leavingThePageEndsItsRefresh() throws Exception {
		sp.edit().putString("allowLogin", "1").commit();
		// Built directly instead of through open(), so leavePages() does not destroy this page a
		// second time.
		ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.sitesConnectStateList);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// The page's private refresh Timer is read by reflection so the test can tell whether
		// destroy() cancelled it.
		Timer timer = (Timer) ReflectionHelpers.getField(c.get(), "timer");
		c.pause().stop().destroy();
		try {
			// java.util.Timer throws IllegalStateException when scheduling on a cancelled timer,
			// which is the passing path; if scheduling succeeds, the timer is cancelled so the
			// empty task never runs, and the test fails.
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			timer.cancel();
			fail("the refresh timer still runs");
		} catch (IllegalStateException cancelled) {
			// Timer already cancelled
		}
	}
}
