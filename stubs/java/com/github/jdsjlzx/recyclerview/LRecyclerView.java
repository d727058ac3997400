// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView that keeps the app's refresh, load-more
// and reload listeners (the library calls them on a pull, at the list's end, on a tap of the error footer) and the
// footer's "no more" state and how often refreshComplete ended the header or footer; it draws no header or footer.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public OnNetWorkErrorListener netWorkErrorListener;
    public boolean noMore;
    public int completions;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        netWorkErrorListener = listener;
    }

    /** Ends the refresh header or the loading footer once a page of pageSize rows arrived (neither is drawn here). */
    public void refreshComplete(int pageSize) {
        completions++;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }
}
