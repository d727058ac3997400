// Stand-in for Aspsine SwipeToLoadLayout (not served): told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
