/*
 * Lists search results with nickname, avatar and follow state, and lets the user follow a person
 * not yet followed straight from the row. getView reads each item's recommendation value to choose
 * the label. A tap posts a follow request with the row's customer id and the logged-in id. On a
 * result of 0 the adapter changes that item's recommendation and rebinds, so the label is drawn
 * again from the new value.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.Search;
import com.fensavik.localloop.util.GlideUtils;
import com.fensavik.localloop.util.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<Search.DataBean.ResultsBean> mList;

    public SearchLvAdapter(Context context, List<Search.DataBean.ResultsBean> list) {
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
        MyFansViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search, null);
            holder = new MyFansViewHolder();
            holder.mTvTitle = (TextView) view.findViewById(R.id.tv_search_title);
            holder.ivLogo = (ImageView) view.findViewById(R.id.iv_search_logo);
            holder.mTvIsAttention = (TextView) view.findViewById(R.id.tv_search_isattention);
            view.setTag(holder);
        } else {
            holder = (MyFansViewHolder) view.getTag();
        }

        String recommendation = mList.get(i).getRecommendation();//"1" 或 "3" 视为已关注
        Log.e("aaa", "--搜索----->" + recommendation);
        // The values "1" and "3" show the followed label; any other value, null included, shows
        // the follow button.
        if ("1".equals(recommendation) || "3".equals(recommendation)) {
            holder.mTvIsAttention.setText("已关注");
            holder.mTvIsAttention.setClickable(false);
        } else {
            holder.mTvIsAttention.setText("+关注");
            // The listener is set on each bind of a row that is not followed, and reads position i
            // only when tapped.
            holder.mTvIsAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is captured at tap time so the state change after the response
                    // lands on the tapped object.
                    final Search.DataBean.ResultsBean item = mList.get(i);
                    Log.d("aaa", "--关注参数---search---->" + mList.get(i).getCustomerId());
                    // The tag groups this request with others tagged "A", so the library can
                    // cancel them together.
                    OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/focus")
                            .tag("A")
                            .addParams("focusedId", mList.get(i).getCustomerId())//被关注人的id
                            .addParams("focusingId", MyUtils.getcustomerId())//登录人的id
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    Log.d("aaa", "----关注返回--search---->" + s);
                                    if (!TextUtils.isEmpty(s)) {
                                        try {
                                            JSONObject jo1 = new JSONObject(s);
                                            int result = jo1.getInt("result");
                                            // Both result and msg are required: a body missing
                                            // either ends in the JSONException catch, with no
                                            // toast and no state change.
                                            String msg = jo1.getString("msg");
                                            // On success the item's value is flipped: a followed
                                            // value becomes "0" and any other becomes "1", so a
                                            // row tapped from the follow button rebinds as
                                            // followed. Any other result only shows the server's
                                            // msg.
                                            if (result == 0) {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                String itemRecommendation = item.getRecommendation();
                                                if ("1".equals(itemRecommendation) || "3".equals(itemRecommendation)) {
                                                    item.setRecommendation("0");
                                                    notifyDataSetChanged();
                                                } else {
                                                    item.setRecommendation("1");
                                                    notifyDataSetChanged();
                                                }
                                            } else {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            });
        }
        holder.mTvTitle.setText(mList.get(i).getNickName());
        // The avatar path is appended to the server base path, and no load is started when the
        // path is null or empty.
        String logo = mList.get(i).getHeadImgurl();//头像地址

        if (!TextUtils.isEmpty(logo)) {
            GlideUtils.LoadImage(mContext, "https://m.app-server.example/LocalSocial/" + logo, holder.ivLogo);
        }
        return view;
    }

    /**
     * Holds one result row's nickname, follow-label and avatar views for reuse when the row is
     * recycled.
     */
    class MyFansViewHolder {
        TextView mTvTitle, mTvIsAttention;
        ImageView ivLogo;

    }
}
