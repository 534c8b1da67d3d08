/*
 * Drives the phone verification step for both sign-up and password reset, chosen by the type
 * extra: "0" means sign-up, and any other value means reset. The captcha button posts the trimmed
 * mobile with a SIGNUP or RESET_PWD type to the SMS send endpoint and, on success, starts a
 * countdown on that button. The finish button posts the mobile, type and typed code to the check
 * endpoint. On success it opens SetPassWordActivity with those three values and waits for a
 * result. When that screen returns RESULT_OK, this one finishes as well.
 */
package com.gardara.etc_android.activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.ReturnResult;
import com.gardara.etc_android.common.CountDownTimerUtils;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and as the request tag passed to VolleyManager.
     */
    private static final String TAG = "RegisterActivity";
    //完成
    private Button btn_finish;
    //获取验证码
    private Button btn_captcha;
    //用户名
    private EditText et_username;
    //验证码
    private EditText et_captcha;
    //类型
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Read before actionbar runs, since the title and both requests branch on this value.
        type = getIntent().getStringExtra("type");
        actionbar();
        initview();
    }

    /**
     * ActionBar
     */
    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        // "0" gives the sign-up title; any other value, including "1" from the forgot-password
        // link, gives the reset title.
        if (type.equals("0")){
            mtitle.setText("注册");
        }else{
            mtitle.setText("重置密码");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without a result, so a caller waiting for one would get RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initview() {
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        btn_captcha = (Button) findViewById(R.id.btn_captcha);
        btn_captcha.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
    }

    /**
     * 请求数据
     */
    private void postData(String url){
        // Sends the trimmed mobile number and the request type to url, which onClick supplies as
        // HTTP_SEND_SMS.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", et_username.getText().toString().trim());
        // Maps type to the server's value: "0" becomes SIGNUP and anything else becomes RESET_PWD;
        // checkData repeats this mapping and the two must stay in step.
        if (type.equals("0")){
            map.put("type", "SIGNUP");
        }else{
            map.put("type", "RESET_PWD");
        }
        // Unlike the login request, the whole map is logged, both keys and values.
        Log.v(TAG,"post map参数: "+map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                if (result.getRecode().equals("000000")){
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    showToast("已为你发送验证码");
                    // btn_captcha is handed to the timer with a 60000 ms total and a 1000 ms step,
                    // which gives 60 one-second ticks; it starts only after the server confirms
                    // the send.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_captcha, 60000, 1000);
                    mCountDownTimerUtils.start();
                } else {
                    // On a failing code the server's message is shown, and the captcha button gets
                    // no countdown.
                    Log.d(TAG,"onResponse 请求失败:"+result.getMessage()+result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, volleyError.getMessage(), volleyError);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    /**
     * 校验数据
     */
    private void checkData(String url){
        // Sends the mobile number, the type and the typed code to url, which onClick supplies as
        // HTTP_CHECK_SMS.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", et_username.getText().toString().trim());
        if (type.equals("0")){
            map.put("type", "SIGNUP");
        }else{
            map.put("type", "RESET_PWD");
        }
        map.put("code", et_captcha.getText().toString().trim());
        Log.v(TAG,"post map参数: "+map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                if (result.getRecode().equals("000000")){
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    showToast("验证成功");
                    // The mobile and code passed on are read from the fields again when the
                    // response arrives, rather than taken from the map that was sent.
                    Intent mintent = new Intent(RegisterActivity.this, SetPassWordActivity.class);
                    mintent.putExtra("mobile",et_username.getText().toString().trim());
                    mintent.putExtra("code",et_captcha.getText().toString().trim());
                    mintent.putExtra("type",type);
                    // Request code 0 is what onActivityResult checks before closing this screen.
                    startActivityForResult(mintent,0);
                } else {
                    Log.d(TAG,"onResponse 请求失败:"+result.getMessage()+result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, volleyError.getMessage(), volleyError);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_captcha:
                // Only emptiness is checked here; the number's format is left to the server.
                if (et_username.getText().toString().trim()==null||et_username.getText().toString().trim().equals("")){
                    showToast("请输入手机号码");
                }else{
                    postData(HTTP_SEND_SMS);
                }
                break;
            case R.id.btn_finish:
                if (et_username.getText().toString().trim()==null||et_username.getText().toString().trim().equals("")){
                    showToast("请输入手机号码");
                }else{
                    // The code is checked only after the mobile number, so at most one prompt
                    // appears per tap.
                    if (et_captcha.getText().toString().trim()==null||et_captcha.getText().toString().trim().equals("")){
                        showToast("请输入验证码");
                    }else{
                        checkData(HTTP_CHECK_SMS);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on request 0 closes this screen, returning to the one that opened it;
        // backing out of SetPassWordActivity leaves the user here to try again.
        if (requestCode==0&&resultCode==RESULT_OK){
            finish();
        }
    }
}
