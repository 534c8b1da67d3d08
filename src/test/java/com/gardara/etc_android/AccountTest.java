/*
 * Drives the account screens under Robolectric against the server that Backend.start runs in this
 * JVM, and asserts on toasts, started intents and values stored through SPUtils. Each step builds
 * the next activity from the intent the previous screen started, fills its EditTexts, clicks, and
 * waits in toast(), which idles the main looper until a new toast appears. Results travel back
 * through receiveResult with the child's result code, as the activity stack would deliver them.
 * SMS codes are read from System.out while the server prints them, so smsCode must capture stdout
 * around the send click. Random 139 numbers keep new accounts apart from the seeded 138 account.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardara.etc_android.activity.ETC.ETCActivity;
import com.gardara.etc_android.activity.ETC.PersonalInfoActivity;
import com.gardara.etc_android.activity.ETC.WriteFrameActivity;
import com.gardara.etc_android.activity.Login.LoginActivity;
import com.gardara.etc_android.activity.Login.RegisterActivity;
import com.gardara.etc_android.activity.Login.SetPassWordActivity;
import com.gardara.etc_android.common.SPUtils;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registering, resetting the password and personal info through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * An account the server already holds, so tests can log in and check a profile without
     * registering first.
     */
    private static final String SEEDED = "13800000001"; // 张伟, password 123456

    /**
     * Runs before every test; Backend.start ignores a BindException, so later tests reuse the
     * server already listening in this JVM.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * One mobile runs through the whole flow, and the last two logins show that the reset replaced
     * the old password rather than adding a second one.
     */
    @Test
    public void job12RegisterThenResetPassword() {
        // A fresh number, so registering does not hit the already-registered refusal.
        String mobile = newMobile();
        assertEquals(asList("注册成功"), passwordFlow(false, mobile, "first1", "first1"));
        assertEquals("登录成功", login(mobile, "first1"));
        // reset=true enters through the forgot-password link instead of the register button, then
        // runs the same SMS and SetPassWordActivity steps.
        assertEquals(asList("重置成功"), passwordFlow(true, mobile, "second22", "second22"));
        assertEquals("密码错误", login(mobile, "first1"));
        assertEquals("登录成功", login(mobile, "second22"));
    }

    /**
     * Logs in from the hub header; personalInfo also checks that the header shows the stored name
     * before opening the profile.
     */
    @Test
    public void job11LoginShowsNameInHubAndRegistersPush() {
        Activity info = personalInfo(SEEDED, "123456", "张伟");
        // Logging in registers the push account as the prefix "etcapp" followed by the mobile.
        assertEquals("etcapp" + SEEDED, XGPushManager.getRegisteredAccount());
        // Order is name, phone, ID card and plate, as fields() reads them.
        assertEquals(asList("张伟", SEEDED, "220102198501011234", "吉A12345"), fields(info));
    }

    @Test
    public void job22PersonalInfoEditsUploadsAndLogsOut() throws Exception {
        String mobile = newMobile();
        passwordFlow(false, mobile, "pass22", "pass22");
        // A new account's default name is the prefix plus the last four digits: for 13912345678,
        // substring(7) gives "5678".
        Activity info = personalInfo(mobile, "pass22", "用户" + mobile.substring(7));
        // Card and plate start empty for a freshly registered account.
        assertEquals(asList("用户" + mobile.substring(7), mobile, "", ""), fields(info));
        // Each edit opens WriteFrameActivity for that row and feeds its result back to the profile
        // screen.
        edit(info, R.id.rlayout_name_info, "李四");
        edit(info, R.id.rlayout_card_info, "220102199001011234");
        edit(info, R.id.rlayout_plate_info, "吉B54321");
        assertEquals("个人信息成功修改", toast(() -> clickMenu(info)));
        // A null mobile skips logging in, so the new hub must show the edited name from the kept
        // session and the reload must return the saved fields.
        Activity fresh = personalInfo(null, null, "李四");
        assertEquals(asList("李四", mobile, "220102199001011234", "吉B54321"), fields(fresh));

        // Clicking the avatar row starts a picker intent; the test answers it below with a file
        // Uri to a 400x300 PNG it writes into the cache directory.
        fresh.findViewById(R.id.rlayout_head).performClick();
        Intent pick = shadowOf(fresh).getNextStartedActivity();
        File png = new File(fresh.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals("上传成功", toast(() -> shadowOf(fresh).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)))));
        String head = (String) SPUtils.get(fresh, "head", "");
        // The stored head value must be a URL under the server's files path, built from the
        // etc.server property.
        assertTrue(head, head.startsWith(System.getProperty("etc.server") + "/etcApp/files/head_"));
        // The served file must match img.png in the cache directory byte for byte, not the
        // picked.png handed to the screen.
        assertArrayEquals(read(new File(fresh.getCacheDir(), "img.png").toURI().toString()), read(head));
        String token = (String) SPUtils.get(fresh, "token", "");
        // Fetches my_info over HTTP with the stored token, outside the app, to show the server
        // kept the new head URL.
        assertTrue(myInfo(token).contains(head));

        fresh.findViewById(R.id.btn_outlogin).performClick();
        // The dialog's content holds a button row as its first child; index 1 is checked to be the
        // confirm button before it is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("确定", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("退出成功", toast(() -> buttons.getChildAt(1).performClick()));
        assertTrue(fresh.isFinishing());
        assertEquals("", SPUtils.get(fresh, "token", ""));
        assertEquals(false, SPUtils.get(fresh, "is_login", true));
        assertEquals(null, XGPushManager.getRegisteredAccount());
        // The old token is refused afterwards, so logout ended the session on the server and not
        // only in local storage.
        assertTrue(myInfo(token).contains("\"message\":\"请先登录\""));
    }

    @Test
    public void signUpAndResetRefusals() {
        // reset=false on the seeded number is refused as already registered; reset=true on a new
        // number is refused as not registered.
        assertEquals("该手机号已注册", sendCode(register(false, SEEDED)));
        assertEquals("该手机号未注册", sendCode(register(true, newMobile())));
        String mobile = newMobile();
        Activity reg = register(false, mobile);
        String code = smsCode(mobile, reg);
        // Types a code that surely differs from the real one: 000001 when the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.et_captcha, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", toast(() -> reg.findViewById(R.id.btn_finish).performClick()));
        // A wrong code must not start SetPassWordActivity.
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void passwordRules() {
        String mobile = newMobile();
        String longest = "abcdefghij0123456789";
        // All four pairs go through one SetPassWordActivity: a mismatch, 5 characters and 21
        // characters are refused, and the 20-character pair is accepted, so the allowed length is
        // 6 to 20.
        assertEquals(asList("两次密码输入不一致", "密码长度应该在6到20个字符之间", "密码长度应该在6到20个字符之间", "注册成功"),
                passwordFlow(false, mobile, "abcdef", "abcdeg", "abcde", "abcde", longest + "x", longest + "x", longest, longest));
        assertEquals("登录成功", login(mobile, longest));
    }

    @Test
    public void loginRefusals() {
        // An empty account is checked before the password, and the empty password before the
        // server is asked.
        assertEquals("请输入账号", login("", "123456"));
        assertEquals("请输入密码", login(SEEDED, ""));
        assertEquals("密码错误", login(SEEDED, "654321"));
    }

    @Test
    public void emptyEditIsRefused() {
        // Extras as a profile row would pass them; the empty name gives the screen nothing to
        // save.
        Intent intent = new Intent().putExtra("title", "车牌号").putExtra("name", "");
        Activity write = Robolectric.buildActivity(WriteFrameActivity.class, intent).setup().get();
        assertEquals("请输入文字", toast(() -> clickMenu(write)));
        // The refusal keeps the editor open.
        assertFalse(write.isFinishing());
    }

    /** From LoginActivity's 注册 / 忘记密码 through the SMS code to SetPassWordActivity, typing each pair of passwords. */
    private List<String> passwordFlow(boolean reset, String mobile, String... pairs) {
        Activity reg = register(reset, mobile);
        type(reg, R.id.et_captcha, smsCode(mobile, reg));
        assertEquals("验证成功", toast(() -> reg.findViewById(R.id.btn_finish).performClick()));
        Intent next = shadowOf(reg).getNextStartedActivity();
        Activity set = Robolectric.buildActivity(SetPassWordActivity.class, next).setup().get();
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            type(set, R.id.et_new_password, pairs[i]);
            type(set, R.id.et_again_password, pairs[i + 1]);
            messages.add(toast(() -> set.findViewById(R.id.btn_signup).performClick()));
        }
        // SetPassWordActivity finishes only after a pair is accepted; its result code is then
        // handed to RegisterActivity, which must finish as well.
        if (set.isFinishing()) {
            shadowOf(reg).receiveResult(next, shadowOf(set).getResultCode(), null);
            assertTrue(reg.isFinishing());
        }
        return messages;
    }

    private Activity register(boolean reset, String mobile) {
        // Starts from a fresh LoginActivity each time, so RegisterActivity is built from the
        // intent that screen started and carries its extras.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(reset ? R.id.tv_forget : R.id.btn_register).performClick();
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.et_username, mobile);
        return reg;
    }

    private static String sendCode(Activity reg) {
        return toast(() -> reg.findViewById(R.id.btn_captcha).performClick());
    }

    /** Sends the code and reads it where the server prints it ("SMS to MOBILE: CODE" on its console). */
    private static String smsCode(String mobile, Activity reg) {
        // The server runs in this JVM, so its println lands in the capture; stdout is swapped only
        // for the click and restored in finally even when the assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            assertEquals("已为你发送验证码", sendCode(reg));
        } finally {
            System.setOut(out);
        }
        // The mobile is in the pattern so a code printed for another number is never picked up;
        // the first match is used.
        Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d+)").matcher(console.toString());
        assertTrue(console.toString(), m.find());
        return m.group(1);
    }

    private String login(String mobile, String password) {
        // Builds a fresh LoginActivity; the other overload takes one the hub started, so its
        // result can be delivered back.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    private static String login(Activity login, String mobile, String password) {
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_password, password);
        return toast(() -> login.findViewById(R.id.btn_login).performClick());
    }

    /** Logs in from the hub's header (unless mobile is null: logged in already), then opens personal info. */
    private Activity personalInfo(String mobile, String password, String name) {
        Activity hub = Robolectric.buildActivity(ETCActivity.class).setup().get();
        if (mobile != null) {
            // Before login the header shows the login/register label, and clicking it starts
            // LoginActivity.
            assertEquals("登录/注册", text(hub, R.id.tv_name_etc));
            hub.findViewById(R.id.llayout_login).performClick();
            Intent intent = shadowOf(hub).getNextStartedActivity();
            Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            assertEquals("登录成功", login(login, mobile, password));
            assertTrue(login.isFinishing());
            // Delivering the login result to the hub makes it refresh the header, checked against
            // name below.
            shadowOf(hub).receiveResult(intent, shadowOf(login).getResultCode(), null);
        }
        assertEquals(name, text(hub, R.id.tv_name_etc));
        // Once logged in, the same header click starts PersonalInfoActivity instead.
        hub.findViewById(R.id.llayout_login).performClick();
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The profile loads asynchronously, so this waits until the phone row is filled.
        assertTrue(Backend.waitFor(() -> text(info, R.id.tv_phone_info).length() > 0));
        return info;
    }

    private static List<String> fields(Activity info) {
        return asList(text(info, R.id.tv_name_info), text(info, R.id.tv_phone_info), text(info, R.id.tv_card_info),
                text(info, R.id.tv_plate_info));
    }

    private void edit(Activity info, int row, String value) {
        info.findViewById(row).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        Activity write = Robolectric.buildActivity(WriteFrameActivity.class, intent).setup().get();
        type(write, R.id.et_write, value);
        clickMenu(write);
        assertTrue(write.isFinishing());
        // The result intent carries the typed value back, so the profile row updates before
        // saving.
        shadowOf(info).receiveResult(intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    }

    /** Clicks, then waits for a new toast and returns its text. */
    private static String toast(Runnable click) {
        // Compares toast counts rather than texts, so a repeated identical message still counts as
        // new; after Backend.waitFor's 10 s the test fails with "no message".
        int shown = ShadowToast.shownToastCount();
        click.run();
        assertTrue("no message", Backend.waitFor(() -> ShadowToast.shownToastCount() > shown));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the toolbar's action (保存 / 确定) as shown on screen. */
    private static void clickMenu(Activity activity) {
        View toolbar = activity.findViewById(R.id.toolbar_custom);
        // Menu items appear only after a looper pass, so this waits until one is found, then
        // clicks the first found.
        assertTrue(Backend.waitFor(() -> find(toolbar) != null));
        find(toolbar).performClick();
    }

    private static View find(View view) {
        // Matched by simple class name; the search is depth-first and returns the first match in
        // child order.
        if (view.getClass().getSimpleName().equals("ActionMenuItemView")) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String newMobile() {
        // Eight digits zero-padded after 139, so the number always has 11 digits: nextInt giving
        // 42 yields 13900000042.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    private static String myInfo(String token) throws Exception {
        // A GET with the token as query parameter, decoded as UTF-8.
        return new String(read(Constants.HTTP_MY_INFO + "?token=" + token), "UTF-8");
    }

    private static byte[] read(String url) throws Exception {
        // Works for both file: and http: URLs; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
