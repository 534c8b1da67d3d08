// Stand-in for the pull-to-refresh library's loading-layout labels (com.handmark.pulltorefresh).
package com.handmark.pulltorefresh.library;

/**
 * The texts shown while pulling, once the pull is far enough, and while refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
