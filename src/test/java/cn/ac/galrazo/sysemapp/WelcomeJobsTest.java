/*
 * Robolectric tests that start WelcomeActivity, tap one of its system buttons and then read the
 * app's database back through WebDataConvert. They check what each choice loaded and which guide
 * screen it started. The app loads on real background threads, so every wait goes through waitFor,
 * which alternates sleeping with idling the main looper. launch has to run before choose, because
 * the buttons stay disabled until the startup check ends. choose then empties the started-activity
 * queue, so later checks see only new starts. Further tests cover the offline toast, a double tap,
 * database handles after a failed air load, and DBHelper.update keeping unset fields null.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.Button;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sict.basicClass.DBHelper;
import sict.beans.Site_Info;
import sict.util.WebDataConvert;
import stubserver.StubServer;

/**
 * The data jobs of the welcome screen, run on the stub server's data: each system button fills the
 * database and opens its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest extends StubServerSetup {
	/**
	 * This is the same application object the activity runs in, so WebDataConvert reads back the
	 * database that the welcome screen filled.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final WebDataConvert wdc = new WebDataConvert();

	/** Idles the main looper until cond holds (background work runs on real threads). */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// The loop runs at most 300 times with 100 ms sleeps, so a condition gets about 30 seconds
		// before the check below fails the test.
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			Thread.sleep(100);
			// Idling after each sleep runs the callbacks that the background threads posted to the
			// main looper; without it, UI changes made from those callbacks would never happen.
			ShadowLooper.idleMainLooper();
		}
		// The last check turns a timeout into a test failure instead of a silent return.
		assertEquals(true, cond.getAsBoolean());
	}

	/** Starts the welcome screen and waits for its update check to re-enable the buttons. */
	static WelcomeActivity launch() throws InterruptedException {
		// setup() takes the activity through create, start and resume, which is where the startup
		// check begins.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Button air = welcome.findViewById(R.id.airButton);
		// The air button alone serves as the sign that all buttons are usable again.
		waitFor(air::isEnabled);
		return welcome;
	}

	/** Taps a system button, waits for the welcome screen to close and returns the screen it started last. */
	private static Intent choose(WelcomeActivity welcome, int button) throws InterruptedException {
		welcome.findViewById(button).performClick();
		// The welcome screen finishing is the sign that the chosen load is done and the next
		// screen has been started.
		waitFor(welcome::isFinishing);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// getNextStartedActivity removes one intent per call; the first one taken is returned, and
		// the loop below empties the rest.
		Intent last = app.getNextStartedActivity();
		while (app.getNextStartedActivity() != null) {
			// the update screen opened by the check at the start
		}
		return last;
	}

	@Test
	public void airButtonLoadsAirDataAndOpensAirGuide() throws Exception {
		Intent next = choose(launch(), R.id.airButton);

		assertEquals(AirGuideActivity.class.getName(), next.getComponent().getClassName());
		// The expected counts and names come from the stub server's data files, so editing those
		// files changes these numbers.
		assertEquals(8, wdc.getSitesData(ctx, "sitecontrol<>''").size());
		// 2101000000 is the city-wide site, CITY_ID in MonitorData.
		assertEquals("全市均值", wdc.getSiteDetails(ctx, "2101000000").getSitename());
		// Seven rows, one per pollutant of MonitorData.AIR: PM10, PM2.5, SO2, NO2, O3_1, O3_8 and
		// CO.
		assertEquals(7, wdc.getPollutantDetails("2101000000", ctx).size());
		assertEquals(2, wdc.getForcastInfo(ctx).size());
		assertEquals("沈阳", wdc.getDailyreport(ctx).getSitename());
		assertEquals(7, wdc.getRBdata(ctx).size());
	}

	@Test
	public void waterButtonLoadsWaterDataAndOpensWaterGuide() throws Exception {
		Intent next = choose(launch(), R.id.waterButton);

		assertEquals(WaterGuideActivity.class.getName(), next.getComponent().getClassName());
		List<Map<String, Object>> sites = wdc.getPreviewWaterData(ctx);
		assertEquals(4, sites.size());
		// getPosition turns the site ID into that site's index in the list.
		Map<String, Object> wulihe = sites.get(wdc.getPosition(sites, "2101000001"));
		assertEquals("五里河", wulihe.get("sitename"));
		assertEquals("氨氮", wulihe.get("mainpollutant"));
		assertEquals("劣V类", wulihe.get("level"));
		assertEquals(8, wdc.getWaterPollutantDetails("2101000001", ctx).size());
	}

	@Test
	public void pollutantButtonLoadsSourcesAndKeepsFollowedOnesLater() throws Exception {
		Intent next = choose(launch(), R.id.pollutantButton);

		assertEquals(PollutantGuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("no", ctx.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("isfirst", ""));
		assertEquals(7, wdc.getPollutantAllSitename(ctx).length);
		// getPreviewPollutantData takes a 30-slot flag array; exceeded and followed below differ
		// only in the single slot they set, 24 versus 23.
		boolean[] exceeded = new boolean[30];
		exceeded[24] = true;
		assertEquals(4, wdc.getPreviewPollutantData(ctx, exceeded, "").size());
		assertEquals(1, wdc.getPollutantRecordCount(ctx, "COD"));
		assertEquals(1, wdc.getPollutantRecordCount(ctx, "SO2"));
		assertEquals(0, wdc.getPollutantRecordCount(ctx, "TSP"));

		// The user follows a source; a later choice reloads the readings but keeps the sources.
		DBHelper dbh = new DBHelper(ctx);
		dbh.open();
		// The row is changed with raw SQL in the app's own database, standing for a user who
		// follows this source.
		dbh.getWritableDatabase().execSQL("update Site_Info set keep=? where siteID=?", new Object[] { "1", "0243162" });
		dbh.close();
		next = choose(launch(), R.id.pollutantButton);

		assertEquals(PollutantGuideActivity.class.getName(), next.getComponent().getClassName());
		boolean[] followed = new boolean[30];
		followed[23] = true;
		List<Map<String, Object>> kept = wdc.getPreviewPollutantData(ctx, followed, "");
		// After the second load, only the followed source comes back under slot 23, so its keep
		// flag outlived the reload.
		assertEquals(1, kept.size());
		assertEquals("0243162", kept.get(0).get("siteid"));
		// The readings were loaded again and still give the same four sources as after the first
		// load.
		assertEquals(4, wdc.getPreviewPollutantData(ctx, exceeded, "").size());
	}

	@Test
	public void withoutNetworkTheWelcomeScreenAsksForItAndOpensNothing() throws Exception {
		WelcomeActivity welcome = launch();
		// The network is removed only after launch, so the startup check ran online and only the
		// tap sees no network.
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The queue is emptied first, so the assertNull below checks only starts caused by the
		// tap.
		while (app.getNextStartedActivity() != null) {
			// the update screen opened by the check at the start
		}

		welcome.findViewById(R.id.airButton).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("请开启网络！", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedActivity());
		// No site rows means the tap wrote nothing into the database.
		assertEquals(0, wdc.getSitesData(ctx, "sitecontrol<>''").size());
	}

	@Test
	public void aSecondTapWhileLoadingStartsNoSecondLoad() throws Exception {
		WelcomeActivity welcome = launch();
		welcome.findViewById(R.id.airButton).performClick();
		// The second tap comes before any idling, so it lands while the first load is still
		// running.
		welcome.findViewById(R.id.airButton).performClick();
		waitFor(welcome::isFinishing);

		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A second progress dialog left open by a second load would still be showing here.
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aFailedAirLoadClosesTheDatabase() throws Exception {
		// This counts the open databases before the load, so any handle the failed load leaves
		// open shows up as a difference.
		int open = openDatabases();
		withServiceDown(() -> {
			try {
				// initAIRDataBase may throw a RuntimeException here; the test catches it because
				// only the database handles matter.
				wdc.initAIRDataBase(ctx);
			} catch (RuntimeException emptyCityReport) {
				// reaches the caller, which goes on to the guide
			}
		});
		assertEquals(open, openDatabases());
	}

	@Test
	public void updatingASourceKeepsItsEmptyFieldsNull() {
		DBHelper dbh = new DBHelper(ctx);
		dbh.open();
		Site_Info si = new Site_Info();
		si.setSiteID("0249999");
		dbh.add(si);
		si.setKeep("1");
		dbh.update(si, "siteID='0249999'");
		// The "remark1 is null" condition fails if update wrote an empty string for a field that
		// was never set.
		Cursor c = dbh.getReadableDatabase().rawQuery("select keep from Site_Info where siteID=? and remark1 is null",
				new String[] { "0249999" });
		assertEquals(true, c.moveToFirst());
		assertEquals("1", c.getString(0));
		c.close();
		dbh.close();
	}

	private static int openDatabases() {
		// getActiveDatabases is a hidden static method of SQLiteDatabase, reached through
		// reflection; it lists the databases that are currently open.
		return ((List<SQLiteDatabase>) ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")).size();
	}
}
