/*
 * Binds a list of users to ListView rows that show a nickname, a signature, an avatar and a follow
 * toggle icon. getView caches the row views in a MyFansViewHolder, opens HeCenterActivity when the
 * avatar is tapped, and chooses the toggle's icon and click action from the user's recommendation
 * value. A successful toggle flips the stored value and calls notifyDataSetChanged, so the row is
 * rebound with the opposite action. When the context is AttentionPeopleActivity, the toggle
 * instead opens showDialog, which removes the user from the list on success.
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
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.MyFans;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.my.AttentionPeopleActivity;
import com.fensavik.localloop.util.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFansLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyFans.DataBean.ResultsBean> mList;

    public MyFansLvAdapter(Context mContext, List<MyFans.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving no rows.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the user bean itself. The id below is just the position, so ids are not stable
        // when the list changes.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MyFansViewHolder holder;
        // A null view means a new row is inflated and its views are cached in the tag; otherwise
        // the recycled row's holder is reused.
        if (view == null) {
            // Inflating with a null parent means the root's layout attributes are not applied
            // against the ListView at inflate time.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_myfans, null);
            holder = new MyFansViewHolder();
            holder.mTvName = (TextView) view.findViewById(R.id.tv_myfanslv_name);
            holder.mTvDesc = (TextView) view.findViewById(R.id.tv_myfanslv_desc);
            holder.ivHeadImage = (ImageView) view.findViewById(R.id.civ_myfanslv_headImg);
            holder.ivQuGuan = (ImageView) view.findViewById(R.id.iv_myfans_qvguan);
            view.setTag(holder);

        } else {
            holder = (MyFansViewHolder) view.getTag();
        }

        holder.mTvName.setText(mList.get(position).getNickName());
        holder.mTvDesc.setText(mList.get(position).getSignature());
        String headImgurl = mList.get(position).getHeadImgurl();
        // Only a non-empty avatar path is loaded. Otherwise the ImageView keeps the image it
        // already had, which may come from a recycled row.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage("https://api.example/LocalSocial/" + headImgurl, holder.ivHeadImage);
        }

        // Rebound on every call so the tap opens the user now at this position, passed as the
        // heCustomerId extra.
        holder.ivHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HeCenterActivity.class);
                intent.putExtra("heCustomerId", mList.get(position).getCustomerId());
                mContext.startActivity(intent);
            }
        });

        // The recommendation string selects one of four states that form two pairs: 0 and 1 switch
        // into each other, and so do 2 and 3.
        String recommendation = mList.get(position).getRecommendation();
        Log.e("aaa", "-bbbb--ssss-jjjj-关注->" + recommendation);
        // Each case sets the icon and then a click listener for this position. A value outside 0
        // to 3 matches no case, so a recycled row keeps its earlier icon and listener.
        switch (recommendation) {
            // State 0 shows the addattention icon. A successful request switches to the quguan
            // icon and stores 1.
            case "0":
                holder.ivQuGuan.setImageResource(R.drawable.addattention);
                holder.ivQuGuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("aaa", "--关注参数---search---->" + mList.get(position).getCustomerId());
                        // The request sends focusedId, the row user's id, and focusingId, the
                        // current customer id from MyUtils. All four cases and showDialog post
                        // this same pair to the same focus endpoint, so the states differ only in
                        // how the reply is applied here.
                        OkHttpUtils.post()
                                .url("https://api.example/LocalSocial/customer/focus")
                                .tag("A")
                                .addParams("focusedId", mList.get(position).getCustomerId())
                                .addParams("focusingId", MyUtils.getcustomerId())
                                .build()
                                .execute(new StringCallback() {
                                    // A failed request changes nothing, so the icon and stored
                                    // state stay as they were and the user can tap again.
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("aaa", "----关注返回--search---->" + response);
                                        // An empty reply is ignored. Otherwise the reply must be a
                                        // JSON object with an integer result and a string msg; bad
                                        // JSON or a missing key goes to the catch and leaves the
                                        // row unchanged.
                                        if (!TextUtils.isEmpty(response)) {
                                            try {
                                                JSONObject jo1 = new JSONObject(response);
                                                int result = jo1.getInt("result");
                                                String msg = jo1.getString("msg");
                                                // A result of 0 counts as success. Any other value
                                                // only shows msg as a toast.
                                                if (result == 0) {
                                                    holder.ivQuGuan.setImageResource(R.drawable.quguan);
                                                    // The icon is set directly for immediate feedback,
                                                    // and the bean is updated so that
                                                    // notifyDataSetChanged rebinds the row into case 1
                                                    // with the reverse action. Without this update, the
                                                    // next bind would bring back the old icon and
                                                    // listener.
                                                    mList.get(position).setRecommendation("1");
                                                    notifyDataSetChanged();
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
                break;
            // State 1 is the reverse of state 0: it shows the quguan icon, and on success it shows
            // addattention and stores 0.
            case "1":
                holder.ivQuGuan.setImageResource(R.drawable.quguan);
                holder.ivQuGuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("aaa", "--关注参数---search---->" + mList.get(position).getCustomerId());
                        OkHttpUtils.post()
                                .url("https://api.example/LocalSocial/customer/focus")
                                .tag("A")
                                .addParams("focusedId", mList.get(position).getCustomerId())
                                .addParams("focusingId", MyUtils.getcustomerId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("aaa", "----关注返回--search---->" + response);
                                        // Same reply handling as in state 0, except that success
                                        // moves the row back to state 0.
                                        if (!TextUtils.isEmpty(response)) {
                                            try {
                                                JSONObject jo1 = new JSONObject(response);
                                                int result = jo1.getInt("result");
                                                String msg = jo1.getString("msg");
                                                if (result == 0) {
                                                    holder.ivQuGuan.setImageResource(R.drawable.addattention);
                                                    mList.get(position).setRecommendation("0");
                                                    notifyDataSetChanged();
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
                break;
            // State 2 looks like state 0, but success stores 3, so the row stays within the 2 and
            // 3 pair.
            case "2":
                holder.ivQuGuan.setImageResource(R.drawable.addattention);
                holder.ivQuGuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("aaa", "--关注参数---search---->" + mList.get(position).getCustomerId());
                        OkHttpUtils.post()
                                .url("https://api.example/LocalSocial/customer/focus")
                                .tag("A")
                                .addParams("focusedId", mList.get(position).getCustomerId())
                                .addParams("focusingId", MyUtils.getcustomerId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("aaa", "----关注返回--search---->" + response);
                                        if (!TextUtils.isEmpty(response)) {
                                            try {
                                                JSONObject jo1 = new JSONObject(response);
                                                int result = jo1.getInt("result");
                                                String msg = jo1.getString("msg");
                                                if (result == 0) {
                                                    holder.ivQuGuan.setImageResource(R.drawable.quguan);
                                                    // Storing 3 makes the rebind choose case 3, which
                                                    // keeps the quguan icon.
                                                    mList.get(position).setRecommendation("3");
                                                    notifyDataSetChanged();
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
                break;
            // State 3 looks like state 1, but success stores 2 and restores the addattention icon.
            case "3":
                holder.ivQuGuan.setImageResource(R.drawable.quguan);
                holder.ivQuGuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("aaa", "--关注参数---search---->" + mList.get(position).getCustomerId());
                        OkHttpUtils.post()
                                .url("https://api.example/LocalSocial/customer/focus")
                                .tag("A")
                                .addParams("focusedId", mList.get(position).getCustomerId())
                                .addParams("focusingId", MyUtils.getcustomerId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("aaa", "----关注返回--search---->" + response);
                                        if (!TextUtils.isEmpty(response)) {
                                            try {
                                                JSONObject jo1 = new JSONObject(response);
                                                int result = jo1.getInt("result");
                                                String msg = jo1.getString("msg");
                                                if (result == 0) {
                                                    holder.ivQuGuan.setImageResource(R.drawable.addattention);
                                                    // Storing 2 makes the rebind choose case 2 again,
                                                    // closing the pair.
                                                    mList.get(position).setRecommendation("2");
                                                    notifyDataSetChanged();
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
                break;

        }
        // In AttentionPeopleActivity this replaces the listener set by the switch, so a tap asks
        // for confirmation before any request is sent. The icon chosen by the switch stays.
        if (mContext instanceof AttentionPeopleActivity) {
            // 关注的人: 取消关注先确认
            holder.ivQuGuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(position);
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class MyFansViewHolder {
        TextView mTvName;
        TextView mTvDesc;
        ImageView ivHeadImage;
        ImageView ivQuGuan;
    }

    /**
     * Shows a dialog with confirm and cancel buttons. Confirm posts the focus request for the user
     * at position, and on result 0 removes that user from the list.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否取消关注该用户?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The bean is captured when confirm is pressed, so on reply the removal targets
                // this object rather than an index that may have shifted meanwhile. remove(Object)
                // does nothing if the bean is already gone.
                final MyFans.DataBean.ResultsBean item = mList.get(position);

                Log.d("aaa", "--关注参数------->" + mList.get(position).getCustomerId());

                OkHttpUtils.post()
                        .url("https://api.example/LocalSocial/customer/focus")
                        .tag("A")
                        .addParams("focusedId", mList.get(position).getCustomerId())
                        .addParams("focusingId", MyUtils.getcustomerId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d("aaa", "----关注返回------>" + response);
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject jo1 = new JSONObject(response);
                                        int result = jo1.getInt("result");
                                        String msg = jo1.getString("msg");
                                        // Both outcomes show the server's msg. Only result 0
                                        // removes the user, and notifyDataSetChanged then redraws
                                        // the shorter list.
                                        if (result == 0) {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            mList.remove(item);
                                            notifyDataSetChanged();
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

        // Cancel only closes the dialog; no request is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
