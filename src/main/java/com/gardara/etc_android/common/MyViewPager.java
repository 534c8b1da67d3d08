/*
 * A ViewPager subclass that only passes its context and attributes up, so it behaves as a plain
 * ViewPager.
 */
package com.gardara.etc_android.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the highway detail pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
