/*
 * Lists the people the current user follows. onCreate looks up the views; initData creates the
 * empty list and binds MyFansLvAdapter to the ListView. getData then posts the customer id and
 * appends the returned people to that same list before refreshing the adapter. initData must run
 * before getData, because the response callback writes into mList and calls mAdapter.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.MyFansLvAdapter;
import com.fensavik.localloop.bean.MyFans;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 关注的人
 */
public class AttentionPeopleActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;
    private ListView mLvAttentionPeople;
    private List<MyFans.DataBean.ResultsBean> mList;
    private MyFansLvAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_attention_people);
        initView();
        initData();
        //获取关注的人
        getData();
    }

    private void getData() {
        Log.d("aaa", "----获取关注的人请求地址------>https://m.service.example/LocalSocial/customer/getlist");
        Log.d("aaa", "----获取关注的人参数--focusingId--->" + MyUtils.getcustomerId());
        // The current customer id is sent twice, as focusingId and as customerId, together with
        // recommendation set to "0".
        OkHttpUtils.post().url("https://m.service.example/LocalSocial/customer/getlist")
                .addParams("focusingId", MyUtils.getcustomerId())
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("recommendation", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "----获取关注的人返回------>" + response);
                        // Null or empty bodies are skipped; anything else goes straight to Gson,
                        // with result 0 meaning success and any other value showing the server's
                        // msg as a toast.
                        if (null != response && !"".equals(response)) {
                            Gson gson = new Gson();
                            MyFans myFans = gson.fromJson(response, MyFans.class);
                            int result = myFans.getResult();
                            if (result == 0) {
                                List<MyFans.DataBean.ResultsBean> results = myFans.getData().getResults();
                                // A success reply without a results array adds nothing, and the
                                // items of each reply are appended to what is already listed
                                // rather than replacing it.
                                if (null != results) {
                                    mList.addAll(results);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                String msg = myFans.getMsg();
                                Toast.makeText(AttentionPeopleActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void initData() {
        // The adapter gets this same list instance, so later addAll calls show up after
        // notifyDataSetChanged without binding a new adapter.
        mList = new ArrayList<>();
        mAdapter = new MyFansLvAdapter(this, mList);
        mLvAttentionPeople.setAdapter(mAdapter);
    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("关注的人");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        //	返回键
        ImageView IvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        IvBack.setImageResource(R.drawable.back_row_white);

        mLvAttentionPeople = (ListView) findViewById(R.id.lv_attentionpeople);
        // Only the back area gets a click listener, and onClick closes the screen for it.
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }
}
