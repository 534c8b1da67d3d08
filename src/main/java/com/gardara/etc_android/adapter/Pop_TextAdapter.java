/*
 * Shows each CmssListBean's content as a page of red, centred text after the 【情报板信息】 prefix, sized
 * to fill the page. Empty content is replaced by 暂无数据, and null content throws on equals. The page
 * count is the size of the constructor's list.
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

public class Pop_TextAdapter extends StaticPagerAdapter {
    private Context context;
    private List<RoutePlanBean.ListBean.CmssListBean> rollImgBeanList;

    public Pop_TextAdapter(Context context, List<RoutePlanBean.ListBean.CmssListBean> dataList) {
        this.context = context;
        this.rollImgBeanList = dataList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());

        TextView textView = new TextView(container.getContext());
        // Content "X" shows as 【情报板信息】:X, while "" shows as 【情报板信息】: 暂无数据, with a space after the
        // colon.
        if (rollImgBeanList.get(position).getContent().equals("")) {
            textView.setText("【情报板信息】: 暂无数据");
        } else
            textView.setText("【情报板信息】:" + rollImgBeanList.get(position).getContent());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The text view fills the whole page, so centring places the message in the middle of the
        // page.
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);//居中
        textView.setTextColor(Color.RED);
        // setTextSize with a plain number uses scaled pixels, so 16 follows the user's font
        // setting, while the padding of 10 on each side is in raw pixels.
        textView.setTextSize(16);
        textView.setPadding(10, 10, 10, 10);
        relativeLayout.addView(textView);
        return relativeLayout;
    }

    @Override
    public int getCount() {
        return rollImgBeanList.size();
    }
}
