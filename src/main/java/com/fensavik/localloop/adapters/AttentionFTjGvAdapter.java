/*
 * Lists recommended users with a nickname, an avatar and a follow button. Tapping the button posts
 * a follow request that pairs the row's user with the signed-in user's id from MyUtils. When the
 * server replies, its message is toasted and the list is redrawn.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.Recommend;
import com.fensavik.localloop.util.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFTjGvAdapter extends BaseAdapter {
    private List<Recommend.DataBean.ResultsBean> mList;
    private Context mContext;


    public AttentionFTjGvAdapter(Context mContext, List<Recommend
            .DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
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
        // A fresh local each call. It is filled either from the inflated views or from the
        // recycled view's tag.
        RecommendViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tj,
                    null);
            holder = new RecommendViewHolder();
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_item_tj_username);
            holder.ivHeadimage = (ImageView) convertView.findViewById(R.id
                    .civ_item_tj_headimg);
            holder.btnTj = (Button) convertView.findViewById(R.id.btn_item_tj);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        holder.tvUserName.setText(mList.get(position).getNickName());
        String headImgurl = mList.get(position).getHeadImgurl();
        // An empty avatar path skips loading, so a recycled row keeps its previous image.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage
                    ("https://app.example/api/" + headImgurl,
                            holder.ivHeadimage);
        }
        // Each bind installs a new listener, replacing the one a recycled button had. The click
        // therefore acts on this bind's position.
        holder.btnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no signed-in customer id, the tap sends nothing and shows nothing.
                if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    // focusedId is the row's user, and focusingId is the current user.
                    OkHttpUtils.post()
                            .url("https://app.example/api/" +
                                    "customer/focus")
                            .addParams("focusedId", mList.get(position).getCustomerId())
                            .addParams("focusingId", MyUtils.getcustomerId())
                            .build()
                            .execute(new StringCallback() {
                                // Network failures are ignored with no message to the user.
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("aaa", "----关注返回------>" + response);
                                    // An empty response body is skipped. A body that is not valid
                                    // JSON, or lacks result or msg, only prints a stack trace.
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            JSONObject jo1 = new JSONObject(response);
                                            int result = jo1.getInt("result");
                                            String msg = jo1.getString("msg");
                                            // Result 0 and any other code are handled alike: the
                                            // server's msg is shown and the rows are rebound. The
                                            // list contents themselves are not changed here.
                                            if (result == 0) {
                                                Toast.makeText(mContext, msg, Toast
                                                        .LENGTH_SHORT).show();
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, msg, Toast
                                                        .LENGTH_SHORT).show();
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
        return convertView;
    }

    class RecommendViewHolder {
        TextView tvUserName;
        ImageView ivHeadimage;
        Button btnTj;
    }
}
