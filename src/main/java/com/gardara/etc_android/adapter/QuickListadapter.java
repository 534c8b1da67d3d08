/*
 * Fills each row of a route-plan list: the row shows the station name, and every row except the
 * last also shows a road icon plus four icons that appear only when the matching list on that stop
 * is non-empty. Tapping an icon either calls popwindow, tunnelpopwindow or imgpopwindow on the
 * hosting fragment, or starts a service activity with the restarea data as an extra. The rows
 * themselves stay disabled.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighGoOut.ServiceListActivity;
import com.gardara.etc_android.activity.HighService.ServiceDetailActivity;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.fragment.HighQuickFragment;

import java.io.Serializable;
import java.util.List;

public class QuickListadapter extends CommonAdapter<RoutePlanBean.ListBean> {

    /**
     * Must be a HighQuickFragment, because the click handlers cast it to that type; any other
     * fragment throws ClassCastException on the first tap.
     */
    private Fragment mfragment;

    public QuickListadapter(Context context, Fragment fragment, List<RoutePlanBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mfragment = fragment;
    }

    /**
     * Visibility checks read mDatas at holder.mPosition, while the click handlers capture bean, so
     * the code relies on bean being the item at that position.
     */
    @Override
    public void convert(ViewHolder holder, final RoutePlanBean.ListBean bean) {
        TextView item_tv_place = holder.getView(R.id.item_tv_place);
        ImageView item_iv_gonglu = holder.getView(R.id.item_iv_gonglu);
        ImageView item_iv_cmss = holder.getView(R.id.item_iv_cmss);
        ImageView item_iv_tunne = holder.getView(R.id.item_iv_tunne);
        ImageView item_iv_camera = holder.getView(R.id.item_iv_camera);
        ImageView item_iv_restarea = holder.getView(R.id.item_iv_restarea);

        item_tv_place.setText(bean.getStationName());

        // the last station has no road segment after it, so no icons are shown
        if (mDatas.size() - 1 != holder.mPosition) {
            item_iv_gonglu.setVisibility(View.VISIBLE);

            item_iv_gonglu.setImageResource(R.mipmap.gonglu);

            // Each of the four icons follows the same rule: it is VISIBLE with a click handler
            // when its list is non-null and non-empty, and otherwise INVISIBLE, which unlike GONE
            // still takes layout space. For example, a stop with an empty tunnel list and two
            // cameras shows the camera icon and hides the tunnel icon.
            if (mDatas.get(holder.mPosition).getCmssList() != null && mDatas.get(holder.mPosition).getCmssList().size() != 0) {
                item_iv_cmss.setVisibility(View.VISIBLE);
                // The handler hands the list itself, read when the tap happens, to the fragment.
                item_iv_cmss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HighQuickFragment) mfragment).popwindow(bean.getCmssList());
                    }
                });
            } else {
                item_iv_cmss.setVisibility(View.INVISIBLE);
            }

            if (mDatas.get(holder.mPosition).getTunnelList() != null && mDatas.get(holder.mPosition).getTunnelList().size() != 0) {
                item_iv_tunne.setVisibility(View.VISIBLE);
                item_iv_tunne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HighQuickFragment) mfragment).tunnelpopwindow(bean.getTunnelList());

                    }
                });
            } else {
                item_iv_tunne.setVisibility(View.INVISIBLE);
            }

            if (mDatas.get(holder.mPosition).getCameraList() != null && mDatas.get(holder.mPosition).getCameraList().size() != 0) {
                item_iv_camera.setVisibility(View.VISIBLE);

                item_iv_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HighQuickFragment) mfragment).imgpopwindow(bean.getCameraList());
                    }
                });
            } else {
                item_iv_camera.setVisibility(View.INVISIBLE);
            }
            if (mDatas.get(holder.mPosition).getRestareaList() != null && mDatas.get(holder.mPosition).getRestareaList().size() != 0) {
                item_iv_restarea.setVisibility(View.VISIBLE);

                item_iv_restarea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The size is checked at tap time. Size 1 opens ServiceDetailActivity with
                        // that single element, while size 3, or any size other than 1, opens
                        // ServiceListActivity with the whole list.
                        if (bean.getRestareaList().size() == 1) {
                            Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                            intent.putExtra("type", "1");
                            // The element must implement Serializable for this cast to succeed;
                            // type is sent as the string "1", not a number.
                            intent.putExtra("servicebean", (Serializable) bean.getRestareaList().get(0));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ServiceListActivity.class);
                            // The list object itself must implement Serializable, or this cast
                            // throws.
                            intent.putExtra("servicelist", (Serializable) bean.getRestareaList());
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                item_iv_restarea.setVisibility(View.INVISIBLE);
            }
        }else {
            // GONE rather than INVISIBLE, so the last row reserves no space for the icons.
            item_iv_gonglu.setVisibility(View.GONE);
            item_iv_cmss.setVisibility(View.GONE);
            item_iv_tunne.setVisibility(View.GONE);
            item_iv_camera.setVisibility(View.GONE);
            item_iv_restarea.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false for every position, together with areAllItemsEnabled below, keeps rows from
     * acting as clickable list items, so only the icon handlers react to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
