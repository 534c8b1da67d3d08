// Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh): a ListView with one
// header row (the pull label), so item positions count the header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The label sits in a frame that stays in the list, so the header row is always position 0.
        FrameLayout header = new FrameLayout(context);
        header.addView(mLabelView);
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getChildCount() == 0) {
            return true;
        }
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int count = lv.getChildCount();
        if (count == 0) {
            return true;
        }
        return lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(count - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** The listener gets the ListView's positions, so the first data row is position 1. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
