/*
 * Fills one toll record row from a PassListBean.Data.mList: the entry time split into a date field
 * and a clock field, the entry and exit plaza names joined by a dash, and the remit cash shown
 * after a minus sign. Each call reads only the bean it is given and writes four text views,
 * keeping nothing between rows.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.PassListBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;

import java.util.List;

public class PassPinlistAdapter extends CommonAdapter<PassListBean.Data.mList> {

    public PassPinlistAdapter(Context mContext, List<PassListBean.Data.mList> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, PassListBean.Data.mList passListBean) {

        TextView item_tv_remittime = holder.getView(R.id.item_tv_remittime);
        TextView item_tv_entime = holder.getView(R.id.item_tv_entime);
        TextView item_tv_adress = holder.getView(R.id.item_tv_adress);
        TextView item_tv_pay = holder.getView(R.id.item_tv_pay);

        // The entry time is expected as 14 digits, yyyyMMddHHmmss. Characters 0-3 are the year,
        // 4-5 the month, 6-7 the day, then two each for hour, minute and second. Any other length
        // blanks both time fields, and a null time throws.
        if (passListBean.getEnTime().length() == 14) {
            String year = passListBean.getEnTime().substring(0, 4);
            String month = passListBean.getEnTime().substring(4, 6);
            String day = passListBean.getEnTime().substring(6, 8);
            String hours = passListBean.getEnTime().substring(8, 10);
            String minuts = passListBean.getEnTime().substring(10, 12);
            String seconds = passListBean.getEnTime().substring(12, 14);
            // Only the length is checked, not the characters, so "abcdefghijklmn" would show as
            // "abcd-ef-gh" and "ij:kl:mn".
            item_tv_remittime.setText(year + "-" + month + "-" + day);
            item_tv_entime.setText(hours + ":" + minuts + ":" + seconds);
        } else {
            item_tv_remittime.setText("");
            item_tv_entime.setText("");
        }

        String in;
        String out;
        // An empty plaza name is shown as 无 and a null one throws on equals, so entry "A" with an
        // empty exit gives "A-无".
        if (passListBean.getEnPlazaName().equals(""))
            in = "无";
        else
            in = passListBean.getEnPlazaName();

        if (passListBean.getPlazaName().equals(""))
            out = "无";
        else
            out = passListBean.getPlazaName();

        item_tv_adress.setText(in + "-" + out);
        // The minus sign is literal text placed before the value, so remitCash "12" shows as
        // 通行费:-12.
        item_tv_pay.setText("通行费:-" + passListBean.getRemitCash());
    }
}
