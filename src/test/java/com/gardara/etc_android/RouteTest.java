/*
 * Drives route planning from the go-out screen: picking stations, opening the route screen for a
 * bus or a truck, its four tabs, rest areas, input checks, route history and recovery from failed
 * loads. Most tests begin with go, which calls pick twice, adds the truck fields when given and
 * returns the route activity once its quick list has loaded. pick runs the station picker by hand
 * and feeds its result back to the go-out screen with receiveResult. Screens are compared as
 * strings through texts and rows, which flatten visible TextViews into text ending in "|".
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gardara.etc_android.activity.HighGoOut.HighGoOutActivity;
import com.gardara.etc_android.activity.HighGoOut.HighLineActivity;
import com.gardara.etc_android.activity.HighGoOut.ImageSeeActivity;
import com.gardara.etc_android.activity.HighGoOut.ServiceListActivity;
import com.gardara.etc_android.activity.HighGoOut.StationActivity;
import com.gardara.etc_android.activity.HighService.ServiceDetailActivity;
import com.gardara.etc_android.bean.RoutePlanBean.ListBean.RestareaListBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import me.yokeyword.indexablelistview.IndexableStickyListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Route planning and rest areas on a route, from HighGoOutActivity on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Before
    public void setUp() {
        // Called before every test, since each screen here loads through Backend.
        Backend.start();
    }

    @Test
    public void stationPickerIndexesFiltersAndReturnsTheStation() {
        HighGoOutActivity goOut = Robolectric.buildActivity(HighGoOutActivity.class).setup().get();
        // Searching 吉林 narrows the list to section header J and three stations, and picking the
        // exact name fills the start field.
        ListView list = pick(goOut, R.id.rrlayout_sadress, "吉林");
        assertEquals("J|吉林|吉林东|吉林西|", rows(list));
        assertEquals("吉林|", texts(goOut.findViewById(R.id.tv_start)));
        ((SearchView) ((Activity) list.getContext()).findViewById(R.id.searchview)).setQuery("", false);
        // Clearing the query brings the whole index back; only its opening sections are checked,
        // in index order.
        assertTrue(rows(list).startsWith("C|长春东|长春北|长春南|长春西|F|范家屯|G|公主岭|郭家店|J|蛟河|吉林|"));
    }

    @Test
    public void busRouteShowsItsFourTabsEachLoadingWhenShown() {
        HighLineActivity line = go("长春东", "吉林", null, null);
        ListView quick = line.findViewById(R.id.lv_quick);
        assertEquals("长春东|龙嘉|九台|吉林西|吉林|", rows(quick));
        // Row 1 has no tunnel, so its tunnel icon is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, row(quick, 1).findViewById(R.id.item_iv_tunne).getVisibility());
        // Each row icon opens a popup, and popup() reads the texts of the latest PopupWindow.
        row(quick, 0).findViewById(R.id.item_iv_cmss).performClick();
        assertEquals("【情报板信息】:长吉高速全线畅通 请系好安全带|", popup());
        row(quick, 2).findViewById(R.id.item_iv_tunne).performClick();
        assertEquals("【隧道信息】:桦皮厂隧道,右幅K97+200~K98+060，全长860米|", popup());
        row(quick, 0).findViewById(R.id.item_iv_camera).performClick();
        assertTrue(popup().startsWith("长吉高速K3+000 长春东附近|"));

        ListView photos = ((PullToRefreshListView) line.findViewById(R.id.lv_photo)).getRefreshableView();
        assertNull(photos.getAdapter()); // pages 2-4 load only when their tab is shown
        tab(line, 1);
        assertTrue(Backend.waitFor(() -> photos.getCount() == 21)); // header row + 20 of the route's 22 cameras
        // Position 2 is the second camera after the header row, so its URL ends in cam-1002.png.
        photos.performItemClick(row(photos, 2), 2, 2);
        Intent see = shadowOf(line).getNextStartedActivity();
        assertTrue(see.getStringExtra("url").endsWith("/cam-1002.png"));
        // Building ImageSeeActivity from that intent checks that it can set up with the given URL.
        Robolectric.buildActivity(ImageSeeActivity.class, see).setup();

        tab(line, 2);
        ListView events = line.findViewById(R.id.lv_event);
        assertTrue(Backend.waitFor(() -> events.getAdapter() != null));
        assertTrue(rows(events).contains("K30+100~K34+500|长吉高速~吉林方向|"));
        View voice = row(events, 1).findViewById(R.id.item_iv_voice);
        voice.performClick();
        // The condition is always true and the result is ignored; the speech state is asserted
        // right afterward.
        Backend.waitFor(() -> true);
        SpeechSynthesizer tts = SpeechSynthesizer.getInstance();
        assertTrue(tts.isSpeaking() && tts.getLastText().startsWith("长吉高速吉林西附近K110+200处发生两车追尾事故"));
        voice.performClick();
        assertFalse(tts.isSpeaking());

        tab(line, 3);
        GridView cells = line.findViewById(R.id.hlv_cate);
        assertTrue(Backend.waitFor(() -> cells.getAdapter() != null));
        // Each vehicle class is a name cell followed by a price cell, and the route length label
        // reads 118.4.
        assertEquals("1型|￥59|2型|￥89|3型|￥118|4型|￥148|", rows(cells));
        assertEquals("全程 118.4|", texts(line.findViewById(R.id.tv_km_toll)));
        assertEquals("长春东|龙嘉|九台|吉林西|吉林|", rows(line.findViewById(R.id.lv_site)));
    }

    @Test
    public void truckRouteOnAnotherRoadShowsOneTollAndItsEvent() {
        // A truck with 3 axles and a 20 t axle weight, on the 长春西 to 四平东 road.
        HighLineActivity line = go("长春西", "四平东", "3", "20");
        assertEquals("长春西|范家屯|公主岭|郭家店|四平东|", rows(line.findViewById(R.id.lv_quick)));
        tab(line, 2);
        ListView events = line.findViewById(R.id.lv_event);
        assertTrue(Backend.waitFor(() -> events.getAdapter() != null && rows(events).contains("受降雪影响")));
        tab(line, 3);
        TextView toll = line.findViewById(R.id.tv_h_cate);
        assertTrue(Backend.waitFor(() -> toll.getText().length() > 0));
        assertEquals("通行费:  ￥ 213", toll.getText().toString()); // 112 km * (0.3 * 3 axles + 0.05 * 20 t)
        assertEquals("全程 112.0|", texts(line.findViewById(R.id.tv_km_toll)));
    }

    @Test
    public void photosPageUpToTheEndAndReloadOnPullDown() {
        HighLineActivity line = go("长春东", "吉林", null, null);
        tab(line, 1);
        PullToRefreshListView photos = line.findViewById(R.id.lv_photo);
        ListView list = photos.getRefreshableView();
        // The first page holds 20 of 22 cameras plus a header; the refresh must also have finished
        // before the next pull.
        assertTrue(Backend.waitFor(() -> list.getCount() == 21 && !photos.isRefreshing()));
        assertTrue(photos.pullUp());
        // Pull-up adds the last two cameras, so row 22 is the last camera.
        assertTrue(Backend.waitFor(() -> list.getCount() == 23 && !photos.isRefreshing()));
        assertEquals("长吉高速K116+000 吉林附近|", texts(row(list, 22)));
        // A further pull-up finds nothing more and reports "全部加载完成".
        assertTrue(photos.pullUp());
        assertTrue(Backend.waitFor(() -> "全部加载完成".equals(ShadowToast.getTextOfLatestToast()) && !photos.isRefreshing()));
        // Pull-down reloads from page 1, so the list goes back to 21 rows instead of keeping 23.
        assertTrue(photos.pullDown());
        assertTrue(Backend.waitFor(() -> list.getCount() == 21 && !photos.isRefreshing()));
    }

    @Test
    public void photosComeOnPullUpAfterAFailedLoadOrPullUp() throws Exception {
        HighLineActivity line = go("长春东", "吉林", null, null);
        PullToRefreshListView photos = line.findViewById(R.id.lv_photo);
        ListView list = photos.getRefreshableView();
        // While the held socket is open the load fails with "网络异常"; closing it at the end of the
        // try lets later loads succeed.
        try (Socket held = Backend.hold()) {
            tab(line, 1);
            assertTrue(Backend.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        }
        // After a failed first page, pull-up asks for page 1 again, so a failure does not move the
        // page counter.
        assertTrue(photos.pullUp()); // page 1 after a failed page 1
        assertTrue(Backend.waitFor(() -> list.getCount() == 21 && !photos.isRefreshing()));
        ShadowToast.reset();
        try (Socket held = Backend.hold()) {
            assertTrue(photos.pullUp());
            assertTrue(Backend.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && !photos.isRefreshing()));
        }
        // Likewise, a failed page 2 is retried as page 2, giving 23 rows rather than skipping
        // ahead.
        assertTrue(photos.pullUp()); // page 2 again, not page 3
        assertTrue(Backend.waitFor(() -> list.getCount() == 23 && !photos.isRefreshing()));
    }

    @Test
    public void quickViewAndTollArriveWhenTheScreenStopsWhileLoading() throws Exception {
        // Reuses go's intent to build a fresh controller, so the lifecycle can be driven step by
        // step.
        ActivityController<HighLineActivity> c =
                Robolectric.buildActivity(HighLineActivity.class, go("长春东", "吉林", null, null).getIntent());
        HighLineActivity line = Backend.leftWhileLoading(c);
        assertTrue(Backend.waitFor(() -> ((ListView) line.findViewById(R.id.lv_quick)).getAdapter() != null));
        // The toll tab is shown while loads fail and the screen is stopped; after restart its grid
        // must still arrive and no "加载中..." text may remain.
        try (Socket held = Backend.hold()) {
            tab(line, 3);
            c.pause().stop();
        }
        c.restart().start().resume();
        assertTrue(Backend.waitFor(() -> ((GridView) line.findViewById(R.id.hlv_cate)).getAdapter() != null));
        assertFalse(texts(line.findViewById(android.R.id.content)).contains("加载中..."));
    }

    @Test
    public void restAreaWithoutPictureDropsTheRecycledRowsPicture() {
        RestareaListBean pictured = new RestareaListBean(), bare = new RestareaListBean();
        // The image URL is built from the etc.server system property.
        pictured.setImageUrlSmall(System.getProperty("etc.server") + "/etcApp/files/area-1.png");
        Intent intent = new Intent().putExtra("servicelist", new ArrayList<>(Arrays.asList(pictured, bare)));
        ListView areas = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get().findViewById(R.id.lv_near);
        View recycled = row(areas, 0);
        SimpleDraweeView image = recycled.findViewById(R.id.item_simp_iv);
        assertTrue(String.valueOf(image.getController()).contains("area-1.png"));
        // Rebinding the same row view to the bare area must clear the image, or the recycled row
        // would keep area-1.png.
        areas.getAdapter().getView(1, recycled, areas);
        assertFalse(String.valueOf(image.getController()).contains("area-1.png"));
    }

    @Test
    public void restAreasOpenTheirListOrDetail() {
        HighLineActivity line = go("长春东", "吉林", null, null);
        // Row 2 has two rest areas, so the icon opens the list screen; row 3 on the second route
        // has one and opens the detail directly.
        row(line.findViewById(R.id.lv_quick), 2).findViewById(R.id.item_iv_restarea).performClick(); // two
        ServiceListActivity list = next(line, ServiceListActivity.class);
        ListView areas = list.findViewById(R.id.lv_near);
        assertEquals("九台服务区|长吉高速K62+500处|桦皮厂服务区|长吉高速K88+000处|", rows(areas));
        areas.performItemClick(row(areas, 1), 1, 1);
        ServiceDetailActivity detail = next(list, ServiceDetailActivity.class);
        // texts skips only empty TextViews, so " " is a blank field that is still shown.
        assertEquals("桦皮厂服务区| |正常营业|长吉高速K88+000处|0432-64510321|暂无数据|", texts(detail.findViewById(android.R.id.content)));
        GridView icons = detail.findViewById(R.id.gv_ser_detail);
        assertEquals(4, icons.getAdapter().getCount());
        // The first service icon must be the tcc mipmap.
        assertEquals(R.mipmap.tcc, shadowOf(((ImageView) row(icons, 0).findViewById(R.id.item_iv_ser)).getDrawable())
                .getCreatedFromResId());

        line = go("长春西", "四平东", null, null);
        row(line.findViewById(R.id.lv_quick), 3).findViewById(R.id.item_iv_restarea).performClick(); // one
        detail = next(line, ServiceDetailActivity.class);
        assertEquals("四平服务区| |关闭|长四高速K98+000处|0434-3256800|暂无数据|", texts(detail.findViewById(android.R.id.content)));
    }

    @Test
    public void emptyFieldsGiveTheirMessagesAndHistoryKeepsFiveDistinctPairs() {
        HighGoOutActivity goOut = Robolectric.buildActivity(HighGoOutActivity.class).setup().get();
        View goButton = goOut.findViewById(R.id.btn_goout);
        // Missing fields are reported one at a time, in order: start, end, then for a truck axles
        // and axle weight.
        goButton.performClick();
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        pick(goOut, R.id.rrlayout_sadress, "长春东");
        goButton.performClick();
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        pick(goOut, R.id.rrlayout_eadress, "吉林");
        goOut.findViewById(R.id.llayout_truck).performClick();
        goButton.performClick();
        assertEquals("请输入轴数", ShadowToast.getTextOfLatestToast());
        ((EditText) goOut.findViewById(R.id.et_axles_num)).setText("2");
        goButton.performClick();
        assertEquals("请输入轴重", ShadowToast.getTextOfLatestToast());
        // No route screen was started by any of these invalid taps.
        assertNull(shadowOf(goOut).getNextStartedActivity());
        goOut.findViewById(R.id.llayout_bus).performClick();

        // Seven trips from 长春东 give six distinct ends; the repeat of 吉林 moves it to newest instead
        // of adding a copy, and the sixth distinct pair pushes out the oldest, 龙嘉, leaving five
        // listed oldest first.
        for (String end : new String[] {"吉林", "龙嘉", "吉林", "九台", "吉林西", "长春北", "净月"}) {
            pick(goOut, R.id.rrlayout_eadress, end);
            goButton.performClick();
            assertTrue(shadowOf(goOut).getNextStartedActivity().getComponent().getClassName().endsWith("HighLineActivity"));
        }
        String five = "长春东 到 吉林|长春东 到 九台|长春东 到 吉林西|长春东 到 长春北|长春东 到 净月|";
        assertEquals(five, rows(goOut.findViewById(R.id.lv_high_use)));
        // A new go-out activity shows the same five, so the history outlives the activity
        // instance.
        HighGoOutActivity again = Robolectric.buildActivity(HighGoOutActivity.class).setup().get();
        ListView history = again.findViewById(R.id.lv_high_use);
        assertEquals(five, rows(history));
        // Row 1 reopens 长春东 to 九台, whose end label must read 九台.
        history.performItemClick(row(history, 1), 1, 1);
        HighLineActivity line = next(again, HighLineActivity.class);
        assertTrue(Backend.waitFor(() -> "九台|".equals(texts(line.findViewById(R.id.tv_end_place)))));
    }

    /** Picks both stations, sets a truck's axles and weight when given, and opens the route. */
    private static HighLineActivity go(String from, String to, String axles, String weight) {
        HighGoOutActivity goOut = Robolectric.buildActivity(HighGoOutActivity.class).setup().get();
        pick(goOut, R.id.rrlayout_sadress, from);
        pick(goOut, R.id.rrlayout_eadress, to);
        if (axles != null) {
            goOut.findViewById(R.id.llayout_truck).performClick();
            ((EditText) goOut.findViewById(R.id.et_axles_num)).setText(axles);
            ((EditText) goOut.findViewById(R.id.et_axles_egt)).setText(weight);
        }
        goOut.findViewById(R.id.btn_goout).performClick();
        HighLineActivity line = next(goOut, HighLineActivity.class);
        // Waiting for the quick adapter lets callers read the route rows straight away.
        assertTrue(Backend.waitFor(() -> ((ListView) line.findViewById(R.id.lv_quick)).getAdapter() != null));
        return line;
    }

    /** Picks the station in StationActivity through its search box; returns the station list. */
    private static ListView pick(HighGoOutActivity goOut, int rowId, String name) {
        goOut.findViewById(rowId).performClick();
        Intent intent = shadowOf(goOut).getNextStartedActivity();
        StationActivity station = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        ListView list = ((IndexableStickyListView) station.findViewById(R.id.indexListView)).getListView();
        // The station index loads asynchronously, so it must have rows before it can be searched.
        assertTrue(Backend.waitFor(() -> list.getAdapter().getCount() > 0));
        ((SearchView) station.findViewById(R.id.searchview)).setQuery(name, false);
        // Only rows whose whole text is exactly the name are clicked, which skips section headers
        // and longer names such as 吉林东.
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(row(list, i)).equals(name + "|")) list.performItemClick(row(list, i), i, i);
        }
        // Returns the picker's result code and intent to the go-out screen, which then fills the
        // field for rowId.
        shadowOf(goOut).receiveResult(intent, shadowOf(station).getResultCode(), shadowOf(station).getResultIntent());
        return list;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike RoadMapTest's next, the started class is not checked.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the view for tab i inside the TabLayout's first child, the strip holding one view per
     * tab.
     */
    private static void tab(HighLineActivity line, int i) {
        ((ViewGroup) ((TabLayout) line.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i).performClick();
        Backend.waitFor(() -> true);
    }

    private static View row(AdapterView<?> list, int i) {
        // No convertView is passed, so every call builds a fresh row.
        return list.getAdapter().getView(i, null, list);
    }

    private static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        // Concatenates every row's texts in adapter order, so even rows that are off screen are
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(texts(row(list, i)));
        return sb.toString();
    }

    private static String popup() {
        Backend.waitFor(() -> true);
        // The popup is read from the application-wide shadow, since it is not part of any
        // activity's view tree.
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** The texts of the visible TextViews in the view, each followed by "|". */
    private static String texts(View v) {
        // A hidden view contributes nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Empty TextViews are skipped, so a blank label adds no bare "|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        // Children are visited depth-first in child order, which fixes the order of the joined
        // text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
