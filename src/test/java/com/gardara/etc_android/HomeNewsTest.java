/*
 * Drives the home screen, the news list and the ETC hub through Robolectric against the stub
 * backend, and checks every row against the same seed data the server serves. setUp starts the
 * backend and loads the banner and notice lists from the seed file, so expected names and ids come
 * from there rather than from literals. launchHome and openNews build the screens and wait until
 * the first network results have filled the adapters. openWebview then follows whichever
 * WebviewActivity a tap started and checks its title and loaded URL, while the helpers at the end
 * read text out of views and pick names from the seed lists.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.gardara.etc_android.activity.ETC.ETCActivity;
import com.gardara.etc_android.activity.HighGoOut.HighGoOutActivity;
import com.gardara.etc_android.activity.HighGoOut.HighListActivity;
import com.gardara.etc_android.activity.HighService.HighServiceActivity;
import com.gardara.etc_android.activity.HighTollStation.HighTollStationActivity;
import com.gardara.etc_android.activity.NewsActivity;
import com.gardara.etc_android.activity.OneKeyRescueActivity;
import com.gardara.etc_android.activity.WebviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.List;
import java.util.Map;

import etcserver.EtcServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, news and 注意事项 / 使用须知, tried as a user would against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
    /**
     * Base of every content page that a banner or notice opens; the caller appends a kind prefix
     * and the item's id, such as "banner" plus the id. The server part is read from the etc.server
     * system property when the class loads.
     */
    private static final String PAGES = System.getProperty("etc.server") + "/etcApp/page/content.html?p=";
    /**
     * Seed lists in server order, read fresh before each test; entry i is compared with page or
     * row i on screen.
     */
    private List<Map<String, Object>> banners;
    private List<Map<String, Object>> notices;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // Starts the stub server the activities call; the seed map read next holds the data that
        // server answers with.
        Backend.start();
        Map<String, Object> seed = EtcServer.seed("seed-etc.json");
        banners = (List<Map<String, Object>>) seed.get("banners");
        notices = (List<Map<String, Object>>) seed.get("notices");
    }

    @Test
    public void homeShowsBannersNoticesAndGrid() {
        ActivityController<MainActivity> controller = launchHome();
        MainActivity home = controller.get();
        ViewPager pager = ((RollPagerView) home.findViewById(R.id.rollviewpager_main)).getViewPager();
        assertEquals(banners.size(), pager.getAdapter().getCount());
        for (int i = 0; i < banners.size(); i++) {
            pager.setCurrentItem(i, false);
            // The page is found by its caption rather than by child index, and the picture is
            // child 0 of that page.
            ViewGroup page = bannerPage(pager, name(banners, i));
            ImageView image = (ImageView) page.getChildAt(0);
            // Pictures load asynchronously, so the drawable is polled for instead of checked at
            // once.
            assertTrue(Backend.waitFor(() -> image.getDrawable() != null));
            assertEquals(pager.getHeight(), image.getHeight()); // the picture fills the banner
        }
        // A tap on banner 1 must open the 公告 page built from that banner's id.
        pager.setCurrentItem(1, false);
        bannerPage(pager, name(banners, 1)).getChildAt(0).performClick();
        openWebview(home, "公告", PAGES + "banner" + banners.get(1).get("id"));

        ListView list = (ListView) home.findViewById(R.id.lv_main);
        // The home list shows exactly five notices, and they are the first five of the seed in
        // order.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) assertEquals(name(notices, i), text(list.getChildAt(i), R.id.item_auto_tv));
        list.getChildAt(2).performClick();
        openWebview(home, "公告", PAGES + "notice" + notices.get(2).get("id"));

        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_main);
        // labels and screens are paired by index: grid cell i must show labels[i] and start
        // screens[i].
        String[] labels = {"高速出行", "高速收费站", "高速服务区", "ETC", "高速沿线天气", "一键救援"};
        Class<?>[] screens = {HighGoOutActivity.class, HighTollStationActivity.class, HighServiceActivity.class,
                ETCActivity.class, HighListActivity.class, OneKeyRescueActivity.class};
        assertEquals(6, grid.getCount());
        for (int i = 0; i < 6; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(labels[i], text(cell, R.id.item_tv_main));
            assertNotNull(((ImageView) cell.findViewById(R.id.item_iv_main)).getDrawable());
            grid.performItemClick(cell, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only cell 4, the weather entry, carries status=true; every other cell's intent has
            // it false or absent.
            assertEquals(i == 4, next.getBooleanExtra("status", false));
            // Building the started screen from the same intent checks that it sets up without
            // finishing straight away.
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get().isFinishing());
        }

        // Coming back to the screen reloads both lists in place of the old rows.
        Object oldRows = list.getAdapter(), oldPages = pager.getAdapter();
        // Losing and regaining window focus triggers the reload, and the wait demands new adapter
        // objects, not refreshed old ones.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertTrue(Backend.waitFor(() -> list.getAdapter() != oldRows && pager.getAdapter() != oldPages));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(banners.size(), pager.getAdapter().getCount());

        // One back press only warns.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A single back press gives only the exit warning toast and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void newsListsNoticesPagesAndImageTextTab() {
        NewsActivity news = openNews();
        PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.lv_news);
        ListView list = pull.getRefreshableView();
        // The first load is one page of 20 notices; the list holds one extra position ahead of the
        // data, so the count is 1 + 20 and rows are read from position 1.
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + 20));
        // The progress HUD must be dismissed once the data has arrived.
        assertFalse(news.svprogresshud.isShowing());
        assertEquals(name(notices, 0), rowText(list, 1));
        assertEquals(name(notices, 19), rowText(list, 20));

        // Pulling up loads page 2, and the count then reaches every seed notice; this holds only
        // while the seed has at most two pages of 20.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + notices.size() && !pull.isRefreshing()));
        assertEquals(name(notices, 20), rowText(list, 21));

        ((CommonTabLayout) news.findViewById(R.id.commontablayout)).getTabView(1).performClick();
        // Tab 1 is the image-text list, which shows the banners instead of the notices.
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + banners.size()));
        for (int i = 0; i < banners.size(); i++) assertEquals(name(banners, i), rowText(list, i + 1));
        // Position 2 is banner index 1 because of the one-position offset, and this screen titles
        // the page 消息.
        list.performItemClick(list.getChildAt(2), 2, 1);
        openWebview(news, "消息", PAGES + "banner" + banners.get(1).get("id"));
    }

    @Test
    public void newsPagingPastTheEndAndReloads() {
        NewsActivity news = openNews();
        PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.lv_news);
        ListView list = pull.getRefreshableView();
        CommonTabLayout tabs = (CommonTabLayout) news.findViewById(R.id.commontablayout);
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + 20));

        // Page 3 of 27 notices is empty: a toast, and the rows stay; pull down goes back to page 1.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + notices.size() && !pull.isRefreshing()));
        // With the notices on two pages, page 3 is empty: the toast appears and the count stays at
        // 1 + notices.size().
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing()));
        assertEquals(1 + notices.size(), list.getCount());
        // Pulling down reloads from page 1, so the list shrinks back to 20 rows.
        assertTrue(pull.pullDown());
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + 20 && !pull.isRefreshing()));

        // The image-text tab has one page: pulling up keeps it; back on 公告 a row opens its notice.
        tabs.getTabView(1).performClick();
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + banners.size()));
        // The toast is cleared first, because the earlier 暂无信息 toast would otherwise satisfy the
        // next wait at once.
        ShadowToast.reset();
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing()));
        assertEquals(1 + banners.size(), list.getCount());
        tabs.getTabView(0).performClick();
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + 20));
        // Position 3 maps to notice index 2 once the offset of one is taken into account.
        list.performItemClick(list.getChildAt(3), 3, 2);
        openWebview(news, "消息", PAGES + "notice" + notices.get(2).get("id"));
    }

    @Test
    public void newsPullsUpAndOpensRowsAfterAFailedFirstLoad() throws Exception {
        MainActivity home = launchHome().get();
        home.findViewById(R.id.iv_news).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        NewsActivity news;
        // While the held socket is open the first load fails with the network error toast; leaving
        // the try block closes it before the retry.
        try (Socket held = Backend.hold()) {
            news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
            assertTrue(Backend.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        }
        PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.lv_news);
        ListView list = pull.getRefreshableView();
        // After the failed first load, pulling up fetches page 1, so the rows start at notice 0.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + 20 && !pull.isRefreshing()));
        assertEquals(name(notices, 0), rowText(list, 1));

        // The image-text tab fails too: its notices stay and open, and pulling up loads the tab's page 1.
        ShadowToast.reset();
        // The toast was reset first since the earlier 网络异常 would match too; the tab switch fails
        // while the socket is held.
        try (Socket held = Backend.hold()) {
            ((CommonTabLayout) news.findViewById(R.id.commontablayout)).getTabView(1).performClick();
            assertTrue(Backend.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        }
        // The failed switch leaves the notice rows in place, and position 1 still opens notice 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        openWebview(news, "消息", PAGES + "notice" + notices.get(0).get("id"));
        // Pulling up on the image-text tab now loads that tab's page 1 of banners.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> list.getCount() == 1 + banners.size() && !pull.isRefreshing()));
        assertEquals(name(banners, 0), rowText(list, 1));
    }

    @Test
    public void etcHubOpensNoteAndUsageNotice() {
        MainActivity home = launchHome().get();
        AdapterView<?> homeGrid = (AdapterView<?>) home.findViewById(R.id.gv_main);
        // Cell 3 of the home grid is the ETC entry, and the hub is built from the intent it
        // started.
        homeGrid.performItemClick(homeGrid.getChildAt(3), 3, 3);
        Activity hub = Robolectric.buildActivity(ETCActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.gv_etc);
        String[] titles = {"注意事项", "使用须知"};
        String[] urls = {Constants.URL_NOTE, Constants.URL_NOTICE};
        for (int i = 0; i < 2; i++) {
            // Cells 3 and 4 of the hub grid are the two notes, and each opens its Constants URL
            // under its own title.
            assertEquals(titles[i], text(grid.getChildAt(3 + i), R.id.item_tv_etc));
            grid.performItemClick(grid.getChildAt(3 + i), 3 + i, 3 + i);
            openWebview(hub, titles[i], urls[i]);
        }
    }

    /**
     * Builds the home screen with a MAIN intent and gives it window focus, then waits until both
     * adapters are set by the network results. It returns the controller so a test can replay
     * lifecycle events such as a focus change.
     */
    private ActivityController<MainActivity> launchHome() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().windowFocusChanged(true);
        MainActivity home = controller.get();
        ListView list = (ListView) home.findViewById(R.id.lv_main);
        RollPagerView banner = (RollPagerView) home.findViewById(R.id.rollviewpager_main);
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && banner.getViewPager().getAdapter() != null));
        return controller;
    }

    /**
     * Reaches the news screen through the home screen's news icon, so NewsActivity is built from
     * the intent that home really sends.
     */
    private NewsActivity openNews() {
        MainActivity home = launchHome().get();
        home.findViewById(R.id.iv_news).performClick();
        return Robolectric.buildActivity(NewsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Follows the WebviewActivity the screen started: its title and the URL its WebView loads. */
    private static void openWebview(Activity from, String title, String url) {
        // getNextStartedActivity removes the intent it returns, so each call here matches exactly
        // one earlier tap.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tittle_custom));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static ViewGroup bannerPage(ViewPager pager, String name) {
        // Running the main looper first lets the pager lay out the page just selected. Each page
        // holds the picture as child 0 and the caption as child 1, and an AssertionError naming
        // the caption is thrown when no page matches.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (name.equals(((TextView) page.getChildAt(1)).getText().toString())) return page;
        }
        throw new AssertionError("no banner page " + name);
    }

    private static String rowText(ListView list, int position) {
        // The adapter builds a fresh view for the position, so rows that are not laid out as list
        // children, such as position 21, can still be read.
        return text(list.getAdapter().getView(position, null, list), R.id.item_tv_news);
    }

    private static String text(View view, int id) {
        // Reads the text of the TextView with the given id inside view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String name(List<Map<String, Object>> items, int i) {
        // Returns the "name" entry of item i, which must hold a String.
        return (String) items.get(i).get("name");
    }
}
