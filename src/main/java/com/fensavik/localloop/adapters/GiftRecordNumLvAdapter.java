/*
 * Binds GiftNum entries to the same item_giftrecord layout and fields as the gift record list. The
 * avatar rule differs: a non-empty head image path is always loaded from the server. Only rows
 * without one fall back, to the launcher icon for customerId "houtai" or to the mrtx drawable
 * otherwise. Tapping the avatar opens HeCenterActivity with the entry's customerId except for
 * "houtai", the gift image falls back to jzsb, and rows reuse a holder stored in the view tag.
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
import com.fensavik.localloop.bean.GiftNum;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.util.GlideUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftRecordNumLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftNum.DataBean> mList;

    public GiftRecordNumLvAdapter(Context context, List<GiftNum.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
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
        MyFansViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_giftrecord, null);
            holder = new MyFansViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_giftrecorditem_name);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_giftrecorditem_date);
            holder.mTvGiftNum = (TextView) convertView.findViewById(R.id.tv_giftrecorditem_giftnum);
            holder.mTvJifen = (TextView) convertView.findViewById(R.id.tv_giftrecorditem_jifen);
            holder.mIvHeadImage = (ImageView) convertView.findViewById(R.id.civ_giftrecorditem_headimg);
            holder.mIvGift = (ImageView) convertView.findViewById(R.id.iv_giftrecorditem_gift);
            convertView.setTag(holder);
        } else {
            holder = (MyFansViewHolder) convertView.getTag();
        }
        // A null nickname becomes an empty string before it reaches the view.
        holder.mTvName.setText(mList.get(position).getToCustomer().getNickName() != null ? mList.get(position).getToCustomer().getNickName() : "");
        holder.mTvDate.setText(mList.get(position).getCreateTime());
        holder.mTvGiftNum.setText("X" + mList.get(position).getGiftSum());
        holder.mTvJifen.setText("积分+" + mList.get(position).getSumPrice());
        String headImgurl = mList.get(position).getToCustomer().getHeadImgurl();
        // Here a "houtai" entry that has a head image path shows that remote image; its id matters
        // only when the path is empty.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage("https://m.app-server.example/LocalSocial/" + headImgurl, holder.mIvHeadImage);
        } else {
            if ("houtai".equals(mList.get(position).getCustomerId())) {
                holder.mIvHeadImage.setImageResource(R.drawable.ic_launcher);
            } else {
                GlideUtils.LoadImageWithLocation(mContext, R.drawable.mrtx, holder.mIvHeadImage);
            }
        }

        // The listener is replaced on every bind and reads the current entry through the captured
        // position, so recycled rows open the right profile.
        holder.mIvHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"houtai".equals(mList.get(position).getCustomerId())) {
                    mContext.startActivity(new Intent(mContext, HeCenterActivity.class).putExtra("heCustomerId", mList.get(position).getCustomerId()));
                }
            }
        });
        String giftUrl = mList.get(position).getGiftUrl();
        // Every branch sets the gift image, so a recycled row never keeps the previous entry's
        // gift.
        if (!TextUtils.isEmpty(giftUrl)) {
            GlideUtils.LoadImage(mContext, "https://m.app-server.example/LocalSocial/" + giftUrl, holder.mIvGift);
        } else {
            GlideUtils.LoadImageWithLocation(mContext, R.drawable.jzsb, holder.mIvGift);
        }
        return convertView;
    }

    class MyFansViewHolder {
        ImageView mIvGift;
        TextView mTvJifen;
        TextView mTvGiftNum;
        TextView mTvDate;
        TextView mTvName;
        ImageView mIvHeadImage;
    }
}
