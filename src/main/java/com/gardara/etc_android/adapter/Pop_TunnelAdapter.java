/*
 * Shows each TunnelListBean as a page of white, centred text: its tunnel name and rposition joined
 * by a comma after the 【隧道信息】 prefix. A new page is built on every getView call, and the count is
 * the size of the list passed to the constructor.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.gardara.etc_android.bean.RoutePlanBean;

import java.util.List;

public class Pop_TunnelAdapter extends StaticPagerAdapter {
    private Context context;
    private List<RoutePlanBean.ListBean.TunnelListBean> rollImgBeanList;

    public Pop_TunnelAdapter(Context context, List<RoutePlanBean.ListBean.TunnelListBean> dataList) {
        this.context = context;
        this.rollImgBeanList = dataList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());

        TextView textView = new TextView(container.getContext());
        // Name "A" and rposition "B" give 【隧道信息】:A,B; string concatenation prints a null field as
        // "null" instead of throwing.
        textView.setText("【隧道信息】:"+rollImgBeanList.get(position).getTunnelName()+","+rollImgBeanList.get(position).getRposition());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);//居中
        // Text size 16 is in scaled pixels and follows the user's font setting, while the padding
        // of 10 is in raw pixels.
        textView.setTextSize(16);
        textView.setPadding(10, 10, 10, 10);
        relativeLayout.addView(textView);
        // Setting the colour after addView still works, because the page is drawn only after
        // getView returns it.
        textView.setTextColor(Color.WHITE);
        return relativeLayout;
    }

    @Override
    public int getCount() {
        return rollImgBeanList.size();
    }
}
