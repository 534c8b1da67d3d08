/*
 * Presents the toll-station menu, four rows that each open a different way of finding stations.
 * onCreate builds the toolbar, whose back icon finishes the activity, then initview registers this
 * activity as the click listener of every row, and onClick dispatches on the clicked view id. The
 * city and line screens get type "0", which they read to open NearActivity rather than
 * NearSerActivity; the nearby screen gets empty city and roadid, so its request carries only the
 * location.
 */
package com.gardara.etc_android.activity.HighTollStation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;

public class HighTollStationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llayout_near_station;
    private LinearLayout llayout_city_station;
    private LinearLayout llayout_line_station;
    private LinearLayout llayout_name_station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_toll_station);

        actionbar();

        initview();
    }

    private void actionbar() {
        Toolbar mToolbar_custom= (Toolbar) findViewById(R.id.toolbar_custom);
        mToolbar_custom.setTitle(" ");

        TextView mtitle= (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("高速收费站");

        setSupportActionBar(mToolbar_custom);
        mToolbar_custom.setNavigationIcon(R.mipmap.fanhui);
        mToolbar_custom.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * These ids must match the cases in onClick; a row without a case there does nothing when
     * tapped.
     */
    private void initview() {
        llayout_near_station= (LinearLayout) findViewById(R.id.llayout_near_station);
        llayout_near_station.setOnClickListener(this);
        llayout_city_station= (LinearLayout) findViewById(R.id.llayout_city_station);
        llayout_city_station.setOnClickListener(this);
        llayout_line_station= (LinearLayout) findViewById(R.id.llayout_line_station);
        llayout_line_station.setOnClickListener(this);
        llayout_name_station= (LinearLayout) findViewById(R.id.llayout_name_station);
        llayout_name_station.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llayout_near_station:// 附近收费站
                // No title extra is passed, so NearActivity falls back to its default title.
                Intent intent_near=new Intent(HighTollStationActivity.this,NearActivity.class);
                intent_near.putExtra("roadid","");
                intent_near.putExtra("city","");
                startActivity(intent_near);
                break;
            case R.id.llayout_city_station:// 按城市查询收费站
                Intent intent_city=new Intent(HighTollStationActivity.this,CityActivity.class);
                // type "0" makes CityActivity open NearActivity on a row tap; any other value
                // would send it to NearSerActivity.
                intent_city.putExtra("type","0");
                startActivity(intent_city);
                break;
            case R.id.llayout_line_station:// 按线路查询收费站
                Intent intent_line=new Intent(HighTollStationActivity.this,LineActivity.class);
                // Same type value and meaning as for the city screen, here for LineActivity.
                intent_line.putExtra("type","0");
                startActivity(intent_line);
                break;
            case R.id.llayout_name_station:// 按名称搜索
                // Started without extras.
                Intent intent_st=new Intent(HighTollStationActivity.this,SearchStationActivity.class);
                startActivity(intent_st);
                break;
        }
    }
}
