// Stand-in for the FlycoTabLayout tab bar (com.flyco.tablayout): a row of equal tabs, each an
// optional icon over a title; tapping one makes it current.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per entry; the first tab is current. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabs = tabEntitys;
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        currentTab = position;
                        updateTabs();
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** The tab's view: a LinearLayout holding the icon ImageView and the title TextView. */
    public View getTabView(int position) {
        return getChildAt(position);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == currentTab;
            int res = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            if (res != 0) {
                icon.setImageResource(res);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
