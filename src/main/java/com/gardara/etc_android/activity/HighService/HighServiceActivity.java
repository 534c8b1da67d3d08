/*
 * Service-area menu in which four rows each open a different search screen, and the activity
 * itself handles every row click through one switch on the view id. The toolbar shows a fixed
 * title, and its back icon closes the screen.
 */
package com.gardara.etc_android.activity.HighService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighTollStation.CityActivity;
import com.gardara.etc_android.activity.HighTollStation.LineActivity;

public class HighServiceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The four clickable rows; initview binds each of them to this activity as its click listener.
     */
    private LinearLayout llayout_near_service,llayout_city_service,llayout_line_service,llayout_name_service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_service);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // The built-in title is blanked so that only the custom title view shows text.
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("高速服务区");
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
        llayout_near_service = (LinearLayout) findViewById(R.id.llayout_near_service);
        llayout_city_service = (LinearLayout) findViewById(R.id.llayout_city_service);
        llayout_line_service = (LinearLayout) findViewById(R.id.llayout_line_service);
        llayout_name_service = (LinearLayout) findViewById(R.id.llayout_name_service);
        llayout_near_service.setOnClickListener(this);
        llayout_city_service.setOnClickListener(this);
        llayout_line_service.setOnClickListener(this);
        llayout_name_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.llayout_near_service:
                Intent intent = new Intent(HighServiceActivity.this, NearSerActivity.class);
                // An empty road id and an empty city are passed, so the nearby screen posts them
                // as empty strings alongside its own coordinates.
                intent.putExtra("roadid","");
                intent.putExtra("city","");
                startActivity(intent);
                break;
            case R.id.llayout_city_service:
                Intent intent1 = new Intent(HighServiceActivity.this, CityActivity.class);
                // Type "1" goes to the city picker, and the same value goes to the line picker
                // below; the name search screen gets no extras.
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.llayout_line_service:
                Intent intent2 = new Intent(HighServiceActivity.this, LineActivity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;
            case R.id.llayout_name_service:
                Intent intent3 = new Intent(HighServiceActivity.this, SearchServiceActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
