/*
 * Shows the card-binding screen: a toolbar whose back arrow closes it, and an image that opens
 * TextInfoActivity for a result. The screen closes itself once that activity returns RESULT_OK
 * under request code 0, so a finished flow does not land back here.
 */
package com.gardara.etc_android.activity.ETC;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;

//绑定吉通卡
public class BindingCardActivity extends BaseActivity {

    private ImageView iv_binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_card);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle = findViewById(R.id.tittle_custom);
        tittle.setText("我的吉通卡");
        setSupportActionBar(toolbar);
        //返回图标
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        iv_binding = findViewById(R.id.iv_binding);
        iv_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindingCardActivity.this, TextInfoActivity.class);
                // Request code 0 is what onActivityResult matches on, so changing it here means
                // changing that check too.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of TextInfoActivity, leaves this screen
        // open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
