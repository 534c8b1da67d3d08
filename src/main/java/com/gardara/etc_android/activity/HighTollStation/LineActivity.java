/*
 * Lists highway lines fetched from the server and opens a station list filtered by the tapped
 * line's road id. onCreate builds the toolbar and calls initview, which reads the type extra and
 * starts http_list; on a matching recode the response rows go straight to initdata, which installs
 * the adapter and click listener. Unlike the city screen there is no handler or list field: the
 * rows live only in the adapter and in the list captured by the click listener. type "0" opens
 * NearActivity, any other value NearSerActivity.
 */
package com.gardara.etc_android.activity.HighTollStation;

import android.content.Intent;
import android.os.Bundle;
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
import com.gardara.etc_android.bean.HighList;
import com.gardara.etc_android.bean.HighListBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.List;

public class LineActivity extends BaseActivity {


    private static final String TAG = "LineActivity";
    /**
     * Set from the type extra in initview and compared in the item click listener.
     */
    private String type="";

    private ListView lv_line;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);

        actionbar();

        initview();
    }

    private void actionbar() {
        Toolbar mToolbar_custom= (Toolbar) findViewById(R.id.toolbar_custom);
        mToolbar_custom.setTitle(" ");

        TextView mtitle= (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("线路划分");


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

        lv_line= (ListView) findViewById(R.id.lv_line);

        String url=HTTP_GS_LIST;
        http_list(url);
    }

    /**
     * Each call shows the progress HUD and every outcome dismisses it: success, a non-matching
     * recode with the server's message as a toast, or a network error with a fixed toast.
     */
    private void http_list(String url) {

        svprogresshud.showWithStatus("加载中...");

        VolleyManager.newInstance().GsonGetRequest(TAG, url, HighList.class, new Response.Listener<HighList>() {
            @Override
            public void onResponse(HighList result) {
                // Only this recode reaches initdata; any other leaves the list unchanged.
                if(result.getRecode().equals("000000")){
                    Log.v(TAG,"返回结果: "+result.toString());
                    svprogresshud.dismiss();

                    initdata(result.getData());

                }else {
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

    /**
     * data is final so the click listener can capture it and map a tapped position to its road id;
     * a second call replaces both adapter and listener.
     */
    private void initdata(final List<HighListBean> data) {

        // Rows reuse the city item layout, so the view ids are the city ones. Inside convert the
        // parameter data is the row bean and hides the method's list.
        lv_line.setAdapter(new CommonAdapter<HighListBean>(this,data,R.layout.item_list_city) {
            @Override
            public void convert(ViewHolder holder, HighListBean data) {

                ImageView item_iv_city = holder.getView(R.id.item_iv_city);
                TextView item_tv_city = holder.getView(R.id.item_tv_city);

                Glide.with(LineActivity.this)
                        .load(data.getImageUrl())
                        .placeholder(R.mipmap.morenfang)
                        .into(item_iv_city);

                item_tv_city.setText(data.getName());
            }
        });

        lv_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches send the road id with an empty city and the same title; only the
                // target activity differs.
                if(type.equals("0")){
                    Intent intent=new Intent(LineActivity.this,NearActivity.class);
                    intent.putExtra("city","");
                    intent.putExtra("roadid",data.get(position).getRoadId());
                    intent.putExtra("title","按路线");
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(LineActivity.this,NearSerActivity.class);
                    intent.putExtra("city","");
                    intent.putExtra("roadid",data.get(position).getRoadId());
                    intent.putExtra("title","按路线");
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests tagged with TAG when the screen is destroyed, so no callback reaches this
        // activity afterwards.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
