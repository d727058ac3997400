/*
 * Fills a GridView with video entries, each cell showing a cover image and the video's name.
 * getView inflates a cell only when no recycled view is given and keeps its views in an
 * AttentionPeoViewHolder stored as the tag. It then sizes the cover from the screen height and
 * loads it from the entry at that position.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.util.GlideUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class HeCenterGvAdapter extends BaseAdapter {
    /**
     * Shared across calls: getView assigns it on every call, either to a new holder or to the
     * recycled view's tag, before reading it.
     */
    AttentionPeoViewHolder holder = null;
    private Context mContext;
    private List<AttentionPeople.DataBean.ResultsBean> mList;

    public HeCenterGvAdapter(Context mContext, List<AttentionPeople.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving a grid with no cells.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new cell is inflated and its views are looked up once; recycled cells take the cached
        // holder from their tag.
        if (view == null) {
            holder = new AttentionPeoViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_hecenter_gv, null);
            holder.ivLogo = (ImageView) view.findViewById(R.id.iv_hecenteritem_logo);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_hecenteritem_title);
            view.setTag(holder);
        } else {
            holder = (AttentionPeoViewHolder) view.getTag();
        }

        // The cover height is reset on every bind to four fifteenths of the screen height; a
        // 1920-pixel-tall screen gives 1920*4/15 = 512 pixels. The width stays as the layout
        // defines it.
        ViewGroup.LayoutParams layoutParams = holder.ivLogo.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight(mContext)*4/15;
        holder.ivLogo.setLayoutParams(layoutParams);

        String screenUrl = mList.get(position).getScreenUrl();
        // With no cover path, Glide.clear cancels any pending load on this ImageView and drops the
        // image it held for a previously bound entry.
        if (!TextUtils.isEmpty(screenUrl)){
            GlideUtils.LoadImage(mContext, "https://api.example/LocalSocial/" + screenUrl,holder.ivLogo);
        } else {
            Glide.clear(holder.ivLogo);
        }
        String videoName = mList.get(position).getVideoName();
        // A null name is shown as empty text, clearing a title left in a recycled cell.
        if (videoName != null){
            holder.tvTitle.setText(videoName);
        } else {
            holder.tvTitle.setText("");
        }

        return view;
    }

    class AttentionPeoViewHolder {
        TextView tvTitle;
        ImageView ivLogo;
    }
}
