/*
 * Collects an account and password, hashes the trimmed password with EncryptionByMD5 and posts
 * both to the login endpoint through VolleyManager. When the response code marks success, the
 * response's token, head image URL, name, user name and card number are saved through SPUtils
 * along with an is_login flag. Push registration then starts using the saved phone value, and the
 * screen returns RESULT_OK to its caller before finishing. Any other code, or a network error,
 * dismisses the progress HUD and shows a toast while the screen stays open. The register and
 * forgot-password controls both open RegisterActivity, told apart by a type extra of "0" or "1".
 */
package com.gardara.etc_android.activity.Login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.ReturnResult;
import com.gardara.etc_android.common.EncryptionByMD5;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves both as the log tag and as the request tag handed to VolleyManager.GsonPostRequest.
     */
    private static final String TAG = "LoginActivity";
    //用户名
    private EditText et_username;
    //密码
    private EditText et_password;
    //登录
    private Button btn_login;
    //注册
    private Button btn_register;
    //忘记密码
    private TextView tv_forget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView so it is ready before any view in the layout
        // is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_login);
        // Both helpers look views up by id, so they must run after setContentView.
        actionbar();
        initview();
    }

    /**
     * ActionBar
     */
    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // The toolbar's own title is set to a single space so it shows nothing, leaving the
        // heading to the custom tittle_custom text view.
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("登录");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here without setResult makes the caller receive RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initview() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        // setFlags replaces every paint flag with just the underline flag, which is why
        // anti-aliasing is switched back on in the next line.
        tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_forget.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 登录http
     */
    private void http_login(String url,String md5pwd){
        // The password arrives already hashed, while the account is read from its field again at
        // request time; url is the endpoint constant passed in by onClick.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("account",et_username.getText().toString().trim());
        map.put("passwd",md5pwd);
        // Only the two key names are logged, not the account or hash values.
        Log.v(TAG,"post map参数: "+map.keySet());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                // Success is decided only by recode equalling "000000"; every other code goes to
                // the else branch, which shows the server's message.
                if (result.getRecode().equals("000000")){
                    Log.v(TAG, "返回结果: " + result.getRecode());
                    svprogresshud.dismiss();
                    showToast("登录成功");
                    Log.d(TAG,"token: "+(result.getData().get("token")!=null));
                    // Each field is written only when its key is present, so a missing key leaves
                    // whatever SPUtils already holds under that name untouched.
                    if (result.getData().get("token")!=null){
                        SPUtils.put(LoginActivity.this, "token", result.getData().get("token").toString());
                    }
                    if(result.getData().get("headImageUrl")!=null){
                        SPUtils.put(LoginActivity.this, "head", result.getData().get("headImageUrl").toString());
                    }
                    if(result.getData().get("name")!=null){
                        SPUtils.put(LoginActivity.this, "name", result.getData().get("name").toString());
                    }
                    // userName is stored under the key "phone", which initpush reads back to build
                    // the push account.
                    if(result.getData().get("userName")!=null){
                        SPUtils.put(LoginActivity.this, "phone", result.getData().get("userName").toString());
                    }
                    if(result.getData().get("jdCardNo")!=null){
                        SPUtils.put(LoginActivity.this, "jdCardNo", result.getData().get("jdCardNo").toString());
                    }
                    SPUtils.put(LoginActivity.this, "is_login", true);
                    // Must come after the "phone" put above, because initpush reads that value
                    // from SPUtils rather than from the response.
                    initpush();
                    // RESULT_OK tells the activity that started this one that login succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Log.d(TAG,"onResponse 请求失败:"+result.getMessage()+result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures land here; the HUD is dismissed on every path so it
                // never stays on screen.
                Log.e(TAG, volleyError.getMessage(), volleyError);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    /**
     * 初始化推送
     */
    public void initpush(){
        // The push account is "etcapp" followed by the stored phone, e.g. phone 12345678901 gives
        // etcapp12345678901.
        Log.d("推送帐号","etcapp"+SPUtils.get(this,"phone",""));
        //调用registerPush方法进行注册。
        //判断如果注册成功，则在日志中打印设备token，失败则打印失败错误码。
        XGPushManager.registerPush(getApplicationContext(), "etcapp"+SPUtils.get(this,"phone",""), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        //启动信鸽服务
        Intent service = new Intent(getApplicationContext(), XGPushService.class);
        // Started with the application context, so the service is not tied to this activity, which
        // finishes right after initpush returns.
        getApplicationContext().startService(service);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                // The account is checked before the password, so with both fields empty only the
                // account prompt appears.
                if (et_username.getText().toString().trim()==null||et_username.getText().toString().trim().equals("")){
                    showToast("请输入账号");
                }else{
                    if (et_password.getText().toString().trim()==null||et_password.getText().toString().trim().equals("")){
                        showToast("请输入密码");
                    }else{
                        // Trimming happens before hashing, so leading and trailing spaces are not
                        // part of the hashed value; getBytes uses the platform default charset.
                        String md5pwd = EncryptionByMD5.getMD5(et_password.getText().toString().trim().getBytes());
                        http_login(HTTP_LOGIN,md5pwd);
                    }
                }
                break;
            case R.id.btn_register:
                Intent mintent = new Intent(this, RegisterActivity.class);
                // Type "0" makes RegisterActivity run as sign-up; it is started with
                // startActivity, so no result comes back here.
                mintent.putExtra("type","0");
                startActivity(mintent);
                break;
            case R.id.tv_forget:
                Intent nintent = new Intent(this, RegisterActivity.class);
                // Type "1" makes RegisterActivity run as password reset, since it treats any value
                // other than "0" as reset.
                nintent.putExtra("type","1");
                startActivity(nintent);
                break;
        }
    }


}
