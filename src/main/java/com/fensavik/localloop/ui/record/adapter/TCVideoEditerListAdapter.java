/*
 * Lists local video files as thumbnails in a RecyclerView and, outside multiple-pick mode, tracks
 * one selected position. Each tap first updates that selection, then calls the optional listener,
 * then posts a FiveEvent with the tapped position on the default EventBus. Because of that order,
 * anything reacting to the event already sees the new selection through getSingleSelected.
 */
package com.fensavik.localloop.ui.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.FiveEvent;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.util.MyUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 本机视频格子：单选时点一项就选中它，并发 FiveEvent(位置) 让页面预览它
 */
public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<TCVideoFileInfo> data = new ArrayList<>();
    private boolean multiplePick;
    /**
     * -1 means nothing is selected; otherwise it indexes data, which addAll only ever appends to.
     */
    private int selected = -1;
    private OnItemClickListener onItemClickListener;

    public TCVideoEditerListAdapter(Context context) {
        mContext = context;
    }

    public void setMultiplePick(boolean multiplePick) {
        this.multiplePick = multiplePick;
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each file twice.
     */
    public void addAll(ArrayList<TCVideoFileInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /** 没选时为 null */
    public TCVideoFileInfo getSingleSelected() {
        return selected < 0 ? null : data.get(selected);
    }

    /** 选中项的位置，没选时为第一项 */
    public int getSingleSelectedId() {
        // Returns 0 both when the first item is selected and when none is; getSingleSelected
        // returning null is how to tell the two apart.
        return Math.max(selected, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ugc_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.thumb.setImageBitmap(MyUtils.getVideoThumbnail(data.get(position).getFilePath()));
        // Resource 0 clears the background, so only the selected row shows the logo colour.
        holder.itemView.setBackgroundResource(position == selected ? R.color.logo : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at click time instead of using the bind-time position, so
                // the value stays correct if rows have shifted since binding.
                int position = holder.getAdapterPosition();
                if (!multiplePick) {
                    selected = position;
                    // A full rebind clears the highlight on the previous row and draws it on the
                    // new one.
                    notifyDataSetChanged();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
                EventBus.getDefault().post(new FiveEvent(position));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_ugc_video);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
