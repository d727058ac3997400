/*
 * Shows the gift records for one item together with the total of their gift sums. onCreate reads
 * the string extra userid into mVideoId and lays out the views. initData then creates the list,
 * starts the request and binds an adapter over that same list. When the POST returns, the response
 * is parsed as GiftNum, and each entry's gift sum is added up for the total label. The entries are
 * then appended to the shared list before the adapter is told to redraw.
 */
package com.fensavik.localloop.ui.my;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.GiftRecordNumLvAdapter;
import com.fensavik.localloop.bean.GiftNum;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GiftRecordNumActivity extends BaseActivity  implements View.OnClickListener{

    private ListView mLvGiftRecordNum;
    private String mVideoId;
    private ArrayList<GiftNum.DataBean> mList;
    private GiftRecordNumLvAdapter mAdapter;
    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;
    private TextView mTvNum;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_gift_recordnum);
        // The extra named userid is sent to the server as videoId; getStringExtra gives null when
        // the extra is absent.
        mVideoId = getIntent().getStringExtra("userid");
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The list must exist before the adapter is built, because the adapter and the response
        // callback share this one instance; replacing it later would leave the adapter showing the
        // old list.
        mList = new ArrayList<>();
        getData();
        mAdapter = new GiftRecordNumLvAdapter(this, mList);
        mLvGiftRecordNum.setAdapter(mAdapter);
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://m.localapp.example/LocalSocial/reward/getlists")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("videoId", mVideoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "----送出礼物返回-num---->" + response);
                        // A null or empty response skips parsing entirely, leaving the total and
                        // the list unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            GiftNum giftRecord = gson.fromJson(response, GiftNum.class);
                            List<GiftNum.DataBean> results = giftRecord.getData();
                            // Sums getGiftSum over every entry; for example, entries with 3 and 5
                            // give a total of 8, and an empty data list shows 0.
                            int giftTotal = 0;
                            for (int i = 0; i < results.size(); i++) {
                                giftTotal += results.get(i).getGiftSum();
                            }
                            mTvNum.setText(""+giftTotal);
                            // Entries are appended rather than replacing the list's contents, so
                            // calling getData a second time would list earlier records twice.
                            mList.addAll(results);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("礼物记录");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mTvNum = (TextView) findViewById(R.id.tv_num_jifen);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mLvGiftRecordNum = (ListView) findViewById(R.id.lv_giftrecordnum);
    }
    private void initListener() {
        mLlBack.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
               // The title bar's back button takes the same path as the system back button.
               onBackPressed();
                break;
        }
    }

}
