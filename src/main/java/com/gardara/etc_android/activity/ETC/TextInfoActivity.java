/*
 * Collects a card number and a plate number, posts them with the saved token to the bind address,
 * and on a success code saves the card number and opens the card status screen. onCreate sets up
 * the toolbar first, then initview wires the button, and the button only calls postData after both
 * fields pass their checks. Each request is tagged with TAG, so onDestroy can cancel any request
 * still in flight when the screen closes.
 */
package com.gardara.etc_android.activity.ETC;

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
import com.gardara.etc_android.bean.CardBinding;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class TextInfoActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the request tag that onDestroy uses to cancel this
     * screen's Volley requests.
     */
    private static final String TAG = "TextInfoActivity";

    private EditText et_card_no;
    private EditText et_car_no;
    private Button btn_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_info);
        actionbar();
        initview();
    }

    private void actionbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("验证信息");
        setSupportActionBar(toolbar);
        //添加按钮
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        //返回按钮的点击操作
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_car_no = (EditText) findViewById(R.id.et_car_no);

        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card number is checked before the plate number, so when both are blank only
                // the card-number toast appears.
                if (et_card_no.getText().toString().trim() != null && !et_card_no.getText().toString().trim().equals("")) {
                    if (et_car_no.getText().toString().trim() != null && !et_car_no.getText().toString().trim().equals("")) {
                        //绑定吉通卡
                        postData(HTTP_BIND_JD);
                    } else {
                        showToast("车牌号不能为空");
                    }
                } else {
                    showToast("吉通卡号不能为空");
                }
            }
        });
    }

    //绑定吉通卡网络请求
    private void postData(String url) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<String, String>();
        // The token is read from shared preferences under "token" and sent along with the two
        // trimmed field values.
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("jdCardNo", et_card_no.getText().toString().trim());
        map.put("carNo", et_car_no.getText().toString().trim());

        //日志中不输出token
        Map<String, String> logMap = new HashMap<String, String>(map);
        // The token is removed from a copy, so the map actually posted still carries it.
        logMap.remove("token");
        Log.v(TAG, "post map参数: " + logMap.toString());
        // The response body is parsed into a CardBinding, and exactly one of the two listeners
        // below runs on the main thread.
        VolleyManager.newInstance().GsonPostRequest(
                TAG, map,
                url,
                CardBinding.class,
                new Response.Listener<CardBinding>() {
                    @Override
                    public void onResponse(CardBinding result) {
                        Log.v(TAG, "返回结果: " + result.toString());
                        // Only this exact recode counts as success; any other code shows the
                        // server's message and keeps the user on this screen.
                        if (result.getRecode().equals("000000")) {
                            showToast("绑定成功");
                            svprogresshud.dismiss();
                            // Saving the card number, setting the result and moving on happen only
                            // when data is non-empty. Otherwise the success toast shows but the
                            // screen stays open.
                            if (!"".equals(result.getData())) {
                                // The result is set before finish() so that a caller which started
                                // this screen for a result receives RESULT_OK.
                                setResult(RESULT_OK);
                                SPUtils.put(TextInfoActivity.this, "jdCardNo", et_card_no.getText().toString().trim());
                                Intent intent = new Intent(TextInfoActivity.this, StatusCardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                            svprogresshud.dismiss();
                            showToast(result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any transport or parse failure lands here, and the progress view is
                        // dismissed just as on the success path.
                        Log.e(TAG, error.getMessage(), error);
                        svprogresshud.dismiss();
                        showToast("网络异常");
                    }
                }
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the requests tagged with this screen's TAG.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
