/*
 * Rescue screen with a back-arrow toolbar, a phone icon and a report row. Tapping the icon opens a
 * confirmation dialog titled with a fixed number, and its first button opens the dialer with that
 * number. The report row opens ReportingActivity.
 */
package com.gardara.etc_android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;

public class OneKeyRescueActivity extends BaseActivity {
    private ImageView iv_phone;
    private RelativeLayout rlayout_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_rescue);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        // 获取到标题控件id
        TextView tittle_custom = (TextView) findViewById(R.id.tittle_custom);
        // 给控件设置标题
        tittle_custom.setText("一键救援");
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
    private void initview(){
        iv_phone=(ImageView)findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog title and the tel: URI below hold the same number and must be changed
                // together.
                new AlertView("043112122", null, null, new String[]{"呼叫"}, new String[]{"取消"}, OneKeyRescueActivity.this, AlertView.Style.Alert,new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0 acts; any other position just lets the dialog close.
                        switch (position) {
                            case 0:
                                Uri uri = Uri.parse("tel:043112122");
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
            }
        });
        rlayout_report=(RelativeLayout)findViewById(R.id.rlayout_report);
        rlayout_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the report screen with no extras.
                Intent intent=new Intent(OneKeyRescueActivity.this,ReportingActivity.class);
                startActivity(intent);
            }
        });
    }
}
