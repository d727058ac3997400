/*
 * Binds a list of gift records to the rows of a ListView. Each row shows the sender's nickname,
 * the record's creation time, the gift count, the sender's avatar and the gift image. getView
 * inflates the row layout only when no recycled view is passed in, caches the child views in a
 * MyFansViewHolder stored as the view tag, and then fills them from the record at that position.
 * Tapping the avatar opens HeCenterActivity for that record's customer id.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.GiftRecord;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.util.GlideUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiveGiftLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftRecord.DataBean.ResultsBean> mList;

    public GiveGiftLvAdapter(Context mContext, List<GiftRecord.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the record itself. The id below is just the position, so ids are not stable when
        // the list changes.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GiveGiftLvAdapter.MyFansViewHolder holder;
        // A null view means no recycled row is available. The layout is inflated and its child
        // lookups are done once and stored in the tag; a recycled view reuses those cached
        // references.
        if (view == null) {
            // Inflating with a null parent means the root's layout attributes are not applied
            // against the ListView at inflate time.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_givegift, null);
            holder = new MyFansViewHolder();
            holder.mTvName = (TextView) view.findViewById(R.id.tv_givegiftitem_name);
            holder.mTvDate = (TextView) view.findViewById(R.id.tv_givegiftitem_date);
            holder.mTvGiftNum = (TextView) view.findViewById(R.id.tv_givegiftitem_giftnum);
            holder.mIvHeadImage = (ImageView) view.findViewById(R.id.civ_givegiftitem_headimg);
            holder.mIvGift = (ImageView) view.findViewById(R.id.iv_givegiftitem_gift);
            view.setTag(holder);

        } else {
            holder = (GiveGiftLvAdapter.MyFansViewHolder) view.getTag();
        }

        holder.mTvName.setText(mList.get(position).getOfCustomer().getNickName());
        holder.mTvDate.setText(mList.get(position).getCreateTime());
        // The count is prefixed with X, so a gift sum of 3 shows as X3.
        holder.mTvGiftNum.setText("X" + mList.get(position).getGiftSum());
        String headImgurl = mList.get(position).getOfCustomer().getHeadImgurl();
        // An avatar with a non-empty relative path is loaded from the server base path through
        // Universal Image Loader. Otherwise the mrtx drawable is loaded, which also replaces any
        // avatar left in a recycled row.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage("https://api.example/LocalSocial/" + headImgurl, holder.mIvHeadImage);
        } else {
            GlideUtils.LoadImageWithLocation(mContext, R.drawable.mrtx, holder.mIvHeadImage);
        }

        // The listener is set on every bind, replacing the one from the row's previous position,
        // so a tap always uses the record currently shown.
        holder.mIvHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, HeCenterActivity.class).putExtra("heCustomerId", mList.get(position).getCustomerId()));
            }
        });

        String giftUrl = mList.get(position).getGiftUrl();
        // The gift image follows the same rule through GlideUtils, with the jzsb drawable shown
        // when the path is empty.
        if (!TextUtils.isEmpty(giftUrl)){
            GlideUtils.LoadImage(mContext, "https://api.example/LocalSocial/" + giftUrl, holder.mIvGift);
        } else {
            GlideUtils.LoadImageWithLocation(mContext, R.drawable.jzsb, holder.mIvGift);
        }
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class MyFansViewHolder {
        TextView mTvName;
        TextView mTvDate;
        TextView mTvGiftNum;
        ImageView mIvHeadImage;
        ImageView mIvGift;
    }
}
