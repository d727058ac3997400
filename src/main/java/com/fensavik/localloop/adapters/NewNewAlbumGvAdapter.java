/*
 * Feeds a grid of local videos, drawing each cell's thumbnail from a frame decoded out of the
 * video file and highlighting at most one selected cell. A Vector of flags, one per item present
 * at construction, records the selection. changeState toggles a cell and clears the one chosen
 * before it, and getView paints the gift_back background on the flagged cell. Thumbnails are
 * decoded again on every getView call, on the thread that calls it.
 */
package com.fensavik.localloop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.VideoInfo;

import java.util.List;
import java.util.Vector;

public class NewNewAlbumGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoInfo> mList;
    private boolean isShowDelete;
    private Boolean isExit = false;
    /**
     * -1 means no cell has been chosen yet.
     */
    private int lastPosition = -1; //用于保存上一个位置

    //用于保存选中的position
    private Vector<Boolean> vector = new Vector<>();

    /**
     * Sizes the selection vector to the list's current length with all cells unselected; getView
     * and changeState expect positions below that length, and the list must be non-null here.
     */
    public NewNewAlbumGvAdapter(Context mContext, List<VideoInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        for (int i = 0; i < mList.size(); i++) {
            vector.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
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
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductionViewHolder productionViewHolder = null;
        // Inflates only when the grid offers no recycled cell, and stores the holder in the tag so
        // reused cells skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newalbum_gv, null);
            productionViewHolder = new ProductionViewHolder();
            productionViewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_newalbum_logo);
            productionViewHolder.llRoot = (RelativeLayout) convertView.findViewById(R.id.ll_newalbum_root);

            convertView.setTag(productionViewHolder);
        } else {
            productionViewHolder = (ProductionViewHolder) convertView.getTag();
        }
        String path = mList.get(position).getPath();
        // Null comes back when the file can't be read or decoded, and then no new bitmap is set.
        Bitmap bitmap = getVideoThumbnail(path);
        if (bitmap != null) {
            productionViewHolder.ivLogo.setImageBitmap(bitmap);
        }
        if (vector.elementAt(position)) { //如果该position选中则显示选中背景
            productionViewHolder.llRoot.setBackground(mContext.getResources().getDrawable(R.drawable.gift_back));

        } else {   // 没选中的情况不显示背景
            productionViewHolder.llRoot.setBackground(null);
        }
        return convertView;
    }

    /*
     * 获取本地视频的缩略图
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        // Opens the file and grabs a frame, and the finally block releases the retriever whether
        // or not anything was thrown.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap; //获取失败时bitmap为null
    }

    /**
     * Traced from no selection: changeState(2) sets cell 2; changeState(5) clears 2 and sets 5;
     * changeState(5) again clears 5, leaving nothing selected while lastPosition stays 5.
     */
    public void changeState(int position) {
        if (lastPosition != -1 && lastPosition != position)
            vector.setElementAt(false, lastPosition);
        vector.setElementAt(!vector.elementAt(position), position);//这里需要将选中的postion取反
        lastPosition = position;
        notifyDataSetChanged();
    }

    class ProductionViewHolder {
        ImageView ivLogo;
        RelativeLayout llRoot;
    }
}
