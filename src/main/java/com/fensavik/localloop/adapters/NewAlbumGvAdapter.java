/*
 * Grid of local videos in which each cell shows a thumbnail taken from the video file's path. Only
 * the cell whose position equals the selected index gets the logo color background, and
 * changeState and addNewsItem update that state and redraw.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.util.MyUtils;

import java.util.List;

/**
 * 相册视频格子：视频第一帧，选中的一项高亮
 */
public class NewAlbumGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<TCVideoFileInfo> mList;
    /**
     * -1 means no cell is highlighted, since positions start at 0.
     */
    private int selected = -1;

    public NewAlbumGvAdapter(Context mContext, List<TCVideoFileInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newalbum_gv, parent, false);
        }
        ImageView logo = (ImageView) convertView.findViewById(R.id.iv_newalbum_logo);
        // The thumbnail is recomputed from the file on every bind, including the rebinds that
        // follow each changeState.
        logo.setImageBitmap(MyUtils.getVideoThumbnail(mList.get(position).getFilePath()));
        // Resource 0 clears the background so a recycled cell does not keep an earlier highlight.
        convertView.findViewById(R.id.ll_newalbum_root).setBackgroundResource(position == selected ? R.color.logo : 0);
        return convertView;
    }

    public void changeState(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void addNewsItem(TCVideoFileInfo info) {
        // Appends to the list passed to the constructor, so the caller's list grows too. A null
        // list throws here.
        mList.add(info);
        notifyDataSetChanged();
    }
}
