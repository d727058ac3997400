/*
 * Shows the user's gifts in item__deposit rows, one row per gift, with its count, a money value
 * and its image. The money value is the count times the gift price, divided by 20.0. Rows are
 * recycled through a holder stored in the view tag.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.MyGift;
import com.fensavik.localloop.util.GlideUtils;

import java.util.List;

public class DepositLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyGift.DataBean.ResultsBean> mList;

    public DepositLvAdapter(Context context, List<MyGift.DataBean.ResultsBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFansViewHolder holder;
        // The layout is inflated and its views are looked up only for a new row; recycled rows
        // reuse the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item__deposit, null);
            holder = new MyFansViewHolder();
            holder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_deposititem_money);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.tv_deposititem_giftnum);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_deposititem_logo);
            convertView.setTag(holder);
        } else {
            holder = (MyFansViewHolder) convertView.getTag();
        }
        // mySum * giftPrice is computed in int arithmetic before the division, so the product
        // itself must fit in an int.
        int mySum = mList.get(position).getMySum();
        int giftPrice = mList.get(position).getGiftPrice();
        holder.mTvNum.setText("X" + mList.get(position).getMySum());
        // Dividing by 20.0 keeps the fraction. For example, 3 gifts at price 10 give 30 / 20.0 =
        // 1.5, shown as ¥1.5.
        holder.mTvMoney.setText("¥" + (mySum * giftPrice) / 20.0);
        String giftUrl = mList.get(position).getGiftUrl();
        // Only a non-empty gift path is loaded, prefixed with the server base URL; otherwise the
        // view's current image stays.
        if (!TextUtils.isEmpty(giftUrl)) {
            GlideUtils.LoadImage(mContext, "https://m.app-server.example/LocalSocial/" + giftUrl, holder.ivLogo);
        }
        return convertView;
    }

    class MyFansViewHolder {
        TextView mTvMoney;
        TextView mTvNum;
        ImageView ivLogo;
    }
}
