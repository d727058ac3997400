/*
 * Shows gift records in item_giftrecord rows: recipient nickname, creation time, gift count,
 * points added, an avatar and the gift image. Records whose customerId is "houtai" get the app
 * launcher icon as their avatar and ignore taps. Other records load the recipient's avatar from
 * the server, fall back to the local mrtx drawable, and open HeCenterActivity when tapped. The
 * gift image falls back to the jzsb drawable when no path is given, and rows are recycled through
 * a holder kept in the view tag.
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

public class GiftRecordLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<GiftRecord.DataBean.ResultsBean> mList;

    public GiftRecordLvAdapter(Context context, List<GiftRecord.DataBean.ResultsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
        if (!TextUtils.isEmpty(headImgurl)) {
            // The "houtai" check wins in both branches, so such records show the launcher icon
            // whether or not a head image path exists.
            if ("houtai".equals(mList.get(position).getCustomerId())) {
                holder.mIvHeadImage.setImageResource(R.drawable.ic_launcher);
            } else {
                ImageLoader.getInstance().displayImage("https://m.app-server.example/LocalSocial/" + headImgurl, holder.mIvHeadImage);
            }
        } else {
            if ("houtai".equals(mList.get(position).getCustomerId())) {
                holder.mIvHeadImage.setImageResource(R.drawable.ic_launcher);
            } else {
                // Every branch sets an image, so a recycled row never keeps the previous record's
                // avatar.
                GlideUtils.LoadImageWithLocation(mContext, R.drawable.mrtx, holder.mIvHeadImage);
            }
        }

        // The tap reads the record's own customerId, not the recipient's, and does nothing for
        // "houtai" records.
        holder.mIvHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"houtai".equals(mList.get(position).getCustomerId())) {
                    mContext.startActivity(new Intent(mContext, HeCenterActivity.class).putExtra("heCustomerId", mList.get(position).getCustomerId()));
                }
            }
        });
        String giftUrl = mList.get(position).getGiftUrl();
        // The gift image is also always set, either from the server path or from the jzsb
        // fallback.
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
