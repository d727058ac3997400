/*
 * Lists recharge records, each row showing its creation time, the amount paid as a negative sum
 * and the points earned, which are worked out from that amount.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.RechargeRecord;

import java.util.List;

public class RechargeRecordLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<RechargeRecord.DataBean.ResultsBean> mList;

    public RechargeRecordLvAdapter(Context context, List<RechargeRecord.DataBean.ResultsBean> list) {
        mContext = context;
        mList = list;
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
        MyFansViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_rechagre_record, null);
            holder = new MyFansViewHolder();
            holder.mTvDate = (TextView) view.findViewById(R.id.tv_rechargerecorditem_date);
            holder.mTvJifen = (TextView) view.findViewById(R.id.tv_rechargerecorditem_jifen);
            holder.mTvMoney = (TextView) view.findViewById(R.id.tv_rechargerecorditem_money);
            view.setTag(holder);
        } else {
            holder = (MyFansViewHolder) view.getTag();
        }

        holder.mTvDate.setText(mList.get(i).getCreateTime());

        // The amount string is shown as stored, behind the minus and currency signs.
        holder.mTvMoney.setText("-¥" + mList.get(i).getAmount());
        String amount = mList.get(i).getAmount();
       // The amount is parsed as a float, scaled to hundredths, truncated to an int, then divided
       // by 10 in integer arithmetic, so "12.5" gives 1250 and 125 points; a non-numeric amount
       // makes Float.valueOf throw and ends this bind.
       Float yuan = Float.valueOf(amount);
        int cents = (int)(yuan * 100);
        holder.mTvJifen.setText("积分+"+cents/10);
        return view;
    }

    /**
     * Holds the three text views of one record row for reuse when the row is recycled.
     */
    class MyFansViewHolder {
        TextView mTvDate, mTvMoney, mTvJifen;

    }
}
