/*
 * Shows a dropdown list in a popup window, with rows from a SpinerAdapter that the caller
 * supplies. Clicking a row closes the popup and reports the clicked position to the select
 * listener.
 */
package com.fensavik.localloop.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.SpinerAdapter;

/**
 * 下拉选择弹窗
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ListView mListView;
    private SpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        // The popup sizes to its content and is focusable, so it takes key and touch focus while
        // open.
        super(LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here transparent, lets outside touches dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        mListView = (ListView) getContentView().findViewById(R.id.lv_spiner);
        mListView.setOnItemClickListener(this);
    }

    public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setAdatper(SpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the listener runs, so the callback sees it already closed;
        // with no listener set, the click only closes it.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
