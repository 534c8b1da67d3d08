/*
 * A single-field text editor reused for several settings. The caller passes a "title" and the
 * current value as "name", and confirming returns the trimmed text under "name" with RESULT_OK.
 * actionbar must run before initview, because initview switches on the title that actionbar reads
 * from the intent.
 */
package com.gardara.etc_android.activity.ETC;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;

public class WriteFrameActivity extends BaseActivity {

    private EditText et_write;
    private String title;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_frame);
        actionbar();
        initview();
    }

    private void initview() {
        //文本框
        et_write = (EditText) findViewById(R.id.et_write);
        //上一页传来文本框内容
        name = getIntent().getStringExtra("name");
        // Prefills the field with the value passed in, so the user edits the existing text rather
        // than starting blank.
        et_write.setText(name);
        //根据title变更hint
        switch (title) {
            case "昵称":
                et_write.setHint("请输入昵称");
                break;
            case "车牌号":
                et_write.setHint("请输入车牌号(注:字母请大写)");
                break;
            case "身份证号":
                et_write.setHint("请输入您的身份证号");
                break;
        }
    }


    private void actionbar() {
        //接收传来的title
        title = getIntent().getStringExtra("title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        //清空toolbar的标题
        toolbar.setTitle(" ");
        //标题
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        // The heading is built from the passed title, for example "车牌号" becomes "设置车牌号".
        mtitle.setText("设置" + title);
        //使用toolbar代替action
        setSupportActionBar(toolbar);
        //添加按钮
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        //返回按钮的点击操作
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //为右侧按钮添加监听器
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Input that is empty after trimming is rejected and the screen stays open. For
                // example, "   " counts as empty.
                if (et_write.getText().toString().trim().equals("")) {
                    showToast("请输入文字");
                } else {
                    //创建返回上一个页面的意图
                    Intent intent = new Intent();
                    //把text存入意图
                    intent.putExtra("name", et_write.getText().toString().trim());
                    //设置返回结果码和意图
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // False is returned on both branches, whether or not the text was accepted.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_queding, menu);
        // Returning true makes the inflated confirm menu visible in the toolbar.
        return true;
    }
}
