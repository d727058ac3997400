/*
 * Shows recharge packages in a grid, each with its point value and price, and highlights the
 * tapped package. The constructor builds a Vector with one selection flag per item. changeState
 * updates the flags, rebinds the grid and returns the chosen package's amount. getView then
 * applies the selected or the normal background and colours at each position according to its
 * flag.
 */
package com.fensavik.localloop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.Integral;

import java.util.List;
import java.util.Vector;

public class RechargeGvAdapter extends BaseAdapter {

    private Context mContext;
    private List<Integral.DataBean> mList;
    /**
     * Position of the most recently tapped item, or -1 before any tap, so the first call has no
     * earlier selection to clear.
     */
    private int lastPosition = -1;
    /**
     * One flag per list item, all false at the start; index n belongs to list position n.
     */
    private Vector<Boolean> vector = new Vector<>();

    public RechargeGvAdapter(Context mContext, List<Integral.DataBean> mList) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge, null);
            holder = new DialogViewHolder();
            holder.tvJifen = (TextView) view.findViewById(R.id.tv_rechargeitem_jifen);
            holder.tvJifenNum = (TextView) view.findViewById(R.id.tv_rechargeitem_jifennum);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_rechargeitem_price);
            holder.llRoot = (LinearLayout) view.findViewById(R.id.ll_rechargeitem_root);
            view.setTag(holder);
        } else {
            holder = (DialogViewHolder) view.getTag();
        }
        holder.tvJifenNum.setText(mList.get(i).getIntegralValue() + "");
        holder.tvPrice.setText("售价:" + mList.get(i).getIntegralAmount() + "¥");
        if (vector.elementAt(i)) {//获取被点击状态值
            //按下后的样式
            holder.llRoot.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_select));
            holder.tvJifenNum.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvJifen.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            //正常样式
            holder.llRoot.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_noselect));
            holder.tvJifenNum.setTextColor(mContext.getResources().getColor(R.color.logo));
            holder.tvJifen.setTextColor(mContext.getResources().getColor(R.color.logo));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.txt));
        }
        return view;
    }

    /**
     * Clears the last tapped item's flag, then flips the tapped one. Tapping 2 and then 5 leaves
     * only flag 5 set. Tapping 2 twice clears flag 2 and flips it back to true, so it stays
     * selected.
     */
    public String changeState(int position) {
//重置上次被点击的项
        if (lastPosition != -1)
            vector.setElementAt(false, lastPosition);
//更新当前点击项的状态值
        vector.setElementAt(!(vector.elementAt(position)), position);
        lastPosition = position;
        notifyDataSetChanged();
        // The amount is returned whether or not the tapped item ends up highlighted.
        String integralAmount = mList.get(position).getIntegralAmount();
        return integralAmount;
    }

    class DialogViewHolder {
        TextView tvJifenNum, tvJifen, tvPrice;
        LinearLayout llRoot;

    }
}
