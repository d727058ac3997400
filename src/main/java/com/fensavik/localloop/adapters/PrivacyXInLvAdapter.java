/*
 * Binds private-message results to a chat-style ListView, where each row shows either a right-hand
 * or a left-hand bubble depending on the item's me_type. refreshList swaps the whole backing list
 * and triggers a rebind. getView reuses row views through a holder stored as the view's tag. For
 * each row it loads an avatar with Glide from the server base path and sets the avatar's click to
 * open HeCenterActivity with the matching user id.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.FriendMessage;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.widget.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class PrivacyXInLvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and replaced whole by refreshList; a null list gives a count of zero
     * rather than an error in getCount.
     */
    private List<FriendMessage.DataBean.ResultsBean> mList;

    public PrivacyXInLvAdapter(Context mContext, List<FriendMessage.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Swaps the backing list reference and asks the ListView to rebind every visible row; passing
     * null empties the list because getCount then returns 0.
     */
    public void refreshList(List<FriendMessage.DataBean.ResultsBean> list) {
        this.mList = list;
        notifyDataSetChanged();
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
        HomePageViewHolder viewHolder;
        // Child views are inflated and looked up only when no recycled row is supplied; the holder
        // kept as the tag lets later binds skip every findViewById.
        if (view == null) {
            viewHolder = new HomePageViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_privacy, null);
            viewHolder.mTvContentleft = (TextView) view.findViewById(R.id.tv_itemlvprivacy_leftcontent);
            viewHolder.mTvContentRight = (TextView) view.findViewById(R.id.tv_itemlvprivacy_rightcontent);
            viewHolder.mTvDateLeft = (TextView) view.findViewById(R.id.tv_itemlvprivacy_leftdate);
            viewHolder.mTvDateRight = (TextView) view.findViewById(R.id.tv_itemlvprivacy_rightdatet);
            viewHolder.mLlLeft = (LinearLayout) view.findViewById(R.id.ll_itemlvprivacy_left);
            viewHolder.mLlRight = (LinearLayout) view.findViewById(R.id.ll_itemlvprivacy_right);
            viewHolder.civleft = (CircleImageView) view.findViewById(R.id.civ_left);
            viewHolder.civRight = (CircleImageView) view.findViewById(R.id.civ_right);
            view.setTag(viewHolder);

        } else {
            viewHolder = (HomePageViewHolder) view.getTag();
        }
        // "0" shows the right bubble with the user's photo and user id, and "1" shows the left
        // bubble with the sender's photo and sender id; for any other value the recycled row keeps
        // the visibility and text of the item it showed before.
        String meType = mList.get(i).getMe_type();
        switch (meType) {
            case "0":
                viewHolder.mLlLeft.setVisibility(View.GONE);
                viewHolder.mLlRight.setVisibility(View.VISIBLE);
                viewHolder.mTvContentRight.setText(mList.get(i).getM_content());
                // The photo file name is appended to the server base path; the default avatar
                // drawable shows while loading and when the load fails.
                Glide.with(mContext).load("https://m.app-server.example/LocalSocial/" + mList.get(i).getUser_photo()).placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(viewHolder.civRight);
                // A new listener is set on every bind, so a recycled row opens the profile of the
                // item now at position i, not the one it showed earlier.
                viewHolder.civRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, HeCenterActivity.class).putExtra("heCustomerId", mList.get(i).getUser_id()));
                    }
                });
                break;
            case "1":
                viewHolder.mLlLeft.setVisibility(View.VISIBLE);
                viewHolder.mLlRight.setVisibility(View.GONE);
                viewHolder.mTvContentleft.setText(mList.get(i).getM_content());
                Glide.with(mContext).load("https://m.app-server.example/LocalSocial/" + mList.get(i).getSend_photo()).placeholder(R.drawable.mrtx).error(R.drawable.mrtx).into(viewHolder.civleft);
                viewHolder.civleft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, HeCenterActivity.class).putExtra("heCustomerId", mList.get(i).getSend_id()));
                    }
                });
                break;
        }

        return view;
    }

    /**
     * Holds the looked-up child views of one inflated row, so rebinding a recycled row needs no
     * view lookups.
     */
    class HomePageViewHolder {
        CircleImageView civleft, civRight;
        TextView mTvContentleft, mTvContentRight, mTvDateLeft, mTvDateRight;
        LinearLayout mLlLeft, mLlRight;

    }
}
