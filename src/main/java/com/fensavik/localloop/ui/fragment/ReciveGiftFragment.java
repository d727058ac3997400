/*
 * Reuses GiveGiftFragment, overriding its row adapter hook and returning "toCustomerId" from
 * listKey instead of the parent's key.
 */
package com.fensavik.localloop.ui.fragment;

import android.widget.BaseAdapter;

import com.fensavik.localloop.adapters.GiftRecordLvAdapter;
import com.fensavik.localloop.bean.GiftRecord;

import java.util.List;

/**
 * 收到的礼物 (reward/getlist with toCustomerId)
 */
public class ReciveGiftFragment extends GiveGiftFragment {
    @Override
    protected BaseAdapter newAdapter(List<GiftRecord.DataBean.ResultsBean> list) {
        return new GiftRecordLvAdapter(getActivity(), list);
    }

    @Override
    protected String listKey() {
        return "toCustomerId";
    }
}
