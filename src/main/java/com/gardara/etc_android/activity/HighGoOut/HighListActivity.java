/*
 * Loads the highway list from the server, shows it, and opens one of two screens for the chosen
 * road. onCreate reads the "status" extra before initview, so the click handler knows which
 * destination to use. http_list issues a Volley GET tagged with TAG that parses into HighList; on
 * success it fills highbeanList and posts message 0, and the Handler then builds the adapter and
 * click listener from that same list. onDestroy cancels requests carrying TAG.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighWeatherActivity;
import com.gardara.etc_android.bean.HighList;
import com.gardara.etc_android.bean.HighListBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class HighListActivity extends BaseActivity {
    private static final String TAG = "HighListActivity";
    private List<HighListBean> highbeanList;
    private CommonAdapter<HighListBean> listadapter;
    private ListView lv_highlist;
    /**
     * true opens the weather screen for the chosen road, false opens HighLineActivity in road
     * mode; a missing extra counts as false.
     */
    private boolean status=false;//判断是哪个入口进来的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_list);
        status = getIntent().getBooleanExtra("status", false);
        actionbar();
        initview();
    }
    //设置标题与返回按钮
    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("高速列表");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化绑定控件
    private void initview() {
        lv_highlist=(ListView)findViewById(R.id.lv_highlist);
        // The request starts as soon as the list view is bound; the list stays empty until the
        // response arrives.
        http_list(HTTP_GS_LIST);
    }
    private void http_list(String url) {
        svprogresshud.showWithStatus("加载中...");
        // A fresh list on each call means a repeated load never appends to earlier results; the
        // adapter is created only after the data has been added.
        highbeanList = new ArrayList<>();
        VolleyManager.newInstance().GsonGetRequest(TAG, url, HighList.class, new Response.Listener<HighList>() {
            @Override
            public void onResponse(HighList result) {
                // Any recode other than "000000" counts as failure: the dialog closes, the
                // server's message is shown, and no adapter is attached, so the list stays empty.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    highbeanList.addAll(result.getData());
                    handler.sendEmptyMessage(0);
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
                // Network or parse errors also close the progress dialog, so the loading indicator
                // does not stay on screen.
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    //处理列表数据的Handler
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 0 is acted on; returning false lets the Handler also run its own
            // handleMessage.
            if(msg.what==0){
                listadapter=new CommonAdapter<HighListBean>(HighListActivity.this,highbeanList,R.layout.item_highlist) {
                    @Override
                    public void convert(ViewHolder holder, HighListBean hignbean) {
                        TextView item_tv_code=(TextView) holder.getView(R.id.item_tv_code);
                        TextView item_tv_name=(TextView) holder.getView(R.id.item_tv_name);
                        TextView tv_highname=(TextView) holder.getView(R.id.tv_highname);
                        RelativeLayout item_relayout=(RelativeLayout) holder.getView(R.id.item_relayout);
                        // Both tv_highname and item_tv_name show the road name.
                        tv_highname.setText(hignbean.getName());
                        item_tv_code.setText(hignbean.getCode());
                        item_tv_name.setText(hignbean.getName());
                        // The first character of the code picks the background: a code such as
                        // "G15" gets gj, and any other first letter gets jgs. The code needs at
                        // least one character for substring(0,1).
                        if ("G".equals(hignbean.getCode().substring(0,1))){
                            item_relayout.setBackgroundResource(R.mipmap.gj);
                        }else {
                            item_relayout.setBackgroundResource(R.mipmap.jgs);
                        }
                    }
                };
                lv_highlist.setAdapter(listadapter);
                lv_highlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Index i matches highbeanList directly because the adapter was built from
                        // that same list.
                        if (status){
                            Intent intent=new Intent(HighListActivity.this,HighWeatherActivity.class);
                            intent.putExtra("roadid",highbeanList.get(i).getRoadId());
                            intent.putExtra("highname",highbeanList.get(i).getName());
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(HighListActivity.this,HighLineActivity.class);
                            intent.putExtra("roadid",highbeanList.get(i).getRoadId());
                            intent.putExtra("tabtype","0");
                            startActivity(intent);
                        }
                    }
                });
            }
            return false;
        }
    });
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with TAG are cancelled when the activity is destroyed, so a late
        // response does not update a screen that is gone.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
