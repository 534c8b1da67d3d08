/*
 * Shows a full-width popup whose content is a RollPagerView that pages through the given adapter,
 * with white and gray point indicators, and sends clicks on the pager to the caller's listener.
 * The public constructor wraps a tunnel list in Pop_TunnelAdapter, and the protected one takes any
 * StaticPagerAdapter. Building the popup also halves the host activity's window alpha. The dismiss
 * listener sets it back to 1, so the activity stays dimmed from construction until dismissal,
 * whether or not the popup is shown.
 */
package com.gardara.etc_android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.gardara.etc_android.R;
import com.gardara.etc_android.adapter.Pop_TunnelAdapter;
import com.gardara.etc_android.bean.RoutePlanBean;

import java.util.List;


public class TunnelPopwindow extends PopupWindow {
    private View mView;

    public TunnelPopwindow(final Activity context,List<RoutePlanBean.ListBean.TunnelListBean> text,View.OnClickListener itemsOnClick) {
        this(context, new Pop_TunnelAdapter(context, text), itemsOnClick);
    }

    /** The same popup over another page adapter (CustomPopwindow's boards, CimgtextPopwindow's cameras). */
    protected TunnelPopwindow(final Activity context, StaticPagerAdapter adapter, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, adapter, itemsOnClick);
    }

    private void initView(final Activity context, StaticPagerAdapter adapter, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with a null root, so its root layout params are ignored; the
        // width and height set below decide the size.
        mView = inflater.inflate(R.layout.select_popwindow2, null);
        RollPagerView pop_rollviewpager=(RollPagerView) mView.findViewById(R.id.pop_rollviewpager);
        pop_rollviewpager.setHintView(new ColorPointHintView(context, Color.WHITE, Color.GRAY));
        pop_rollviewpager.setAdapter(adapter);
        pop_rollviewpager.setOnClickListener(itemsOnClick);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);

        // A fully transparent drawable gives the popup a background without a visible colour; on
        // older Android versions PopupWindow relies on a background to dismiss on outside touches
        // and the back key.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // dim the activity while the popup is shown, restore on dismiss
        backgroundAlpha( context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha( context, 1f);
            }
        });
    }
    /**
     * The alpha is applied to the whole activity window: 0.5f halves it and 1f restores it.
     * FLAG_DIM_BEHIND is added on every call, including the restoring one, and the new attributes
     * only take effect once setAttributes writes them back.
     */
    public void  backgroundAlpha(Activity context, float bgAlpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
