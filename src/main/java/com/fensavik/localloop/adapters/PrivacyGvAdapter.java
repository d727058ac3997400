/*
 * Lists the user's own videos in a grid with a title, the date part of the creation time and a
 * cover, and lets them be deleted. Delete mode, switched by setIsShowDelete, shows an overlay and
 * a delete icon on every cell, and a long press on a cover shows them on just that cell. Either
 * way the delete icon is armed to post the video id with the id from MyUtils.getcustomerId to the
 * server. A result of 0 removes the item from the held list and refreshes the grid. A plain tap on
 * the cover opens the video player with the item's ids and URL.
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

public class PrivacyGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private boolean isShowDelete;
    private Boolean isExit = false;
    /**
     * Holds the caller's list by reference, so successful deletes remove items from that same
     * list.
     */
    public PrivacyGvAdapter(Context mContext, List<AttentionPeople.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Redraws all cells so getView shows or hides the overlay and delete icon according to the new
     * flag.
     */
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductionViewHolder productionViewHolder;
        // Builds a holder only for a newly inflated cell; recycled cells reuse the tagged holder,
        // which is why every view below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_privacy_gv, null);
            productionViewHolder = new ProductionViewHolder();
            productionViewHolder.mTvDate = (TextView)
                    convertView.findViewById(R.id.tv_privacygv_date);
            productionViewHolder.rlAlpha = (RelativeLayout)
                    convertView.findViewById(R.id.rl_privacygv_alpha);
            productionViewHolder.ivDelete = (ImageView)
                    convertView.findViewById(R.id.iv_privacygv_delete);
            productionViewHolder.ivLogo = (ImageView)
                    convertView.findViewById(R.id.iv_privacygv_logo);
            productionViewHolder.mTvtitle = (TextView)
                    convertView.findViewById(R.id.tv_privacygv_title);

            convertView.setTag(productionViewHolder);
        } else {
            productionViewHolder = (ProductionViewHolder) convertView.getTag();

        }
        String videoName = mList.get(position).getVideoName();
        // A missing name sets an empty string so a recycled cell doesn't keep the previous title.
        if (videoName != null) {
            productionViewHolder.mTvtitle.setText(videoName);
        } else {
            productionViewHolder.mTvtitle.setText("");
        }
        // Outside delete mode these start hidden, undoing any reveal a long press left on a
        // recycled cell.
        productionViewHolder.rlAlpha.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        productionViewHolder.ivDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        String date = mList.get(position).getCreateTime();
        // Only the text before the first space is shown, so a stamp "A B" displays "A"; with no
        // space the whole string shows. createTime must be non-null.
        String[] split = date.split(" ");
        productionViewHolder.mTvDate.setText(split[0]);
        // Created on each bind so it captures this bind's position and holder; returning true
        // consumes the long press so no click follows it.
        View.OnLongClickListener reveal = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                productionViewHolder.rlAlpha.setVisibility(View.VISIBLE);
                productionViewHolder.ivDelete.setVisibility(View.VISIBLE);
                productionViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the customer id is empty no request is sent and the tap does
                        // nothing.
                        String customerId = MyUtils.getcustomerId();
                        if (!TextUtils.isEmpty(customerId)) {
                            // The item object is captured before the request so the callback
                            // removes that object, not whatever sits at this position once the
                            // list has shifted.
                            final AttentionPeople.DataBean.ResultsBean item = mList.get(position);
                            // The post carries the customer id, the video id and state fixed at
                            // "1".
                            OkHttpUtils
                                    .post()
                                    .url("https://m.localsocial.example/LocalSocial/video/delete")
                                    .addParams("customerId", customerId)
                                    .addParams("videoId", item.getVideoId())
                                    .addParams("state", "1")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.d("aaa", "---删除视频返回------>" + response);
                                            if (!TextUtils.isEmpty(response)) {
                                                try {
                                                    JSONObject jo1 = new JSONObject(response);
                                                    int result = jo1.getInt("result");
                                                    // Only a result of 0 counts as success: the server's
                                                    // msg is shown, the item is dropped and the grid
                                                    // rebuilt; other results and unparsable bodies
                                                    // change nothing.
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
        productionViewHolder.ivLogo.setOnLongClickListener(reveal);
        // Delete mode shows every row's delete icon, so each bind arms it for this row as a long
        // press does; a recycled row's icon then never deletes the item it showed before.
        if (isShowDelete) {
            reveal.onLongClick(productionViewHolder.ivLogo);
        }
        productionViewHolder.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read from the list at tap time, using the position captured by
                // this bind.
                Intent intent = new Intent(mContext, NewVideoPlayerActivity.class);
                intent.putExtra("videoId", mList.get(position).getVideoId());
                intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                intent.putExtra("customerId", mList.get(position).getCustomerId());
                mContext.startActivity(intent);
            }
        });
        String screenUrl = mList.get(position).getScreenUrl();
        // A non-empty relative cover path gets the server base prefixed and is loaded through
        // GlideUtils; otherwise Glide.clear cancels any pending load and clears the image, so a
        // recycled cell doesn't show another video's cover.
        if (!TextUtils.isEmpty(screenUrl)) {
            GlideUtils.LoadImage(mContext, "https://m.localsocial.example/LocalSocial/" + screenUrl, productionViewHolder.ivLogo);
        } else {
            Glide.clear(productionViewHolder.ivLogo);
        }
        return convertView;
    }

    /**
     * Child views looked up once per inflated cell and reused through the view tag.
     */
    class ProductionViewHolder {
        TextView mTvDate;
        TextView mTvtitle;
        TextView mTvLike;
        ImageView ivDelete;
        ImageView ivLogo;
        RelativeLayout rlAlpha;
    }

}
