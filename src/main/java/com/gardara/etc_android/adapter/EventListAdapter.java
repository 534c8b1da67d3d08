/*
 * Binds each EventListBean.mdata.mlist entry to one event row: name, description, stake range,
 * name with passage, time range, code and a background chosen from the code. The voice icon on
 * each row hands the entry's description to the fragment passed to the constructor. It casts that
 * fragment to HighEventFragment, so any other fragment type fails with ClassCastException when the
 * icon is tapped.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.EventListBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.fragment.HighEventFragment;

import java.util.List;

public class EventListAdapter extends CommonAdapter<EventListBean.mdata.mlist> {
    /**
     * Kept only so the click handler can reach the fragment's speak method; it is not used while
     * binding.
     */
    private Fragment mfragment;

    public EventListAdapter(Context mContext, Fragment mfragment, List<EventListBean.mdata.mlist> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
        this.mfragment = mfragment;
    }

    @Override
    public void convert(ViewHolder holder, final EventListBean.mdata.mlist mlist) {
        TextView item_tv_name = holder.getView(R.id.item_tv_name);
        TextView item_tv_write = holder.getView(R.id.item_tv_write);
        TextView item_tv_stake = holder.getView(R.id.item_tv_stake);
        TextView item_tv_station = holder.getView(R.id.item_tv_station);
        TextView item_tv_finishtime = holder.getView(R.id.item_tv_finishtime);
        ImageView item_iv_voice = holder.getView(R.id.item_iv_voice);
        RelativeLayout item_relayout_event = holder.getView(R.id.item_relayout_event);
        TextView item_tv_code = holder.getView(R.id.item_tv_code);
        TextView item_tv_n = holder.getView(R.id.item_tv_n);

        item_tv_name.setText(mlist.getName());
        item_tv_write.setText(mlist.getCaseBewrite());
        item_tv_stake.setText(mlist.getBegin()+"~"+mlist.getEnd());
        item_tv_station.setText(mlist.getName()+"~"+mlist.getPassage());
        // Begin time and intended comeback time are shown as "X~Y"; the values are not parsed or
        // reformatted.
        item_tv_finishtime.setText(mlist.getBeginTime()+"~"+mlist.getIntendingComebackTime());
        // mlist is final so the anonymous listener can read it, and setting the listener again on
        // each bind ties the icon to the current entry.
        item_iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HighEventFragment) mfragment).speak(mlist.getCaseBewrite());
            }
        });
        // The choice rests on the code's first character alone: "G..." gives R.mipmap.gj and
        // anything else R.mipmap.jgs. A null or empty code throws here, before the code and name
        // are written.
        if ("G".equals(mlist.getCode().substring(0,1))){
            item_relayout_event.setBackgroundResource(R.mipmap.gj);
        }else
            item_relayout_event.setBackgroundResource(R.mipmap.jgs);
        item_tv_code.setText(mlist.getCode());
        item_tv_n.setText(mlist.getName());
    }
}
