/*
 * Opens a web page inside the app: onCreate inflates the layout, then sets up the toolbar with the
 * Intent's title, then points the WebView at the Intent's address. Both setup steps look views up
 * by id, so they must run after setContentView.
 */
package com.gardara.etc_android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;

/**
 * Shows the page of the "url" extra in a WebView, titled by the "title" extra. Links open in the
 * same WebView.
 */
public class WebviewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // A single space rather than the activity label, since the title text is shown by the
        // custom TextView below.
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whatever opened it.
                finish();
            }
        });
    }

    private void initview() {
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // With no client set, a clicked link would be handed to another app instead of loading
        // here.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
