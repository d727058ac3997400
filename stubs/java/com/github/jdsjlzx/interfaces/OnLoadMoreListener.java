// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): called when the list reaches its end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
