// Stand-in for Aspsine SwipeToLoadLayout (not served): told when a refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
