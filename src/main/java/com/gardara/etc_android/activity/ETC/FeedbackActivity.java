/*
 * Collects free-text feedback and posts it, together with the stored token, to HTTP_FEEDBACK
 * through VolleyManager, parsing the reply into ReturnResult. The submit button posts only
 * non-blank text. postData shows the progress HUD, and every response and error path dismisses it.
 * A "000000" recode closes the screen, while any other code or a network error leaves it open so
 * the same text can be sent again.
 */
package com.gardara.etc_android.activity.ETC;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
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
import com.gardara.etc_android.common.MaxTextLengthFilter;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    /**
     * Used both for logging and as the Volley tag that the request is filed under.
     */
    private static final String TAG = "FeedbackActivity";
    private EditText et_feeddback;
    private Button btn_feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        actionbar();
        initview();
    }


    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        ((TextView) findViewById(R.id.tittle_custom)).setText("意见反馈");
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
        et_feeddback = (EditText) findViewById(R.id.et_feeddback);
        btn_feed = (Button) findViewById(R.id.btn_feed);
        // The input is limited by MaxTextLengthFilter, configured with the label "您的意见" (your
        // feedback) and 1001.
        et_feeddback.setFilters(new InputFilter[]{new MaxTextLengthFilter(FeedbackActivity.this, "您的意见", 1001)});
        btn_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so input made only of spaces is rejected
                // with a prompt instead of being posted.
                if(et_feeddback.getText().toString().trim()!=null&&!(et_feeddback.getText().toString().trim().equals(""))){
                    postData(HTTP_FEEDBACK);
                }else{
                    showToast("请输入您的意见");
                }
            }
        });
    }

    private void postData(String url) {
        // The HUD shown here has to be dismissed in every callback below, or it would stay on
        // screen.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        // If no token is stored, an empty string is sent and the server's reply decides the
        // outcome.
        map.put("token", SPUtils.get(FeedbackActivity.this, "token", "").toString());
        map.put("content", et_feeddback.getText().toString().trim());
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, ReturnResult.class, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult returnResult) {
                // "000000" is the only recode treated as success: the server message is shown and
                // the screen closes.
                if (returnResult.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + returnResult.toString());
                    svprogresshud.dismiss();
                    showToast(returnResult.getMessage());
                    finish();

                }else{
                    // For any other recode the server's message is shown and the user stays on the
                    // screen with the typed text still there.
                    Log.d(TAG, "onResponse 请求失败:"+returnResult.getMessage()+returnResult.getRecode());
                    svprogresshud.dismiss();
                    showToast(returnResult.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or parse failures get the generic network-error toast instead of a
                // server message.
                Log.e(TAG, volleyError.getMessage(), volleyError);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }
}
