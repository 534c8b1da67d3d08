package com.gardara.etc_android.common;

import android.app.Activity;
import android.view.View;

import com.gardara.etc_android.adapter.Pop_ImgAdapter;
import com.gardara.etc_android.bean.RoutePlanBean;

import java.util.List;

/**
 * Popup that pages through camera snapshots in a roll pager, built like TunnelPopwindow. The host
 * activity is dimmed when the popup is built, not when it is shown.
 */
public class CimgtextPopwindow extends TunnelPopwindow {

    public CimgtextPopwindow(final Activity context, List<RoutePlanBean.ListBean.CameraListBean> text, View.OnClickListener itemsOnClick) {
        super(context, new Pop_ImgAdapter(context, text), itemsOnClick);
    }
}
