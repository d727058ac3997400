/*
 * Shows a grid of videos with a title, a count, a screenshot and the issuer's avatar. A delete
 * mode is switched on through setIsShowDelete. Tapping a screenshot opens NewVideoPlayerActivity
 * with the row's video id, video URL and customer id. On a network other than Wi-Fi, the player
 * opens directly only if the "isplayer" key is already stored; otherwise showWifiDialog asks
 * first. A confirmed delete posts to the server and, on result 0, removes the item from the shared
 * list and rebinds.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import com.fensavik.localloop.util.SPUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectGvAdapter extends BaseAdapter {
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private Context mContext;
    private Boolean isExit = false;

    public CollectGvAdapter(Context mContext, List<AttentionPeople
            .DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list shows no cells, though getItem and the bind code index into it without that
        // check.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Off by default. While it is on, every bind shows the overlay and delete icon and arms the
     * icon for its own row.
     */
    private boolean isShowDelete;

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // Rebinding the visible rows makes the new mode show at once rather than on the next
        // scroll.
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
        ProductionViewHolder holder = null;
        // New cells inflate the layout and cache their views in a holder stored as the tag.
        // Recycled cells reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_gv,
                    null);
            holder = new ProductionViewHolder();
            holder.mTvLike = (TextView) convertView.findViewById(R.id.tv_collectgv_like);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id
                    .tv_collectgv_title);
            holder.rlAlpha = (RelativeLayout) convertView.findViewById(R.id
                    .rl_collectgv_alpha);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_collectgv_delete);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_collectgv_logo);
            holder.civHeadImage = (ImageView) convertView.findViewById(R.id
                    .civ_collectgv_headimage);
            convertView.setTag(holder);
        } else {
            holder = (ProductionViewHolder) convertView.getTag();
        }
        String videoName = mList.get(position).getVideoName();
        // A null name empties a recycled row's previous title.
        if (videoName != null) {
            holder.mTvTitle.setText(videoName);
        } else {
            holder.mTvTitle.setText("");
        }

        final ProductionViewHolder finalHolder = holder;
        // Visibility is reset from the mode on every bind. A recycled cell therefore drops an
        // overlay it showed for another item, and one revealed by a long press outside delete mode
        // lasts only until the next rebind.
        finalHolder.rlAlpha.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);

        finalHolder.ivDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // getCreateTime must be non-null here, because split is called on it.
        String time = mList.get(position).getCreateTime();
        String s = time.split(" ")[0];
        // Appending "" turns the count into text, so setText does not treat it as a resource id.
        holder.mTvLike.setText(mList.get(position).getSumCollection() + "");
        // This listener is built per bind and captures this bind's holder and position, so it
        // always targets the row it was made for.
        View.OnLongClickListener reveal = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                finalHolder.rlAlpha.setVisibility(View.VISIBLE);
                finalHolder.ivDelete.setVisibility(View.VISIBLE);
                // The delete icon gets its click listener only here, inside the long press (which
                // delete mode runs on every bind).
                finalHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                            // The item is fetched when the icon is tapped. The success handler can
                            // then remove that exact object even if positions shift before the
                            // reply arrives.
                            final AttentionPeople.DataBean.ResultsBean item = mList.get(position);
                            // Sends the current user's id, the item's video id and state "1".
                            // Nothing is sent when no customer id is stored.
                            OkHttpUtils.post()
                                    .url("https://app.example/api/"
                                            + "video/delete")
                                    .addParams("customerId", MyUtils.getcustomerId())
                                    .addParams("videoId", item.getVideoId())
                                    .addParams("state", "1")
                                    .build()
                                    .execute(new StringCallback() {
                                        // Failed requests are ignored, and the item stays in the
                                        // list.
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
                                                    // Only result 0 removes the item and shows msg. Any
                                                    // other code leaves the list untouched and shows
                                                    // nothing.
                                                    if (result == 0) {
                                                        String msg = jo1.getString("msg");
                                                        Toast.makeText(mContext, msg, Toast
                                                                .LENGTH_SHORT).show();
                                                        // The item tapped is removed wherever it sits by
                                                        // now. The list is the one passed to the
                                                        // constructor, so the caller's list shrinks too.
                                                        // Rebinding then gives later rows their shifted
                                                        // positions.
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
                // Returning true consumes the long press, so lifting the finger does not also fire
                // the click that opens the player.
                return true;
            }
        };
        holder.ivLogo.setOnLongClickListener(reveal);
        // Delete mode shows every row's delete icon, so each bind arms it for this row as a long
        // press does; a recycled row's icon then never deletes the item it showed before.
        if (isShowDelete) {
            reveal.onLongClick(holder.ivLogo);
        }
        holder.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Wi-Fi, the player opens with no prompt.
                if (NetworkUtils.isWifiConnected(mContext)) {
                    Intent intent = new Intent(mContext, NewVideoPlayerActivity.class);
                    intent.putExtra("videoId", mList.get(position).getVideoId());
                    intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                    intent.putExtra("customerId", mList.get(position).getCustomerId());
                    mContext.startActivity(intent);
                } else {
                    // Only the presence of the "isplayer" key is checked, not its value.
                    if (SPUtils.contains(mContext, "isplayer")) {
                        Intent intent = new Intent(mContext, NewVideoPlayerActivity.class);
                        intent.putExtra("videoId", mList.get(position).getVideoId());
                        intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                        intent.putExtra("customerId", mList.get(position).getCustomerId());
                        mContext.startActivity(intent);
                    } else {
                        showWifiDialog(position);
                    }
                }

            }
        });
        String screenUrl = mList.get(position).getScreenUrl();
        // An empty screenshot path clears the view, so a recycled cell does not show the previous
        // item's image.
        if (!TextUtils.isEmpty(screenUrl)) {
            GlideUtils.LoadImage(mContext, "https://app.example/api/" + screenUrl, holder.ivLogo);
        } else {
            Glide.clear(holder.ivLogo);
        }
        // getIssuer must be non-null for every item.
        String headImgurl = mList.get(position).getIssuer().getHeadImgurl();
        if (!TextUtils.isEmpty(headImgurl)) {
            // The default avatar drawable shows while loading and also if the load fails.
            Glide.with(mContext).load("https://app.example/api/" +
                    headImgurl)
                    .centerCrop()
                    .placeholder(R.drawable.mrtx)
                    .error(R.drawable.mrtx)
                    .into(holder.civHeadImage);
        } else {
            // Without an avatar path, the default drawable is loaded, replacing whatever a
            // recycled cell showed.
            GlideUtils.LoadImageWithLocation(mContext, R.drawable.mrtx, holder.civHeadImage);
        }
        return convertView;
    }

    class ProductionViewHolder {
        TextView mTvTitle;
        RelativeLayout rlAlpha;
        ImageView ivDelete;
        ImageView ivLogo;
        ImageView civHeadImage;
        TextView mTvLike;
    }

    /**
     * Continue stores the flag and then opens the player with the same three extras as the direct
     * path. Cancel only closes the dialog.
     */
    private void showWifiDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores "isplayer" through MyUtils. The click handler checks that same key name
                // through SPUtils before deciding whether to show this dialog.
                MyUtils.putSpuString("isplayer", "true");
                dialog.dismiss();
                Intent intent = new Intent(mContext, NewVideoPlayerActivity.class);
                // The position was captured when the dialog opened, so the extras come from
                // whatever item sits at that index when Continue is pressed.
                intent.putExtra("videoId", mList.get(position).getVideoId());
                intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                intent.putExtra("customerId", mList.get(position).getCustomerId());
                mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
