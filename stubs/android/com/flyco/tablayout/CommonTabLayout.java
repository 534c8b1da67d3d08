// Stand-in for the FlycoTabLayout tab bar (com.flyco.tablayout): a row of equal tabs, each a
// title; tapping one makes it current.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per entry; the first tab is current. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabEntitys.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            TextView title = new TextView(getContext());
            // Only the title is shown here, and the icons from getTabSelectedIcon and
            // getTabUnselectedIcon are never used, while FlycoTabLayout draws the tab icons.
            title.setText(tabEntitys.get(i).getTabTitle());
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

    /** The tab's view: a LinearLayout holding the title TextView. */
    public View getTabView(int position) {
        return getChildAt(position);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            TextView title = (TextView) tab.getChildAt(0);
            boolean selected = i == currentTab;
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
