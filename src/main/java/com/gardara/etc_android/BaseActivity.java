/*
 * Base screen that the app's activities extend. Its onCreate starts the Baidu map SDK, registers
 * the activity with ETCApplication, hides the action-bar home icon, records the screen size, and
 * creates a progress HUD and an ACache for subclasses to use. Subclasses must call super.onCreate
 * before they touch these fields. Because it implements Constants, subclasses can use the endpoint
 * and key names unqualified.
 */
package com.gardara.etc_android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gardara.etc_android.common.ACache;
import com.gardara.etc_android.common.T;

public class BaseActivity extends AppCompatActivity implements Constants {
    public int screenWidth;
    public int screenHeight;
    public SVProgressHUD svprogresshud;
    public ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every activity creation with the application context, so the SDK is set up
        // before a subclass inflates its layout.
        SDKInitializer.initialize(getApplicationContext());
        ETCApplication.getInstance().addActivity(this);
        //去掉ActionBar图标显示
        if (getActionBar() != null) {
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(false);
        }
        //获取屏幕宽度、高度
        DisplayMetrics metric = new DisplayMetrics();
        // The size is read once here and is not updated while the activity lives.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        svprogresshud = new SVProgressHUD(this);
        mCache = ACache.get(this);
    }

    public void showToast(String text) {
        T.showShort(this, text);
    }
}
