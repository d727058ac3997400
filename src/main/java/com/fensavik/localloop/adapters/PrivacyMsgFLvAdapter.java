/*
 * Lists messages, one row per message with the sender's avatar, name, content and send time.
 * Tapping the avatar opens that sender's profile page. Tapping the delete text shows a loading
 * dialog and posts the row's user id and sender id to the server. Both callbacks dismiss the
 * dialog; a result of 0 then removes the item from the held list and refreshes, while any other
 * result only shows the server's msg. Row views are bound through the ButterKnife-injected
 * ViewHolder.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.FriendMessage;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.widget.CircleImageView;
import com.fensavik.localloop.util.Log;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyMsgFLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendMessage.DataBean.ResultsBean> mlist;

    /**
     * Keeps the caller's list by reference, so successful deletes remove items from that same
     * list.
     */
    public PrivacyMsgFLvAdapter(Context mContext, List<FriendMessage.DataBean.ResultsBean> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row is injected; recycled rows reuse the holder from the tag, so
        // every view below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_msgf, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String headImage = mlist.get(position).getSend_photo();
        // A non-empty photo path is relative and gets the server base prefixed; otherwise the
        // default avatar resource is set, so a recycled row drops the previous sender's picture.
        if (!TextUtils.isEmpty(headImage)) {
            Glide.with(mContext)
                    .load("https://m.localsocial.example/LocalSocial/" + headImage)
                    .into(holder.civLvmsgfHeadimage);
        } else {
            holder.civLvmsgfHeadimage.setImageResource(R.drawable.mrtx);
        }
        // heCustomerId carries the sender id, read from the list at tap time with the position
        // captured by this bind.
        holder.civLvmsgfHeadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, HeCenterActivity.class).
                        putExtra("heCustomerId", mlist.get(position).getSend_id()));
            }
        });
        holder.tvLvmsgfName.setText(mlist.get(position).getSend_name());
        holder.tvLvmsgfContent.setText(mlist.get(position).getM_content());
        holder.tvLvmsgfDate.setText(mlist.get(position).getSend_time());
        holder.tvLvmsgfDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(mContext)
                        .setMessage("加载中...")
                        .setCancelable(true)
                        .setCancelOutside(false);
                // The dialog is built and shown on each tap and is dismissed in whichever callback
                // runs.
                final LoadingDailog dialog = loadBuilder.create();
                dialog.show();
                // The item object is captured so the callback removes that object even if the list
                // shifts before the response arrives.
                final FriendMessage.DataBean.ResultsBean item = mlist.get(position);
                OkHttpUtils
                        .post()
                        .url("https://m.localsocial.example/LocalSocial/UserMessages/deleteInfo")
                        .addParams("user_id", mlist.get(position).getUser_id())
                        .addParams("send_id", mlist.get(position).getSend_id())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A request failure closes the dialog and shows the failure toast,
                                // leaving the list unchanged.
                                dialog.dismiss();
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("aaa", "====删除用户消息返回=====>" + response);
                                // The dialog is dismissed before parsing, so an empty or malformed
                                // body still closes it; result and msg must both be present, or
                                // the JSONException is only printed.
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject jo1 = new JSONObject(response);
                                        int result = jo1.getInt("result");
                                        String msg = jo1.getString("msg");
                                        // The server's msg is shown either way, and only result 0
                                        // removes the row.
                                        if (result == 0) {
                                            Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                                            mlist.remove(item);
                                            notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
        return convertView;
    }

    //创建ViewHolder
    static class ViewHolder {
        @InjectView(R.id.civ_lvmsgf_headimage)
        CircleImageView civLvmsgfHeadimage;
        @InjectView(R.id.tv_lvmsgf_name)
        TextView tvLvmsgfName;
        @InjectView(R.id.tv_lvmsgf_content)
        TextView tvLvmsgfContent;
        @InjectView(R.id.tv_lvmsgf_date)
        TextView tvLvmsgfDate;
        @InjectView(R.id.tv_lvmsgf_delete)
        TextView tvLvmsgfDelete;

        /**
         * ButterKnife.inject fills the annotated fields through
         * PrivacyMsgFLvAdapter$ViewHolder$$ViewInjector.inject.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
