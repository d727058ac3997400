// Stand-in for Aspsine SwipeToLoadLayout (not served): a FrameLayout round the swipe_target view; setRefreshing(true)/setLoadingMore(true) start a refresh/load-more (no drag gesture) and show the optional swipe_refresh_header/swipe_load_more_footer child while it lasts.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * setRefreshing(true) and setLoadingMore(true) call their listener at once, within the call and
 * only on a false-to-true change, and just toggle the header or footer; the library first animates
 * them into place.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loadingMore;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show("swipe_refresh_header", false);
        show("swipe_load_more_footer", false);
    }

    private void show(String idName, boolean visible) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        if (view != null) view.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        show("swipe_refresh_header", refreshing);
        if (start) refreshListener.onRefresh();
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        show("swipe_load_more_footer", loadingMore);
        if (start) loadMoreListener.onLoadMore();
    }
}
