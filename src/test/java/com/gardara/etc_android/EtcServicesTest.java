/*
 * Drives the hub's service outlets, feedback and cache-clearing entries against the server running
 * in this JVM. The outlet list is read from its adapter, where position 0 is a header, so ten
 * outlets make a count of 11; a title popup filters it by type and a row opens a detail screen
 * that starts a map route intent. Feedback accounts are made by direct POSTs (signUp, post), and
 * what the server kept is checked in AccountApi.FEEDBACK in-process. Cache clearing is tested by
 * letting StationActivity fill the ACache directory first.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardara.etc_android.activity.ETC.ETCActivity;
import com.gardara.etc_android.activity.ETC.FeedbackActivity;
import com.gardara.etc_android.activity.ETC.NetworkdetailsActivity;
import com.gardara.etc_android.activity.ETC.ServiceNetworkActivity;
import com.gardara.etc_android.activity.HighGoOut.StationActivity;
import com.gardara.etc_android.activity.Login.LoginActivity;
import com.gardara.etc_android.common.EncryptionByMD5;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

import etcserver.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service outlets, feedback and clearing the cache, from the ETC hub. */
@RunWith(RobolectricTestRunner.class)
public class EtcServicesTest {
    /**
     * Positions in the hub's grid; clickGrid passes them as both position and id.
     */
    private static final int OUTLETS = 5, FEEDBACK = 6, CACHE = 7; // grid positions in the hub

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void serviceOutletsNearestFirstFilteredByTypeOpenDetailAndRoute() {
        ETCActivity hub = Robolectric.buildActivity(ETCActivity.class).setup().get();
        ServiceNetworkActivity outlets = next(hub, ServiceNetworkActivity.class, () -> clickGrid(hub, OUTLETS));
        ListView list = rows(outlets);
        // The adapter is set only once outlets arrive, so both conditions are waited on.
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && list.getCount() == 11));
        assertEquals("吉通卡人民大街服务中心", rowText(list, 1, R.id.item_tv_net));
        // Each distance must be no smaller than the previous one, so the outlets come nearest
        // first.
        for (int i = 2; i < list.getCount(); i++) {
            assertTrue(meters(rowText(list, i - 1, R.id.item_tv_distance)) <= meters(rowText(list, i, R.id.item_tv_distance)));
        }

        PopupWindow popup = pickType(outlets, 3, "充值网点");
        // Picking a type closes the popup, reloads three rows plus the header, and sets the title
        // to that type.
        assertFalse(popup.isShowing());
        assertTrue(Backend.waitFor(() -> list.getCount() == 4));
        assertEquals("充值网点", text(outlets, R.id.tittle_custom));
        assertEquals("高新区便民充值点", rowText(list, 1, R.id.item_tv_net));
        assertEquals("长春西收费站充值点", rowText(list, 2, R.id.item_tv_net));
        assertEquals("长春东收费站充值点", rowText(list, 3, R.id.item_tv_net));

        NetworkdetailsActivity closed = openRow(outlets, list, 1);
        assertEquals("长春市高新区硅谷大街3500号", text(closed, R.id.tv_address));
        assertEquals("【高新区便民充值点】:可办理吉通卡储值卡充值，24小时营业", text(closed, R.id.tv_bankinfo));
        assertEquals("关闭", text(closed, R.id.tv_status));
        closed.findViewById(R.id.llayout_address).performClick();
        Intent route = shadowOf(closed).getNextStartedActivity();
        Uri uri = route.getData();
        // The route opens a VIEW intent on the baidumap scheme; origin ends with the test's
        // location and destination with the outlet's coordinates.
        assertEquals(Intent.ACTION_VIEW + " baidumap", route.getAction() + " " + uri.getScheme());
        assertTrue(uri.getQueryParameter("origin").endsWith("latlng:43.88,125.32"));
        assertTrue(uri.getQueryParameter("destination").endsWith("latlng:43.83,125.282"));

        // A second outlet shows a different status and route target, so the details follow the
        // clicked row.
        NetworkdetailsActivity open = openRow(outlets, list, 2);
        assertEquals("长春市绿园区长春西收费站广场", text(open, R.id.tv_address));
        assertEquals("正常营业", text(open, R.id.tv_status));
        open.findViewById(R.id.llayout_address).performClick();
        assertTrue(shadowOf(open).getNextStartedActivity().getData().getQueryParameter("destination")
                .endsWith("latlng:43.881,125.212"));
    }

    @Test
    public void outletPullsKeepTheChosenTypeAndAddNothingPastTheLastPage() {
        ServiceNetworkActivity outlets = Robolectric.buildActivity(ServiceNetworkActivity.class).setup().get();
        ListView list = rows(outlets);
        assertTrue(Backend.waitFor(() -> list.getCount() == 11));
        pickType(outlets, 2, "合作银行网点");
        assertTrue(Backend.waitFor(() -> list.getCount() == 5));
        PullToRefreshListView pull = outlets.findViewById(R.id.lv_network);
        // After filtering, a pull-up past the last page and a pull-down both keep the same four
        // rows, and every name still contains the bank word.
        assertTrue(pull.pullUp());
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing()));
        assertEquals(5, list.getCount());
        assertTrue(pull.pullDown());
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing()));
        assertEquals(5, list.getCount());
        for (int i = 1; i < list.getCount(); i++) assertTrue(rowText(list, i, R.id.item_tv_net).contains("银行"));
    }

    @Test
    public void outletsPulledUpBeforeTheLocationFixListThemAll() throws Exception {
        // Created, started and resumed but not yet visible, so the pull-up below runs before the
        // location fix.
        ActivityController<ServiceNetworkActivity> controller = Robolectric.buildActivity(ServiceNetworkActivity.class).create().start().resume();
        PullToRefreshListView pull = controller.get().findViewById(R.id.lv_network);
        assertTrue(pull.pullUp()); // the fix is still to come
        Thread.sleep(300); // the pull's answer is in before the fix asks again
        // Becoming visible lets the fix arrive, after which the list ends up holding all outlets
        // nearest first.
        controller.visible();
        ListView list = pull.getRefreshableView();
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing() && list.getCount() == 11));
        assertEquals("吉通卡人民大街服务中心", rowText(list, 1, R.id.item_tv_net));
    }

    @Test
    public void feedbackAfterLoginIsSentAndKeptByTheServer() throws Exception {
        String mobile = signUp("123456");
        ETCActivity hub = Robolectric.buildActivity(ETCActivity.class).setup().get();
        // Without a session the feedback item opens LoginActivity first.
        LoginActivity login = next(hub, LoginActivity.class, () -> clickGrid(hub, FEEDBACK));
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Backend.waitFor(login::isFinishing));
        shadowOf(hub).receiveResult(new Intent(hub, LoginActivity.class), Activity.RESULT_OK, null);

        // Logged in, the same item opens FeedbackActivity.
        FeedbackActivity feedback = next(hub, FeedbackActivity.class, () -> clickGrid(hub, FEEDBACK));
        // The mobile in the text lets kept() find this test's entry among entries other tests
        // left.
        String content = "收费站ETC车道排队太久 " + mobile;
        ((EditText) feedback.findViewById(R.id.et_feeddback)).setText(content);
        feedback.findViewById(R.id.btn_feed).performClick();
        assertTrue(Backend.waitFor(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(kept(mobile, content));
    }

    @Test
    public void feedbackRefusesEmptyTextCutsLongTextAndShowsTheServersRefusal() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.et_feeddback);
        int sent = AccountApi.FEEDBACK.size();
        // Whitespace only is refused like empty text.
        text.setText("   ");
        feedback.findViewById(R.id.btn_feed).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());

        // 1010 characters are cut to 1001 by the field, which also warns.
        text.setText(new String(new char[1010]).replace('\0', '字'));
        assertEquals(1001, text.getText().length());
        assertEquals("您的意见不能超过1001个字", ShadowToast.getTextOfLatestToast());

        text.setText("没有登录的意见"); // no session: the server refuses and the screen stays
        feedback.findViewById(R.id.btn_feed).performClick();
        assertTrue(Backend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(feedback.isFinishing());
        // The server's refusal leaves FEEDBACK with the same number of entries.
        assertEquals(sent, AccountApi.FEEDBACK.size());
    }

    @Test
    public void clearCacheOffersTheSizeAndClearsOnYes() {
        ETCActivity hub = Robolectric.buildActivity(ETCActivity.class).setup().get();
        clickGrid(hub, CACHE);
        assertEquals("当前没有缓存", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(StationActivity.class).setup(); // the station list caches what it loads
        File cache = new File(hub.getCacheDir(), "ACache");
        // Loading in the station list writes into ACache, so the test waits until files appear.
        assertTrue(Backend.waitFor(() -> bytes(cache) > 0));
        long size = bytes(cache);
        // Between 1 KB and 1 MB, so the size reads sensibly in KB.
        assertTrue(size > 1024 && size < 1048576);

        clickGrid(hub, CACHE);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Size in KB to two places: 2560 bytes gives 2.50KB.
        assertTrue(find(root, String.format("您有%.2fKB缓存文件,是否清理?", size / 1024.0)) != null);
        find(root, "否").performClick();
        // Declining leaves every byte in place; agreeing below empties the directory.
        assertEquals(size, bytes(cache));

        clickGrid(hub, CACHE);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        assertEquals(0, bytes(cache));
        clickGrid(hub, CACHE);
        assertEquals("当前没有缓存", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the step on from, then builds the activity it started (of the expected class). */
    private static <T extends Activity> T next(Activity from, Class<T> expected, Runnable step) {
        step.run();
        // Consumes the intent the step started, so tests must read it right after the step.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void clickGrid(ETCActivity hub, int position) {
        AdapterView<?> grid = hub.findViewById(R.id.gv_etc);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Opens the title's popup of types, waits until the type list has arrived and picks the one at position. */
    private static PopupWindow pickType(Activity outlets, int position, String type) {
        outlets.findViewById(R.id.tittle_custom).performClick();
        // The popup is taken from the application shadow, the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView();
        // Types load from the server, so this waits until the list reaches position.
        assertTrue(Backend.waitFor(() -> types.getAdapter().getCount() > position));
        View row = types.getAdapter().getView(position, null, types);
        assertEquals(type, ((TextView) row).getText().toString());
        types.performItemClick(row, position, position);
        return popup;
    }

    private static ListView rows(ServiceNetworkActivity outlets) {
        return ((PullToRefreshListView) outlets.findViewById(R.id.lv_network)).getRefreshableView();
    }

    private static NetworkdetailsActivity openRow(Activity outlets, ListView list, int position) {
        return next(outlets, NetworkdetailsActivity.class,
                () -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view each time, so it reads what the adapter holds now.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** "距您850m" or "距您1.2km" in meters. */
    private static double meters(String distance) {
        // substring(2) drops the two-character prefix. km is checked first because km also ends
        // with m: 距您1.2km gives 1.2 times 1000 = 1200, and 距您850m gives 850.
        String d = distance.substring(2);
        return d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000 : Double.parseDouble(d.replace("m", ""));
    }

    private static View find(View view, String text) {
        // Needs an exact text match, unlike CardTest's contains search.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static long bytes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // Sums only files directly in dir; a missing directory gives null from listFiles and so 0.
        if (files != null) for (File f : files) size += f.length();
        return size;
    }

    private static boolean kept(String mobile, String content) {
        // Streams a copy of the server's list, matching mobile and content in the same entry.
        return new ArrayList<>(AccountApi.FEEDBACK).stream()
                .anyMatch(row -> mobile.equals(row.get("mobile")) && content.equals(row.get("content")));
    }

    /** A new account on the server (SMS code, then sign-up), as registering makes one; returns its mobile. */
    private static String signUp(String password) throws Exception {
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        // Only digits go in unencoded, and the password is sent as its MD5 hex string.
        post("account/send_sms.json", "mobile=" + mobile + "&type=SIGNUP");
        post("account/signup.json", "mobile=" + mobile + "&code=" + AccountApi.lastCode(mobile)
                + "&passwd=" + EncryptionByMD5.getMD5(password.getBytes()));
        return mobile;
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.HTTP_SERVER + path).openConnection();
        c.setDoOutput(true); // a form POST
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes next() return the whole answer.
        String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The quoted 000000 marks success, and the full answer is shown if it is missing.
        assertTrue(answer, answer.contains("\"000000\""));
    }
}
