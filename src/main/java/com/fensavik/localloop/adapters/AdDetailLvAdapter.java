/*
 * Binds vote options to rows that show each option's name and its count followed by 票. Tapping a
 * row posts that option's id and the current customer id to the vote endpoint. On a success
 * result, the returned count is written back into the same list element and the list is redrawn,
 * so the shared list is the only source of the counts shown. The server's message is shown as a
 * toast after every reply that parses.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.Vote;
import com.fensavik.localloop.config.NetConfig;
import com.fensavik.localloop.util.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告投票选项：点击投票，显示新的票数
 */
public class AdDetailLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<Vote.DataBean.ResultsBean> mList;

    public AdDetailLvAdapter(Context context, List<Vote.DataBean.ResultsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return mList != null ? mList.size() : 0;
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
        VoteViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so layout params on the row root are not applied. The
            // holder caches both text views so recycled rows skip the lookups.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_addetail, null);
            holder = new VoteViewHolder();
            holder.mTvName = (TextView) view.findViewById(R.id.tv_addetail_name);
            holder.mTvNum = (TextView) view.findViewById(R.id.tv_addetail_num);
            view.setTag(holder);
        } else {
            holder = (VoteViewHolder) view.getTag();
        }
        holder.mTvName.setText(mList.get(i).getVote_name());
        holder.mTvNum.setText(mList.get(i).getVote_num() + "票");
        // A new listener is set on every bind because recycled rows move between positions. It
        // captures position i, so a tap always votes for the row currently shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkHttpUtils.post().url(NetConfig.addvoteurl)
                        .addParams("vote_id", mList.get(i).getVote_id())
                        .addParams("customerId", MyUtils.getcustomerId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String s, int id) {
                                if (!TextUtils.isEmpty(s)) {
                                    try {
                                        JSONObject jo = new JSONObject(s);
                                        // Only result 0 updates the count. For example, a reply
                                        // with result 0 and data.vote_num 12 sets that option to
                                        // 12, and the row redraws as 12票.
                                        if (jo.getInt("result") == 0) {
                                            mList.get(i).setVote_num(jo.getJSONObject("data").getInt("vote_num"));
                                            notifyDataSetChanged();
                                        }
                                        // Runs for success and failure replies alike. A reply
                                        // without msg throws here, after any count update, and the
                                        // exception is only logged.
                                        Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
        return view;
    }

    class VoteViewHolder {
        TextView mTvName, mTvNum;
    }
}
