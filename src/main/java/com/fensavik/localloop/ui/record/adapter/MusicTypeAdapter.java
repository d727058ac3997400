/*
 * Shows music category names in a RecyclerView, with the selected one in the logo color and the
 * rest in black. A click reads the index that onBindViewHolder stored in the row's tag. It records
 * that index as the selection, notifies the listener and triggers a full rebind so the colors
 * move.
 */
package com.fensavik.localloop.ui.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavik.localloop.R;

import java.util.List;

//录制的音乐筛选类别的适配器
public class MusicTypeAdapter extends RecyclerView.Adapter<MusicTypeAdapter.ViewHolder> {

    /**
     * Index of the highlighted category; the int default of 0 highlights the first entry before
     * any click.
     */
    private int position;
    private Context context;
    private List<String> mDatas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public MusicTypeAdapter(Context context, List<String> datas) {
        this.context = context;
        this.mDatas = datas;
        // The list must be non-null, since its size is read here and in getItemCount.
        Log.e("aaa", "---datats.size()---->" + datas.size());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.musictype_item, null);
        MusicTypeAdapter.ViewHolder viewHolder = new MusicTypeAdapter.ViewHolder(view);
        viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        // setOnItemClickListener must be called before any row is clicked, because the listener is
        // invoked without a null check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebind that notifyDataSetChanged schedules runs after this handler returns.
                // It therefore sees the new index and recolors both the old and the new row.
                notifyDataSetChanged();
                position = (Integer) v.getTag();
                onItemClickListener.onItemClick(v, (Integer) v.getTag());
                Log.e("aaa", "(MusicTypeAdapter.java:56)" + v.getTag());
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tv_type.setText(mDatas.get(position));
        if (this.position == position) {
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.logo));
        } else {
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The tag carries the row's position for the click handler. It is rewritten on every bind,
        // so a recycled view reports its current row.
        viewHolder.itemView.setTag(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int postion);
    }
}
