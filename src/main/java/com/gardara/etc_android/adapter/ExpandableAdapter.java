/*
 * Feeds a two-level weather list in which each WeatherBean.mdata is a group titled by its pass
 * name and the entries of its weather list are that group's children. Counts, items and ids are
 * read straight from the list passed to the constructor on every call, so the adapter follows that
 * list as it changes. Both view methods ignore convertView and inflate a fresh layout each time.
 * The views they find are stored in instance fields, which therefore always refer to the most
 * recently built row.
 */
package com.gardara.etc_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.WeatherBean;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;// 动态布局映射
    private Context context;

    // 自定义控件
    private TextView item_tv_group;
    /**
     * Like item_tv_group above, each of these is reassigned on every view call and is read only
     * within that call.
     */
    private TextView item_tv_child;
    private TextView item_tvdate_child;
    private RelativeLayout item_relayout_group;
    private ImageView item_iv_child;
    private LinearLayout item_llayout_child;

    private List<WeatherBean.mdata> mlist;

    public ExpandableAdapter(Context context, List<WeatherBean.mdata> list) {
        mlist = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list throws here; an empty one gives a list with no groups.
        return mlist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose weather list is empty has no children, and a null weather list throws.
        return mlist.get(groupPosition).getWeatherList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mlist.get(groupPosition).getWeatherList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so child ids start again at 0 in every group even though
     * hasStableIds reports true.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the layout params from parent without
        // adding the view, since the list adds the returned view itself.
        convertView = inflater.inflate(R.layout.item_weather_group, parent,
                false);
        item_tv_group = (TextView) convertView.findViewById(R.id.item_tv_group);
        item_relayout_group = (RelativeLayout) convertView.findViewById(R.id.item_relayout_group);
        item_tv_group.setText(mlist.get(groupPosition).getPassName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_weather_child, parent,
                false);
        item_tvdate_child = (TextView) convertView.findViewById(R.id.item_tvdate_child);
        item_tv_child = (TextView) convertView.findViewById(R.id.item_tv_child);
        item_iv_child = (ImageView) convertView.findViewById(R.id.item_iv_child);
        item_llayout_child = (LinearLayout) convertView.findViewById(R.id.item_llayout_child);
        // weatherId is matched as text, so "1.0" matches but "1" does not. "1.0" and "2.0" label
        // the row 今天, and "3.0" and "4.0" label it 明天; odd codes get R.mipmap.sun and even ones
        // R.mipmap.moon. Any other id skips both setters and leaves the layout's defaults, and a
        // null id throws.
        switch (mlist.get(groupPosition).getWeatherList().get(childPosition).getWeatherId()) {
            case "1.0":
                item_tvdate_child.setText("今天");
                item_iv_child.setImageResource(R.mipmap.sun);
                break;
            case "2.0":
                item_tvdate_child.setText("今天");
                item_iv_child.setImageResource(R.mipmap.moon);
                break;
            case "3.0":
                item_tvdate_child.setText("明天");
                item_iv_child.setImageResource(R.mipmap.sun);
                break;
            case "4.0":
                item_tvdate_child.setText("明天");
                item_iv_child.setImageResource(R.mipmap.moon);
                break;
        }
        // Weather, temperature and visibility are joined with commas, so "A", "B" and "C" give
        // "A,B,C".
        item_tv_child.setText(mlist.get(groupPosition).getWeatherList().get(childPosition).getWeather() + ","
                +mlist.get(groupPosition).getWeatherList().get(childPosition).getTemperature() + ","
                +mlist.get(groupPosition).getWeatherList().get(childPosition).getVisibility());
        return convertView;
    }
}
