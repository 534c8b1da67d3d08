package com.gardara.etc_android.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads when it is shown: isVisible follows the user-visible hint, and becoming
 * visible calls lazyLoad. Subclasses also call lazyLoad once their view is ready, and load only
 * when both hold.
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();
}
