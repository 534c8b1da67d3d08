/*
 * Static screen that inflates its layout and shows a toolbar with a fixed service-area heading;
 * its back arrow closes the activity, and nothing else is loaded.
 */
package com.gardara.etc_android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;

public class PlaceServiceActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_service);
        actionbar();
    }
    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // A blank toolbar title, so that only the custom tittle_custom text appears as the
        // heading.
        toolbar.setTitle(" ");
        // 获取到标题控件id
        TextView tittle_custom = (TextView) findViewById(R.id.tittle_custom);
        // 给控件设置标题
        tittle_custom.setText("春城服务区");
        setSupportActionBar(toolbar);
        // 设置导航按钮图标
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        // 设置导航按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在这里定返回按钮的事件处理逻辑
                finish();
            }
        });

    }
}
