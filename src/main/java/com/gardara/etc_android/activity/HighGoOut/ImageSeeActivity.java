/*
 * Shows a single picture, whose address arrives in the "url" intent extra, in a PhotoView so the
 * user can zoom and pan it. onCreate reads the extra before initview, so the URL is set by the
 * time Glide starts loading.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.common.GlideRoundTransform;

import uk.co.senab.photoview.PhotoView;

public class ImageSeeActivity extends BaseActivity {
    private String url;
    private PhotoView ph_see;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_see);
        url=getIntent().getStringExtra("url");
        actionbar();
        initview();
    }
    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("图片浏览");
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
        ph_see=(PhotoView)findViewById(R.id.ph_see);
        // Glide loads the image asynchronously into ph_see, applying GlideRoundTransform with 7 as
        // its argument before display.
        Glide.with(ImageSeeActivity.this).load(url)
                .transform(new GlideRoundTransform(this,7)).into(ph_see);//圆角
    }
}
