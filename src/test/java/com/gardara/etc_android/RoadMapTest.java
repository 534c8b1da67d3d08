/*
 * Drives the highway route-map, road-list and weather screens under Robolectric, with
 * Backend.start called before every test, and checks what each screen shows once its asynchronous
 * load has landed. Tests build an activity, tap a view, then use next to take the intent that
 * screen started and build the target activity from it, so navigation is checked hop by hop.
 * Loaded data arrives off the test thread, so each check on it first polls with Backend.waitFor
 * until an adapter, an overlay or a toast appears. The static helpers keep no state of their own.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.tts.client.SpeechSynthesizer;
import com.gardara.etc_android.activity.HighGoOut.HighGoOutActivity;
import com.gardara.etc_android.activity.HighGoOut.HighLineActivity;
import com.gardara.etc_android.activity.HighGoOut.HighListActivity;
import com.gardara.etc_android.activity.HighGoOut.ImageSeeActivity;
import com.gardara.etc_android.activity.HighGoOut.MapPlanActivity;
import com.gardara.etc_android.activity.HighWeatherActivity;
import com.gardara.etc_android.bean.StationBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route map, the highway list → road mode and highway weather on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RoadMapTest {

    @Before
    public void setUp() {
        // Runs before every test, since each screen here loads through Backend and the waits below
        // poll it.
        Backend.start();
    }

    /** Builds the activity that from started last. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent most recently started from the activity; Robolectric consumes it, so a
        // second call returns the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong hop fail here with a clear mismatch instead
        // of later with a cast or lookup error.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs the full create-to-resume lifecycle, so the target's loads have been
        // started by the time it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static HighLineActivity roadMode(String roadId) {
        // A roadid with tabtype "0" opens road mode directly; stationRouteOpensRouteMap instead
        // passes tabtype "1" with a pair of stations.
        Intent intent = new Intent().putExtra("roadid", roadId).putExtra("tabtype", "0");
        return Robolectric.buildActivity(HighLineActivity.class, intent).setup().get();
    }

    /** The list once its load has set an adapter. */
    private static ListView loaded(View list) {
        // The pull-to-refresh widget wraps a ListView, so its adapter is on getRefreshableView();
        // a plain ListView is used as it is.
        ListView lv = list instanceof PullToRefreshListView
                ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        // If waitFor gives up and returns false, the assert fails the test rather than letting a
        // later call hit a null adapter.
        assertTrue(Backend.waitFor(() -> lv.getAdapter() != null));
        return lv;
    }

    private static View row(ListView lv, int position) {
        // Passing no convertView builds a fresh row each time, detached from the list, so it
        // reflects only the adapter's data for that position.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static void tapRow(ListView lv, int position) {
        // The position is passed as the row id as well, so the screen's item listener receives the
        // same number for both.
        lv.performItemClick(row(lv, position), position, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void showTab(Activity line, int i) {
        // Clicking the parent of the tab's custom view, rather than selecting the tab in code,
        // goes through the same click path a user tap would take.
        TabLayout tabs = line.findViewById(R.id.tab);
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
    }

    /** Taps llayout_map of the loaded quick view and waits for the route the stand-in draws. */
    private static MapPlanActivity openMap(Activity line) {
        // Waits for the quick list first, so the map button is tapped only after the road's data
        // has loaded.
        loaded(line.findViewById(R.id.lv_quick));
        line.findViewById(R.id.llayout_map).performClick();
        MapPlanActivity map = next(line, MapPlanActivity.class);
        // The route is drawn after a load of its own, so this waits until the map holds at least
        // one overlay.
        assertTrue(Backend.waitFor(() -> !baidu(map).getOverlays().isEmpty()));
        return map;
    }

    private static BaiduMap baidu(Activity map) {
        return ((MapView) map.findViewById(R.id.map_plan)).getMap();
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<>();
        // Keeps only markers and drops the route polyline, so the counts in the tests are marker
        // counts alone.
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    private static String infoText(BaiduMap map) {
        // Takes the last child of the info window's view as its text, which requires that view to
        // be a ViewGroup ending in a TextView; if no window is open, getInfoWindow() is null and
        // this throws.
        ViewGroup window = (ViewGroup) map.getInfoWindow().getView();
        return ((TextView) window.getChildAt(window.getChildCount() - 1)).getText().toString();
    }

    /** 路线列表 → a road → its stations, cameras and events (voice toggles). */
    @Test
    public void roadListOpensRoadMode() {
        HighGoOutActivity goOut = Robolectric.buildActivity(HighGoOutActivity.class).setup().get();
        goOut.findViewById(R.id.btn_linelist).performClick();
        HighListActivity list = next(goOut, HighListActivity.class);
        ListView roads = loaded(list.findViewById(R.id.lv_highlist));
        // The backend's highway list is expected to hold four roads.
        assertEquals(4, roads.getCount());

        tapRow(roads, 0);
        HighLineActivity line = next(list, HighLineActivity.class);
        ListView quick = loaded(line.findViewById(R.id.lv_quick));
        // The first and last quick rows are the road's end stations, and the start label shows the
        // road code at stake K0+000.
        assertEquals("长春东", text(row(quick, 0), R.id.item_tv_place));
        assertEquals("吉林", text(row(quick, quick.getCount() - 1), R.id.item_tv_place));
        assertEquals("G12-K0+000", text(line.getWindow().getDecorView(), R.id.tv_start_place));

        showTab(line, 1);
        // Switching to tab 1 also changes the custom title; more than one row means at least one
        // camera besides the header row.
        assertEquals("监控照片", text(line.getWindow().getDecorView(), R.id.tittle_custom));
        assertTrue(loaded(line.findViewById(R.id.lv_photo)).getCount() > 1);

        showTab(line, 2);
        View event = row(loaded(line.findViewById(R.id.lv_event)), 0);
        assertEquals("长吉高速", text(event, R.id.item_tv_name));
        // The first tap starts speech and the wait polls until speaking begins; the spoken text
        // must equal the event's description.
        event.findViewById(R.id.item_iv_voice).performClick();
        assertTrue(Backend.waitFor(() -> SpeechSynthesizer.getInstance().isSpeaking()));
        assertEquals(text(event, R.id.item_tv_write), SpeechSynthesizer.getInstance().getLastText());
        // A second tap on the same icon stops speech, checked at once with no wait.
        event.findViewById(R.id.item_iv_voice).performClick();
        assertFalse(SpeechSynthesizer.getInstance().isSpeaking());
    }

    /** Road cameras come 20 a page: pull up adds the rest, then "全部加载完成"; a row opens ImageSeeActivity. */
    @Test
    public void roadCamerasPageAndOpen() {
        HighLineActivity line = roadMode("1");
        showTab(line, 1);
        PullToRefreshListView pull = line.findViewById(R.id.lv_photo);
        ListView lv = loaded(pull);
        assertEquals(1 + 20, lv.getCount()); // the header row and the first page
        // Page 2 brings the total to 22 cameras; the wait also requires the refresh to have
        // finished, or the next pull-up could be refused.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> lv.getCount() == 1 + 22 && !pull.isRefreshing()));
        // There is no third page, so the pull reports "全部加载完成" by toast and the count stays at 23.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> "全部加载完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1 + 22, lv.getCount());

        // With the header at position 0, position 22 is the last camera; its intent is only
        // inspected, never launched.
        tapRow(lv, 22);
        Intent see = shadowOf(line).getNextStartedActivity();
        assertEquals(ImageSeeActivity.class.getName(), see.getComponent().getClassName());
        assertTrue(see.getStringExtra("url").endsWith("/etcApp/files/cam-1022.png"));
    }

    /** The route map from a road's quick view: route, the four marker tabs, info windows, hand-over to Baidu Maps. */
    @Test
    public void roadQuickViewOpensRouteMap() {
        MapPlanActivity map = openMap(roadMode("4"));
        BaiduMap baidu = baidu(map);
        // The route polyline is the first overlay, with three points as the trailing comment says.
        List<LatLng> route = ((Polyline) baidu.getOverlays().get(0)).getPoints();
        assertEquals(3, route.size()); // start, channel point, end
        // The start latitude and end longitude reappear in the origin and destination handed to
        // Baidu Maps below.
        assertEquals(43.84, route.get(0).latitude, 1e-6);
        assertEquals(127.33, route.get(2).longitude, 1e-6);

        // Each pair is a tab view and the marker count expected after clicking it; the counts go
        // 4, 2, 5, 3, so a tab's markers replace the previous tab's instead of adding to them.
        int[][] tabMarkers = {{R.id.llayout_tab1, 4}, {R.id.llayout_tab2, 2}, {R.id.llayout_tab3, 5}, {R.id.llayout_tab4, 3}};
        for (int[] t : tabMarkers) {
            map.findViewById(t[0]).performClick();
            assertEquals(t[1], markers(baidu).size());
        }
        // After tab 4, the first marker's window shows 情报板 text; clicking tab 1 then closes any
        // open info window.
        baidu.performMarkerClick(markers(baidu).get(0));
        assertEquals("【情报板信息】:进入山区路段 注意落石", infoText(baidu));
        map.findViewById(R.id.llayout_tab1).performClick();
        assertNull(baidu.getInfoWindow());
        baidu.performMarkerClick(markers(baidu).get(1));
        assertEquals("吉林东", infoText(baidu));

        // The plan button hands the route to an outside map app through ACTION_VIEW, with origin
        // and destination given as name and lat,lng pairs.
        map.findViewById(R.id.iv_plan_map).performClick();
        Intent view = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("name:起点|latlng:43.84,126.56", view.getData().getQueryParameter("origin"));
        assertEquals("name:终点|latlng:43.72,127.33", view.getData().getQueryParameter("destination"));
    }

    /** The route map from a station pair's quick view: that route's rest areas and cameras; a map tap closes the window. */
    @Test
    public void stationRouteOpensRouteMap() {
        // In station-pair form the route comes from two StationBeans and a car type instead of a
        // roadid.
        Intent intent = new Intent().putExtra("tabtype", "1").putExtra("cartype", "0")
                .putExtra("sstationbean", station("1002", "长春西", "125.19", "43.86"))
                .putExtra("estationbean", station("3004", "四平东", "124.4", "43.18"));
        MapPlanActivity map = openMap(Robolectric.buildActivity(HighLineActivity.class, intent).setup().get());
        BaiduMap baidu = baidu(map);
        assertEquals(3, ((Polyline) baidu.getOverlays().get(0)).getPoints().size());

        map.findViewById(R.id.llayout_tab2).performClick();
        assertEquals(4, markers(baidu).size());
        baidu.performMarkerClick(markers(baidu).get(0));
        assertEquals("范家屯服务区", infoText(baidu));
        // A click on the map, even at a marker's own position, closes the info window instead of
        // reopening it.
        baidu.performMapClick(markers(baidu).get(0).getPosition());
        assertNull(baidu.getInfoWindow());
        // Tab 3 on this route shows six markers, against four for tab 2.
        map.findViewById(R.id.llayout_tab3).performClick();
        assertEquals(6, markers(baidu).size());
    }

    /**
     * Fills only the code, name and coordinates; every other StationBean field keeps its default.
     */
    private static StationBean station(String code, String name, String x, String y) {
        StationBean s = new StationBean();
        s.setStationCode(code);
        s.setStationName(name);
        s.setCoordinateX(x);
        s.setCoordinateY(y);
        return s;
    }

    /** Grid 高速沿线天气 → a road → each pass with today's and tomorrow's weather. */
    @Test
    public void weatherFromHomeGrid() {
        // The home screen is given window focus after setup and before its grid is tapped.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        GridView grid = home.findViewById(R.id.gv_main);
        // Grid cell 4 is the highway-weather entry, which leads to the same highway list used by
        // road mode.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        HighListActivity list = next(home, HighListActivity.class);
        ListView roads = loaded(list.findViewById(R.id.lv_highlist));

        tapRow(roads, 0);
        HighWeatherActivity weather = next(list, HighWeatherActivity.class);
        assertEquals("长吉高速", text(weather.getWindow().getDecorView(), R.id.tv_name_weather));
        ExpandableListView passes = weather.findViewById(R.id.lv_weather);
        assertTrue(Backend.waitFor(() -> passes.getExpandableListAdapter() != null));
        ExpandableListAdapter a = passes.getExpandableListAdapter();
        // Two passes arrive, both already expanded, and each has exactly a today and a tomorrow
        // child.
        assertEquals(2, a.getGroupCount());
        assertTrue(passes.isGroupExpanded(0) && passes.isGroupExpanded(1));
        assertEquals("长春东—九台段", text(a.getGroupView(0, true, null, passes), R.id.item_tv_group));
        assertEquals("晴,-12℃~-2℃,能见度10公里", text(a.getChildView(0, 0, false, null, passes), R.id.item_tv_child));
        for (int g = 0; g < 2; g++) {
            assertEquals(2, a.getChildrenCount(g));
            assertEquals("今天", text(a.getChildView(g, 0, false, null, passes), R.id.item_tvdate_child));
            assertEquals("明天", text(a.getChildView(g, 1, true, null, passes), R.id.item_tvdate_child));
        }
    }

    /** Leaving the highway list or the weather page while it loads and coming back still shows it. */
    @Test
    public void roadListAndWeatherArriveWhenTheScreenStopsWhileLoading() {
        // The activity is stopped while its load is in flight, yet its list must still fill and
        // its progress HUD must end up dismissed.
        HighListActivity list = Backend.leftWhileLoading(Robolectric.buildActivity(HighListActivity.class));
        assertEquals(4, loaded(list.findViewById(R.id.lv_highlist)).getCount());
        assertFalse(list.svprogresshud.isShowing());

        Intent intent = new Intent().putExtra("roadid", "1").putExtra("highname", "长吉高速");
        HighWeatherActivity weather = Backend.leftWhileLoading(Robolectric.buildActivity(HighWeatherActivity.class, intent));
        ExpandableListView passes = weather.findViewById(R.id.lv_weather);
        assertTrue(Backend.waitFor(() -> passes.getExpandableListAdapter() != null));
        assertFalse(weather.svprogresshud.isShowing());
    }

    /** An unknown road gives the server's message on the weather page and in road mode. */
    @Test
    public void unknownRoadShowsServerMessage() {
        // Road 99 is unknown to the backend, so both screens show the server's message as a toast.
        Intent intent = new Intent().putExtra("roadid", "99").putExtra("highname", "无");
        Robolectric.buildActivity(HighWeatherActivity.class, intent).setup();
        assertTrue(Backend.waitFor(() -> "未找到该高速路线".equals(ShadowToast.getTextOfLatestToast())));
        // Clearing the first toast stops the second wait from passing on it.
        ShadowToast.reset();
        HighLineActivity line = roadMode("99");
        assertTrue(Backend.waitFor(() -> "未找到该高速路线".equals(ShadowToast.getTextOfLatestToast())));
        // In road mode a failed load sets no quick-list adapter.
        assertNull(((ListView) line.findViewById(R.id.lv_quick)).getAdapter());
    }
}
