/*
 * Builds each page of a rolling banner from a RollImgBean: a full-width image loaded with Glide
 * and a one-line caption over its lower edge. Every call to getView creates the whole page from
 * scratch. position is fixed into the click handler, so tapping a page opens WebviewActivity on
 * that bean's link. getCount reads the size of the constructor's list on each call.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.WebviewActivity;
import com.gardara.etc_android.bean.RollImgBean;

import java.util.List;

public class MainRollPagerAdapter extends StaticPagerAdapter {
    private Context context;
    private List<RollImgBean> rollImgBeanList;

    public MainRollPagerAdapter(Context context, List<RollImgBean> dataList) {
        this.context = context;
        this.rollImgBeanList = dataList;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());

        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background resource sits behind the image, so it is what shows while the image is
        // loading or if none is loaded.
        view.setBackgroundResource(R.mipmap.morenfangmain);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Glide.with uses the constructor's context, so the load follows that context's lifecycle
        // when it is an activity; the image arrives asynchronously into this view.
        Glide.with(context).load(rollImgBeanList.get(position).getImageUrl()).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("title", "公告");
                intent.putExtra("url", rollImgBeanList.get(position).getLink());
                Log.d("轮播照片", " " + rollImgBeanList.get(position).getLink());
                context.startActivity(intent);
            }
        });

        TextView textView = new TextView(container.getContext());
        textView.setText(rollImgBeanList.get(position).getName());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinning the caption to the parent's bottom lays it over the lower part of the image.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // These paddings are raw pixels, so the strip's height in dp changes with screen density.
        textView.setPadding(5, 20, 5, 20);
        textView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        // This has to come after setBackgroundColor, which creates the drawable returned here. An
        // alpha of 200 out of 255 leaves the strip about 78% opaque.
        textView.getBackground().setAlpha(200);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);//居中
        // The image is added first so that the caption, added second, is drawn on top of it.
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
