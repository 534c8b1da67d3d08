/*
 * Shows a list of cities fetched from the server and, on a tap, opens a station list filtered by
 * that city's institution id. onCreate builds the toolbar, then initview reads the type extra and
 * calls http_list, which refills mdata from the response and posts message 0 to handler. The
 * handler attaches the adapter and click listener, so both exist only after a successful load; a
 * failed response or a network error only dismisses the progress HUD and shows a toast. The type
 * extra picks the target screen: "0" opens NearActivity, any other value opens NearSerActivity.
 */
package com.gardara.etc_android.activity.HighTollStation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighService.NearSerActivity;
import com.gardara.etc_android.bean.CenterCityBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity {


    private static final String TAG = "CityActivity";
    /**
     * Overwritten in initview by the caller's type extra, which is the value onItemClick compares.
     */
    private String type="0";


    private ListView lv_city;

    /**
     * Rows of the latest request; http_list creates it anew each time, and the click listener
     * indexes it by list position.
     */
    private List<CenterCityBean.mdata> mdata;


    /**
     * Built while the activity is constructed, so with no explicit looper it runs on that thread's
     * looper and the adapter is set there. Only message 0 is handled, and returning false lets
     * Handler's own empty handleMessage run as well.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    lv_city.setAdapter(new CommonAdapter<CenterCityBean.mdata>(CityActivity.this,mdata,R.layout.item_list_city) {
                        @Override
                        public void convert(ViewHolder holder, CenterCityBean.mdata mdata) {

                            // Inside convert the parameter mdata is the row's bean and hides the
                            // list field of the same name.
                            ImageView item_iv_city = holder.getView(R.id.item_iv_city);
                            TextView item_tv_city = holder.getView(R.id.item_tv_city);

                            // The placeholder image shows until the row's image URL has loaded.
                            Glide.with(CityActivity.this)
                                    .load(mdata.getImageUrl())
                                    .placeholder(R.mipmap.morenfang)
                                    .into(item_iv_city);

                            item_tv_city.setText(mdata.getName());
                        }
                    });
                    lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Both branches pass the city's institution id with an empty roadid
                            // and the same title; only the target activity differs.
                            if(type.equals("0")){
                                Intent intent=new Intent(CityActivity.this,NearActivity.class);
                                intent.putExtra("roadid","");
                                intent.putExtra("city",mdata.get(position).getInstitutionId());
                                intent.putExtra("title","按城市");
                                startActivity(intent);
                            }else {
                                Intent intent=new Intent(CityActivity.this,NearSerActivity.class);
                                intent.putExtra("roadid","");
                                intent.putExtra("city",mdata.get(position).getInstitutionId());
                                intent.putExtra("title","按城市");
                                startActivity(intent);
                            }

                        }
                    });
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar mToolbar_custom= (Toolbar) findViewById(R.id.toolbar_custom);
        mToolbar_custom.setTitle(" ");

        TextView mtitle= (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("城市划分");


        setSupportActionBar(mToolbar_custom);
        mToolbar_custom.setNavigationIcon(R.mipmap.fanhui);
        mToolbar_custom.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {

        type=getIntent().getStringExtra("type");

        lv_city= (ListView) findViewById(R.id.lv_city);

        String url=HTTP_CENTER_LIST;
        http_list(url);
    }

    private void http_list(String url) {


        svprogresshud.showWithStatus("加载中...");

        // A fresh list per request keeps a reload from appending to old rows; the adapter built
        // later wraps this same instance.
        mdata=new ArrayList<CenterCityBean.mdata>();



        VolleyManager.newInstance().GsonGetRequest(TAG, url, CenterCityBean.class, new Response.Listener<CenterCityBean>() {
            @Override
            public void onResponse(CenterCityBean result) {
                // Any other recode goes to the else branch, which shows the server's message and
                // leaves the list as it was.
                if(result.getRecode().equals("000000")){
                    Log.v(TAG,"返回结果: "+result.toString());
                    svprogresshud.dismiss();

                    // The rows are copied here but only appear once the handler processes message
                    // 0.
                    mdata.addAll(result.getData());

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
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with TAG are dropped when the screen is destroyed, so their
        // callbacks do not touch this activity afterwards.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
