/*
 * Exercises the card screens reached from ETCActivity's grid, against the server running in this
 * JVM. Accounts and bindings are set up by direct form POSTs (call, newUser, bindOnServer) that
 * send what the screens send, so each test starts from a known server state and drives only the
 * screen under test. List contents are read from the PullToRefreshListView adapter, skipping
 * position 0, and every load is awaited by settle, which idles the main looper until the progress
 * HUD hides and refreshing stops. Logins pass LoginActivity's result code back to the hub, as the
 * activity stack would.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gardara.etc_android.activity.ETC.*;
import com.gardara.etc_android.activity.Login.LoginActivity;
import com.gardara.etc_android.common.EncryptionByMD5;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import etcserver.AccountApi;

import static com.gardara.etc_android.Backend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The ETC hub, binding a card, card status and unbind, the black list and pass records. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Cards the server knows, each with a different record: CARD1 has pass records but no
     * black-list rows, CARD2 is bindable, CARD3 has 25 black-list rows and a low balance, CARD4
     * has two black-list rows and no passes.
     */
    static final String CARD1 = "22010000000000000001", CARD2 = "22010000000000000002";
    static final String CARD3 = "22010000000000000003", CARD4 = "22010000000000000004";
    /**
     * The MD5 of abc123, sent in direct POSTs; screen logins type the plain abc123 instead.
     */
    static final String PASSWD = EncryptionByMD5.getMD5("abc123".getBytes());

    /**
     * Starts the server before each test, or reuses the one already listening.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void hubHeaderFollowsLoginAndAsksForItBeforeCardItems() {
        ETCActivity hub = hub();
        assertEquals("登录/注册", text(hub, R.id.tv_name_etc));
        // Logged out, the avatar's controller points at the default mipmap resource.
        assertTrue(avatar(hub).contains("uri=res:// /" + R.mipmap.touxiang + ","));
        // Positions 0, 2 and 6 ask for login first, while position 1, the black list, opens
        // without it.
        for (int item : new int[]{0, 2, 6}) {
            clickItem(hub, item);
            next(hub, LoginActivity.class);
        }
        clickItem(hub, 1);
        next(hub, BlackListActivity.class);
        String mobile = newUser();
        login(hub, mobile);
        assertEquals("用户" + mobile.substring(7), text(hub, R.id.tv_name_etc));
        // After login with no card bound, position 0 opens the binding screen.
        clickItem(hub, 0);
        next(hub, BindingCardActivity.class);
    }

    @Test
    public void bindingAKnownCardLandsOnItsStatusAndAnUnknownOneIsRefused() {
        ETCActivity hub = login(hub(), newUser());
        clickItem(hub, 0);
        BindingCardActivity binding = next(hub, BindingCardActivity.class);
        binding.findViewById(R.id.iv_binding).performClick();
        // Peeked, not consumed, so the same intent can later be the request in receiveResult;
        // next() then consumes it.
        Intent toInfo = shadowOf(binding).peekNextStartedActivity();
        TextInfoActivity info = next(binding, TextInfoActivity.class);
        info.findViewById(R.id.btn_finish).performClick();
        // The card number is checked before the plate, and both locally before any request.
        assertEquals("吉通卡号不能为空", getTextOfLatestToast());
        type(info, R.id.et_card_no, "22019999999999999999");
        info.findViewById(R.id.btn_finish).performClick();
        assertEquals("车牌号不能为空", getTextOfLatestToast());
        type(info, R.id.et_car_no, "吉A67890");
        info.findViewById(R.id.btn_finish).performClick();
        // The unknown card is sent to the server; the HUD hiding marks the answer, after which the
        // screen stays open.
        assertTrue(waitFor(() -> !info.svprogresshud.isShowing()));
        assertEquals("未查询到该吉通卡信息", getTextOfLatestToast());
        assertFalse(info.isFinishing());
        type(info, R.id.et_card_no, CARD2);
        info.findViewById(R.id.btn_finish).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertEquals("绑定成功", getTextOfLatestToast());
        // Passing the result to BindingCardActivity makes it finish too, while TextInfoActivity
        // itself started the status screen.
        shadowOf(binding).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
        assertTrue(binding.isFinishing());
        StatusCardActivity status = next(info, StatusCardActivity.class);
        assertEquals(CARD2 + " 李娜 正常 该卡为记账卡,余额请到银行核实", card(status));
    }

    @Test
    public void statusShowsTheStoredValueCardAndUnbindsOnlyAfterConfirming() {
        String mobile = newUser();
        // Binding through the server before login makes position 0 open the status screen
        // directly.
        String token = bindOnServer(mobile, CARD3, "吉B23456");
        ETCActivity hub = login(hub(), mobile);
        clickItem(hub, 0);
        StatusCardActivity status = next(hub, StatusCardActivity.class);
        assertEquals(CARD3 + " 王强 低值 余额: ￥12.50", card(status));
        status.findViewById(R.id.llayout_unbind).performClick();
        clickButton("取消");
        // Cancelling the confirmation starts no request, so the HUD never shows.
        assertFalse(status.svprogresshud.isShowing()); // no unbind call started
        status.findViewById(R.id.llayout_unbind).performClick();
        clickButton("确定");
        assertTrue(waitFor(status::isFinishing));
        assertEquals("解绑成功", getTextOfLatestToast());
        // The server itself must report an empty card number after unbinding.
        assertEquals("", call("account/my_info.json", "token", token).get("jdCardNo"));
        // With the card gone, position 0 leads back to the binding screen.
        clickItem(hub, 0);
        next(hub, BindingCardActivity.class);
    }

    @Test
    public void blackListShowsRowsPagesAndACleanCard() {
        ETCActivity hub = hub();
        clickItem(hub, 1);
        BlackListActivity black = next(hub, BlackListActivity.class);
        query(black, CARD3, R.id.btn_query);
        // The first page holds 20 rows and a pull-up adds the remaining 5 for CARD3.
        assertEquals(20, count(black));
        assertEquals("2024-12-15 09:30:00 低值", row(black, 0));
        assertEquals("2024-10-18 16:31:00 无卡注销", row(black, 7));
        pullUp(black);
        assertEquals(25, count(black));
        // A new query replaces the list instead of appending to it.
        query(black, CARD4, R.id.btn_query);
        assertEquals(2, count(black));
        assertEquals("2024-12-13 14:05:00 挂失", row(black, 0));
        query(black, CARD1, R.id.btn_query);
        // A card with no rows shows the empty background and hides the list.
        assertEquals(View.VISIBLE, black.findViewById(R.id.llayout_blackbg).getVisibility());
        assertEquals(View.GONE, black.findViewById(R.id.llayout_blacklist).getVisibility());
        assertEquals("您未在黑名单列表", text(black, R.id.tv_black));
    }

    @Test
    public void blackListQueriesTheBoundCardAndAFreshQueryAsksForPageOne() {
        String mobile = newUser();
        bindOnServer(mobile, CARD3, "吉B23456");
        login(hub(), mobile);
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // The bound card's number is prefilled and its first page loads on open.
        assertEquals(CARD3, text(black, R.id.et_jtcard));
        settle(black);
        assertEquals(20, count(black));
        pullUp(black);
        // After a pull-up has reached page two, a fresh query by button or by Enter loads page one
        // again, so the count drops back to 20.
        query(black, CARD3, R.id.btn_query);
        assertEquals(20, count(black));
        pullUp(black);
        query(black, CARD3, R.id.et_jtcard); // the Enter key
        assertEquals(20, count(black));
        assertEquals("2024-12-15 09:30:00 低值", row(black, 0));
        // An empty number is refused locally.
        query(black, "", R.id.btn_query);
        assertEquals("请输入吉通卡号", getTextOfLatestToast());
    }

    @Test
    public void blackListPullUpAfterARefusedQueryLoadsTheFirstPage() {
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // The field is still empty, so the request goes out without a card number.
        pullUp(black); // no card number yet: the server refuses
        assertEquals("缺少参数jdCardNo", getTextOfLatestToast());
        type(black, R.id.et_jtcard, CARD3);
        // The refused pull did not move the page forward, so the next pull loads page one.
        pullUp(black);
        assertEquals(20, count(black));
        assertEquals("2024-12-15 09:30:00 低值", row(black, 0));
    }

    @Test
    public void passRecordsListTheUsersPassesAndPage() {
        String mobile = newUser();
        bindOnServer(mobile, CARD1, "吉A12345");
        ETCActivity hub = login(hub(), mobile);
        clickItem(hub, 2);
        PassRecordActivity pass = next(hub, PassRecordActivity.class);
        settle(pass);
        // 28 records in all: 20 on the first page, 8 on the second.
        assertEquals(20, count(pass));
        assertEquals("2024-12-26 18:40:12 长春西收费站-公主岭收费站 通行费:-25.00", row(pass, 0));
        pullUp(pass);
        assertEquals(28, count(pass));
        // A third pull finds nothing more, says so, and leaves the list unchanged.
        pullUp(pass);
        assertEquals("全部加载完成", getTextOfLatestToast());
        assertEquals(28, count(pass));
    }

    @Test
    public void passRecordsWithoutACardOrWithoutPassesSaySo() {
        String mobile = newUser();
        login(hub(), mobile);
        // Without a bound card the first load is refused; after binding CARD4 the load succeeds
        // but finds no passes.
        settle(Robolectric.buildActivity(PassRecordActivity.class).setup().get());
        assertEquals("请先绑定吉通卡", getTextOfLatestToast());
        bindOnServer(mobile, CARD4, "吉C34567");
        settle(Robolectric.buildActivity(PassRecordActivity.class).setup().get());
        assertEquals("没有相关信息", getTextOfLatestToast());
    }

    @Test
    public void passRecordsPullUpAfterARefusedFirstLoadLoadsTheFirstPage() {
        String mobile = newUser();
        login(hub(), mobile);
        PassRecordActivity pass = Robolectric.buildActivity(PassRecordActivity.class).setup().get();
        settle(pass);
        assertEquals("请先绑定吉通卡", getTextOfLatestToast());
        bindOnServer(mobile, CARD1, "吉A12345");
        // Binding after the refusal lets the next pull-up load page one instead of page two.
        pullUp(pass);
        assertEquals(20, count(pass));
        assertEquals("2024-12-26 18:40:12 长春西收费站-公主岭收费站 通行费:-25.00", row(pass, 0));
    }

    static ETCActivity hub() {
        return Robolectric.buildActivity(ETCActivity.class).setup().get();
    }

    /** Logs in through LoginActivity, opened from the hub's header; returns the hub. */
    static ETCActivity login(ETCActivity hub, String mobile) {
        hub.findViewById(R.id.llayout_login).performClick();
        // Peeked so the intent can be handed to receiveResult once LoginActivity finishes.
        Intent intent = shadowOf(hub).peekNextStartedActivity();
        LoginActivity login = next(hub, LoginActivity.class);
        type(login, R.id.et_username, mobile);
        // Matches PASSWD, the hash newUser registered.
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
        shadowOf(hub).receiveResult(intent, shadowOf(login).getResultCode(), null);
        return hub;
    }

    static <A extends Activity> A next(Activity from, Class<A> type) {
        // Consumes the next started intent and fails unless it names the expected class; the
        // activity is built from it so extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void clickItem(ETCActivity hub, int position) {
        GridView grid = hub.findViewById(R.id.gv_etc);
        // Clicks with a fresh row view from the adapter, using position as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static String avatar(ETCActivity hub) {
        return String.valueOf(((SimpleDraweeView) hub.findViewById(R.id.simp_head)).getController());
    }

    /** Clicks the AlertView button with that label. */
    static void clickButton(String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label; if none match, get(0)
        // throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Number, holder, status and balance line of the status screen, once loaded. */
    static String card(StatusCardActivity status) {
        // The status screen fills its fields after a request, so this waits for the card number
        // first.
        assertTrue(waitFor(() -> !text(status, R.id.tv_cardno_card).isEmpty()));
        return text(status, R.id.tv_cardno_card) + " " + text(status, R.id.tv_name_card) + " "
                + text(status, R.id.tv_status_card) + " " + text(status, R.id.tv_banlance_card);
    }

    /** Queries the card with the button, or with the Enter key when trigger is the field. */
    static void query(BlackListActivity black, String card, int trigger) {
        type(black, R.id.et_jtcard, card);
        if (trigger == R.id.btn_query) black.findViewById(trigger).performClick();
        else black.findViewById(trigger).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(black);
    }

    static PullToRefreshListView list(BaseActivity a) {
        // The black list uses lv_status; every other screen passed here uses lv_pass.
        return a.findViewById(a instanceof BlackListActivity ? R.id.lv_status : R.id.lv_pass);
    }

    static void pullUp(BaseActivity a) {
        assertTrue(list(a).pullUp());
        settle(a);
    }

    /** Waits until the HUD is gone and the list no longer refreshes. */
    static void settle(BaseActivity a) {
        // Both must hold, because a load may show the HUD, the refresh indicator, or both.
        assertTrue(waitFor(() -> !a.svprogresshud.isShowing() && !list(a).isRefreshing()));
    }

    /** Data rows, less the stand-in list's header row. */
    static int count(BaseActivity a) {
        // Position 0 of the adapter is a header row, so one is taken off.
        return list(a).getRefreshableView().getAdapter().getCount() - 1;
    }

    /** The texts of one data row, joined by spaces. */
    static String row(BaseActivity a, int i) {
        // Offset by one past the header; trim drops the last trailing space texts() adds.
        return texts(list(a).getRefreshableView().getAdapter().getView(i + 1, null, null)).trim();
    }

    static String texts(View v) {
        // Walks depth-first, appending every TextView's text with a trailing space.
        String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** A new account, made by the calls the register screens make. */
    static String newUser() {
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        call("account/send_sms.json", "mobile", mobile, "type", "SIGNUP");
        // AccountApi.lastCode reads the code the server made in this JVM, so no SMS is needed.
        call("account/signup.json", "mobile", mobile, "code", AccountApi.lastCode(mobile), "passwd", PASSWD);
        return mobile;
    }

    /** Binds the card as the bind screen does; returns the token. */
    static String bindOnServer(String mobile, String card, String carNo) {
        // The login answer's data holds the session token used for binding.
        String token = (String) call("account/login.json", "account", mobile, "passwd", PASSWD).get("token");
        call("account/bind_jd.json", "token", token, "jdCardNo", card, "carNo", carNo);
        return token;
    }

    /** POSTs the form and returns the answer's data, failing on a recode other than 000000. */
    static Map<?, ?> call(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values alternate; only values are URL-encoded, and a trailing & is left.
            for (int i = 0; i < kv.length; i += 2) form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
            // setDoOutput makes HttpURLConnection send a POST.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("etc.server") + "/etcApp/app/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            Map<?, ?> answer = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class);
            // Any recode other than 000000 fails the test, showing the server's message.
            assertEquals(String.valueOf(answer.get("message")), "000000", answer.get("recode"));
            return (Map<?, ?>) answer.get("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
