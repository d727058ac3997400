/*
 * Lists selectable gifts for a dialog, each row showing its price in points and its image. A
 * Vector holds one selected flag per gift. changeState keeps at most one flag set by clearing the
 * previously chosen position before setting the new one. getView reads the flag to draw the
 * gift_back background on the selected row.
 */
package com.fensavik.localloop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.Gift;
import com.fensavik.localloop.util.GlideUtils;

import java.util.List;
import java.util.Vector;

public class DialogAdapter extends BaseAdapter {

    private Context mContext;
    private List<Gift.DataBean.ResultsBean> mList;
    /**
     * Holds one flag for each item present when the adapter is built; the constructor reads
     * mList.size(), so the list must be non-null at that point.
     */
    private Vector<Boolean> vector = new Vector<>();
    /**
     * -1 means no gift has been chosen yet, so changeState skips the clearing step.
     */
    private int lastPosition = -1;


    public DialogAdapter(Context mContext, List<Gift.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        for (int i = 0; i < mList.size(); i++) {
            vector.add(false);
        }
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

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        DialogViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_dialog, null);
            holder = new DialogViewHolder();
            holder.tvMoney = (TextView) view.findViewById(R.id.tv_giftdialog_money);
            holder.ivLogo = (ImageView) view.findViewById(R.id.iv_gift_logo);
            holder.rbGift = (ImageView) view.findViewById(R.id.rb_gift);
            holder.llroot=(LinearLayout)view.findViewById(R.id.ll_giftdaialog_root);
            view.setTag(holder);
        } else {
            holder = (DialogViewHolder) view.getTag();
        }
        holder.tvMoney.setText(mList.get(i).getGiftPrice() + "积分");
        String giftUrl = mList.get(i).getGiftUrl();
        if (!TextUtils.isEmpty(giftUrl)) {
            GlideUtils.LoadImage(mContext, "https://m.app-server.example/LocalSocial/" + giftUrl, holder.ivLogo);
        }
        // The background is set on every bind, including clearing it, so a recycled row never
        // keeps another row's highlight.
        if (vector.elementAt(i)) {
            holder.llroot.setBackground(mContext.getResources().getDrawable(R.drawable.gift_back));
        } else {
            holder.llroot.setBackground(null);
        }
        return view;
    }

    /**
     * Example: choosing 2 and then 5 clears flag 2 and sets flag 5; choosing 5 again clears it and
     * then toggles it back to true, so a repeat tap keeps the gift selected. Returns the chosen
     * gift's id after the redraw is requested.
     */
    public String changeState(int position) {
        if(lastPosition != -1)
            vector.setElementAt(false, lastPosition);
        vector.setElementAt(!vector.elementAt(position), position);
        lastPosition = position;
        notifyDataSetChanged();
        return mList.get(position).getGiftId();
    }

    class DialogViewHolder {
        TextView tvMoney;
        ImageView ivLogo;
        ImageView rbGift;
        LinearLayout llroot;
    }
}
