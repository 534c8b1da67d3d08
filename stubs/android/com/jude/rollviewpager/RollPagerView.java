// Stand-in for the roll-view-pager library's view (com.jude.rollviewpager): a ViewPager that turns
// to the next page every few seconds, with a dot hint along the bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The delay here is fixed at three seconds and the attrs are only passed to RelativeLayout,
     * unlike the library's RollPagerView, which reads its play delay from XML attributes.
     */
    private static final int DELAY = 3000; // milliseconds between page turns
    private boolean attached;

    /**
     * This turn reposts itself every DELAY even while the user is dragging a page, unlike the
     * library's view, which holds autoplay back after a touch.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (hintView != null) {
            hintView.setCount(adapter == null ? 0 : adapter.getCount());
            hintView.setCurrent(viewPager.getCurrentItem());
        }
        restart();
    }

    /** Replaces the dot hint, shown along the bottom. */
    public void setHintView(ColorPointHintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint;
        if (hint == null) {
            return;
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(hint, params);
        PagerAdapter adapter = viewPager.getAdapter();
        hint.setCount(adapter == null ? 0 : adapter.getCount());
        hint.setCurrent(viewPager.getCurrentItem());
    }


    private void restart() {
        handler.removeCallbacks(turn);
        if (attached && viewPager.getAdapter() != null) {
            handler.postDelayed(turn, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
