/*
 * Shows and edits the signed-in user's profile, uploads a new avatar and logs out. On creation a
 * GET loads name, ID card, plate and avatar into the views, and the phone comes from stored
 * preferences. Tapping a row opens WriteFrameActivity or a picture picker; the results return
 * through onActivityResult under request codes 0 to 3. Text edits only change the TextViews until
 * a toolbar menu item calls post_myinfo, which sends whatever the views hold, while a picked image
 * is uploaded straight away by sendMultipart. setResult(RESULT_OK) marks a successful save, upload
 * or logout for the caller, and every request carries the stored token and the tag TAG that
 * onDestroy cancels.
 */
package com.gardara.etc_android.activity.ETC;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.android.tpush.XGPushManager;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.ReturnResult;
import com.gardara.etc_android.common.ImageUtils;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.volley.MultipartRequest;
import com.gardara.etc_android.volley.VolleyManager;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonalInfoActivity";
    private SimpleDraweeView simp_head_info;
    private Button btn_outlogin;
    private TextView tv_name_info;
    private TextView tv_phone_info;
    private TextView tv_card_info;
    private TextView tv_plate_info;
    private RelativeLayout rlayout_head;
    private RelativeLayout rlayout_name_info;
    private RelativeLayout rlayout_phone_info;
    private RelativeLayout rlayout_card_info;
    private RelativeLayout rlayout_plate_info;

    /**
     * The URIs the picker returns; filled in onActivityResult for request code 0.
     */
    private List<Uri> mSelected;
    /**
     * Set from the last picked URI in onActivityResult and read by sendMultipart, so it must be
     * set before an upload starts.
     */
    private String head;//头像文件路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView inflates the layout, which holds the
        // SimpleDraweeView avatar.
        Fresco.initialize(this);
        setContentView(R.layout.activity_personal_info);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle_custom = (TextView) findViewById(R.id.tittle_custom);
        tittle_custom.setText("个人信息");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.this.finish();
            }
        });
        // A click on any menu item, whatever its id, saves the profile; returning false leaves the
        // event to other handlers.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Uses the same HTTP_MY_INFO address as the initial load, but as a POST carrying
                // the edited fields.
                post_myinfo(HTTP_MY_INFO);
                return false;
            }
        });
    }

    private void initview() {
        rlayout_head = (RelativeLayout) findViewById(R.id.rlayout_head);
        rlayout_head.setOnClickListener(this);

        rlayout_name_info = (RelativeLayout) findViewById(R.id.rlayout_name_info);
        rlayout_name_info.setOnClickListener(this);
        // The phone row gets no click listener, so the phone cannot be edited here; only its text
        // is filled from preferences.
        rlayout_phone_info = (RelativeLayout) findViewById(R.id.rlayout_phone_info);
        rlayout_card_info = (RelativeLayout) findViewById(R.id.rlayout_card_info);
        rlayout_card_info.setOnClickListener(this);
        rlayout_plate_info = (RelativeLayout) findViewById(R.id.rlayout_plate_info);
        rlayout_plate_info.setOnClickListener(this);

        tv_name_info = (TextView) findViewById(R.id.tv_name_info);
        tv_phone_info = (TextView) findViewById(R.id.tv_phone_info);
        tv_card_info = (TextView) findViewById(R.id.tv_card_info);
        tv_plate_info = (TextView) findViewById(R.id.tv_plate_info);

        simp_head_info = (SimpleDraweeView) findViewById(R.id.simp_head_info);

        btn_outlogin = (Button) findViewById(R.id.btn_outlogin);
        btn_outlogin.setOnClickListener(this);

        // The stored token is appended to the query string as it is, with no URL encoding.
        http_myinfo(HTTP_MY_INFO+"?token=" + SPUtils.get(this, "token", ""));
    }
    //查询个人信息
    private void http_myinfo(String url) {
        svprogresshud.showWithStatus("加载中...");
        VolleyManager.newInstance().GsonGetRequest(TAG, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                // Only the code "000000" counts as success; any other code shows the server's
                // message.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();

                    // Each field is set only when its key is present and non-null, so missing keys
                    // leave the layout's default text. An empty headImageUrl shows a bundled
                    // resource image instead of a remote one.
                    if (result.getData().get("headImageUrl") != null) {
                        if (result.getData().get("headImageUrl").toString().equals("")) {
                            Uri uri = Uri.parse("res:// /2130903097");
                            simp_head_info.setImageURI(uri);
                        } else {
                            Uri uri = Uri.parse(result.getData().get("headImageUrl").toString());
                            simp_head_info.setImageURI(uri);
                        }
                    }

                    if (result.getData().get("name") != null) {
                        tv_name_info.setText(result.getData().get("name").toString());
                    }

                    if (result.getData().get("idCard") != null) {
                        tv_card_info.setText(result.getData().get("idCard").toString());
                    }

                    if (result.getData().get("carNo") != null) {
                        tv_plate_info.setText(result.getData().get("carNo").toString());
                    }

                    // The phone number comes from preferences, not from the response.
                    tv_phone_info.setText(SPUtils.get(PersonalInfoActivity.this,"phone","").toString());

                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    //修改个人信息
    private void post_myinfo(String url) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        // Reads the current TextViews, so edits returned by WriteFrameActivity since loading are
        // included, along with any field the load never filled.
        map.put("name",tv_name_info.getText().toString());
        map.put("idCard",tv_card_info.getText().toString());
        map.put("carNo", tv_plate_info.getText().toString());
        Log.v(TAG, "post map参数: " + map.keySet());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    // Stores the name trimmed for use elsewhere, while the value sent above was
                    // not trimmed.
                    SPUtils.put(PersonalInfoActivity.this,"name",tv_name_info.getText().toString().trim());
                    showToast("个人信息成功修改");
                    setResult(RESULT_OK);
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }
    //上传头像
    private void sendMultipart(String url) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(this, "token", "").toString());
        // Takes the file at head through ImageUtils.compressImage with 320 and 320, then
        // compressImage1, then saveFileBitmap under the name "img.png"; the path of that saved
        // result is the file uploaded as the "file" part with the token in params.
        File file = new File(ImageUtils.saveFileBitmap("img.png", ImageUtils.compressImage1(ImageUtils.compressImage(head, 320, 320))).getPath());
        MultipartRequest req = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "上传失败");
                        svprogresshud.dismiss();
                        showToast("上传失败");
                    }
                }, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("response", "" + response.toString());
                    JSONObject json = new JSONObject(response);
                    // The reply is parsed by hand: no "recode" shows a network error; "000000"
                    // with "data" stores the new avatar URL under "head", shows it and sets the
                    // result; any other code shows "message"; any parse error falls into the catch
                    // below.
                    if (json.has("recode")) {
                        String recode = json.getString("recode");
                        String message = json.getString("message");
                        if (recode.equals("000000")) {
                            showToast("上传成功");
                            if (json.has("data")) {
                                Log.d(TAG, "onResponse: " + json.getJSONObject("data").getString("headImageUrl"));
                                SPUtils.put(PersonalInfoActivity.this,"head",json.getJSONObject("data").getString("headImageUrl"));
                                Uri uri = Uri.parse(json.getJSONObject("data").getString("headImageUrl"));
                                simp_head_info.setImageURI(uri);
                                setResult(RESULT_OK);
                            }
                            // Dismissed on success even when the reply has no "data" and the
                            // avatar is left unchanged.
                            svprogresshud.dismiss();
                        } else {
                            svprogresshud.dismiss();
                            showToast(message);
                        }
                    } else {
                        svprogresshud.dismiss();
                        showToast("网络异常");
                    }
                } catch (Exception e) {
                    svprogresshud.dismiss();
                    showToast("网络异常");
                    e.printStackTrace();
                }
            }
        }, "file", file, params);
        // The tag lets onDestroy cancel this upload together with the other requests.
        req.setTag(TAG);
        //设置超时时间
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        VolleyManager.newInstance().add(req);

    }
    //退出登录
    private void postLoginout(String url) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        Log.v(TAG, "post map参数: " + map.keySet());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                // A success code and a server-reported failure take the same local steps: clear
                // preferences, mark is_login false, clear mCache, change push registration, set
                // the result and finish. Only a network error keeps local state and the screen.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    showToast("退出成功");
                    //清除缓存,登录标识
                    SPUtils.clear(PersonalInfoActivity.this);
                    // Written after clear so the flag survives the wipe above.
                    SPUtils.put(PersonalInfoActivity.this, "is_login",false);
                    mCache.clear();
                    // Registers under the account "*" and then unregisters the device from the
                    // Tencent push service.
                    XGPushManager.registerPush(getApplicationContext(), "*");
                    XGPushManager.unregisterPush(getApplicationContext());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    svprogresshud.dismiss();
                    showToast("退出成功");
                    SPUtils.clear(PersonalInfoActivity.this);
                    SPUtils.put(PersonalInfoActivity.this, "is_login",false);
                    mCache.clear();
                    XGPushManager.registerPush(getApplicationContext(), "*");
                    XGPushManager.unregisterPush(getApplicationContext());

                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_head:
                // Lets the user pick one image, with the camera allowed and Glide loading the
                // thumbnails; the result returns under request code 0.
                Picker.from(this)
                        .count(1)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(0);
                break;
            case R.id.rlayout_name_info:
                // Request codes 1, 2 and 3 stand for name, ID card and plate; each passes the
                // current trimmed value under the "name" extra, and the reply is read back from
                // that same key.
                Intent intent = new Intent(PersonalInfoActivity.this, WriteFrameActivity.class);
                intent.putExtra("title", "昵称");
                intent.putExtra("name", tv_name_info.getText().toString().trim());
                startActivityForResult(intent, 1);
                break;

            case R.id.rlayout_card_info:
                Intent intent1 = new Intent(PersonalInfoActivity.this, WriteFrameActivity.class);
                intent1.putExtra("title", "身份证号");
                intent1.putExtra("name", tv_card_info.getText().toString().trim());
                startActivityForResult(intent1, 2);
                break;

            case R.id.rlayout_plate_info:
                Intent intent2 = new Intent(PersonalInfoActivity.this, WriteFrameActivity.class);
                intent2.putExtra("title", "车牌号");
                intent2.putExtra("name", tv_plate_info.getText().toString().trim());
                startActivityForResult(intent2, 3);
                break;

            case R.id.btn_outlogin:
                // Asks before logging out; only position 0 in the dialog calls postLoginout.
                AlertView mAlertViewExt = new AlertView("是否退出登录", null, null, new String[]{"确定"}, new String[]{"取消"}, PersonalInfoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            //退出登录
                            postLoginout(HTTP_LOGOUT);
                        }
                    }
                });
                mAlertViewExt.show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu whose items trigger the save wired up in actionbar.
        getMenuInflater().inflate(R.menu.menu_baocun, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When picking is cancelled nothing happens. Otherwise head ends as the path of the last
        // URI, which with count(1) is the only one, and the upload starts at once.
        if (requestCode== 0 && resultCode == RESULT_OK) {
            mSelected = PicturePickerUtils.obtainResult(data);
            for (Uri u:mSelected) {
                Log.d("picture", u.getPath());
                head = ImageUtils.getRealFilePath(PersonalInfoActivity.this, u);
                Log.d("head", head);
            }
            sendMultipart(HTTP_UPLOAD_HEAD_IMAGE);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Each of the three codes copies the returned "name" extra into its matching TextView;
            // the server is not called until the user saves from the menu.
            String name = data.getStringExtra("name");
            tv_name_info.setText(name);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            tv_card_info.setText(name);
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            tv_plate_info.setText(name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any load, save, upload or logout still queued under TAG, so no listener touches
        // the views after the activity is destroyed.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }

}
