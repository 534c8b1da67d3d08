package com.gardara.etc_android.common;

import android.app.Activity;
import android.view.View;

import com.gardara.etc_android.adapter.Pop_TextAdapter;
import com.gardara.etc_android.bean.RoutePlanBean;

import java.util.List;


/**
 * Popup that pages through information-board entries in a roll pager, built like TunnelPopwindow.
 * The host activity is dimmed when the popup is built, not when it is shown.
 */
public class CustomPopwindow extends TunnelPopwindow {

    public CustomPopwindow(final Activity context,List<RoutePlanBean.ListBean.CmssListBean> text,View.OnClickListener itemsOnClick) {
        super(context, new Pop_TextAdapter(context, text), itemsOnClick);
    }
}
