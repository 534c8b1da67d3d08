/*
 * Exercises the one-key rescue screen, the report form, the road event detail and a service area
 * page through Robolectric with the stub backend running. The report tests open ReportingActivity
 * through the intent the rescue screen starts and fill its fields. pickAndCrop then answers the
 * picker and the cropper with real JPEG files, and serverEvent reads the server's kept events by
 * reflection to check what was uploaded. Dialog buttons are pressed by their visible label through
 * a recursive search of the dialog's views, and texts gathers every TextView text under a view for
 * containment checks.
 */
package com.gardara.etc_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.gardara.etc_android.activity.BlockInfoActivity;
import com.gardara.etc_android.activity.OneKeyRescueActivity;
import com.gardara.etc_android.activity.PlaceServiceActivity;
import com.gardara.etc_android.activity.ReportingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RescueTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void rescuePhoneAsksThenDialsOnlyOnCall() {
        Activity rescue = Robolectric.buildActivity(OneKeyRescueActivity.class).setup().get();
        // Tapping the phone only opens a confirmation dialog that shows the number; cancelling it
        // starts nothing.
        rescue.findViewById(R.id.iv_phone).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("043112122"));
        click(ShadowDialog.getLatestDialog(), "取消");
        assertNull(shadowOf(rescue).getNextStartedActivity());

        rescue.findViewById(R.id.iv_phone).performClick();
        click(ShadowDialog.getLatestDialog(), "呼叫");
        // Confirming with 呼叫 starts ACTION_DIAL with the tel: URI, so the user still has to place
        // the call.
        Intent dial = shadowOf(rescue).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:043112122"), dial.getData());
    }

    @Test
    public void reportUploadsCroppedPhotoAndServerKeepsIt() throws Exception {
        // A random number is used so this run's report can be told apart from others the server
        // kept. 10000000 + nextInt(89999999) ranges from 10000000 to 99999998, which is always
        // eight digits after the 139 prefix.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        ReportingActivity report = openReporting();
        fill(report, "张三", phone, "K30处两车追尾");
        pickAndCrop(report);
        ImageView preview = report.findViewById(R.id.iv_photo);
        // The preview is filled only after the crop result has been handled.
        assertTrue(Backend.waitFor(() -> preview.getDrawable() != null));
        report.findViewById(R.id.btn_publish).performClick();
        // A successful publish finishes the activity, so the test waits for that before reading
        // the toast.
        assertTrue(Backend.waitFor(report::isFinishing));
        assertEquals("爆料成功，感谢您的参与", ShadowToast.getTextOfLatestToast());

        // The server is expected to keep the form's text and to store the coordinates as strings.
        Map<String, Object> kept = serverEvent(phone);
        assertEquals("张三", kept.get("eventMan"));
        assertEquals("K30处两车追尾", kept.get("content"));
        assertEquals("43.88", kept.get("lat"));
        assertEquals("125.32", kept.get("lng"));
        // The stored photo is fetched over its URL, and its 450x350 size matches the crop output,
        // not the 1000x600 pick. That proves the cropped file was the one uploaded.
        BufferedImage photo = ImageIO.read(new URL((String) kept.get("imageUrl")));
        assertEquals(450, photo.getWidth());
        assertEquals(350, photo.getHeight());
    }

    @Test
    public void reportChecksFieldsInOrderAndRemovedPhotoIsRequiredAgain() throws Exception {
        ReportingActivity report = openReporting();
        View publish = report.findViewById(R.id.btn_publish);
        // Each click reports the first empty field, and filling field i afterwards moves the check
        // on. The message order is therefore the check order: name, phone, content, photo. The
        // photo has no text field, so the four clicks come with three fills.
        String[] messages = {"请输入姓名", "请输入电话号码!", "请输入内容", "请上传图片!"};
        String[] values = {"王五", "13900000000", "有落石"};
        int[] fields = {R.id.et_reportname, R.id.et_reportphone, R.id.et_reporting};
        for (int i = 0; i < messages.length; i++) {
            publish.performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) ((EditText) report.findViewById(fields[i])).setText(values[i]);
        }

        pickAndCrop(report);
        // Tapping a chosen photo offers deletion instead of a new pick, and confirming starts no
        // activity.
        report.findViewById(R.id.iv_photo).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("是否删除照片"));
        click(ShadowDialog.getLatestDialog(), "确定");
        assertNull(shadowOf(report).getNextStartedActivity());
        publish.performClick();
        assertEquals("请上传图片!", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // the placeholder is back, so a tap picks again
        report.findViewById(R.id.iv_photo).performClick();
        // With the photo removed the placeholder is back, and a tap starts ACTION_PICK again.
        assertEquals(Intent.ACTION_PICK, shadowOf(report).getNextStartedActivity().getAction());
    }

    // An event on a G road and one on an S road
    @Test
    public void blockDetailShowsTheEventAndVoiceToggles() {
        // Each row holds the event id, road code, road name, stake range, station and direction,
        // time span and description, in the order the assertions read them.
        String[][] events = {
                {"E101", "G12", "长吉高速", "K30+100~K34+500", "长吉高速~吉林方向", "2024-11-18 08:00~2024-11-30 18:00",
                        "长吉高速龙嘉至九台段K30+100至K34+500路面维修施工，吉林方向封闭超车道，请减速慢行。"},
                {"E401", "S12", "长珲高速", "K35+600~K37+400", "长珲高速~蛟河方向", "2024-11-20 22:00~2024-11-21 06:00",
                        "长珲高速天岗隧道蛟河方向照明设备检修，单洞双向通行，请开启车灯。"}};
        for (String[] e : events) {
            Activity block = Robolectric.buildActivity(BlockInfoActivity.class,
                    new Intent().putExtra("id", e[0])).setup().get();
            // The detail arrives asynchronously, so the test waits until the road code has been
            // filled in.
            assertTrue(Backend.waitFor(() -> text(block, R.id.item_tv_code).length() > 0));
            assertEquals(e[1], text(block, R.id.item_tv_code));
            assertEquals(e[2], text(block, R.id.item_tv_name));
            assertEquals(e[2], text(block, R.id.item_tv_n));
            assertEquals(e[3], text(block, R.id.item_tv_stake));
            assertEquals(e[4], text(block, R.id.item_tv_station));
            assertEquals(e[5], text(block, R.id.item_tv_finishtime));
            assertEquals(e[6], text(block, R.id.item_tv_write));
            // The event background is chosen by the road code's prefix: a G road uses gj and any
            // other uses jgs.
            assertEquals(e[1].startsWith("G") ? R.mipmap.gj : R.mipmap.jgs,
                    shadowOf(block.findViewById(R.id.item_relayout_event).getBackground()).getCreatedFromResId());

            // The first tap speaks the description once the looper has run the posted work, and
            // the second tap stops the speech.
            block.findViewById(R.id.item_iv_voice).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(e[6], SpeechSynthesizer.getInstance().getLastText());
            assertTrue(SpeechSynthesizer.getInstance().isSpeaking());
            block.findViewById(R.id.item_iv_voice).performClick();
            assertFalse(SpeechSynthesizer.getInstance().isSpeaking());
        }
    }

    @Test
    public void blockDetailOfUnknownEventShowsServerMessage() {
        // An unknown id makes the server's own message show as a toast.
        Robolectric.buildActivity(BlockInfoActivity.class, new Intent().putExtra("id", "E999")).setup();
        assertTrue(Backend.waitFor(() -> "该路况信息不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void placeServicePageShowsItsTitle() {
        // With an empty intent the page still shows the name, both as the title and in the page
        // body, so it occurs exactly twice in the window.
        Activity place = Robolectric.buildActivity(PlaceServiceActivity.class, new Intent()).setup().get();
        assertEquals("春城服务区", text(place, R.id.tittle_custom));
        assertEquals(2, Collections.frequency(texts(place.getWindow().getDecorView()), "春城服务区")); // title and page
    }

    private static ReportingActivity openReporting() {
        // The form is reached through the rescue screen's report row, so it is built from the
        // intent that screen really starts.
        Activity rescue = Robolectric.buildActivity(OneKeyRescueActivity.class).setup().get();
        rescue.findViewById(R.id.rlayout_report).performClick();
        Intent next = shadowOf(rescue).getNextStartedActivity();
        return Robolectric.buildActivity(ReportingActivity.class, next).setup().get();
    }

    private static void fill(Activity a, String name, String phone, String content) {
        ((EditText) a.findViewById(R.id.et_reportname)).setText(name);
        ((EditText) a.findViewById(R.id.et_reportphone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_reporting)).setText(content);
    }

    /** Taps the photo, answers the picker with a 1000x600 image and the cropper with its 450x350 crop. */
    private static void pickAndCrop(Activity a) throws Exception {
        // A temp file stands for the gallery pick, and the activity is sent its file URI.
        File picked = File.createTempFile("picked", ".jpg");
        save(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888), picked);
        a.findViewById(R.id.iv_photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick makes the activity start the crop intent next.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The output path and outputX and outputY come from the crop intent, so the test writes
        // the size the activity asked for. Each size defaults to 0 when it is absent.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap source = BitmapFactory.decodeFile(crop.getData().getPath());
        save(Bitmap.createScaledBitmap(source, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true),
                new File(out.getPath()));
        // The crop result carries no data; the activity reads the file it named. The looper is
        // then run so the result handling finishes.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        // Writes the bitmap as JPEG at quality 90, and the stream is closed by try-with-resources.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> serverEvent(String phone) throws Exception {
        // Reads the server's static EVENTS list by reflection and scans a copy of it. It returns
        // the first event with the given phone and throws an AssertionError if there is none.
        Field f = Class.forName("etcserver.AccountApi").getDeclaredField("EVENTS");
        f.setAccessible(true);
        for (Map<String, Object> e : new ArrayList<>((List<Map<String, Object>>) f.get(null))) {
            if (phone.equals(e.get("phone"))) return e;
        }
        throw new AssertionError("the server kept no report from " + phone);
    }

    private static String text(Activity a, int id) {
        // Reads the text of the TextView with the given id in the activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, String label) {
        clickIn(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Walks the views depth first and clicks the first TextView whose text equals label, which
     * includes buttons. It returns the click's result; a false result lets the search go on to
     * later views.
     */
    private static boolean clickIn(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickIn(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    private static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static List<String> texts(View v) {
        // Collects the text of every TextView under v in pre-order, edit fields and buttons
        // included.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
