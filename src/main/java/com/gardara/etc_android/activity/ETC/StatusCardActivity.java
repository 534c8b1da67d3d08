/*
 * Shows the user's bound card and lets them unbind it. On create it fetches the user info with the
 * stored token as a query parameter, keeps the card object from the response and posts message 0,
 * so handler fills in card number, name, balance line and status. The unbind row opens a confirm
 * dialog; confirming posts the token to the unbind URL, and on success the stored card number is
 * reset and the screen closes. Requests carry the TAG tag and are cancelled in onDestroy.
 */
package com.gardara.etc_android.activity.ETC;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.JdCardBean;
import com.gardara.etc_android.bean.MyInfo;
import com.gardara.etc_android.bean.ReturnResult;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class StatusCardActivity extends BaseActivity {

    private LinearLayout llayout_unbind;
    private TextView tv_cardno_card;
    private TextView tv_status_card;
    private TextView tv_name_card;
    private TextView tv_banlance_card;
    private static final String TAG = "StatusCardActivity";
    /**
     * Set only by a successful info response; handler reads it when message 0 arrives.
     */
    private JdCardBean jdCardbean;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is the only one sent, right after jdCardbean is assigned.
            if (msg.what == 0) {
                tv_cardno_card.setText(jdCardbean.getJdCardNo());
                tv_name_card.setText(jdCardbean.getUserName());

                // For the card type labelled 记账卡 no balance is shown and a notice to check with
                // the bank takes its place; every other type shows the balance after a ￥ sign.
                if ("记账卡".equals(jdCardbean.getCardTypeMean())) {
                    tv_banlance_card.setText("该卡为记账卡,余额请到银行核实");
                } else {
                    tv_banlance_card.setText("余额: ￥" + jdCardbean.getBalance());
                }
                tv_status_card.setText(jdCardbean.getCardStatusMean());
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_card);
        actionbar();
        initvew();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView title = (TextView) findViewById(R.id.tittle_custom);
        title.setText("我的吉通卡");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initvew() {
        tv_cardno_card = (TextView) findViewById(R.id.tv_cardno_card);
        tv_status_card = (TextView) findViewById(R.id.tv_status_card);
        llayout_unbind = (LinearLayout) findViewById(R.id.llayout_unbind);
        tv_name_card = (TextView) findViewById(R.id.tv_name_card);
        tv_banlance_card = (TextView) findViewById(R.id.tv_banlance_card);
        // The saved token, or an empty string when none is stored, is appended as the token query
        // parameter.
        http_myinfo(HTTP_MY_INFO + "?token=" + SPUtils.get(this, "token", ""));

        llayout_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertView alertview = new AlertView("是否解绑吉通卡", null, null, new String[]{"确定"}, new String[]{"取消"}, StatusCardActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the single "确定" entry, so only confirming starts the
                        // unbind request.
                        if (position == 0) {
                            unbind(HTTP_UNBIND_JD);
                        }
                    }
                });
                alertview.show();
            }
        });
    }

    private void http_myinfo(String url) {
        svprogresshud.showWithStatus("加载中...");
        VolleyManager.newInstance().<MyInfo>GsonGetRequest(TAG, url, MyInfo.class,
                new Response.Listener<MyInfo>() {
                    @Override
                    public void onResponse(MyInfo result) {
                        Log.v(TAG, "返回结果: " + result.toString());
                        if (result.getRecode().equals("000000")) {
                            svprogresshud.dismiss();
                            // The card comes from the nested data object of the user info
                            // response.
                            jdCardbean = result.getData().getJdCard();
                            handler.sendEmptyMessage(0);
                        } else {
                            Log.d(TAG, "onResponse 请求失败:"
                                    + result.getRecode() + result.getMessage());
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

    private void unbind(String url) {
        svprogresshud.showWithStatus("加载中...");

        Map<String, String> map = new HashMap<String, String>();
        // The unbind request is identified only by the stored token, sent as a form field.
        map.put("token", SPUtils.get(this, "token", "").toString());
        // only the keys are logged, the token stays out of the log
        Log.v(TAG, "post map参数: " + map.keySet().toString());

        VolleyManager.newInstance().<ReturnResult>GsonPostRequest(TAG, map, url,
                ReturnResult.class, new Response.Listener<ReturnResult>() {
                    @Override
                    public void onResponse(ReturnResult result) {
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            svprogresshud.dismiss();
                            // The stored card number is reset to an empty string once the server
                            // confirms the unbind.
                            SPUtils.put(StatusCardActivity.this, "jdCardNo", "");
                            showToast("解绑成功");
                            // The screen closes after a successful unbind, since the card shown
                            // here no longer applies.
                            finish();
                        } else {
                            Log.d(TAG, "onResponse 请求失败:"
                                    + result.getMessage() + result.getRecode());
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

    @Override
    protected void onDestroy() {
        // Pending info and unbind requests tagged TAG are cancelled so their callbacks do not run
        // against this finished screen.
        super.onDestroy();
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
