/*
 * Shows a grid of videos, each with title, creation date, collection count and cover image, and
 * lets the user delete a video or open it for playback. setIsShowDelete puts every row into delete
 * mode, while a long press on a cover reveals the delete controls on that row alone. Either way
 * the delete icon posts a delete request for the row's video; on a result of 0 the adapter removes
 * that item from the list and rebinds. A plain tap on the cover starts NewVideoPlayerActivity with
 * the video's id, address, owner and music extras.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.GlideUtils;
import com.fensavik.localloop.util.MyUtils;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionGvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor stores the caller's list object itself, so a successful delete removes the
     * item from the caller's list as well.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private Boolean isExit = false;
    /**
     * When true, every bound row shows the delete overlay and has its delete icon armed for its
     * own item.
     */
    private boolean isShowDelete;

    public ProductionGvAdapter(Context context, List<AttentionPeople.DataBean.ResultsBean> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Turns delete mode on or off for the whole grid and rebinds every visible row so the overlays
     * follow the flag.
     */
    public void setIsShowDelete(boolean isShow) {
        isShowDelete = isShow;
        notifyDataSetChanged();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ProductionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_production_gv, null);
            holder = new ProductionViewHolder();
            holder.mTvDate = (TextView) view.findViewById(R.id.tv_productiongv_date);
            holder.mTvLike = (TextView) view.findViewById(R.id.tv_productiongv_like);
            holder.mTvTitle = (TextView) view.findViewById(R.id.tv_production_title);

            holder.rlAlpha = (RelativeLayout) view.findViewById(R.id.rl_alpha);
            holder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

            holder.ivLogo = (ImageView) view.findViewById(R.id.iv_productiongv_logo);
            view.setTag(holder);
        } else {
            holder = (ProductionViewHolder) view.getTag();
        }

        // A null title is replaced by an empty string so a recycled row does not keep its previous
        // item's title.
        String title = mList.get(i).getVideoName();
        if (title != null) {
            holder.mTvTitle.setText(title);
        } else {
            holder.mTvTitle.setText("");
        }
        // Setting both visibilities on each bind also hides an overlay left showing by a long
        // press on the row's earlier item once delete mode is off.
        holder.rlAlpha.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.ivDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        String date = mList.get(i).getCreateTime();
        // Only the text before the first space is shown, so a creation time written as a date
        // followed by a time displays just the date.
        String[] split = date.split(" ");
        holder.mTvDate.setText(split[0]);
        // Concatenating with an empty string turns the count into text before it is set.
        holder.mTvLike.setText(mList.get(i).getSumCollection() + "");
        // A long press reveals this row's overlay and arms the delete icon for the item at
        // position i; returning true consumes the press, so the cover's click handler does not
        // also start playback.
        View.OnLongClickListener reveal = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.rlAlpha.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent only when a customer id is present; otherwise
                        // tapping the icon does nothing.
                        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                            // The item is captured when the icon is tapped, and remove takes the
                            // object rather than an index, so the item removed after the response
                            // is the one tapped even if positions have shifted.
                            final AttentionPeople.DataBean.ResultsBean item = mList.get(i);
                            OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/video/delete")
                                    .addParams("customerId", MyUtils.getcustomerId())//采用真实userid
                                    .addParams("videoId", item.getVideoId())//视频id
                                    .addParams("state", "1")//1为删除
                                    .build()
                                    .execute(new StringCallback() {
                                        // Network failures are ignored: no message is shown and
                                        // the row stays in the grid.
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String s, int id) {
                                            Log.d("aaa", "---删除视频返回------>" + s);
                                            if (!TextUtils.isEmpty(s)) {
                                                try {
                                                    JSONObject jo1 = new JSONObject(s);
                                                    int result = jo1.getInt("result");
                                                    // Only a result of 0 shows the server's msg and
                                                    // removes the item; other results, and bodies that
                                                    // fail to parse, leave the list unchanged.
                                                    if (result == 0) {
                                                        String msg = jo1.getString("msg");
                                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                        mList.remove(item);
                                                        notifyDataSetChanged();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
                return true;
            }
        };
        holder.ivLogo.setOnLongClickListener(reveal);
        // Delete mode shows every row's delete icon, so each bind arms it for this row as a long
        // press does; a recycled row's icon then never deletes the item it showed before.
        if (isShowDelete) {
            reveal.onLongClick(holder.ivLogo);
        }


        // Extras are read from mList by position i when the cover is tapped, so they describe the
        // item bound at that moment.
        holder.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewVideoPlayerActivity.class);
                //视频id
                intent.putExtra("videoId", mList.get(i).getVideoId());
                //视频地址
                intent.putExtra("videoUrl", mList.get(i).getVideoUrl());
                //用户id
                intent.putExtra("customerId", mList.get(i).getCustomerId());
                //歌曲名
                intent.putExtra("musicName", mList.get(i).getMusicName());
                //歌手名
                intent.putExtra("musician", mList.get(i).getMusicer());
                mContext.startActivity(intent);
            }
        });
        // Without a screen URL, any pending Glide load on the view is cleared so a recycled row
        // does not go on loading the previous item's cover.
        String screenUrl = mList.get(i).getScreenUrl();
        if (!TextUtils.isEmpty(screenUrl)) {
            GlideUtils.LoadImage(mContext, "https://m.app-server.example/LocalSocial/" + screenUrl, holder.ivLogo);
        } else {
            Glide.clear(holder.ivLogo);
        }
        return view;
    }

    /**
     * Caches one grid cell's child views; the long-press and delete listeners capture this holder
     * to change the overlay of their own cell.
     */
    class ProductionViewHolder {
        TextView mTvDate, mTvLike, mTvTitle;
        RelativeLayout rlAlpha;
        ImageView ivDelete;
        ImageView ivLogo;
    }
}
