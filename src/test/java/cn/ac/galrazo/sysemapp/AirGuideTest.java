/*
 * Drives the air guide through Robolectric the way a user reaches it. openGuide starts the welcome
 * screen, taps its air button, waits for the data init and builds the guide from the intent it
 * fired. Each test then clicks views through click, which idles the main looper so posted work
 * runs, and checks the hosted tab activity found through the guide's LocalActivityManager.
 * Expected values come straight from WebServiceHelper and WebDataConvert rather than literals, so
 * they follow what the stub server serves. Background loads are awaited with waitUntil, and
 * started intents are taken from the application shadow's queue with nextStarted right after the
 * click meant to start them.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import sict.basicClass.WebServiceHelper;
import sict.beans.Weather_Info;
import sict.customClass.PolluantView;
import sict.customClass.PollutantDetails;
import sict.util.WebDataConvert;
import stubserver.StubServer;

/**
 * The air guide and its home, forecast and settings tabs, reached as the user reaches them: the
 * welcome screen's air button, the data init, then the guide it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AirGuideTest extends StubServerSetup {

    @Test
    public void tabsShowTheirActivities() throws Exception {
        AirGuideActivity guide = openGuide();
        assertTab(guide, AirHomeActivity.class);
        // Buttons and tabs are paired by index. radio_button1 comes last, so the loop ends by
        // switching back to the home tab the guide opened with and checks a return as well as each
        // first visit.
        int[] buttons = {R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button5,
                R.id.radio_button6, R.id.radio_button1};
        Class<?>[] tabs = {AirForcastActivity.class, AirSiteContrastActivity.class, AirListActivity.class,
                AirGDMapActivity.class, AirConfigActivity.class, AirHomeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(guide, buttons[i]);
            assertTab(guide, tabs[i]);
        }
    }

    @Test
    public void refreshReloadsAndReopensTheTab() throws Exception {
        AirGuideActivity guide = openGuide();
        click(guide, R.id.radio_button2);
        Activity before = currentTab(guide);
        click(guide, R.id.btn_refresh);
        // The dialog is still showing after click has idled the main looper, so the reload is
        // awaited with waitUntil while the progress bar stands in for the refresh button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pb_refresh).getVisibility());
        waitUntil(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.pb_refresh).getVisibility());
        // The same tab class is shown again, but assertNotSame proves it is a new activity
        // instance, so the refresh restarted the tab rather than leaving the old one in place.
        Activity after = assertTab(guide, AirForcastActivity.class);
        assertNotSame(before, after);
    }

    @Test
    public void homeButtonAndBackReturnToWelcome() throws Exception {
        AirGuideActivity guide = openGuide();
        click(guide, R.id.btn_home);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The first guide is finishing, so a fresh one is opened to check the back key on its own.
        guide = openGuide();
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void fiveQuickTapsOnTheTitleOpenMessages() throws Exception {
        AirGuideActivity guide = openGuide();
        // Four taps 100 ms apart count as quick but must not yet start anything. The null check
        // below proves only the fifth tap opens the messages screen.
        for (int i = 0; i < 4; i++) {
            click(guide, R.id.head_textview);
            Thread.sleep(100);
        }
        assertEquals(null, nextStarted());
        click(guide, R.id.head_textview);
        Intent intent = nextStarted();
        assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeTabShowsTheCityCardAndRanking() throws Exception {
        AirGuideActivity guide = openGuide();
        Activity home = currentTab(guide);
        LinearLayout ll = home.findViewById(R.id.ll);
        TextView sortTV = home.findViewById(R.id.sortTV);
        waitUntil(() -> ll.getChildCount() > 0 && sortTV.getText().length() > 0);
        // The ranking text is the first entry of getCityAqiMms for the city name passed here.
        assertEquals(new WebServiceHelper().getCityAqiMms("沈阳").get(0), sortTV.getText().toString());
        List<String> sites = new WebServiceHelper().getAllSiteAQI();
        // city is the index just before the entry "2101000000", so city + 2 is the entry after it
        // and city + 3 the one after that. With that entry at index 10, city is 9, and the AQI and
        // main pollutant are read from indexes 11 and 12.
        int city = sites.indexOf("2101000000") - 1;
        PollutantDetails card = (PollutantDetails) ll.getChildAt(0);
        assertEquals(sites.get(city + 2), text(card, R.id.AQI_textview));
        assertEquals("首要污染物：" + sites.get(city + 3), text(card, R.id.mainpollutant_textview));
        // countCells finds 7 visible PolluantView cells anywhere inside the card.
        assertEquals(7, countCells(card));

        click(home, R.id.selectSiteLayout);
        assertEquals(AirDianWeiActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home, R.id.citysitesImage);
        assertEquals(AirSitesDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tapping the ranking text switches tabs through the guide itself: it checks radio_button3
        // and shows the site contrast tab, as if that button had been pressed.
        click(home, R.id.sortTV);
        assertTrue(((RadioButton) guide.findViewById(R.id.radio_button3)).isChecked());
        assertTab(guide, AirSiteContrastActivity.class);
    }

    @Test
    public void forecastTabShowsItsThreePanels() throws Exception {
        AirGuideActivity guide = openGuide();
        click(guide, R.id.radio_button2);
        Activity tab = currentTab(guide);
        ViewGroup forecastDots = tab.findViewById(R.id.sd_forcast_page_num);
        ViewGroup weatherDots = tab.findViewById(R.id.weather_page_num);
        // Both rows of page dots are filled only after the tab's data has loaded, so their
        // children mark that the panels are ready.
        waitUntil(() -> forecastDots.getChildCount() > 0 && weatherDots.getChildCount() > 0);

        List<String> daily = new WebServiceHelper().getSYDailyReport();
        List<String> values = new WebServiceHelper().getSYWRWData();
        assertEquals(daily.get(0), text(tab, R.id.daily_time));
        assertEquals(daily.get(2), text(tab, R.id.daily_AQI));
        // Values are read from indexes 1 and 7 of getSYWRWData, with four spaces and a unit
        // appended. The second one shown uses mg/m³ where the first uses μg/m³.
        assertEquals(values.get(1) + "    μg/m³", text(tab, R.id.pollutantsNum_textview1));
        assertEquals(values.get(7) + "    mg/m³", text(tab, R.id.pollutantsNum_textview4));

        List<String> rows = new WebServiceHelper().getForcastData("沈阳");
        Set<String> expected = new HashSet<>();
        // Forecast rows are 7 fields long, and the field at index 2 of each row is a range that
        // must match a page's min and max joined by "-". With 21 entries there are 3 rows, and
        // fields 2, 9 and 16 are read. The sets collapse duplicate ranges, so pages showing the
        // same range count once.
        for (int i = 0; i < rows.size() / 7; i++) {
            expected.add(rows.get(i * 7 + 2));
        }
        ViewPager pager = tab.findViewById(R.id.sd_forcast_pager);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            shown.add(text(page, R.id.sd_num_aqi_level_min) + "-" + text(page, R.id.sd_num_aqi_level_max));
        }
        assertEquals(expected, shown);
        // One dot is expected for each distinct range.
        assertEquals(expected.size(), forecastDots.getChildCount());

        List<Weather_Info> weather = new WebDataConvert().getWeatherData();
        assertEquals(weather.get(0).getType(), text(tab, R.id.weather_type));
        assertEquals(weather.get(0).getCurtemp(), text(tab, R.id.weather_curtemp));
        // The tip line must begin with the first tip's name followed by a full-width colon.
        assertTrue(text(tab, R.id.weather_tips).startsWith(weather.get(0).getTips().get(0).get("name") + "："));
        // There is one dot fewer than there are weather entries.
        assertEquals(weather.size() - 1, weatherDots.getChildCount());
        // the first weather dot marks the first page until a swipe moves the mark
        assertEquals(R.drawable.icon_dot_selected, shadowOf(weatherDots.getChildAt(0).getBackground()).getCreatedFromResId());
        ((ViewPager) tab.findViewById(R.id.weather_pager)).setCurrentItem(1);
        assertEquals(R.drawable.icon_dot_nor, shadowOf(weatherDots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Switches and panels are paired by index, and each panel is reached through two switches.
        // The sequence starts from the forecast panel that opens first and ends back on it.
        int[] switches = {R.id.switch_daily, R.id.switch_weather1, R.id.switch_forcast1,
                R.id.switch_weather, R.id.switch_daily1, R.id.switch_forcast};
        int[] shownAfter = {R.id.daily_report, R.id.weather_forecast, R.id.forcast_report,
                R.id.weather_forecast, R.id.daily_report, R.id.forcast_report};
        assertPanel(tab, R.id.forcast_report);
        for (int i = 0; i < switches.length; i++) {
            click(tab, switches[i]);
            assertPanel(tab, shownAfter[i]);
        }
    }

    @Test
    public void settingsTabChecksForUpdatesAndOpensPictures() throws Exception {
        AirGuideActivity guide = openGuide();
        click(guide, R.id.radio_button6);
        Activity config = currentTab(guide);
        // the server holds version 2; the app is version 1
        click(config, R.id.updateSoftWareBt);
        // The check's result arrives later, so the test polls the started-activity queue without
        // consuming it. It then reads the queue with nextStarted.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent update = nextStarted();
        assertEquals(CheckUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("download").endsWith(".apk"));
        // Idling here lets the first check's remaining posted work finish before the second check
        // starts.
        ShadowLooper.idleMainLooper();

        // Raising the installed versionCode to the server's version makes the next check find
        // nothing newer. It should end in the up-to-date toast, with no screen started.
        shadowOf(config.getPackageManager()).getInternalMutablePackageInfo(config.getPackageName()).versionCode = 2;
        click(config, R.id.updateSoftWareBt);
        waitUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted());

        int[] buttons = {R.id.pictureBt, R.id.extendBt, R.id.othersBt1, R.id.othersBt2};
        int[] pictures = {R.drawable.level_introduction, R.drawable.qrcode, R.drawable.air_note01,
                R.drawable.air_note02};
        for (int i = 0; i < buttons.length; i++) {
            click(config, buttons[i]);
            Intent intent = nextStarted();
            assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
            ImageView picture = Robolectric.buildActivity(PictureActivity.class, intent).setup().get()
                    .findViewById(R.id.mypicture);
            // Some pictures are set as the image and others as the background, so the test checks
            // whichever drawable is present against the expected resource.
            Drawable shown = picture.getDrawable() != null ? picture.getDrawable() : picture.getBackground();
            assertEquals(pictures[i], shadowOf(shown).getCreatedFromResId());
        }
        click(config, R.id.aboutBt);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Starts the launcher screen, taps its air button and opens the guide it starts, with its intent. */
    static AirGuideActivity openGuide() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View air = welcome.findViewById(R.id.airButton);
        // Waits for the air button to become enabled before tapping it, as a user could only tap
        // it then.
        waitUntil(air::isEnabled);
        air.performClick();
        // Waiting for the welcome screen to finish lets its work run to the end before the queued
        // intents are read.
        waitUntil(welcome::isFinishing);
        Intent intent = nextStarted();
        // the welcome screen's own update check opens the update screen too (the server holds a newer version)
        while (!intent.getComponent().getClassName().equals(AirGuideActivity.class.getName())) {
            intent = nextStarted();
        }
        // Clearing the queue leaves each test's nextStarted calls to see only the intents its own
        // clicks start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AirGuideActivity guide = Robolectric.buildActivity(AirGuideActivity.class, intent).setup().get();
        // Idling once more lets the guide's posted startup work, including its first tab, run
        // before the guide is returned.
        ShadowLooper.idleMainLooper();
        return guide;
    }

    /**
     * The tab activity now shown. Robolectric's shadow answers getParent() from its own field, not from
     * the parent the LocalActivityManager gives the tab, so that field is set here (host plumbing).
     */
    static Activity currentTab(AirGuideActivity guide) {
        Activity tab = guide.getLocalActivityManager().getActivity(guide.getCurrent_activity_name());
        shadowOf(tab).setParent(guide);
        return tab;
    }

    static Activity assertTab(AirGuideActivity guide, Class<?> tab) {
        Activity current = guide.getLocalActivityManager().getActivity(guide.getCurrent_activity_name());
        assertEquals(tab, current.getClass());
        // The container must hold exactly one child, the current tab's decor view. That proves the
        // tab is the one displayed, not merely started.
        ViewGroup container = guide.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals(current.getWindow().getDecorView(), container.getChildAt(0));
        return current;
    }

    static void assertPanel(Activity tab, int shown) {
        // Exactly one panel is VISIBLE, and the other two must be GONE rather than INVISIBLE.
        for (int panel : new int[] {R.id.forcast_report, R.id.daily_report, R.id.weather_forecast}) {
            assertEquals(panel == shown ? View.VISIBLE : View.GONE, tab.findViewById(panel).getVisibility());
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int countCells(View view) {
        // Visibility is checked only on the cell itself, and the search still descends into every
        // ViewGroup. A visible cell inside a GONE parent is therefore counted.
        int n = view instanceof PolluantView && view.getVisibility() == View.VISIBLE ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countCells(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the handlers it posted before the caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns from the queue, and it returns null once the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets background work run and idles the main looper until the condition holds (10 s at most). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each sleep, so a condition that already holds returns at
        // once. At most 200 rounds of 50 ms give the 10 s limit, and the final assert evaluates
        // the condition once more.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap shot(View view) {
        // The view must already be laid out, as createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves what the view shows as the PNG file, to be looked at. */
    static void savePng(View view, String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A refresh that fails (the service is down) closes its dialog, brings the button back and says so. */
    @Test
    public void failedRefreshClosesItsDialogAndSaysSo() throws Exception {
        AirGuideActivity guide = openGuide();
        // withServiceDown keeps the service unreachable only while the click and wait run. The
        // checks after it see the guide's state once the failure has been handled.
        withServiceDown(() -> {
            click(guide, R.id.btn_refresh);
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitUntil(() -> !dialog.isShowing());
        });
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.pb_refresh).getVisibility());
        // The failure is reported as a toast, not as a started screen.
        assertEquals("网络数据异常！", ShadowToast.getTextOfLatestToast());
    }

}
