/*
 * Final step of sign-up or password reset. It takes mobile, code and type from the extras
 * RegisterActivity passes and checks the new password and its confirmation. It then posts the
 * mobile, code and MD5 of the trimmed password to HTTP_SIGNUP when type is "0", or to
 * HTTP_RESET_PWD otherwise. A success code returns RESULT_OK and finishes, which lets
 * RegisterActivity close too; failures keep the screen open with a toast.
 */
package com.gardara.etc_android.activity.Login;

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
import com.gardara.etc_android.common.EncryptionByMD5;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class SetPassWordActivity extends BaseActivity {

    private static final String TAG = "SetPassWordActivity";
    //新密码
    private EditText et_new_password;
    //确认密码
    private EditText et_again_password;
    //完成
    private Button btn_signup;
    //手机号
    private String mobile;
    //验证码
    private String code;
    //类型
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_word);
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
        mtitle.setText("设置密码");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without a result, so RegisterActivity stays open.
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initview() {
        // The extras are read before the click listener is set, so http_signup always finds these
        // fields filled from the intent.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_again_password = (EditText) findViewById(R.id.et_again_password);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order of empty, then length, then match, and only the first
                // failure is shown.
                if (et_new_password.getText().toString().trim()==null||et_new_password.getText().toString().trim().equals("")){
                    showToast("请输入新密码");
                }else{
                    // The trimmed length must be between 6 and 20 inclusive: "abc12" (5) is
                    // rejected and "abc123" (6) passes.
                    if (et_new_password.getText().toString().trim().length()<6||et_new_password.getText().toString().trim().length()>20){
                        showToast("密码长度应该在6到20个字符之间");
                    }else{
                        // Both entries are compared after trimming, so "abc123 " and "abc123"
                        // count as the same.
                        if(et_new_password.getText().toString().trim().equals(et_again_password.getText().toString().trim())){
                            String md5pwd = EncryptionByMD5.getMD5(et_new_password.getText().toString().trim().getBytes());
                            // The endpoint follows the same type rule as RegisterActivity: "0"
                            // means sign-up and any other value means reset.
                            if (type.equals("0")){
                                http_signup(HTTP_SIGNUP,md5pwd);
                            }else{
                                http_signup(HTTP_RESET_PWD,md5pwd);
                            }
                        }else{
                            showToast("两次密码输入不一致");
                        }
                    }
                }
            }
        });
    }

    /**
     * 完成http
     */
    private void http_signup(String url,String md5pwd){
        // mobile and code come from the intent extras, not from fields on this screen.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("passwd", md5pwd);
        // Only the key names are logged, not the mobile, code or hash.
        Log.v(TAG,"post map参数: "+map.keySet());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                if (result.getRecode().equals("000000")){
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    // Both branches set RESULT_OK and finish, and they differ only in the toast
                    // text; RegisterActivity relies on that result to close itself.
                    if (type.equals("0")){
                        showToast("注册成功");
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        showToast("重置成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Log.d(TAG,"onResponse 请求失败:"+result.getMessage()+result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the screen stays open, so the user can tap the button again.
                Log.e(TAG, volleyError.getMessage(), volleyError);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }
}
