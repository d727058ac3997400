// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): called when the list is pulled down.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
