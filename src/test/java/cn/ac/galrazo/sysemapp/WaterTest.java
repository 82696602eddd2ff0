/*
 * Drives the water system as a user would, against the stub server that StubServerSetup starts for
 * the class: openGuide passes through the welcome screen into WaterGuideActivity, whose tabs are
 * child activities of its LocalActivityManager, looked up by the names WaterOverviewActivity,
 * WaterParticularsActivity and MyconfigActivity. Loads run in the background, so waitUntil idles
 * the main looper and sleeps until a condition holds. nextStarted consumes one started intent per
 * call, so tests read intents in the order they were started. Several steps also save a PNG under
 * target and print the visible texts; the failure cases use withServiceDown and withoutNetwork.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sict.basicClass.DBHelper;
import sict.beans.GlobalParameterApplication;
import sict.beans.Site_Info;
import sict.customClass.PolluantView;
import stubserver.StubServer;

/** The water system's jobs, reached from the welcome screen's water button, on the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterTest extends StubServerSetup {


    @Test
    public void guideOpensTabsRefreshesAndGoesHome() throws Exception {
        WaterGuideActivity guide = openGuide();
        assertEquals("水环境质量在线系统", text(guide, R.id.head_textview));
        // The overview page is the one attached to the container when the guide first opens.
        assertTrue(shown(guide, "WaterOverviewActivity"));

        click(guide, R.id.radio_bt4);
        // Kept so that, after the refresh, the test can show the page was rebuilt rather than left
        // as it was.
        Activity config = guide.getLocalActivityManager().getActivity("MyconfigActivity");
        assertTrue(shown(guide, "MyconfigActivity"));

        guide.findViewById(R.id.btn_refresh).performClick();
        // The progress bar shows as soon as the click is handled, before the refresh work ends;
        // the refresh button coming back marks its end.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pb_refresh).getVisibility());
        waitUntil(() -> guide.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        // A different instance under the same name means the refresh recreated the settings page,
        // and it is still the one shown.
        assertNotSame(config, guide.getLocalActivityManager().getActivity("MyconfigActivity"));
        assertTrue(shown(guide, "MyconfigActivity"));
        save(guide, "water-guide", 700);

        // Back on the guide starts the welcome screen and finishes the guide; the home button then
        // starts the welcome screen again, a second intent in the queue.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        guide.findViewById(R.id.btn_home).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void overviewShowsSitesAndOpensDetails() throws Exception {
        WaterGuideActivity guide = openGuide();
        Activity overview = guide.getLocalActivityManager().getActivity("WaterOverviewActivity");
        // Host plumbing: Robolectric's ShadowActivity answers getParent() from a field that only tests set; on
        // a device it is the ActivityGroup whose LocalActivityManager started the page.
        shadowOf(overview).setParent(guide);
        // Only the label and the first digits of the data time are checked, since the rest of the
        // time is not fixed.
        assertTrue(text(overview, R.id.tv_main_time).startsWith("当前数据时间  20"));
        GridView grid = (GridView) overview.findViewById(R.id.gridview);
        // Six sites come back; the last has no main pollutant and shows the not-running text in
        // its place.
        assertEquals(6, grid.getCount());
        assertEquals("五里河", text(cell(grid, 0), R.id.main_gd_item_name));
        assertEquals("氨氮", text(cell(grid, 0), R.id.main_gd_item_shouyao));
        assertEquals("浑河五里河", text(cell(grid, 5), R.id.main_gd_item_name));
        assertEquals("暂未运行", text(cell(grid, 5), R.id.main_gd_item_shouyao));
        save(guide, "water-overview", 700);

        // Tapping cell 4 leaves the overview tab checked, while tapping cell 1 switches to the
        // details tab with that site.
        grid.performItemClick(cell(grid, 4), 4, 4);
        assertTrue(((RadioButton) guide.findViewById(R.id.radio_bt1)).isChecked());
        grid.performItemClick(cell(grid, 1), 1, 1);
        Activity details = guide.getLocalActivityManager().getActivity("WaterParticularsActivity");
        // The details page fills its site name in the background, so the checks wait for it first.
        waitUntil(() -> text(details, R.id.sitename_textview).length() > 0);
        assertTrue(((RadioButton) guide.findViewById(R.id.radio_bt2)).isChecked());
        assertTrue(shown(guide, "WaterParticularsActivity"));
        assertEquals("浑河于家房", text(details, R.id.sitename2));
        assertEquals("浑河于家房", text(details, R.id.sitename_textview));
    }

    /** Site alarm: nor hides the lamp, yel and red pick it; pollutant alarm: trn or blank hide it, red/grn pick it. */
    @Test
    public void overviewCellsLightTheirAlarmLamps() throws Exception {
        GridView grid = (GridView) openGuide().getLocalActivityManager().getActivity("WaterOverviewActivity")
                .findViewById(R.id.gridview);
        // Expected lamp images per cell, 0 where the lamp is hidden; for example, cell 2 shows the
        // yellow site lamp and the green pollutant lamp.
        int[] siteLamp = { 0, 0, R.drawable.main_item_pilot_yellow, R.drawable.main_item_pilot_red, 0, 0 };
        int[] pollutantLamp = { R.drawable.main_item_pilot_f_red, R.drawable.main_item_pilot_f_grn,
                R.drawable.main_item_pilot_f_grn, 0, 0, 0 };
        for (int i = 0; i < 6; i++) {
            assertEquals("site lamp " + i, siteLamp[i], lamp(cell(grid, i), R.id.m_sitealarm));
            assertEquals("pollutant lamp " + i, pollutantLamp[i], lamp(cell(grid, i), R.id.m_pollutantalarm));
        }
    }

    /** A water pollutant cell shows its own icon (总氮 has icon_zongd, not 浊度's icon_zd) and its alarm lamp. */
    @Test
    public void pollutantCellsShowTheirOwnIconAndLamp() {
        GlobalParameterApplication app = (GlobalParameterApplication) RuntimeEnvironment.getApplication();
        // The system selection is set on the application before the views are built, and the
        // expected icons hold under it.
        app.setWhichSystemIsSelect(9);
        // The last argument is the alarm: red picks the red lamp, while the blank of the second
        // view hides it, so lamp reads 0.
        PolluantView zongd = new PolluantView(app, "总氮", "1.2   mg/L", "0", "red");
        PolluantView zd = new PolluantView(app, "浊度", "18   NTU", "0", " ");
        assertEquals(R.drawable.icon_zongd, icon(zongd));
        assertEquals(R.drawable.icon_zd, icon(zd));
        assertEquals(R.drawable.main_item_pilot_f_red, lamp(zongd, R.id.alarm));
        assertEquals(0, lamp(zd, R.id.alarm));
    }

    @Test
    public void detailsShowSiteChartsPickerPullAndBack() throws Exception {
        WaterGuideActivity guide = openGuide();
        click(guide, R.id.radio_bt2);
        Activity details = guide.getLocalActivityManager().getActivity("WaterParticularsActivity");
        // On first open, with no pollutant tapped: the class-history columns and the first pollutant's line.
        waitUntil(() -> details.findViewById(R.id.chartpb).getVisibility() == View.GONE
                && details.findViewById(R.id.pb).getVisibility() == View.GONE);
        // Neither no-data text shows and the line chart is visible, so both chart loads on first
        // open succeeded.
        assertEquals(View.GONE, details.findViewById(R.id.text1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.text2).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.line).getVisibility());
        assertEquals("五里河", text(details, R.id.sitename2));
        assertEquals("主要污染物：氨氮", text(details, R.id.mainpollutant_textview));
        assertEquals("Ⅳ", text(details, R.id.AQI_textview));
        assertEquals(details.getString(R.string.site_detail_wlh), text(details, R.id.water_textview));
        // Four detail rows and eight pollutant buttons, the buttons held in the first child of the
        // line-type group.
        assertEquals(4, ((ViewGroup) details.findViewById(R.id.pollutantdetails_layout)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.column).getVisibility());
        assertEquals("五里河水质等级历史", text(details, R.id.SiteHistory));
        assertEquals("五里河监测值历史数据(mg/L)", text(details, R.id.wrwHistoryUnit));
        ViewGroup pollutants = (ViewGroup) ((ViewGroup) details.findViewById(R.id.line_type_rg)).getChildAt(0);
        assertEquals(8, pollutants.getChildCount());
        save(details, "water-details", 2000);
        // The third pollutant's history is in ℃, so the chart title changing to that unit marks
        // the end of its load.
        pollutants.getChildAt(2).performClick();
        waitUntil(() -> text(details, R.id.wrwHistoryUnit).equals("五里河监测值历史数据(℃)"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.line).getVisibility());

        details.findViewById(R.id.popupw).performClick();
        // The picker is a PopupWindow, so it is found through the application's latest popup and
        // not through the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.popuplst);
        save(popup.getContentView(), "water-details-picker", 300);
        // Row 3 is a site that is out of service: the main-pollutant line gives the reason
        // instead.
        list.performItemClick(row(list, 3), 3, 3);
        waitUntil(() -> text(details, R.id.mainpollutant_textview).startsWith("原因"));
        assertEquals("浑河鸟岛", text(details, R.id.sitename2));
        assertEquals("原因：停运检修", text(details, R.id.mainpollutant_textview));
        assertEquals(details.getString(R.string.site_detail_hhnd), text(details, R.id.water_textview));

        View scroll = details.findViewById(R.id.scrollView_main);
        long t = SystemClock.uptimeMillis();
        // One drag from y 10 down to y 700, all events with the same timestamp; moving that far
        // flips the tip to its release text, and lifting starts the refresh.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 700, 0));
        assertEquals("松开刷新", text(details, R.id.head_tipstx));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        assertEquals("正在刷新...", text(details, R.id.head_tipstx));
        // The last-updated line appears when the refresh ends, and the tip then goes back to its
        // pull text.
        waitUntil(() -> text(details, R.id.head_lastUpdatedtx).startsWith("最近更新："));
        assertEquals("下拉刷新", text(details, R.id.head_tipstx));

        // A first back press on the details page only shows the press-again toast and does not
        // leave.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /** Level codes 1..6 are listed as I类..劣VI类 (others as they come); the site's standard shows in Roman numerals. */
    @Test
    public void detailsLabelWaterClasses() throws Exception {
        WaterGuideActivity guide = openGuide();
        click(guide, R.id.radio_bt2);
        Activity details = guide.getLocalActivityManager().getActivity("WaterParticularsActivity");
        details.findViewById(R.id.popupw).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popuplst);
        // Row 3 has a level that is not one of the codes 1 to 6 and shows as a dash.
        String[] labels = { "劣V类", "II类", "III类", "-" };
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(row(list, i), R.id.level2));
        }
        // Row 2 is a class III site: its standard reads in Roman numerals, while the level image
        // follows its own class, here level_3.
        list.performItemClick(row(list, 2), 2, 2);
        waitUntil(() -> "蒲河六间房".equals(text(details, R.id.sitename_textview)));
        assertEquals("Ⅳ", text(details, R.id.AQI_textview));
        ImageView level = (ImageView) details.findViewById(R.id.level_imageview);
        assertEquals(R.drawable.level_3, shadowOf(level.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsShowWaterPicturesCheckUpdateAndAbout() throws Exception {
        WaterGuideActivity guide = openGuide();
        click(guide, R.id.radio_bt4);
        Activity config = guide.getLocalActivityManager().getActivity("MyconfigActivity");
        save(guide, "water-settings", 700);
        // Parallel arrays: button i must start an activity with extra sel equal to sel[i], and a
        // PictureActivity built from that intent shows art[i] as its background.
        int[] buttons = { R.id.pictureBt, R.id.waterstandardBt, R.id.othersBt };
        String[] sel = { "waterpicture", "standardpicture", "illutratepicture" };
        int[] art = { R.drawable.config_tuli, R.drawable.config_pollu_grid, R.drawable.config_other };
        for (int i = 0; i < art.length; i++) {
            config.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(sel[i], intent.getStringExtra("sel"));
            PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
            assertEquals(art[i], shadowOf(picture.findViewById(R.id.mypicture).getBackground()).getCreatedFromResId());
        }

        config.findViewById(R.id.updateSoftWareBt).performClick();
        // A one-element array carries the intent out of the lambda, whose captured locals must be
        // effectively final.
        Intent[] update = new Intent[1];
        // The update check starts CheckUpdateActivity only after its background request, so the
        // test waits for the intent; the download address comes from the server's answer.
        waitUntil(() -> (update[0] = nextStarted()) != null);
        assertEquals(CheckUpdateActivity.class.getName(), update[0].getComponent().getClassName());
        assertTrue(update[0].getStringExtra("download").endsWith("sysem-1.1.apk"));
        config.findViewById(R.id.aboutBt).performClick();
        // The about button starts AboutActivity straight away, so no wait is needed.
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** As a user: the welcome screen's water button (once its update check is over), then the guide it opens. */
    private static WaterGuideActivity openGuide() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View water = welcome.findViewById(R.id.waterButton);
        // The second part also drains one intent started after the button comes on, so the next
        // intent read after the click is the water button's.
        waitUntil(() -> water.isEnabled() && nextStarted() != null);
        water.performClick();
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = nextStarted()) != null);
        assertEquals(WaterGuideActivity.class.getName(), intent[0].getComponent().getClassName());
        // The guide is built from the intent the welcome screen started, so any extras it carries
        // reach the guide.
        WaterGuideActivity guide = Robolectric.buildActivity(WaterGuideActivity.class, intent[0]).setup().get();
        // One more idle lets the guide attach its first tab before the tests look at it.
        idle();
        return guide;
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns from the queue and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running the tasks posted or due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper while background work runs, until the condition holds (10 s at most). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of one idle and a 100 ms sleep, about 10 s; the condition is checked
        // after each idle, and the final assertion fails with a message when it never held.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void click(Activity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        idle();
    }

    private static boolean shown(WaterGuideActivity guide, String page) {
        // A page is shown when its window's decor view hangs directly under the guide's container.
        View decor = guide.getLocalActivityManager().getActivity(page).getWindow().getDecorView();
        return decor.getParent() == guide.findViewById(R.id.container);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View cell(GridView grid, int position) {
        // A fresh view from the adapter, with no view to reuse, so checks read what the adapter
        // binds whether or not the grid has laid out that cell.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The image a shown lamp has, 0 when it is not shown. */
    private static int lamp(View cell, int id) {
        ImageView lamp = (ImageView) cell.findViewById(id);
        // The lamp's image is its drawable's source resource id, read only while the lamp is
        // visible.
        return lamp.getVisibility() == View.VISIBLE ? shadowOf(lamp.getDrawable()).getCreatedFromResId() : 0;
    }

    private static int icon(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.pollutant_imageview)).getDrawable()).getCreatedFromResId();
    }

    private static void save(Activity a, String name, int height) throws Exception {
        save(a.getWindow().getDecorView(), name, height);
    }

    /** Lays the view out at the given size (480 wide), saves target/NAME.png and prints the texts shown. */
    private static void save(View root, String name, int height) throws Exception {
        // Measures exactly 480 by height and lays out at the measured height, so the bitmap
        // matches the layout; the target directory must exist or the stream constructor throws.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(480, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + ":");
        print(root);
    }

    private static void print(View view) {
        // Buttons are TextViews too, so their labels print; hidden views are skipped, though their
        // children are still walked.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A site picked while the network is down leaves no chart load behind: the next pick, online, draws the charts. */
    @Test
    public void aSitePickedOfflineDoesNotStopLaterCharts() throws Exception {
        Activity details = openDetails();
        ListView list = picker(details);
        // Row 1 is picked while the network is down, then row 0 with it back; the visible line
        // chart shows the offline pick left no load that stops the later one.
        withoutNetwork(() -> list.performItemClick(row(list, 1), 1, 1));
        list.performItemClick(row(list, 0), 0, 0);
        waitUntil(() -> details.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.line).getVisibility());
    }

    /** An item whose history fails to load shows the no-data text, not the line of the item shown before. */
    @Test
    public void aFailedLineLoadShowsNoData() throws Exception {
        Activity details = openDetails();
        ViewGroup pollutants = (ViewGroup) ((ViewGroup) details.findViewById(R.id.line_type_rg)).getChildAt(0);
        withServiceDown(() -> {
            // With the service down the third pollutant's history fails; once the progress bar is
            // gone, the no-data text shows and the line of the pollutant shown before is gone.
            pollutants.getChildAt(2).performClick();
            waitUntil(() -> details.findViewById(R.id.pb).getVisibility() == View.GONE);
        });
        assertEquals(View.VISIBLE, details.findViewById(R.id.text2).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.line).getVisibility());
    }

    /** A pull-down that brings back fewer sites keeps the site shown before (浑河鸟岛, now third of three). */
    @Test
    public void pullingDownToFewerSitesKeepsTheSite() throws Exception {
        Activity details = openDetails();
        ListView list = picker(details);
        list.performItemClick(row(list, 3), 3, 3);
        waitUntil(() -> "浑河鸟岛".equals(text(details, R.id.sitename_textview)));
        // Removes one site row from the local database so that the next pull-down, with the
        // service down, lists three sites.
        sict.basicClass.DBHelper dbh = new sict.basicClass.DBHelper(details);
        dbh.open();
        dbh.deletebywhere(new sict.beans.Site_Info(), "sitemark='2' and siteID='2101000001'");
        dbh.close();
        withServiceDown(() -> {
            View scroll = details.findViewById(R.id.scrollView_main);
            long t = SystemClock.uptimeMillis();
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 700, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
            waitUntil(() -> text(details, R.id.head_lastUpdatedtx).startsWith("最近更新："));
        });
        // The picker now holds three sites and the site picked before the pull-down is still the
        // one shown.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("浑河鸟岛", text(details, R.id.sitename2));
        assertEquals("浑河鸟岛", text(details, R.id.sitename_textview));
    }

    /** The details tab once its first site and charts have come back. */
    private static Activity openDetails() throws Exception {
        // Opens the details tab and waits until its first site name and chart load are in, so the
        // tests start from a settled page.
        WaterGuideActivity guide = openGuide();
        click(guide, R.id.radio_bt2);
        Activity details = guide.getLocalActivityManager().getActivity("WaterParticularsActivity");
        waitUntil(() -> details.findViewById(R.id.pb).getVisibility() == View.GONE
                && text(details, R.id.sitename_textview).length() > 0);
        return details;
    }

    private static ListView picker(Activity details) {
        // Clicking the picker button opens the popup; the list is taken from the application's
        // latest popup window.
        details.findViewById(R.id.popupw).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popuplst);
    }

    /** A site whose level is no plain number shows without a class, and the sites after it are still listed. */
    @Test
    public void overviewListsSitesAfterOneWithAnOddLevel() {
        DBHelper dbh = new DBHelper(RuntimeEnvironment.getApplication());
        dbh.open();
        // The first level is not a plain number and the second is, so the check is that the site
        // after the odd one is still listed.
        String[] levels = { "Ⅲ类", "3" };
        for (int i = 0; i < levels.length; i++) {
            Site_Info si = new Site_Info();
            si.setSitename("站点" + i);
            si.setSitelevel(levels[i]);
            si.setSitewarning("nor");
            si.setPollutantwarning("trn");
            si.setSitemark("2");
            dbh.add(si);
        }
        dbh.close();
        // The overview is built on its own, reading the sites already in the local database.
        Activity overview = Robolectric.buildActivity(WaterOverviewActivity.class).setup().get();
        GridView grid = (GridView) overview.findViewById(R.id.gridview);
        // Four cells in all, and the second added site sits at position 1.
        assertEquals(4, grid.getCount());
        assertEquals("站点1", text(cell(grid, 1), R.id.main_gd_item_name));
    }
}
