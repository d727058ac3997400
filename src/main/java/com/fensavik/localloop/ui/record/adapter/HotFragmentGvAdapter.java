/*
 * Feeds a GridView one image cell per HotVideo in the list. Each cell's picture is loaded from the
 * video's local path through the shared ImageLoader. Inflated cells are reused through a view
 * holder kept in the view's tag.
 */
package com.fensavik.localloop.ui.record.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.HotVideo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//热拍片段Fragment的Gridview的适配器
public class HotFragmentGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotVideo> mList;

    public HotFragmentGvAdapter(Context context,List<HotVideo> list) {
        mContext = context;
        mList = list;

    }

    /**
     * A null list yields zero cells, so the grid shows nothing. getItem and getView index the list
     * directly without this check.
     */
    @Override
    public int getCount() {
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }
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

        hotFragmentGvViewHolder holder;
        // A recycled cell already carries its holder in its tag, so the findViewById lookup runs
        // only when a new cell is inflated.
        if (convertView == null) {
            holder = new hotFragmentGvViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_gv, null);
            holder.ivShow = (ImageView) convertView.findViewById(R.id.iv_gvhotitem);
            convertView.setTag(holder);
        } else {
            holder = (hotFragmentGvViewHolder) convertView.getTag();
        }

        //设置GridView的图片
        Log.d("aaa","----->File://"+mList.get(position).getUrl());
        ImageLoader.getInstance().displayImage("File://"+mList.get(position).getUrl(),holder.ivShow);
        return convertView;
    }

    class hotFragmentGvViewHolder{
        ImageView ivShow;
    }
}
