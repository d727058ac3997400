/*
 * Drop-down list of strings in which the row at the selected index is marked as selected.
 * refreshData swaps in a new list and a new index together, then redraws.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavik.localloop.R;

import java.util.List;

/**
 * 下拉选择列表适配器
 */
public class SpinerAdapter extends BaseAdapter {

    /**
     * Callback type for reporting the position a user picks.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private List<String> mList;
    /**
     * Starts at 0, so the first row shows as selected until refreshData sets another index.
     */
    private int mSelectItem;

    public SpinerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void refreshData(List<String> list, int selIndex) {
        mList = list;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_spiner_item);
        textView.setText(mList.get(position));
        // The selected state lets state-based styling mark only the chosen row. An index outside
        // the list marks no row.
        textView.setSelected(position == mSelectItem);
        return convertView;
    }
}
