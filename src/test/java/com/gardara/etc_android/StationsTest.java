/*
 * Drives the toll-station and service-area screens as a user would: build a menu activity, click a
 * row, take the intent it started from Robolectric's shadow, build that activity, then wait for
 * its list to fill from the Backend started before each test. Lists are read through their
 * adapters, past the header rows. Clicks use adapter positions, which count those headers. Toasts
 * are read through ShadowToast, and the Baidu map intent is checked by its URI query parameters.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardara.etc_android.activity.HighService.HighServiceActivity;
import com.gardara.etc_android.activity.HighService.NearSerActivity;
import com.gardara.etc_android.activity.HighService.SearchServiceActivity;
import com.gardara.etc_android.activity.HighService.ServiceDetailActivity;
import com.gardara.etc_android.activity.HighTollStation.CityActivity;
import com.gardara.etc_android.activity.HighTollStation.HighTollStationActivity;
import com.gardara.etc_android.activity.HighTollStation.LineActivity;
import com.gardara.etc_android.activity.HighTollStation.NearActivity;
import com.gardara.etc_android.activity.HighTollStation.SearchStationActivity;
import com.gardara.etc_android.activity.HighTollStation.StationDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Toll stations and service areas near, by city, by road, by name, and their details. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void nearStationsComeNearestFirstAndPullUpPages() {
        Activity near = open(HighTollStationActivity.class, R.id.llayout_near_station, NearActivity.class);
        ListView lv = loaded(near, R.id.lv_near);
        List<String> rows = rows(lv, R.id.item_tv_distance);
        // All 16 stations come on the first page, and the progress HUD must be hidden once they
        // are shown.
        assertEquals(16, rows.size());
        assertFalse(((BaseActivity) near).svprogresshud.isShowing());
        assertNearestFirst(rows);
        // Index 2 is the third data row, because rows starts past the headers; this 长春北 row at
        // 12.3 km is also the one the detail test opens.
        assertEquals("长春北", rows(lv, R.id.item_tv_name).get(2));
        assertEquals("距离您12.3公里", rows.get(2));
        assertEquals("蛟河", rows(lv, R.id.item_tv_name).get(15));

        ((PullToRefreshListView) near.findViewById(R.id.lv_near)).pullUp();
        // Waits for this exact text, not just for any toast.
        Backend.waitFor(() -> "全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("全部加载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(16, rows(lv, R.id.item_tv_name).size());
    }

    @Test
    public void stationsByCityByRoadAndByName() {
        Activity cities = open(HighTollStationActivity.class, R.id.llayout_city_station, CityActivity.class);
        assertEquals(Arrays.asList("长春", "吉林", "公主岭", "四平"), rows(loaded(cities, R.id.lv_city), R.id.item_tv_city));
        assertEquals(Arrays.asList("吉林西", "吉林", "吉林东", "天岗", "蛟河"), pick(R.id.llayout_city_station, CityActivity.class, R.id.lv_city, 1));
        assertEquals(Arrays.asList("吉林", "吉林东", "天岗", "蛟河"), pick(R.id.llayout_line_station, LineActivity.class, R.id.lv_line, 3));
        // Expects the stations whose names contain the query, in exactly this order.
        assertEquals(Arrays.asList("长春东", "长春西", "长春北", "长春南"), names(search("长春"), R.id.lv_search_station));
        assertEquals(Arrays.asList("吉林西", "吉林", "吉林东"), names(search("吉林"), R.id.lv_search_station));
    }

    @Test
    public void cityListArrivesWhenTheScreenStopsWhileLoading() {
        CityActivity cities = Backend.leftWhileLoading(Robolectric.buildActivity(CityActivity.class));
        assertEquals(4, rows(loaded(cities, R.id.lv_city), R.id.item_tv_city).size());
        assertFalse(cities.svprogresshud.isShowing());
    }

    @Test
    public void nearStationsArriveWhenTheScreenStopsWhileLoading() {
        // Built straight from nearIntent rather than through a menu, so the near list gets empty
        // city and road extras.
        NearActivity near = Backend.leftWhileLoading(Robolectric.buildActivity(NearActivity.class, nearIntent(NearActivity.class)));
        assertEquals(16, names(near, R.id.lv_near).size());
        assertFalse(near.svprogresshud.isShowing());
    }

    @Test
    public void nearListsLoadWhenPulledUpBeforeTheFirstFix() throws Exception {
        // The counts match the full first pages of the near-station and near-service tests (16 and
        // 10), so the fix's load after the pull-up must not add a second copy.
        assertEquals(16, pullUpBeforeTheFix(NearActivity.class).size());
        assertEquals(10, pullUpBeforeTheFix(NearSerActivity.class).size());
    }

    @Test
    public void pullUpBeforeAnySearchListsPageOne() {
        // Pulling up before any query must list page one: the same 16 stations and 10 service
        // areas that the near lists show.
        assertEquals(16, pullUpFirst(open(HighTollStationActivity.class, R.id.llayout_name_station, SearchStationActivity.class), R.id.lv_search_station).size());
        assertEquals(10, pullUpFirst(open(HighServiceActivity.class, R.id.llayout_name_service, SearchServiceActivity.class), R.id.lv_search_service).size());
    }

    @Test
    public void stationDetailShowsItAndHandsRouteToBaiduMaps() {
        Activity near = open(HighTollStationActivity.class, R.id.llayout_near_station, NearActivity.class);
        // Position 3 is data row 2 after the one header, the 长春北 row of the first test, as the
        // detail title confirms.
        click(loaded(near, R.id.lv_near), 3);
        Activity detail = next(near, StationDetailActivity.class);
        assertEquals("长春北", text(detail, R.id.tittle_custom));
        assertEquals("长春市宽城区兰家镇绕城高速长春北出口", text(detail, R.id.tv_address));
        assertEquals("通往城市:长春、德惠景点:长春北湖湿地公园", text(detail, R.id.tv_bankinfo));
        assertEquals("正常开启", text(detail, R.id.tv_status));

        detail.findViewById(R.id.llayout_address).performClick();
        // Takes the intent that the address tap started. The origin 43.88,125.32 is the default
        // fix LocationClient reports when etc.lat and etc.lng are unset.
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("baidumap", route.getData().getScheme());
        assertEquals("name:起点|latlng:43.88,125.32", route.getData().getQueryParameter("origin"));
        assertEquals("name:终点|latlng:43.99,125.33", route.getData().getQueryParameter("destination"));
        assertEquals("driving", route.getData().getQueryParameter("mode"));
    }

    @Test
    public void stationStatusesAndMissingSights() {
        // Each status line is matched in full, and a station with no sights shows 无 after 景点:.
        assertEquals("七座及七座以上客车、大件车、危险品车限行", text(stationDetail("净月"), R.id.tv_status));
        assertEquals("其他限行", text(stationDetail("天岗"), R.id.tv_status));
        Activity closed = stationDetail("郭家店");
        assertEquals("关闭", text(closed, R.id.tv_status));
        assertEquals("通往城市:郭家店景点:无", text(closed, R.id.tv_bankinfo));
    }

    @Test
    public void serviceAreasFourWaysAndDetail() {
        Activity near = open(HighServiceActivity.class, R.id.llayout_near_service, NearSerActivity.class);
        ListView lv = loaded(near, R.id.lv_near);
        List<String> names = rows(lv, R.id.item_tv_name);
        assertEquals(10, names.size());
        assertEquals("长春北服务区", names.get(0));
        assertEquals("蛟河服务区", names.get(9));
        assertNearestFirst(rows(lv, R.id.item_tv_distance));
        assertEquals("距离您6.9公里", rows(lv, R.id.item_tv_distance).get(0));

        // Position 1 is data row 0 after the one header, which is 长春北服务区.
        click(lv, 1);
        Intent open = shadowOf(near).getNextStartedActivity();
        assertEquals("0", open.getStringExtra("type"));
        // Built from the captured intent directly, so that its type extra can be checked before
        // the detail screen is created.
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class, open).setup().get();
        assertEquals("长春北服务区", text(detail, R.id.tittle_custom));
        assertEquals("0431-87651234", text(detail, R.id.tv_phone_detail));
        assertEquals("长春绕城高速K26+000处", text(detail, R.id.tv_address));
        assertEquals("绕城高速唯一服务区。", text(detail, R.id.tv_bankinfo));
        assertEquals("正常营业", text(detail, R.id.tv_status));
        assertEquals(5, ((GridView) detail.findViewById(R.id.gv_ser_detail)).getAdapter().getCount());

        assertEquals(Arrays.asList("桦皮厂服务区", "天岗服务区", "蛟河服务区"), serPick(R.id.llayout_city_service, CityActivity.class, R.id.lv_city, 1));
        assertEquals(Arrays.asList("兴隆服务区", "九台服务区", "桦皮厂服务区"), serPick(R.id.llayout_line_service, LineActivity.class, R.id.lv_line, 0));
        assertEquals(Arrays.asList("九台服务区"), names(serSearch("九台"), R.id.lv_search_service));
        // A one-character query matches every name containing it, here two areas.
        assertEquals(Arrays.asList("大岭服务区", "公主岭服务区"), names(serSearch("岭"), R.id.lv_search_service));
    }

    @Test
    public void serviceDetailFallbacks() {
        // Position 1 again selects the first result after the header; its missing phone is shown
        // as 无.
        Activity search = serSearch("公主岭服务区");
        click(loaded(search, R.id.lv_search_service), 1);
        Activity detail = next(search, ServiceDetailActivity.class);
        assertEquals("无", text(detail, R.id.tv_phone_detail));

        search = serSearch("四平");
        click(loaded(search, R.id.lv_search_service), 1);
        detail = next(search, ServiceDetailActivity.class);
        assertEquals("暂无数据", text(detail, R.id.tv_bankinfo));
        assertEquals("关闭", text(detail, R.id.tv_status));
    }

    @Test
    public void unknownNameFindsNothing() {
        search("不存在的站");
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有相关信息", ShadowToast.getTextOfLatestToast());
        // Clears the first toast. Without this, the wait below would pass at once on the old
        // 没有相关信息 and prove nothing about the second search.
        ShadowToast.reset();
        serSearch("不存在的服务区");
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有相关信息", ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's steps ----

    /** Opens a menu screen, taps one of its rows and builds the screen it starts. */
    private static <T extends Activity> T open(Class<? extends Activity> menuClass, int row, Class<T> cls) {
        // setup() brings the menu to a resumed, visible state; performClick then fires the row's
        // listener as a tap would.
        Activity menu = Robolectric.buildActivity(menuClass).setup().get();
        menu.findViewById(row).performClick();
        return next(menu, cls);
    }

    /** Opens the picker from the toll-station menu, taps its row and returns the station names of the list opened. */
    private static List<String> pick(int row, Class<? extends Activity> cls, int listId, int position) {
        Activity picker = open(HighTollStationActivity.class, row, cls);
        click(loaded(picker, listId), position);
        // Every toll-station picker opens NearActivity, so the result is read from its lv_near
        // list.
        return names(next(picker, NearActivity.class), R.id.lv_near);
    }

    /**
     * Follows the same steps as pick, from HighServiceActivity. The NearSerActivity it opens also
     * uses the lv_near id.
     */
    private static List<String> serPick(int row, Class<? extends Activity> cls, int listId, int position) {
        Activity picker = open(HighServiceActivity.class, row, cls);
        click(loaded(picker, listId), position);
        return names(next(picker, NearSerActivity.class), R.id.lv_near);
    }

    private static Activity search(String name) {
        // Opens the search screen. setQuery with submit set to true then submits the name, as
        // pressing the keyboard's search key would.
        Activity search = open(HighTollStationActivity.class, R.id.llayout_name_station, SearchStationActivity.class);
        ((SearchView) search.findViewById(R.id.searchview)).setQuery(name, true);
        return search;
    }

    private static Activity serSearch(String name) {
        Activity search = open(HighServiceActivity.class, R.id.llayout_name_service, SearchServiceActivity.class);
        ((SearchView) search.findViewById(R.id.searchview)).setQuery(name, true);
        return search;
    }

    private static Activity stationDetail(String name) {
        Activity search = search(name);
        // Adapter positions count the one header, so data row i is clicked at 1 + i. A name not
        // listed gives indexOf -1 and so position 0, the header row.
        click(loaded(search, R.id.lv_search_station), 1 + rows(loaded(search, R.id.lv_search_station), R.id.item_tv_name).indexOf(name));
        return next(search, StationDetailActivity.class);
    }

    private static Intent nearIntent(Class<? extends Activity> cls) {
        // Supplies empty city and roadid extras to screens that are built without a picker.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("city", "").putExtra("roadid", "");
    }

    /** Pulls the near list up before the first location fix is handled; the fix's load follows. */
    private static List<String> pullUpBeforeTheFix(Class<? extends Activity> cls) throws InterruptedException {
        // Built only through resume, without setup()'s visible step, and the pull-up comes at
        // once, before anything waits on the list.
        Activity near = Robolectric.buildActivity(cls, nearIntent(cls)).create().start().resume().get();
        ((PullToRefreshListView) near.findViewById(R.id.lv_near)).pullUp();
        Thread.sleep(500); // the pull-up's answer is back before the fix is handled
        return names(near, R.id.lv_near);
    }

    private static List<String> pullUpFirst(Activity search, int listId) {
        ((PullToRefreshListView) search.findViewById(listId)).pullUp();
        return names(search, listId);
    }

    // ---- views ----

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the started intent. With none started, the intent is null and getComponent
        // throws, which fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the target class first, so a wrong screen fails here with both names shown, not
        // later in a lookup.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list (the inner ListView of a pull-to-refresh list) once it holds rows. */
    private static ListView loaded(Activity activity, int id) {
        View view = activity.findViewById(id);
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, so the
        // adapter and header count come from the inner list.
        ListView lv = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
        // More items than headers means at least one data row; with one header, the count must
        // reach 2.
        Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        return lv;
    }

    private static List<String> names(Activity activity, int listId) {
        return rows(loaded(activity, listId), R.id.item_tv_name);
    }

    /** The text of one view in each data row. */
    private static List<String> rows(ListView lv, int textId) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = lv.getAdapter();
        // Starts at the header count, because adapter positions include header rows. getView with
        // a null convertView builds a fresh row for each position, so the text comes from the
        // adapter's data rather than from views on screen.
        for (int i = lv.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static void click(ListView lv, int position) {
        // Builds the row view and passes it, with its position and id, to performItemClick, which
        // calls the list's item-click listener as a tap would.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
    }

    private static void assertNearestFirst(List<String> distances) {
        for (int i = 1; i < distances.size(); i++) {
            // Checks that distances never decrease, so equal distances pass; the failure message
            // prints the whole list.
            assertTrue(distances.toString(), km(distances.get(i - 1)) <= km(distances.get(i)));
        }
    }

    private static double km(String distance) {
        // Strips the 距离您 prefix and the 公里 suffix: 距离您12.3公里 gives 12.3.
        return Double.parseDouble(distance.replace("距离您", "").replace("公里", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
