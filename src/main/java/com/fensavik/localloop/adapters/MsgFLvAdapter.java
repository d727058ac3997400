/*
 * Lists system messages as rows of title, content and send time. It reuses the private-message row
 * layout, with a fixed app icon and the delete control hidden.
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
import com.fensavik.localloop.bean.Message;

import java.util.List;

/**
 * 系统消息列表：标题、内容、时间（条目布局同私信列表，没有删除）
 */
public class MsgFLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<Message.DataBean.ResultsBean> mlist;

    public MsgFLvAdapter(Context mContext, List<Message.DataBean.ResultsBean> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The icon and the hidden delete control are set only when a row is first inflated,
            // because they never vary by position and they persist on recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_msgf, parent, false);
            ((ImageView) convertView.findViewById(R.id.civ_lvmsgf_headimage)).setImageResource(R.drawable.ic_launcher);
            convertView.findViewById(R.id.tv_lvmsgf_delete).setVisibility(View.GONE);
        }
        // Text fields are rebound on every call, so a recycled row never keeps another message's
        // title, content or time.
        Message.DataBean.ResultsBean item = mlist.get(position);
        ((TextView) convertView.findViewById(R.id.tv_lvmsgf_name)).setText(item.getSys_title());
        ((TextView) convertView.findViewById(R.id.tv_lvmsgf_content)).setText(item.getSys_content());
        ((TextView) convertView.findViewById(R.id.tv_lvmsgf_date)).setText(item.getSend_time());
        return convertView;
    }
}
