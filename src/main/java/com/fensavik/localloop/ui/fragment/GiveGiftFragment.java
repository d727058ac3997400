/*
 * Lists gift reward records for the current customer in a ListView. onCreateView finds the list,
 * and initData creates the shared mList and adapter and sends one request. The reply appends its
 * results to mList and then notifies the adapter. The adapter and the name of the parameter
 * carrying the customer id come from two protected methods, so a subclass can change both.
 */
package com.fensavik.localloop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.GiveGiftLvAdapter;
import com.fensavik.localloop.bean.GiftRecord;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GiveGiftFragment extends Fragment {
    private ListView mLvGiveGift;
    private BaseAdapter mAdapter;
    private ArrayList<GiftRecord.DataBean.ResultsBean> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_give_gift, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mLvGiveGift = (ListView) view.findViewById(R.id.lv_givegift);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The reply comes back later through the callback, by which time mAdapter below is
        // assigned. The adapter holds the same mList that the callback fills.
        getData();
        mAdapter = newAdapter(mList);
        mLvGiveGift.setAdapter(mAdapter);
    }

    /** 送出的礼物; ReciveGiftFragment 收到的 */
    protected BaseAdapter newAdapter(List<GiftRecord.DataBean.ResultsBean> list) {
        return new GiveGiftLvAdapter(getActivity(), list);
    }

    /**
     * Name of the POST parameter that carries the current customer id.
     */
    protected String listKey() {
        return "customerId";
    }

    private void getData() {
        // Sends only the customer id, under the key from listKey, with no paging parameters, so
        // one reply holds the whole list.
        OkHttpUtils.post()
                .url("https://m.localloop.example/LocalSocial/reward/getlist")
                .addParams(listKey(), MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(GiveGiftFragment.java:89)<---->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "----送出礼物返回----->" + response);

                        // An empty body is ignored, and a reply whose data or results is null
                        // leaves the list unchanged. Results are appended to any rows already
                        // shown.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            GiftRecord giftRecord = gson.fromJson(response, GiftRecord.class);

                            if (giftRecord.getData() != null && giftRecord.getData().getResults() != null) {
                                List<GiftRecord.DataBean.ResultsBean> results = giftRecord.getData().getResults();
                                mList.addAll(results);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
