/*
 * Turns each camera entry of a route plan into one pager page: a rounded image loaded by Glide
 * from the entry's app image URL, with its video source name as a caption. Pages have no click
 * handling. getCount follows the size of the list passed to the constructor, reading it on every
 * call.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.RoutePlanBean;

import java.util.List;

public class Pop_ImgAdapter extends StaticPagerAdapter {
    private Context context;
    private List<RoutePlanBean.ListBean.CameraListBean> rollImgBeanList;

    public Pop_ImgAdapter(Context context, List<RoutePlanBean.ListBean.CameraListBean> dataList) {
        this.context = context;
        this.rollImgBeanList = dataList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
        RoundedImageView view = new RoundedImageView(container.getContext());
        // MATCH_PARENT in both directions makes the image fill the page; RelativeLayout converts
        // these plain params when the view is added.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setCornerRadius(10.0f);
        // This background shows behind the image until Glide's load fills the view, and stays
        // visible if nothing is loaded.
        view.setBackgroundResource(R.mipmap.morenphoto);
        Glide.with(context).load(rollImgBeanList.get(position).getAppImageUrl()).into(view);
        TextView textView = new TextView(container.getContext());
        textView.setText(rollImgBeanList.get(position).getVideoSourceName());
        // No alignment rule is added, so the caption sits at the top of the page, unlike the
        // banner adapter, which pins its caption to the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setBackgroundResource(R.drawable.bg_shangbanyuan);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Reduces the caption background to 100 of 255, about 39% opaque; it works only because
        // setBackgroundResource above has already set the drawable.
        textView.getBackground().setAlpha(100);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);//居中
        // The caption is added after the image, so it is drawn over it.
        relativeLayout.addView(view);
        relativeLayout.addView(textView);
        textView.setTextColor(Color.WHITE);

        return relativeLayout;
    }

    @Override
    public int getCount() {
        return rollImgBeanList.size();
    }
}
