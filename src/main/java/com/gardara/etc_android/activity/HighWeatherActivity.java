/*
 * Shows the weather along one highway. The road id and name arrive as intent extras; the name is
 * shown on the screen, and the road id is posted to the weather service. A successful response
 * appends its groups to mlist and sends message 0 to the handler, which builds an
 * ExpandableAdapter over mlist and expands every group. Groups cannot be collapsed because group
 * clicks are consumed, and requests tagged with TAG are cancelled in onDestroy.
 */
package com.gardara.etc_android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.adapter.ExpandableAdapter;
import com.gardara.etc_android.bean.WeatherBean;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighWeatherActivity extends BaseActivity {

    private static final String TAG = "HighWeatherActivity";
    private String roadid;
    private String highname;
    private TextView tv_name_weather;
    private LinearLayout llayout_bg;
    private ExpandableListView lv_weather;
    /**
     * Weather groups for the adapter. Each postData call recreates the list empty, and the
     * response callback fills it before the handler reads it.
     */
    private List<WeatherBean.mdata> mlist;
    /**
     * Created while the activity is constructed, so the Handler binds to that thread's looper.
     * Returning false lets Handler's own handleMessage run after this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // A new adapter is built for each message, so each load replaces the shown
                // contents instead of adding to them.
                ExpandableAdapter madapter = new ExpandableAdapter(HighWeatherActivity.this, mlist);
                lv_weather.setAdapter(madapter);
                if (mlist.size() != 0) {
                    // Expands each group so that all entries are visible at once; with an empty
                    // list the loop is skipped.
                    for (int i = 0; i < mlist.size(); i++) {
                        lv_weather.expandGroup(i);
                    }
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roadid = getIntent().getStringExtra("roadid");
        highname = getIntent().getStringExtra("highname");
        setContentView(R.layout.activity_high_weather);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle = (TextView) findViewById(R.id.tittle_custom);
        tittle.setText("高速天气");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initview() {
        tv_name_weather = (TextView) findViewById(R.id.tv_name_weather);
        tv_name_weather.setText(highname);
        llayout_bg = (LinearLayout) findViewById(R.id.llayout_bg);
        llayout_bg.setBackgroundResource(R.mipmap.tianqibg);
        lv_weather = (ExpandableListView) findViewById(R.id.lv_weather);
        View header = getLayoutInflater().inflate(R.layout.listview_head_bg, lv_weather, false);
        // Added before setAdapter, which ListView required for header views on older platform
        // versions.
        lv_weather.addHeaderView(header);
        lv_weather.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes every group click, so the user can never toggle the
                // expand-all state set in the handler.
                return true;
            }
        });

        //设置layoutAnimationController
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        // Scales from 5x width and 2x height down to zero, about the top-left corner, over 300 ms
        // while the alpha fades in. Fill-after is not set, so each row returns to normal size when
        // the animation ends.
        Animation animation2 = new ScaleAnimation(5.0f, 0.0f, 2.0f, 0.0f);
        animation2.setDuration(300);
        set.addAnimation(animation2);
        // A delay of 1.0 staggers the children by one full animation duration: row n starts at n
        // times 300 ms, so the third row starts at 600 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
        lv_weather.setLayoutAnimation(controller);
        postData(HTTP_GS_WEATHER);
    }

    private void postData(String url) {
        svprogresshud.showWithStatus("加载中...");
        // Reset before the request so that the response fills a fresh list.
        mlist=new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("roadId", roadid);

        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, WeatherBean.class, new Response.Listener<WeatherBean>() {
            @Override
            public void onResponse(WeatherBean result) {
                // Only 000000 is treated as success; other codes show the server message as a
                // toast.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    mlist.addAll(result.getData());
                    Log.d(TAG, "onResponse: "+mlist.size());
                    // Message 0 is the only what value the handler acts on.
                    handler.sendEmptyMessage(0);

                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under TAG, the same tag postData passes, so a late reply does
        // not reach this destroyed screen.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
