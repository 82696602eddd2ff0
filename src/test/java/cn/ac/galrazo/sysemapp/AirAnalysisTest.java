/*
 * Drives the air analysis screens under Robolectric with native graphics and checks that each
 * screen shows what the stub server returns. Every test opens its screen (through the guide's
 * tabs, a link on the home tab, a tap in a site list, or a direct build with an Intent), waits for
 * the background loads with waitUntil, and then compares the views against the same reply fetched
 * directly through WebServiceHelper or WebDataConvert. Expected counts derive from YEAR, read once
 * when the class loads. Several tests take the service or the network away first, or hold back the
 * AsyncTask queue to control when loads finish. shot writes screenshots under target for looking
 * at by eye.
 */
package cn.ac.galrazo.sysemapp;

import static cn.ac.galrazo.sysemapp.AirGuideTest.click;
import static cn.ac.galrazo.sysemapp.AirGuideTest.currentTab;
import static cn.ac.galrazo.sysemapp.AirGuideTest.nextStarted;
import static cn.ac.galrazo.sysemapp.AirGuideTest.openGuide;
import static cn.ac.galrazo.sysemapp.AirGuideTest.savePng;
import static cn.ac.galrazo.sysemapp.AirGuideTest.text;
import static cn.ac.galrazo.sysemapp.AirGuideTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;
import sict.basicClass.DBHelper;
import sict.basicClass.WebServiceHelper;
import sict.beans.GlobalParameterApplication;
import sict.beans.Pollutan_Info;
import sict.beans.Site_Info;
import sict.beans.SiteDetails_List;
import sict.customClass.AutoListView;
import sict.util.WebDataConvert;
import stubserver.StubServer;

/**
 * The air contrast and list tabs, the two site lists and the site charts, reached as the user reaches
 * them (the guide's tabs, the home tab's links, a site of the site list), on the stub server's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirAnalysisTest extends StubServerSetup {
    /**
     * Read once for the class; expectations such as the pie centre texts and the one-row-per-year
     * counts (YEAR - 2013 + 1 rows, 2013 through the current year) follow from it.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void contrastTabShowsYearsMonthRanksAndCityRankings() throws Exception {
        AirGuideActivity guide = openGuide();
        click(guide, R.id.radio_button3);
        Activity tab = currentTab(guide);
        PieChartView thisYear = tab.findViewById(R.id.pchart1);
        ViewGroup legend1 = tab.findViewById(R.id.tuliContainer1);
        waitUntil(() -> thisYear.getPieChartData().getCenterText1() != null && legend1.getChildCount() == 2); // the view starts with dummy slices
        assertEquals(YEAR + "", thisYear.getPieChartData().getCenterText1());
        // The second pie carries the year before the one on the first pie.
        assertEquals(YEAR - 1 + "", ((PieChartView) tab.findViewById(R.id.pchart2)).getPieChartData().getCenterText1());
        assertEquals(YEAR + "年", text(legend1.getChildAt(0), R.id.tuli_year_tv));
        List<String> wrw = new WebServiceHelper().getContrastDataList("2101000000", "getWrwContrast");
        List<Column> columns = ((ColumnChartView) tab.findViewById(R.id.cchart)).getColumnChartData().getColumns();
        assertEquals(6, columns.size());
        // Column 0's second value must equal the reply element at index 8, parsed as a float with
        // no tolerance.
        assertEquals(Float.parseFloat(wrw.get(7 + 1)), columns.get(0).getValues().get(1).getValue(), 0);
        assertTrue(text(tab, R.id.tv_datefinish).startsWith("截止" + YEAR + "年"));
        shot(guide, "contrast-years");

        click(tab, R.id.fenxi_button2);
        ListView months = tab.findViewById(R.id.y_pmList);
        // One row per year from 2013 through YEAR, and the line chart below holds one line per
        // year too.
        waitUntil(() -> months.getAdapter().getCount() == YEAR - 2013 + 1);
        assertEquals("2013", text(months.getAdapter().getView(0, null, months), R.id.pm_year));
        assertEquals(YEAR - 2013 + 1, ((LineChartView) tab.findViewById(R.id.lchart)).getLineChartData().getLines().size());
        shot(guide, "contrast-months");

        click(tab, R.id.fenxi_button3);
        ViewPager pager = tab.findViewById(R.id.c_contrast_pager);
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        ViewGroup dots = tab.findViewById(R.id.c_contrast_page_num);
        assertEquals(2, dots.getChildCount());
        // The ranking time label is element 5 of the getSortData reply.
        assertEquals(new WebServiceHelper().getSortData("getCitysAQISortList_S").get(5), text(tab, R.id.sortTimeTV));
        // The pager's last child is the page checked as the province ranking.
        View province = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals("辽宁省城市排名", text(province, R.id.sort_desc_tv));
        ListView rows = province.findViewById(R.id.sortList);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // Exactly the 沈阳 row carries the exceeds background; each other row must not, so the
            // flag has to match the city test both ways.
            boolean marked = shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.exceeds;
            assertEquals(text(row, R.id.sort_city).equals("沈阳"), marked);
        }
        shot(guide, "contrast-rankings");
        // Turning to page 1 must move the selected dot from the first indicator to the second.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.icon_dot_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_dot_nor, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeMarqueeOpensTheContrastTabOnItsRankings() throws Exception {
        AirGuideActivity guide = openGuide();
        Activity home = currentTab(guide);
        TextView sortTV = home.findViewById(R.id.sortTV);
        waitUntil(() -> sortTV.getText().length() > 0);
        // Tapping the ranking marquee on the home tab switches to the contrast tab with its third
        // button checked and only the third container shown.
        click(home, R.id.sortTV);
        Activity tab = currentTab(guide);
        assertEquals(R.id.fenxi_button3, ((RadioGroup) tab.findViewById(R.id.fenxigenderGroup)).getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.constrastContainer3).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.constrastContainer1).getVisibility());
    }

    @Test
    public void listTabShowsDailyMonthlyAndYearComparison() throws Exception {
        AirGuideActivity guide = openGuide();
        click(guide, R.id.radio_button4);
        Activity tab = currentTab(guide);
        AutoListView list = tab.findViewById(R.id.sitesList);
        // Position 0 is not a data row: row 1 below is compared with element 0 of the converted
        // reply, so a count above 2 means data has arrived.
        waitUntil(() -> list.getCount() > 2);
        String[] first = new WebDataConvert().getCityAQIListData(
                new WebServiceHelper().getContrastData("2101000000", "getHistoryCityAQI24hByDay", "1")).get(0);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(first[0], text(row, R.id.cityList_date));
        assertEquals(first[1], text(row, R.id.cityList_AQI));
        shot(guide, "list-days");

        click(tab, R.id.list_button2);
        // Monthly rows are recognised by 月 in the date column of the first data row.
        waitUntil(() -> list.getCount() > 2 && text(list.getAdapter().getView(1, null, list), R.id.cityList_date).contains("月"));
        shot(guide, "list-months");

        click(tab, R.id.list_button3);
        ListView years = tab.findViewById(R.id.y_sitesdetailsList);
        ListView levels = tab.findViewById(R.id.y_jbList);
        waitUntil(() -> years.getCount() > 0 && levels.getCount() > 0);
        assertEquals(YEAR - 2013 + 1, levels.getCount());
        assertEquals("2013年", text(levels.getAdapter().getView(0, null, levels), R.id.jb_year));
        // On the year tab the daily and monthly container is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.container1).getVisibility());
        shot(guide, "list-years");
    }

    /** Scrolling to the end asks for the next page, which brings more rows; pulling down keeps them. */
    @Test
    public void dailyListLoadsTheNextPageAndRefreshKeepsTheRows() throws Exception {
        Activity tab = Robolectric.buildActivity(AirListActivity.class).setup().get();
        AutoListView list = tab.findViewById(R.id.sitesList);
        waitUntil(() -> list.getCount() > 2);
        int rows = list.getCount();
        String top = text(list.getAdapter().getView(1, null, list), R.id.cityList_date);
        // Once the last row is visible, the scroll listener is called directly with the idle state
        // to trigger the load the method's comment describes.
        list.setSelection(rows - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getCount() > rows);
        int more = list.getCount();
        // The first data row is unchanged, so the new page was appended, not swapped in.
        assertEquals(top, text(list.getAdapter().getView(1, null, list), R.id.cityList_date));

        list.setSelection(0);
        waitUntil(() -> list.getFirstVisiblePosition() == 0);
        long t = System.currentTimeMillis();
        // A drag from y 10 to y 400 on the list at its top is the downward pull; the tip must read
        // 正在刷新... right after the release, and the row count must be the same once it changes.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        TextView tip = tab.findViewById(R.id.tip);
        assertEquals("正在刷新...", tip.getText().toString());
        waitUntil(() -> !tip.getText().toString().equals("正在刷新..."));
        assertEquals(more, list.getCount());
    }

    /** Each year row of getYearContrast4A is one colour of columns, one legend entry and one table row. */
    @Test
    public void yearComparisonSplitsTheReplyIntoYears() throws Exception {
        Activity tab = Robolectric.buildActivity(AirListActivity.class).setup().get();
        click(tab, R.id.list_button3);
        ListView years = tab.findViewById(R.id.y_sitesdetailsList);
        waitUntil(() -> years.getCount() > 0);
        List<String> reply = new WebServiceHelper().getContrastDataList("2101000000", "getYearContrast4A");
        // The reply holds five fields per year row, so n is its size over five, e.g. 20 elements
        // give 4 years.
        int n = reply.size() / 5;
        assertEquals(n, years.getCount());
        View last = years.getAdapter().getView(n - 1, null, years);
        assertEquals(YEAR + "年", text(last, R.id.year_textview));
        // The last field of the last year row, index 5n-1, shows in the O3_8 column.
        assertEquals(reply.get(5 * n - 1), text(last, R.id.O3_8_textview));
        List<Column> columns = ((ColumnChartView) tab.findViewById(R.id.ychart)).getColumnChartData().getColumns();
        assertEquals(5, columns.size());
        ViewGroup legend = tab.findViewById(R.id.tuliContainer);
        assertEquals(n, legend.getChildCount());
        for (int j = 0; j < n; j++) {
            // PM2.5 of year row j
            assertEquals(Float.parseFloat(reply.get(5 * j + 1)), columns.get(1).getValues().get(j).getValue(), 0);
            // The legend runs in reverse: row j sits at index n-1-j and is labelled YEAR-n+1+j, so
            // with n = 3 row 0 is labelled YEAR-2 and placed at index 2.
            View entry = legend.getChildAt(n - 1 - j);
            assertEquals(YEAR - n + 1 + j + "年", text(entry, R.id.tuli_year_tv));
            int colour = ((android.graphics.drawable.ColorDrawable) entry.findViewById(R.id.tuli_color_iv).getBackground()).getColor();
            // The legend swatch colour equals the colour of that year's PM2.5 column value.
            assertEquals(columns.get(1).getValues().get(j).getColor(), colour);
        }
    }

    @Test
    public void siteListSortsByAqiUnderItsSummaryAndOpensTheChart() throws Exception {
        AirGuideActivity guide = openGuide();
        click(currentTab(guide), R.id.selectSiteLayout);
        AirDianWeiActivity sites = Robolectric.buildActivity(AirDianWeiActivity.class, nextStarted()).setup().get();
        ListView list = sites.findViewById(R.id.dianweilst);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 0);
        // The national list shows the 国控均值 summary row first, then its two sites in ascending AQI.
        assertEquals(Arrays.asList("国控均值", "文化路", "太原街"), column(list, R.id.sitename_d));
        assertAqiOrder(list, 1);
        shot(sites, "sites-guo");

        // A second tap on the sort button reverses the order, keeps the summary first and sets the
        // sx01 background.
        click(sites, R.id.aqi_sort);
        assertEquals("国控均值", column(list, R.id.sitename_d).get(0));
        assertAqiOrder(list, -1);
        assertEquals(R.drawable.sx01, shadowOf(sites.findViewById(R.id.aqi_sort).getBackground()).getCreatedFromResId());

        // The all-sites category has 全市均值 as its summary row, and 太原街 keeps its guo marker in this
        // list.
        click(sites, R.id.sitecontrol_all);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && column(list, R.id.sitename_d).contains("全市均值"));
        assertEquals("全市均值", column(list, R.id.sitename_d).get(0));
        View guo = list.getAdapter().getView(column(list, R.id.sitename_d).indexOf("太原街"), null, list);
        assertEquals(R.drawable.guo, shadowOf(((android.widget.ImageView) guo.findViewById(R.id.control_d)).getDrawable()).getCreatedFromResId());
        shot(sites, "sites-all");

        int taiyuan = column(list, R.id.sitename_d).indexOf("太原街");
        // Tapping 太原街 starts AirChartActivity with the site's name and id as extras.
        list.performItemClick(list.getAdapter().getView(taiyuan, null, list), taiyuan, taiyuan);
        Intent chart = nextStarted();
        assertEquals(AirChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("太原街", chart.getStringExtra("Selectedsite"));
        assertEquals("2101000020", chart.getStringExtra("Selectedsiteid"));
        click(sites, R.id.back);
        assertTrue(sites.isFinishing());
    }

    /** The summary row stays on top both ways; a site without a reading ("NA") sorts last both ways. */
    @Test
    public void sortingKeepsTheSummaryOnTopAndSitesWithoutAqiLast() throws Exception {
        AirDianWeiActivity sites = Robolectric.buildActivity(AirDianWeiActivity.class).setup().get();
        List<SiteDetails_List> l = new ArrayList<SiteDetails_List>();
        for (String[] s : new String[][] {{"甲", "80"}, {"乙", "NA"}, {"全市均值", "100"}, {"丙", "30"}}) {
            SiteDetails_List site = new SiteDetails_List();
            site.setSiteName(s[0]);
            site.setAQI(s[1]);
            l.add(site);
        }
        // The summary row leads even with the highest AQI (100): ascending gives 丙 30 then 甲 80,
        // and NA goes last.
        sites.SortAQIbyAsc(l);
        assertEquals("全市均值 丙 甲 乙", names(l));
        // Descending reverses the two readings, 甲 80 then 丙 30, while the summary stays first and
        // NA stays last.
        sites.SortAQIbyDec(l);
        assertEquals("全市均值 甲 丙 乙", names(l));
    }

    @Test
    public void siteDetailsTableShowsEverySiteAndItsTime() throws Exception {
        AirGuideActivity guide = openGuide();
        click(currentTab(guide), R.id.citysitesImage);
        AirSitesDetailsActivity details = Robolectric.buildActivity(AirSitesDetailsActivity.class, nextStarted()).setup().get();
        ListView list = details.findViewById(R.id.sitesdetailsList);
        WebDataConvert wdc = new WebDataConvert();
        // The expected rows come from the same conversion and filter, so the count and the first
        // row must match exactly.
        List<SiteDetails_List> expected = wdc.getSitesData(details, "sitecontrol<>''");
        waitUntil(() -> list.getCount() == expected.size() && text(details, R.id.dataTimeTextview).length() > 0);
        assertEquals(wdc.getDataTime(details), text(details, R.id.dataTimeTextview));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(expected.get(0).getSiteName(), text(row, R.id.siteName_textview));
        assertEquals(expected.get(0).getCO(), text(row, R.id.CO_textview));
        // the offline site: "NA" in red on an offline row
        View offline = list.getAdapter().getView(column(list, R.id.siteName_textview).indexOf("东陵路"), null, list);
        // Both the AQI and PM2.5 cells of the offline site read NA.
        assertEquals("NA NA", text(offline, R.id.AQI_textview) + " " + text(offline, R.id.PM25_textview));
        assertEquals(android.graphics.Color.RED, ((TextView) offline.findViewById(R.id.AQI_textview)).getCurrentTextColor());
        assertEquals(R.drawable.offline, shadowOf(offline.getBackground()).getCreatedFromResId());
        shot(details, "site-details");
        click(details, R.id.back);
        assertTrue(details.isFinishing());
    }

    @Test
    public void siteChartShowsTheHistoryAndSwitchesThePollutant() throws Exception {
        // reached from the air system's site list
        ((GlobalParameterApplication) org.robolectric.RuntimeEnvironment.getApplication()).setWhichSystemIsSelect(8);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AirChartActivity.class)
                .putExtra("Selectedsite", "太原街").putExtra("Selectedsiteid", "2101000020");
        AirChartActivity chart = Robolectric.buildActivity(AirChartActivity.class, intent).setup().get();
        ColumnChartView columns = chart.findViewById(R.id.column);
        LineChartView line = chart.findViewById(R.id.line);
        waitUntil(() -> columns.getVisibility() == View.VISIBLE && line.getVisibility() == View.VISIBLE);
        List<String> aqi = new WebServiceHelper().getHistoryAQIbySite("2101000020");
        // One column per reply element less one, e.g. a reply of 25 elements gives 24 columns.
        assertEquals(aqi.size() - 1, columns.getColumnChartData().getColumns().size());
        assertEquals("太原街AQI历史数据", text(chart, R.id.SiteHistory));
        assertEquals("太原街污染物历史数据(um/m3)", text(chart, R.id.wrwHistoryUnit));
        shot(chart, "chart-pm25");

        RadioGroup pollutants = (RadioGroup) ((ViewGroup) chart.findViewById(R.id.line_type_rg)).getChildAt(0);
        List<String> co = new WebServiceHelper().getHistorybySiteWRWByHours("2101000020", "CO", "48");
        // CO is drawn divided by 1000 in mg/m3, so a last reading of "800" is expected as 0.8.
        float expected = Float.parseFloat(co.get(co.size() - 1)) / 1000;
        // Child 6 of the pollutant group is the CO choice; the wait then checks the line's length
        // and its last point within 0.001.
        pollutants.getChildAt(6).performClick();
        waitUntil(() -> {
            List<PointValue> values = line.getLineChartData().getLines().get(0).getValues();
            return values.size() == co.size() - 1 && Math.abs(values.get(co.size() - 2).getY() - expected) < 0.001;
        });
        assertEquals("太原街污染物历史数据(mg/m3)", text(chart, R.id.wrwHistoryUnit));
        shot(chart, "chart-co");
        click(chart, R.id.back);
        assertTrue(chart.isFinishing());
    }

    /** A site without readings (东陵路): "no data" for both of its charts. */
    @Test
    public void offlineSiteChartSaysNoData() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AirChartActivity.class)
                .putExtra("Selectedsite", "东陵路").putExtra("Selectedsiteid", "2101000017");
        AirChartActivity chart = Robolectric.buildActivity(AirChartActivity.class, intent).setup().get();
        waitUntil(() -> chart.findViewById(R.id.text1).getVisibility() == View.VISIBLE
                && chart.findViewById(R.id.text2).getVisibility() == View.VISIBLE);
        assertEquals("暂无统计图数据", text(chart, R.id.text1));
        // The column chart must not be visible when there are no readings.
        assertTrue(chart.findViewById(R.id.column).getVisibility() != View.VISIBLE);
        shot(chart, "chart-offline");
    }

    /**
     * Reads the given view's text from every adapter row, each built fresh with a null
     * convertView.
     */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** AQI of the rows under the summary row, rising (1) or falling (-1). */
    private static void assertAqiOrder(ListView list, int sign) {
        // Starts at i = 2 so the summary row 0 is never compared; sign 1 requires non-decreasing
        // AQI and -1 non-increasing, and parseInt throws on "NA", so the list must hold numeric
        // AQIs only.
        List<String> aqi = column(list, R.id.api_d);
        for (int i = 2; i < aqi.size(); i++) {
            assertTrue(aqi.toString(), sign * Integer.compare(Integer.parseInt(aqi.get(i)), Integer.parseInt(aqi.get(i - 1))) >= 0);
        }
    }

    private static String names(List<SiteDetails_List> l) {
        StringBuilder b = new StringBuilder();
        for (SiteDetails_List s : l) {
            // Joins the site names with single spaces and no trailing space, as the expected
            // strings are written.
            b.append(b.length() > 0 ? " " : "").append(s.getSiteName());
        }
        return b.toString();
    }

    /** Saves the window as target/air2-NAME.png, to be looked at. */
    private static void shot(Activity activity, String name) throws Exception {
        savePng(activity.getWindow().getDecorView(), "target/air2-" + name + ".png");
    }

    /** The service is down: both charts say "no data"; a pollutant picked once it is back is drawn. */
    @Test
    public void siteChartWithTheServiceDownSaysNoDataThenDrawsAPick() throws Exception {
        // A one-element array lets the lambda hand out the activity it opens, since captured
        // locals cannot be reassigned.
        AirChartActivity[] chart = new AirChartActivity[1];
        // The chart is opened and left in its no-data state while the service is down; the
        // pollutant pick comes after the block, when the service is back.
        withServiceDown(() -> {
            chart[0] = openTaiyuanChart();
            waitUntil(() -> noChartData(chart[0]));
        });
        assertPm10Drawn(chart[0]);
    }

    /** Opened without a network: a toast asks for one, both charts say "no data"; a pick once it is back is drawn. */
    @Test
    public void siteChartOpenedOfflineSaysNoDataThenDrawsAPick() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active NetworkInfo, a check such as Tools.isNetworkConnected reports no
        // connection; the saved info is restored before the pick.
        shadowOf(cm).setActiveNetworkInfo(null);
        AirChartActivity chart = openTaiyuanChart();
        waitUntil(() -> noChartData(chart));
        assertEquals("请开启网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        assertPm10Drawn(chart);
    }

    private static AirChartActivity openTaiyuanChart() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AirChartActivity.class)
                .putExtra("Selectedsite", "太原街").putExtra("Selectedsiteid", "2101000020");
        return Robolectric.buildActivity(AirChartActivity.class, intent).setup().get();
    }

    private static boolean noChartData(Activity chart) {
        // Both no-data labels must show and the progress bar must be gone, so loading has ended
        // and not merely begun.
        return chart.findViewById(R.id.text1).getVisibility() == View.VISIBLE
                && chart.findViewById(R.id.text2).getVisibility() == View.VISIBLE
                && chart.findViewById(R.id.pb).getVisibility() == View.GONE;
    }

    /** Picks PM10 and waits until its history is the line drawn. */
    private static void assertPm10Drawn(AirChartActivity chart) throws Exception {
        RadioGroup pollutants = (RadioGroup) ((ViewGroup) chart.findViewById(R.id.line_type_rg)).getChildAt(0);
        LineChartView line = chart.findViewById(R.id.line);
        List<String> pm10 = new WebServiceHelper().getHistorybySiteWRWByHours("2101000020", "PM10", "48");
        // Child 1 of the pollutant group is the PM10 choice; the line must reach one point fewer
        // than the reply's element count.
        pollutants.getChildAt(1).performClick();
        waitUntil(() -> line.getVisibility() == View.VISIBLE
                && line.getLineChartData().getLines().get(0).getValues().size() == pm10.size() - 1);
    }

    /** A few dozen sites, many sharing an AQI or without one, the summary row last: both sorts keep every row. */
    @Test
    public void sortingDozensOfSitesWithEqualAqiKeepsEveryRow() throws Exception {
        AirDianWeiActivity sites = Robolectric.buildActivity(AirDianWeiActivity.class).setup().get();
        List<SiteDetails_List> up = new ArrayList<SiteDetails_List>();
        List<SiteDetails_List> down = new ArrayList<SiteDetails_List>();
        // i runs 0 to 32, giving 32 sites plus the summary row last; AQI cycles through the five
        // values by i % 5, which yields 13 × 50, 13 × 60 and 6 × NA.
        for (int i = 0; i <= 32; i++) {
            // Each list gets its own objects, since sorting works in place.
            for (List<SiteDetails_List> l : Arrays.asList(up, down)) {
                SiteDetails_List site = new SiteDetails_List();
                site.setSiteName(i < 32 ? "站" + i : "全市均值");
                site.setAQI(i < 32 ? new String[] {"50", "60", "NA", "60", "50"}[i % 5] : "55");
                l.add(site);
            }
        }
        sites.SortAQIbyAsc(up);
        // The summary's 55 must lead in both orders and all 33 rows must survive, equal readings
        // included.
        assertEquals("55 " + "50 ".repeat(13) + "60 ".repeat(13) + "NA ".repeat(6), aqis(up));
        sites.SortAQIbyDec(down);
        assertEquals("55 " + "60 ".repeat(13) + "50 ".repeat(13) + "NA ".repeat(6), aqis(down));
    }

    /** A site with fewer readings than the list reads: the screen says so and stops waiting; sorting does nothing. */
    @Test
    public void siteListTellsWhenItsSitesCannotBeRead() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.open();
        Site_Info site = new Site_Info();
        site.setSiteID("2101000030");
        site.setSitename("新站");
        site.setSitemark("1");
        site.setSitecontrol("1");
        site.setAQI("40");
        // The site row and its single pollutant row are written, and the helper closed, before the
        // activity is built.
        db.add(site);
        Pollutan_Info pm10 = new Pollutan_Info();
        pm10.setSiteID("2101000030");
        pm10.setPollutantcontent("40");
        db.add(pm10);
        db.close();
        AirDianWeiActivity sites = Robolectric.buildActivity(AirDianWeiActivity.class).setup().get();
        waitUntil(() -> sites.findViewById(R.id.dianweiProgressBar).getVisibility() == View.GONE);
        // Besides the toast, the progress bar is gone, so the screen stops waiting, and a sort tap
        // leaves the list hidden.
        assertEquals("数据库获取数据失败", ShadowToast.getTextOfLatestToast());
        click(sites, R.id.aqi_sort);
        assertEquals(View.GONE, sites.findViewById(R.id.dianweilst).getVisibility());
    }

    /** Taps that come before a category's data (sort, switching back and forth) still end on the chosen category's list. */
    @Test
    public void siteListShowsTheChosenCategoryWhenTapsOutrunItsLoading() throws Exception {
        openGuide(); // fills the site tables
        List<Runnable> tasks = new ArrayList<Runnable>();
        // AsyncTask work is queued into tasks instead of running, so the test decides when each
        // load runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        AirDianWeiActivity sites = Robolectric.buildActivity(AirDianWeiActivity.class).setup().get();
        ListView list = sites.findViewById(R.id.dianweilst);
        click(sites, R.id.aqi_sort);
        click(sites, R.id.sitecontrol_shi);
        runTasks(tasks); // their results wait for the main thread ...
        click(sites, R.id.sitecontrol_guo); // ... which first takes this tap
        click(sites, R.id.sitecontrol_shi);
        runTasks(tasks);
        // Delivers the results the finished tasks posted to the main thread before the list is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        click(sites, R.id.sitecontrol_guo);
        runTasks(tasks);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        // After the taps the national category and its order are what shows, with the progress bar
        // hidden.
        assertEquals(Arrays.asList("国控均值", "文化路", "太原街"), column(list, R.id.sitename_d));
        assertEquals(View.GONE, sites.findViewById(R.id.dianweiProgressBar).getVisibility());
    }

    /** Opening the list screen again starts again from the first page. */
    @Test
    public void reopenedDailyListStartsFromTheFirstPage() throws Exception {
        AutoListView first = Robolectric.buildActivity(AirListActivity.class).setup().get().findViewById(R.id.sitesList);
        waitUntil(() -> first.getCount() > 2);
        AutoListView again = Robolectric.buildActivity(AirListActivity.class).setup().get().findViewById(R.id.sitesList);
        waitUntil(() -> again.getCount() > 2);
        // The second screen shows as many rows as the first, so no page count carries over between
        // openings.
        assertEquals(first.getCount(), again.getCount());
    }

    /** The month ranks and the rankings, left and entered again while loading, show each year and page once. */
    @Test
    public void contrastTabsEnteredAgainWhileLoadingShowEachYearAndPageOnce() throws Exception {
        Activity tab = Robolectric.buildActivity(AirSiteContrastActivity.class).setup().get();
        // Enters the month and ranking tabs twice each while their first loads are still running.
        for (int id : new int[] {R.id.fenxi_button2, R.id.fenxi_button1, R.id.fenxi_button2,
                R.id.fenxi_button3, R.id.fenxi_button1, R.id.fenxi_button3}) {
            click(tab, id);
        }
        ListView months = tab.findViewById(R.id.y_pmList);
        ViewPager pager = tab.findViewById(R.id.c_contrast_pager);
        // At least rather than exactly, so duplicated rows or pages cannot keep the wait from
        // ending; the exact counts are checked after settle.
        waitUntil(() -> months.getAdapter().getCount() >= YEAR - 2013 + 1 && pager.getAdapter().getCount() >= 2);
        settle();
        assertEquals(YEAR - 2013 + 1, months.getAdapter().getCount());
        assertEquals(YEAR - 2013 + 1, ((LineChartView) tab.findViewById(R.id.lchart)).getLineChartData().getLines().size());
        assertEquals(YEAR - 2013 + 1, ((ViewGroup) tab.findViewById(R.id.tuliContainer2)).getChildCount());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) tab.findViewById(R.id.c_contrast_page_num)).getChildCount());
    }

    /** With the service out of reach the year tab opens with an empty level table. */
    @Test
    public void yearTabWithoutTheServiceShowsNoLevelRows() throws Exception {
        withServiceDown(() -> {
            Activity tab = Robolectric.buildActivity(AirListActivity.class).setup().get();
            ListView levels = tab.findViewById(R.id.y_jbList);
            // The initial adapter is kept so the wait can tell when the year load has replaced it.
            Object empty = levels.getAdapter();
            click(tab, R.id.list_button3);
            waitUntil(() -> levels.getAdapter() != empty);
            // With no reply the new adapter holds no level rows.
            assertEquals(0, levels.getCount());
        });
    }

    private static String aqis(List<SiteDetails_List> l) {
        StringBuilder b = new StringBuilder();
        for (SiteDetails_List s : l) {
            // Every AQI is followed by a space, matching the trailing space of the expected
            // strings built with repeat.
            b.append(s.getAQI()).append(' ');
        }
        return b.toString();
    }

    /** Runs the site list's queued loads on a background thread, as the task's executor would. */
    private static void runTasks(List<Runnable> tasks) throws InterruptedException {
        // Copies and clears the queue before running, so loads queued while these run wait for the
        // next call.
        List<Runnable> now = new ArrayList<Runnable>(tasks);
        tasks.clear();
        Thread worker = new Thread(() -> now.forEach(Runnable::run));
        // join blocks until every task has run off the main thread; whatever they post still needs
        // the main looper idled.
        worker.start();
        worker.join();
    }

    /** Gives a loader started by a second visit of a tab time to end, then idles. */
    private static void settle() throws InterruptedException {
        // A fixed two-second pause, then the main looper is idled to deliver what those loaders
        // posted.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
    }
}
