/*
 * Collects a report with a name, phone number, text, one photo and the device location, and
 * uploads it as a multipart request. Location starts in initview; the listener keeps only the
 * first fix in lat and lon, which are still empty strings if no fix has arrived by publish time.
 * Tapping the photo either offers to delete the current one or opens the picker under request 0.
 * onActivityResult sends the picked image to a crop activity under request 1, and the crop result
 * sets picurl and shows the photo. Publishing checks the three fields and picurl before
 * sendMultipart compresses and posts the image, and the screen closes on success.
 */
package com.gardara.etc_android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.common.ImageUtils;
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

public class ReportingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ReportingActivity";
    private ImageView iv_photo;
    private List<Uri> mSelected;
    private Button btn_publish;
    /**
     * True once initphoto has shown a photo; it decides whether tapping the image deletes the
     * photo or picks a new one.
     */
    private boolean IsPhoto = false;
    /**
     * File path of the cropped photo; an empty string means no photo, which blocks publishing.
     */
    private String picurl = "";
    /**
     * The picked image's Uri, which is also the crop output, so the cropped image is written back
     * to it.
     */
    private Uri imguri;
    private EditText et_reporting,et_reportname,et_reportphone;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix, after which later fixes are ignored.
     */
    boolean isFirstLoc = true;//是否第一次定位
    private String lat = "";//纬度
    private String lon = "";//经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporting);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle = findViewById(R.id.tittle_custom);
        tittle.setText("我要爆料");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        iv_photo = findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        btn_publish = findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);
        et_reporting = findViewById(R.id.et_reporting);
        et_reportname = findViewById(R.id.et_reportname);
        et_reportphone = findViewById(R.id.et_reportphone);

        //定位Client
        mLocClient = new LocationClient(this);
        //注册定位监听
        mLocClient.registerLocationListener(myListener);
        //定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//设置返回百度经、纬度坐标系
        // Fixes keep arriving every 1000 ms, although MyLocationListenner uses only the first one.
        option.setScanSpan(1000);//扫描间隔时间
        //设置定位参数
        mLocClient.setLocOption(option);
        //开始定位
        mLocClient.start();

    }

    private void initphoto() {
        // Called only after a crop result; a non-empty path is loaded with Glide and marks the
        // photo as present.
        if (!picurl.equals("")) {
            Glide.with(this).load(picurl).into(iv_photo);
            IsPhoto = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                if (IsPhoto) {
                    new AlertView("是否删除照片", null, null, new String[]{"确定"},
                            new String[]{"取消"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object object, int position) {
                            // Position 0 is the 确定 button. Clearing picurl and IsPhoto restores
                            // the add icon, and publishing then needs a new photo.
                            if (position == 0) {
                                picurl = "";
                                IsPhoto = false;
                                iv_photo.setImageResource(R.mipmap.jiahao);
                            }
                        }
                    }).show();
                } else {
                    // Request code 0 is matched in onActivityResult, which passes the pick on to
                    // cropping.
                    Picker.from(this)
                            .count(1)//选择图像的最大数量
                            .enableCamera(true)//是否可以用相机显示在第一个位置
                            .setEngine(new GlideEngine())//使用Glide加载引擎
                            .forResult(0);//启动startActivityForResult。
                }
                break;
            case R.id.btn_publish:
                // The checks run in the order name, phone, content, photo, and only the first
                // failing one is reported; each field is trimmed before the empty test.
                if (et_reportname.getText().toString() == null || et_reportname.getText().toString().trim().equals("")) {
                    showToast("请输入姓名");
                } else if (et_reportname.getText().toString() == null || et_reportphone.getText().toString().trim().equals("")) {
                    showToast("请输入电话号码!");
                } else if (et_reporting.getText().toString() == null || et_reporting.getText().toString().trim().equals("")) {
                    showToast("请输入内容");
                } else if (picurl.equals("")) {
                    showToast("请上传图片!");
                } else {
                    sendMultipart(HTTP_UPLOAD_EVENT);//提交爆料内容及图片
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form fields from the trimmed inputs plus lat and lon, turns picurl into an upload
     * file, and posts both, with the photo in the part named "file".
     */
    private void sendMultipart(String url) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("eventMan", et_reportname.getText().toString().trim());
        params.put("phone", et_reportphone.getText().toString().trim());
        params.put("lng", lon);//经度
        params.put("lat", lat);//纬度
        params.put("content", et_reporting.getText().toString().trim());//事件说明
        Log.d(TAG, "params" + params.toString());
        // The photo at picurl goes through ImageUtils.compressImage with 450 by 350 and then
        // compressImage1, and saveFileBitmap writes the result as img.png; the File built from
        // that path is what gets uploaded.
        File file = new File(ImageUtils.saveFileBitmap("img.png",
                ImageUtils.compressImage1(ImageUtils.compressImage(picurl,450,350))).getPath());
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "网络异常");
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("response", "" + response.toString());
                    JSONObject result = new JSONObject(response);
                    // A body without recode, or one that is not JSON and so throws, is shown as a
                    // network error.
                    if (result.has("recode")) {
                        String recode = result.getString("recode");
                        String message = result.getString("message");
                        if (recode.equals("000000")) {//上传成功
                            showToast(message);
                            // The screen closes only on recode "000000"; any other code shows the
                            // server's message and keeps the entered data for another try.
                            finish();
                            svprogresshud.dismiss();
                        } else {//上传失败
                            showToast(message);
                            svprogresshud.dismiss();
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
        // The tag lets onDestroy cancel this upload when the screen is destroyed.
        multipartRequest.setTag(TAG);
        // A 30-second timeout with zero retries means the upload is attempted once; the 1.0
        // backoff multiplier has no effect without retries.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        VolleyManager.newInstance().add(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The picker allows one image, so the loop leaves imguri at that selection; if several
            // were returned, the last one would win. The image is then cropped to 450 by 350 under
            // request code 1 before it becomes the photo.
            mSelected = PicturePickerUtils.obtainResult(data);
            for (Uri u : mSelected) {
                Log.i("picture", u.getPath());
                imguri = u;
            }
            // 裁剪照片
            cropImageUri(imguri, 450, 350, 1);
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The crop wrote its output back to imguri, so the file behind that Uri now holds the
            // cropped image.
            picurl = ImageUtils.getRealFilePath(this, imguri);
            initphoto();
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Asks a crop activity to cut a 9:7 area and scale it to outputX by outputY. The 450 by
        // 350 passed in matches 9:7, since 450/50 = 9 and 350/50 = 7.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 9);
        intent.putExtra("aspectY", 7);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Because the output goes to the source Uri and return-data is false, the result Intent
        // carries no bitmap and onActivityResult reads the image from imguri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        super.onDestroy();
        // Cancels the upload tagged TAG so its callbacks are not delivered to this destroyed
        // screen.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }

    // 定位监听
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped without clearing isFirstLoc, so the next non-null fix is still
            // taken.
            if (location == null)
                return;
            // 第一次定位时，定位位置
            if (location != null && isFirstLoc) {
                isFirstLoc = false;

                Log.d("==纬度==", "" + location.getLatitude());
                Log.d("==经度==", "" + location.getLongitude());
                // Coordinates are kept as strings because they are sent as the lat and lng form
                // fields; they are in the bd09ll system set in initview.
                lat = "" + location.getLatitude();
                lon = "" + location.getLongitude();
            }
        }
    }
}
