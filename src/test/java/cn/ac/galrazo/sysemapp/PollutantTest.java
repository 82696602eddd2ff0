/*
 * Robolectric tests for the pollution-source screens, reached the way a user reaches them: the
 * welcome screen's pollutantButton, then the guide, an ActivityGroup whose radio tabs host home,
 * search and settings as child activities looked up by name. openGuide, openSearch and openDetails
 * handle navigation; text, names, readings, lineValues, slices, followed and nextStarted read the
 * screens, the database and the recorded intents. The screens load their data asynchronously from
 * the stub server, so every wait goes through idle(), which sleeps 100 ms and runs the main
 * looper, or through waitFor(), which polls that way up to 300 times before asserting. png()
 * writes images of the screens under target/.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;
import sict.beans.Site_Info;
import sict.util.WebDataConvert;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The pollution-source system on the stub server's data and pollutantSource.xml, reached from the welcome
 * screen's pollutantButton as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PollutantTest extends StubServerSetup {


    /**
     * Covers the tabs, refresh and the two ways back to the welcome screen: the home button and
     * the back key.
     */
    @Test
    public void guideSwitchesTabsRefreshesAndGoesHome() throws Exception {
        Activity guide = openGuide();
        assertEquals("污染源在线系统", text(guide, R.id.head_textview));
        assertNotNull(child(guide, "PollutantHomeActivity"));

        ((RadioButton) guide.findViewById(R.id.radio_bt2)).setChecked(true);
        Activity search = child(guide, "PollutantSearchActivity");
        assertTrue(search.getWindow().getDecorView().isShown());

        guide.findViewById(R.id.btn_refresh).performClick();
        // Refresh is finished once its button shows again; the search child found after that must
        // be a new instance that is showing.
        waitFor(() -> guide.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        Activity reopened = child(guide, "PollutantSearchActivity");
        assertTrue(reopened != search && reopened.getWindow().getDecorView().isShown());
        png(guide, "pollutant_guide_search");

        guide.findViewById(R.id.btn_home).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A guide built directly, with no welcome screen in front of it, still answers the back
        // key by starting WelcomeActivity and finishing.
        Activity again = Robolectric.buildActivity(PollutantGuideActivity.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WelcomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeShowsCountsChartsAndOpensASource() throws Exception {
        Activity guide = openGuide();
        Activity home = child(guide, "PollutantHomeActivity");
        ListView list = (ListView) home.findViewById(R.id.h_sitelist);
        // The counts and slices are read only after the list is shown and the second pie has all
        // five of its values.
        waitFor(() -> list.isShown() && ((PieChartView) home.findViewById(R.id.h_pchart2)).getPieChartData()
                .getValues().size() == 5);
        png(guide, "pollutant_home");

        // 7 sources in all and 4 over the standard, which are also the two slices [4.0, 3.0] of
        // the first pie.
        assertEquals("点位总数：7", text(home, R.id.h_sumTxv));
        assertEquals("超标个数：4", text(home, R.id.h_selTxv));
        assertTrue(text(home, R.id.h_main_time).startsWith("数据时间: 20"));
        assertEquals("[沈阳米其林轮胎, 黎明航空发动机2号供热, 沈阳化工园区污水处理厂, 新民市食品加工厂]", names(list, R.id.h_sitename3));
        // share over the standard: 4 of 7; by pollutant: COD, NH3, TSP, SO2, NOX
        assertEquals("[4.0, 3.0]", slices((PieChartView) home.findViewById(R.id.h_pchart1)));
        assertEquals("[1.0, 1.0, 0.0, 1.0, 1.0]", slices((PieChartView) home.findViewById(R.id.h_pchart2)));

        // Row 1 holds the second exceeded source; its click starts the details screen with that
        // source's name and id, and iscb "1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = nextStarted(home);
        assertEquals(PollutantParticularsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("黎明航空发动机2号供热", open.getStringExtra("sitename"));
        assertEquals("0245384", open.getStringExtra("siteId"));
        assertEquals("1", open.getStringExtra("iscb"));
    }

    @Test
    public void searchFindsByNameAndFiltersAndOpensASource() throws Exception {
        Activity guide = openGuide();
        Activity search = openSearch(guide);
        // The unfiltered search lists all 7 sources; ticking pol_che2 and hascb_cb together leaves
        // 2.
        assertEquals("查询结果：7", text(search, R.id.selTxv));
        tick(search, R.id.pol_che2, R.id.hascb_cb);
        search.findViewById(R.id.sv_bt).performClick();
        ListView list = (ListView) search.findViewById(R.id.sitelist);
        // Two 100 ms looper passes give the filtered list time to be rebuilt before its rows are
        // read.
        idle(2);
        assertEquals("[沈阳化工园区污水处理厂, 新民市食品加工厂]", names(list, R.id.h_sitename3));
        assertEquals("查询结果：2", text(search, R.id.selTxv));

        ((EditText) search.findViewById(R.id.sv_et)).setText("新民");
        search.findViewById(R.id.sv_bt).performClick();
        idle(2);
        assertEquals("[新民市食品加工厂]", names(list, R.id.h_sitename3));
        png(guide, "pollutant_search");

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextStarted(search);
        assertEquals(PollutantParticularsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新民市食品加工厂", open.getStringExtra("sitename"));
        assertEquals("0231230", open.getStringExtra("siteId"));
        assertEquals("0", open.getStringExtra("iscb"));
    }

    @Test
    public void detailsShowReadingsContactAndHistory() throws Exception {
        openGuide();
        Activity details = openDetails("沈阳米其林轮胎", "0243116", "1");
        assertEquals("超标污染物：SO2", text(details, R.id.sitename_textview));
        // Each reading is name, content, standard and multiple: SO2 gives (260 − 200) / 200 = 0.3,
        // and TSP, at 12 under 20, gives 0.0.
        assertEquals("[TSP 12.0 20 0.0, SO2 260.0 200 0.3, NOX 150.0 200 0.0]", readings(details));
        assertEquals("王建国", text(details, R.id.linkman_textview));
        assertEquals("02425870001", text(details, R.id.linkphone_textview));
        // The radio row offers the source's pollutants; picking one draws its hourly line.
        RadioGroup rg = (RadioGroup) ((ViewGroup) details.findViewById(R.id.line_type_rg)).getChildAt(0);
        assertEquals("TSP", ((RadioButton) rg.getChildAt(0)).getText());
        assertEquals(8, lineValues(details)); // the first pollutant's line, drawn on first open
        ((RadioButton) rg.getChildAt(2)).setChecked(true);
        waitFor(() -> details.findViewById(R.id.line).isShown());
        assertEquals(8, lineValues(details));
        png(details, "pollutant_details");
        png(details.findViewById(R.id.globleLayout), "pollutant_details_all");

        // The call button sends ACTION_CALL with a tel: URI built from the contact phone shown on
        // the card.
        details.findViewById(R.id.phoneButton).performClick();
        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02425870001", call.getDataString());

        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aMissingReadingShowsWithoutAMultiple() throws Exception {
        openGuide();
        Activity details = openDetails("辽宁省沈阳市和平区文体西路110号", "0245397", "0");
        // A missing content shows as "-" and its multiple as 0.0, while the other rows read
        // normally.
        assertEquals("[TSP - 30 0.0, SO2 90.0 200 0.0, NOX 110.0 200 0.0]", readings(details));
    }

    /** NH3 of 新民市食品加工厂 reads 0 two and four hours ago: the line breaks there, each hour drawn once. */
    @Test
    public void aLineBrokenByZeroReadingsDrawsEachHourOnce() throws Exception {
        openGuide();
        Activity details = openDetails("新民市食品加工厂", "0231230", "0");
        RadioGroup rg = (RadioGroup) ((ViewGroup) details.findViewById(R.id.line_type_rg)).getChildAt(0);
        ((RadioButton) rg.getChildAt(1)).setChecked(true);
        LineChartView line = (LineChartView) details.findViewById(R.id.line);
        // A break splits the hourly series into several Line objects, so the wait is for more than
        // one line; 3 + 1 + 1 + 1 + 2 = 8, the same hours as an unbroken line.
        waitFor(() -> line.getLineChartData().getLines().size() > 1);
        List<Integer> sizes = new ArrayList<Integer>();
        for (Line l : line.getLineChartData().getLines()) {
            sizes.add(l.getValues().size());
        }
        assertEquals("[3, 1, 1, 1, 2]", sizes.toString());
    }

    @Test
    public void pickerSwitchesFollowsTickedAndSearchesByName() throws Exception {
        openGuide();
        Activity details = openDetails("沈阳米其林轮胎", "0243116", "1");
        // The popup is found through the application shadow's latest PopupWindow, since it belongs
        // to no child activity.
        details.findViewById(R.id.popupw).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View root = popup.getContentView();
        ListView rows = (ListView) root.findViewById(R.id.popuplst);
        // The popup content is laid out 320 wide and at most 470 tall so that its rows exist
        // before they are read or drawn.
        layout(root);
        png(root, "pollutant_picker");
        assertEquals(4, rows.getCount());

        // Picking row 2 reloads the screen for that source, confirmed by its name and contact, and
        // closes the popup.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        waitFor(() -> "沈阳化工园区污水处理厂".equals(text(details, R.id.sitename3))
                && text(details, R.id.linkman_textview).equals("陈静"));
        assertFalse(popup.isShowing());

        ((CheckBox) root.findViewById(R.id.mult_check)).setChecked(true);
        root.findViewById(R.id.keeps_bt).performClick();
        assertEquals("[已关注, 已关注, 已关注, 已关注]", names(rows, R.id.keep3));
        assertEquals(4, followed().size());

        // The popup's own name search finds one source for "黎明"; clicking that result with no row
        // view reloads the details screen for it.
        root.findViewById(R.id.sv_bt).performClick();
        ((EditText) root.findViewById(R.id.sv_et)).setText("黎明");
        ListView found = (ListView) root.findViewById(R.id.sitelst);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        waitFor(() -> text(details, R.id.linkman_textview).equals("张伟"));
        assertEquals("黎明航空发动机2号供热", text(details, R.id.sitename3));
    }

    @Test
    public void pullingDownReloads() throws Exception {
        openGuide();
        Activity details = openDetails("沈阳米其林轮胎", "0243116", "1");
        View scroll = details.findViewById(R.id.scrollView_main);
        // Down at y 10 and a move to 700 drags 690 px; the header shows it is refreshing, returns
        // to its pull text once a last-updated time appears, and the readings come back unchanged.
        touch(scroll, MotionEvent.ACTION_DOWN, 10);
        touch(scroll, MotionEvent.ACTION_MOVE, 400);
        touch(scroll, MotionEvent.ACTION_MOVE, 700);
        touch(scroll, MotionEvent.ACTION_UP, 700);
        assertEquals("正在刷新...", text(details, R.id.head_tipstx));
        waitFor(() -> text(details, R.id.head_lastUpdatedtx).startsWith("最近更新："));
        assertEquals("下拉刷新", text(details, R.id.head_tipstx));
        assertEquals("[TSP 12.0 20 0.0, SO2 260.0 200 0.3, NOX 150.0 200 0.0]", readings(details));
    }

    /** Each group of the 30 filters picks by its own column: a check box bound to the wrong flag shows. */
    @Test
    public void eachFilterSelectsItsSources() throws Exception {
        Activity search = openSearch(openGuide());
        // Each group is ticked, searched and then unticked, so every search runs with exactly that
        // group set; the last one expects no rows because nothing is followed at that point.
        int[][] boxes = { { R.id.pol_che1 }, { R.id.cnt_che2 }, { R.id.bldis_che12 }, { R.id.bldis_che15 },
                { R.id.over_poll5 }, { R.id.pol_che2, R.id.over_poll2 }, { R.id.hasgz_cb } };
        String[] expected = { "[沈阳米其林轮胎, 沈阳石蜡化#2#3#总出口, 黎明航空发动机2号供热, 辽宁省沈阳市和平区文体西路110号]",
                "[黎明航空发动机2号供热, 辽宁省沈阳市和平区文体西路110号, 苏家屯区造纸厂, 新民市食品加工厂]", "[沈阳米其林轮胎]",
                "[沈阳石蜡化#2#3#总出口]", "[黎明航空发动机2号供热]", "[新民市食品加工厂]", "[]" };
        ListView list = (ListView) search.findViewById(R.id.sitelist);
        for (int i = 0; i < boxes.length; i++) {
            tick(search, boxes[i]);
            search.findViewById(R.id.sv_bt).performClick();
            idle(1);
            assertEquals(expected[i], names(list, R.id.h_sitename3));
            for (int id : boxes[i]) {
                ((CheckBox) search.findViewById(id)).setChecked(false);
            }
        }
    }

    /** 关注 on the contact card is stored: it survives reopening the source and a refresh from the server. */
    @Test
    public void followAndUnfollowAreKept() throws Exception {
        Activity guide = openGuide();
        Activity details = openDetails("沈阳石蜡化#2#3#总出口", "0243162", "0");
        TextView follow = (TextView) details.findViewById(R.id.gzButton);
        assertEquals("关注", follow.getText());
        // The tap stores the follow in the database at once; it survives a guide refresh, and
        // reopening the source offers to unfollow it.
        follow.performClick();
        assertEquals("[0243162]", followed().toString());

        guide.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> guide.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        Activity again = openDetails("沈阳石蜡化#2#3#总出口", "0243162", "0");
        TextView unfollow = (TextView) again.findViewById(R.id.gzButton);
        assertEquals("取消关注", unfollow.getText());
        // Unfollowing changes the label back and removes the id from the database.
        unfollow.performClick();
        assertEquals("关注", unfollow.getText());
        assertEquals("[]", followed().toString());
    }

    @Test
    public void settingsTabHasNoPictureButtonAndOpensAbout() throws Exception {
        Activity guide = openGuide();
        ((RadioButton) guide.findViewById(R.id.radio_bt4)).setChecked(true);
        Activity config = child(guide, "MyconfigActivity");
        png(guide, "pollutant_settings");
        assertEquals(View.GONE, config.findViewById(R.id.pictureBt).getVisibility());
        config.findViewById(R.id.aboutBt).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(config).getComponent().getClassName());
    }

    /** Multiple = (content - standard) / standard to one decimal, 0 at or under the standard; exceeded rows marked. */
    @Test
    public void exceedanceMultiplesAndMarks() throws Exception {
        openGuide();
        Activity details = openDetails("新民市食品加工厂", "0231230", "0");
        // NH3: (18.5 − 15) / 15 = 0.233…, shown as 0.2; COD, at 60 under 100, shows 0.0. Only the
        // exceeded row gets a background.
        assertEquals("[COD 60.0 100 0.0, NH3 18.5 15 0.2]", readings(details));
        ListView table = (ListView) details.findViewById(R.id.pollutantSourceList);
        assertEquals(null, table.getChildAt(0).getBackground());
        assertNotNull(table.getChildAt(1).getBackground());
        assertEquals("注:NH3 COD 单位：mg/L", text(details, R.id.unitdescrib_textview));
    }

    // ------------------------------------------------------------------ the way there

    /** Welcome screen, pollutantButton, then the guide that the welcome screen starts. */
    private static Activity openGuide() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Half a second of looper passes lets the welcome screen start its own loads before the
        // button is tapped.
        idle(5);
        welcome.findViewById(R.id.pollutantButton).performClick();
        // The update screen the welcome screen may open first (the server holds a newer version) is passed by.
        Intent next = null;
        // Every call takes one recorded start off the queue, so any other screen is dropped;
        // polling stops at the guide or after 300 passes, about 30 s.
        for (int i = 0; i < 300 && next == null; i++) {
            idle(1);
            Intent started = shadowOf(welcome).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(PollutantGuideActivity.class.getName())) {
                next = started;
            }
        }
        assertNotNull(next);
        // The guide is built from the intent the welcome screen sent, so any extras it carries
        // come along.
        Activity guide = Robolectric.buildActivity(PollutantGuideActivity.class, next).setup().get();
        idle(5);
        return guide;
    }

    private static Activity openSearch(Activity guide) throws Exception {
        ((RadioButton) guide.findViewById(R.id.radio_bt2)).setChecked(true);
        idle(2);
        return child(guide, "PollutantSearchActivity");
    }

    /** The details screen with the extras its callers pass, once its source and chart loads have come back. */
    private static Activity openDetails(String name, String id, String iscb) throws Exception {
        // openDetails is ready once the progress bar is gone and the contact view can be found.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollutantParticularsActivity.class)
                .putExtra("sitename", name).putExtra("siteId", id).putExtra("iscb", iscb);
        Activity details = Robolectric.buildActivity(PollutantParticularsActivity.class, intent).setup().get();
        waitFor(() -> details.findViewById(R.id.pb).getVisibility() == View.GONE
                && details.findViewById(R.id.linkman_textview) != null);
        return details;
    }

    private static Activity child(Activity guide, String name) {
        // Child activities are kept under string ids in the group's LocalActivityManager; a tab
        // that was never opened gives null.
        return ((ActivityGroup) guide).getLocalActivityManager().getActivity(name);
    }

    // ------------------------------------------------------------------ reading the screens

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of one view of every row (the list laid out tall enough to hold them all). */
    private static String names(ListView list, int id) {
        // A ListView makes row views only for the height it has, so a 2000 px tall layout lets
        // every row exist; requestLayout then lets the next real pass size the list again.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        list.requestLayout();
        return out.toString();
    }

    private static String readings(Activity details) {
        // Reads only the rows that have been laid out, each as its four fields joined with spaces.
        ListView table = (ListView) details.findViewById(R.id.pollutantSourceList);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.pollutantname_textview)).getText() + " "
                    + ((TextView) row.findViewById(R.id.pollutantcontent_textview)).getText() + " "
                    + ((TextView) row.findViewById(R.id.stardardcontent_textview)).getText() + " "
                    + ((TextView) row.findViewById(R.id.multiple_textview)).getText());
        }
        return out.toString();
    }

    private static int lineValues(Activity details) {
        LineChartView line = (LineChartView) details.findViewById(R.id.line);
        // Fails if the chart is hidden, then counts the values of its first line only.
        assertTrue(line.isShown());
        return line.getLineChartData().getLines().get(0).getValues().size();
    }

    private static String slices(PieChartView chart) {
        List<Float> out = new ArrayList<Float>();
        for (int i = 0; i < chart.getPieChartData().getValues().size(); i++) {
            out.add(chart.getPieChartData().getValues().get(i).getValue());
        }
        return out.toString();
    }

    /**
     * Followed sources are the Site_Info rows with sitemark '3' and keep '1', read through a
     * DBHelper that is opened and closed around the query.
     */
    private static List<String> followed() {
        List<String> ids = new ArrayList<String>();
        sict.basicClass.DBHelper dbh = new sict.basicClass.DBHelper(RuntimeEnvironment.getApplication());
        dbh.open();
        for (Object o : dbh.getwhere(Site_Info.class, "sitemark='3' and keep='1'")) {
            ids.add(((Site_Info) o).getSiteID());
        }
        dbh.close();
        return ids;
    }

    private static Intent nextStarted(Activity a) {
        // Starts made through the application context are recorded on the application's shadow
        // instead of the activity's, so that is searched second.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ------------------------------------------------------------------ acting and waiting

    private static void tick(Activity a, int... ids) {
        // Only ticks boxes; callers untick them when a later search must not see them.
        for (int id : ids) {
            ((CheckBox) a.findViewById(id)).setChecked(true);
        }
    }

    private static void touch(View v, int action, float y) {
        // Down time and event time are the same, at x 100 and the given y; the looper pass
        // afterwards runs whatever the touch posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static void idle(int tenths) throws InterruptedException {
        // Each tenth sleeps 100 ms so background threads can progress, then runs what they posted
        // to the main looper.
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 polls of 100 ms, about 30 s; the last assert turns a timeout into a test
        // failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void png(Activity a, String name) throws Exception {
        png(a.getWindow().getDecorView(), name);
    }

    /** Saves what the view shows (laid out again at its size, on the screens' dark ground) as target/NAME.png. */
    private static void png(View v, String name) throws Exception {
        // The view is measured and laid out again at its current size so the drawing matches it.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // The dark ground is drawn first so any transparent parts of the view show against it.
        canvas.drawColor(0xFF12324A);
        v.draw(canvas);
        // try-with-resources closes the file even when compressing fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A source picked while the network is down leaves no chart load behind: the next pick, online, draws its line. */
    @Test
    public void aSourcePickedOfflineDoesNotStopLaterCharts() throws Exception {
        openGuide();
        Activity details = openDetails("沈阳米其林轮胎", "0243116", "1");
        details.findViewById(R.id.popupw).performClick();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popuplst);
        // Row 1 is picked inside withoutNetwork, then row 0 with the network back; that second
        // pick must still finish loading and draw a line of 8 values.
        withoutNetwork(() -> rows.performItemClick(null, 1, 1));
        rows.performItemClick(null, 0, 0);
        waitFor(() -> details.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(8, lineValues(details));
    }
}
