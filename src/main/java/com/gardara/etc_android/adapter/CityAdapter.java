/*
 * Builds the index list's rows in code, with no layout file: letter rows and station rows are
 * plain TextViews sharing one padding. The bind methods cast back to TextView, which holds because
 * each create method returns one.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardara.etc_android.bean.CityEntity;

import me.yokeyword.indexablelistview.IndexableAdapter;

/**
 * Rows of the station index: a grey letter row per section and a plain name row per station.
 */
public class CityAdapter extends IndexableAdapter<CityEntity> {
    private Context context;
    private int padding;

    public CityAdapter(Context context) {
        this.context = context;
        // 12 dp in pixels, truncated by the cast: at density 2.0 this is 24, at 1.33 it is 15.
        this.padding = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected View onCreateTitleView(ViewGroup parent) {
        TextView tv_city_title = new TextView(context);
        tv_city_title.setBackgroundColor(0xFFEEEEEE);
        tv_city_title.setTextColor(Color.GRAY);
        // Integer division gives a third of the padding vertically, e.g. 24 / 3 = 8 px, so letter
        // rows are shorter than name rows.
        tv_city_title.setPadding(padding, padding / 3, padding, padding / 3);
        return tv_city_title;
    }

    @Override
    protected void onBindTitleView(View view, String title) {
        ((TextView) view).setText(title);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        TextView tv_city_name = new TextView(context);
        tv_city_name.setTextColor(Color.BLACK);
        // The one-argument setTextSize takes scaled pixels, so the size follows the user's font
        // setting.
        tv_city_name.setTextSize(16);
        tv_city_name.setPadding(padding, padding, padding, padding);
        return tv_city_name;
    }

    @Override
    protected void onBindItemView(View view, CityEntity entity) {
        ((TextView) view).setText(entity.getName());
    }
}
