/*
 * Binds a list of video comments to rows of comment_layout, reusing each row's views through a
 * holder kept in the view tag. Each bind fills in the name, a trimmed timestamp, the text and the
 * avatar. It also wires the avatar to open HeCenterActivity for the commenter. A delete button
 * shows only when the logged-in customer id from MyUtils matches the commenter's id. Deleting
 * posts the comment and customer ids to the server; on a result of 0 it removes that comment
 * object from the list it was given and redraws, so the caller's list changes too.
 */
package com.fensavik.localloop.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.fensavik.localloop.bean.VideoDetail;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.util.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoDetail.DataBean.CommentsBean> mList;

    public CommentLvAdapter(Context context, List<VideoDetail.DataBean.CommentsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing instead of failing.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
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
        CommentViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in a holder; recycled rows take the holder
        // back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_layout, null);
            holder = new CommentViewHolder();
            holder.mIvHeadImage = (ImageView) convertView.findViewById(R.id.civ_comment);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tvDelete=(TextView)convertView.findViewById(R.id.tv_comment_delete);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(mList.get(position).getCommenting().getNickName());
        // Shows characters 5 through 15 of the creation time; the string must be at least 16
        // characters long or substring throws StringIndexOutOfBoundsException.
        holder.mTvTime.setText(mList.get(position).getCreateTime().substring(5, 16));
        holder.mTvContent.setText(mList.get(position).getContent());
        String headImgurl = mList.get(position).getCommenting().getHeadImgurl();
        // With no avatar path the image view is left as it is; a non-empty path is appended to the
        // server base URL.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage("https://m.app-server.example/LocalSocial/" + headImgurl, holder.mIvHeadImage);
        }
        // A new listener is set on every bind, so a recycled row opens the profile of the comment
        // it now shows, read through the captured position.
        holder.mIvHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HeCenterActivity.class);
                String customerId = mList.get(position).getCommenting().getCustomerId();
                intent.putExtra("heCustomerId", customerId);
                mContext.startActivity(intent);
            }
        });
        String commenterId=mList.get(position).getCommenting().getCustomerId();
        // The button appears only for a logged-in user (non-empty id) whose id equals the
        // commenter's id; every other row takes the else branch, which hides it.
        if(!TextUtils.isEmpty(MyUtils.getcustomerId())&&MyUtils.getcustomerId().equals(commenterId)){
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at tap time, since the stored id may have changed
                    // after the row was bound.
                    if(!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                        // The comment object is captured here, not just its index, so the removal
                        // below still finds it if the list shifts during the request.
                        final VideoDetail.DataBean.CommentsBean comment = mList.get(position);
                        OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/video/dcomment")
                                .addParams("commentId", comment.getCommentId())
                                .addParams("customerId", MyUtils.getcustomerId()).build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }
                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("aaa", "----删除评论返回------>" + response);
                                        if (!TextUtils.isEmpty(response)) {
                                            try {
                                                JSONObject jo1 = new JSONObject(response);
                                                // getInt and getString throw JSONException when a
                                                // key is missing, and the catch below only prints
                                                // it; a result of 0 counts as success, and any other
                                                // value just shows the server's msg.
                                                int result = jo1.getInt("result");
                                                String msg = jo1.getString("msg");
                                                if (result == 0) {
                                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                    // Removes the comment tapped, wherever it sits by
                                                    // now, then redraws so the later rows shift up.
                                                    mList.remove(comment);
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
                }
            });
        } else {
            // recycled rows must not keep the delete button of another user's comment
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches one row's child views so that getView skips repeated findViewById calls on recycled
     * rows.
     */
    class CommentViewHolder {
        ImageView mIvHeadImage;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvContent;
        TextView tvDelete;
    }

    //提示登录的dialog
    private void showDialog() {
        // Builds a login prompt: the positive button dismisses it and starts LoginActivity, and
        // the negative button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您还没有登录,是否去登录?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
