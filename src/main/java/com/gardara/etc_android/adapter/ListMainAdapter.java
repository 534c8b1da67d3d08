/*
 * Shows each ListmainBean's name in one row and makes the row's llayout_tts container open
 * WebviewActivity with that bean's link as the "url" extra and 公告 as the "title" extra. Nothing is
 * stored between rows.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.WebviewActivity;
import com.gardara.etc_android.bean.ListmainBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;

import java.util.List;

public class ListMainAdapter extends CommonAdapter<ListmainBean> {

    public ListMainAdapter(Context mContext, List<ListmainBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ListmainBean listmainBean) {
        LinearLayout llayout_tts = holder.getView(R.id.llayout_tts);
        ImageView item_iv_tts = holder.getView(R.id.item_iv_tts);
        TextView item_auto_tv = holder.getView(R.id.item_auto_tv);

        item_auto_tv.setText(listmainBean.getName());

        // The handler is on the whole container, so a tap anywhere in it opens the page.
        // listmainBean is final so the callback uses the bean bound here.
        llayout_tts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the context inherited from CommonAdapter and supplied through the
                // constructor; a null link is passed on unchanged as the extra.
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("title", "公告");
                intent.putExtra("url", listmainBean.getLink());
                mContext.startActivity(intent);
            }
        });
    }
}
