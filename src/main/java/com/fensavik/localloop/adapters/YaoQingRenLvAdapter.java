/*
 * Lists invitees with one row each. A row shows the nickname and phone, the creation time, the
 * summed reward as a signed two-decimal amount, and a head image loaded through GlideUtils from a
 * fixed server base plus the row's image path.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.YaoQingRen;
import com.fensavik.localloop.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 邀请人明细: 被邀请人的头像、昵称、手机号、时间和带来的收益
 */
public class YaoQingRenLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<YaoQingRen.DataBean.ResultsBean> mList;

    public YaoQingRenLvAdapter(Context context, List<YaoQingRen.DataBean.ResultsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return mList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_yaoqingren, null);
        }
        // The amount is money_reward plus lower_money, formatted with the pattern 0.00. For
        // example, 1.5 and 0.25 give +1.75, and 2 and 0 give +2.00.
        YaoQingRen.DataBean.ResultsBean bean = mList.get(i);
        ((TextView) view.findViewById(R.id.tv_yqritem_name)).setText(bean.getNickName() + "  " + bean.getPhone());
        ((TextView) view.findViewById(R.id.tv_yqritem_time)).setText(bean.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_yqritem_money)).setText("+" + new DecimalFormat("0.00").format(bean.getMoney_reward() + bean.getLower_money()));
        // headImgurl is appended as it is, so it must be a path relative to the fixed base.
        GlideUtils.LoadImage(mContext, "https://m.appserver.example/LocalSocial/" + bean.getHeadImgurl(), (ImageView) view.findViewById(R.id.iv_yqritem_head));
        return view;
    }
}
