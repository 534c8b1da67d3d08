// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh): a vertical
// LinearLayout around a refreshable view; a drag down at its top or up at its bottom starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Labels for one end of the view, shown in the header row. */
    static class Labels implements ILoadingLayout {
        CharSequence pull = "";
        CharSequence refreshing = "";
        CharSequence release = "";

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }

    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    protected T mRefreshableView;
    /** The label text, shown in the header row while pulling down or refreshing. */
    protected TextView mLabelView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private final Labels mStartLabels = new Labels();
    private final Labels mEndLabels = new Labels();
    private boolean mRefreshing;
    private float mDownY;
    private int mPull = NONE;
    private final int mThreshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        mLabelView = new TextView(context);
        int pad = mThreshold / 4;
        mLabelView.setPadding(pad, pad, pad, pad);
        mLabelView.setGravity(android.view.Gravity.CENTER);
        mLabelView.setVisibility(View.GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshableView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onDrag(event);
                return false;
            }
        });
    }

    /** Builds the wrapped view; subclasses may place mLabelView in it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first row at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last row at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** The labels of the start (pull down) or the end (pull up); the app asks for one end at a time. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeEnd ? mEndLabels : mStartLabels;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh and hides the label. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mLabelView.setVisibility(View.GONE);
    }

    /**
     * Does what a drag down at the top does: when the mode allows a pull from the start and no
     * refresh is running, starts one and calls onPullDownToRefresh. Returns whether it started.
     */
    public boolean pullDown() {
        if (mRefreshing || !mMode.permitsPullFromStart()) {
            return false;
        }
        mRefreshing = true;
        showLabel(mStartLabels.refreshing);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
        return true;
    }

    /**
     * Does what a drag up at the bottom does: when the mode allows a pull from the end and no
     * refresh is running, starts one and calls onPullUpToRefresh. Returns whether it started.
     */
    public boolean pullUp() {
        if (mRefreshing || !mMode.permitsPullFromEnd()) {
            return false;
        }
        mRefreshing = true;
        showLabel(mEndLabels.refreshing);
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
        return true;
    }

    private void showLabel(CharSequence text) {
        mLabelView.setText(text);
        mLabelView.setVisibility(View.VISIBLE);
    }

    private void onDrag(MotionEvent event) {
        if (mRefreshing) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mDownY;
                if (mPull == NONE) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mPull = DOWN;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mPull = UP;
                    }
                }
                if (mPull == DOWN) {
                    showLabel(dy >= mThreshold ? mStartLabels.release : mStartLabels.pull);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dy = event.getY() - mDownY;
                int pull = mPull;
                mPull = NONE;
                if (pull == DOWN && dy >= mThreshold) {
                    pullDown();
                } else if (pull == UP && -dy >= mThreshold) {
                    pullUp();
                } else {
                    mLabelView.setVisibility(View.GONE);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mPull = NONE;
                mLabelView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
