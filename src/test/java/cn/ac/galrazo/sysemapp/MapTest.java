package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The maps: the air guide's map tab (AirGDMapActivity drawn by GDMap) and the map tab of the water and
 * pollution-source guides (MymapActivity), each reached from the welcome screen as the user reaches it.
 * The screen is tall enough for the map to show every site at the zoom the code sets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h1600dp")
public class MapTest extends StubServerSetup {
    private static final LatLng TAIYUANJIE = new LatLng(41.798, 123.402);
    /** The gas source 2.5 km from 太原街; the other gas sources are more than 6 km away. */
    private static final LatLng HEPING_SOURCE = new LatLng(41.776, 123.4082);
    private static ActivityGroup guide;

    @Test
    public void airMapShowsSiteValuesAndSwitchesPollutant() throws Exception {
        Activity tab = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        assertEquals(5, map(tab).getMapScreenMarkers().size());
        assertEquals(1, at(map(tab), TAIYUANJIE));
        assertFirstButtonChecked(tab);
        save("map-air");

        List<TextView> drawn = recordTexts(tab);
        assertEquals("{东陵路=- text_view_border7_circle, 太原街=85 text_view_border3, 文化路=45 text_view_border2, 浑南东路=147 text_view_border4_circle, 陵东街=21 text_view_border1_circle}",
                switchTo(tab, drawn, "PM2.5"));
        assertEquals("{东陵路=- text_view_border7_circle, 太原街=113 text_view_border3, 文化路=63 text_view_border2, 浑南东路=196 text_view_border4_circle, 陵东街=41 text_view_border1_circle}",
                switchTo(tab, drawn, "AQI"));
    }

    @Test
    public void airMapInfluenceRangeCircleShowsNearbyGasSources() throws Exception {
        Activity tab = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        assertEquals("影响范围:3km", ((TextView) tab.findViewById(R.id.maptv)).getText().toString());
        loadSources(tab);

        Activity again = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        MapView view = again.findViewById(R.id.map);
        Bitmap before = AirGuideTest.shot(view);
        tap(view, TAIYUANJIE);
        save("map-air-range");
        assertCircle(view, before, TAIYUANJIE, 3000, true);
        assertEquals(1, at(map(again), HEPING_SOURCE));
        tap(view, new LatLng(41.83, 123.36));
        assertCircle(view, before, TAIYUANJIE, 3000, false);
        assertEquals(0, at(map(again), HEPING_SOURCE));
    }

    @Test
    public void influenceRangeIsKeptAndSetsTheRadius() throws Exception {
        Activity tab = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        loadSources(tab);
        SeekBar range = tab.findViewById(R.id.mapseekBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(range).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(range);
        range.setProgress(2);
        drag.onStopTrackingTouch(range);
        assertEquals("影响范围:2km", ((TextView) tab.findViewById(R.id.maptv)).getText().toString());

        Activity again = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        assertEquals("影响范围:2km", ((TextView) again.findViewById(R.id.maptv)).getText().toString());
        MapView view = again.findViewById(R.id.map);
        Bitmap before = AirGuideTest.shot(view);
        tap(view, TAIYUANJIE);
        assertCircle(view, before, TAIYUANJIE, 2000, true);
        assertEquals(0, at(map(again), HEPING_SOURCE));
    }

    @Test
    public void airMapSatelliteToggleSwitchesTheMapType() throws Exception {
        Activity tab = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        for (int toggle : new int[] {R.id.layers_sp_l, R.id.layers_sp_2}) {
            tab.findViewById(toggle).performClick();
            assertEquals(AMap.MAP_TYPE_SATELLITE, map(tab).getMapType());
            tab.findViewById(toggle).performClick();
            assertEquals(AMap.MAP_TYPE_NORMAL, map(tab).getMapType());
        }
    }

    @Test
    public void airMapShowsGasSourcesWithTheirReadings() throws Exception {
        Activity tab = openTab(R.id.airButton, AirGuideActivity.class, R.id.radio_button5);
        tab.findViewById(R.id.showPS).performClick();
        settle(() -> titled(map(tab)).size() == 4);
        save("map-air-sources");
        Map<String, String> shown = sources(map(tab));
        assertEquals("e53935 TSP:12.0\nSO2:260.0(超标)\nNOX:150.0\n", shown.get("沈阳米其林轮胎"));
        assertEquals("78909c TSP:-\nSO2:90.0\nNOX:110.0\n", shown.get("辽宁省沈阳市和平区文体西路110号"));
        Marker tyre = named(map(tab), "沈阳米其林轮胎");
        tap(tab.findViewById(R.id.map), tyre.getPosition());
        assertTrue(tyre.isInfoWindowShown());
        tab.findViewById(R.id.showPS).performClick();
        assertEquals(0, titled(map(tab)).size());
    }

    @Test
    public void waterMapShowsClassesPollutantsAndSections() throws Exception {
        Activity tab = openTab(R.id.waterButton, WaterGuideActivity.class, R.id.radio_bt3);
        AMap map = map(tab);
        assertEquals(4, map.getMapScreenMarkers().size());
        assertFirstButtonChecked(tab);
        List<TextView> drawn = recordTexts(tab);
        assertEquals("{五里河=1.6 text_view_border4, 浑河于家房=0.35 text_view_border1, 浑河鸟岛=未监测 text_view_border7, 蒲河六间房=0.9 text_view_border2}",
                switchTo(tab, drawn, "氨氮"));
        assertEquals("{五里河=V级 text_view_border4, 浑河于家房=II级 text_view_border1, 浑河鸟岛=未监测 text_view_border7, 蒲河六间房=III级 text_view_border2}",
                switchTo(tab, drawn, "水质级别"));
        save("map-water");

        // national sections (五里河, 浑河于家房) and the two wastewater plants
        tab.findViewById(R.id.guo_sec_cb).performClick();
        tab.findViewById(R.id.wast_water_cb).performClick();
        tab.findViewById(R.id.showSW).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(8, map.getMapScreenMarkers().size());
        assertEquals(2, at(map, new LatLng(41.776, 123.396)));
        assertEquals(1, at(map, new LatLng(41.895, 123.43)));
        assertEquals(0, at(map, new LatLng(41.75, 123.35)));
        save("map-water-sections");
        tab.findViewById(R.id.showSW).performClick();
        assertEquals(4, map.getMapScreenMarkers().size());

        tab.findViewById(R.id.layers_sp_2).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void sourceMapShowsEverySourceWithItsTypeIconAndReadings() throws Exception {
        Activity tab = openTab(R.id.pollutantButton, PollutantGuideActivity.class, R.id.radio_bt3);
        settle(() -> titled(map(tab)).size() == 7);
        save("map-sources");
        Map<String, String> shown = sources(map(tab));
        assertEquals("d81b60 COD:60.0\nNH3:18.5(超标)\n", shown.get("新民市食品加工厂"));
        assertEquals("1e88e5 COD:75.0\nNH3:4.5\n", shown.get("苏家屯区造纸厂"));
        assertEquals("e53935 TSP:18.0\nSO2:150.0\nNOX:240.0(超标)\n", shown.get("黎明航空发动机2号供热"));
        assertEquals("78909c TSP:15.0\nSO2:80.0\nNOX:120.0\n", shown.get("沈阳石蜡化#2#3#总出口"));
        Marker paper = named(map(tab), "苏家屯区造纸厂");
        tap(tab.findViewById(R.id.map), paper.getPosition());
        assertTrue(paper.isInfoWindowShown());
        save("map-sources-info");
    }

    /** The welcome screen's system button, the data init, the guide it starts, then the guide's tab. */
    static Activity openTab(int button, Class<? extends ActivityGroup> guideClass, int tabButton) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View system = welcome.findViewById(button);
        settle(system::isEnabled);
        system.performClick();
        settle(welcome::isFinishing);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(guideClass.getName()));
        guide = Robolectric.buildActivity(guideClass, intent).setup().get();
        guide.findViewById(tabButton).performClick();
        Activity tab = guide.getLocalActivityManager().getCurrentActivity();
        settle(() -> tab.findViewById(R.id.map).isShown() && tab.findViewById(R.id.map).getWidth() > 0);
        // the air map moves its camera to its first site
        String camera;
        do {
            camera = map(tab).getCameraPosition().toString();
            settle(() -> true);
            Thread.sleep(300);
        } while (!camera.equals(map(tab).getCameraPosition().toString()));
        return tab;
    }

    /**
     * Shows the pollution sources once and hides them again, which stores them in the app's database.
     * The circle's sources come from there; the next map instance is tapped, as showing the sources
     * gives this map instance the sources' own marker-click listener (AirGDMapActivity.addMarkersToMap1).
     */
    static void loadSources(Activity tab) throws InterruptedException {
        tab.findViewById(R.id.showPS).performClick();
        settle(() -> titled(map(tab)).size() == 4);
        tab.findViewById(R.id.showPS).performClick();
        assertEquals(0, titled(map(tab)).size());
    }

    static AMap map(Activity tab) {
        return ((MapView) tab.findViewById(R.id.map)).getMap();
    }

    static List<Marker> titled(AMap map) {
        List<Marker> titled = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getTitle() != null) {
                titled.add(m);
            }
        }
        return titled;
    }

    static Marker named(AMap map, String title) {
        return titled(map).stream().filter(m -> m.getTitle().equals(title)).findFirst().get();
    }

    /** Title to the colour of the marker's icon (qi e.g. is grey, qi_warning red) and its snippet. */
    static Map<String, String> sources(AMap map) {
        Map<String, String> shown = new TreeMap<>();
        for (Marker m : titled(map)) {
            Bitmap icon = m.getIcons().get(0).getBitmap();
            int colour = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) & 0xffffff;
            shown.put(m.getTitle(), String.format("%06x ", colour) + m.getSnippet());
        }
        return shown;
    }

    static int at(AMap map, LatLng position) {
        int n = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            n += m.getPosition().equals(position) ? 1 : 0;
        }
        return n;
    }

    /** Taps the radio-bar button with this label; returns the texts of the markers drawn then. */
    static String switchTo(Activity tab, List<TextView> drawn, String label) {
        android.widget.RadioGroup bar = tab.findViewById(R.id.map_type_rg);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView b = (TextView) bar.getChildAt(i);
            if (b.getText().toString().equals(label)) {
                b.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        return markerTexts(drawn).toString();
    }

    /** The radio bar opens with its first button (AQI for air, the first pollutant for water) checked. */
    static void assertFirstButtonChecked(Activity tab) {
        android.widget.RadioGroup bar = tab.findViewById(R.id.map_type_rg);
        assertEquals(bar.getChildAt(0).getId(), bar.getCheckedRadioButtonId());
    }

    /** A tap on the map at this place: down and up, then the map's tap delay. */
    static void tap(MapView view, LatLng at) throws InterruptedException {
        Point p = view.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Whether the map is shaded by a circle of this radius around the centre: compared with the map
     * before, a point 0.9 radius west of the centre is shaded, one 1.2 radius west is not.
     */
    static void assertCircle(MapView view, Bitmap before, LatLng centre, double metres, boolean shown) {
        Bitmap now = AirGuideTest.shot(view);
        Point c = view.getMap().getProjection().toScreenLocation(centre);
        int inside = c.x - (int) (0.9 * metres / view.getMap().getScalePerPixel());
        int outside = c.x - (int) (1.2 * metres / view.getMap().getScalePerPixel());
        assertEquals(shown, before.getPixel(inside, c.y) != now.getPixel(inside, c.y));
        assertEquals(before.getPixel(outside, c.y), now.getPixel(outside, c.y));
    }

    /**
     * Records the TextViews the tab inflates from now on. The site markers are pictures made from
     * t_linearlayout views; the recorded views keep the texts drawn into them.
     */
    static List<TextView> recordTexts(Activity tab) {
        List<TextView> made = new ArrayList<>();
        LayoutInflater.from(tab).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                if (!name.equals("TextView")) {
                    return null;
                }
                TextView view = new TextView(context, attrs);
                made.add(view);
                return view;
            }
        });
        return made;
    }

    /**
     * Site name (textv2) to the value (textv1) and its level colour of the markers drawn since the list
     * was last read.
     */
    private static Map<String, String> markerTexts(List<TextView> drawn) {
        Map<String, String> texts = new TreeMap<>();
        for (TextView name : drawn) {
            if (name.getId() == R.id.textv2) {
                View marker = (View) name.getParent();
                TextView value = marker.findViewById(R.id.textv1);
                int colour = shadowOf(value.getBackground()).getCreatedFromResId();
                texts.put(name.getText().toString(), value.getText() + " "
                        + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(colour));
            }
        }
        drawn.clear();
        return texts;
    }

    /** Saves the guide's window, with the tab shown in it, as target/NAME.png. */
    static void save(String name) throws Exception {
        AirGuideTest.savePng(guide.getWindow().getDecorView(), "target/" + name + ".png");
    }

    /**
     * Lets background work run and idles the main looper until the condition holds (10 s at most). The
     * main thread is left uninterrupted: a map that interrupts it makes the next sleep here throw.
     */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Closing the guide destroys its map tab (as ActivityGroup.onDestroy does), and the tab's map then
     * stops the tile loaders it started.
     */
    @Test
    public void destroyedMapTabStopsItsMapLoaders() throws Exception {
        for (int[] t : new int[][] {{R.id.waterButton, R.id.radio_bt3}, {R.id.airButton, R.id.radio_button5}}) {
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            openTab(t[0], t[0] == R.id.waterButton ? WaterGuideActivity.class : AirGuideActivity.class, t[1]);
            Set<Thread> loaders = new HashSet<>(Thread.getAllStackTraces().keySet());
            loaders.removeAll(before);
            loaders.removeIf(th -> !th.getName().startsWith("TaskRun"));
            assertTrue(!loaders.isEmpty());
            guide.getLocalActivityManager().dispatchDestroy(true);
            settle(() -> loaders.stream().noneMatch(Thread::isAlive));
        }
    }
}
