/*
 * Lists the current customer's recharge records using a single request with no paging. initData
 * creates mList and the adapter and calls getData, whose callback appends the server's results and
 * refreshes the list. A non-zero result shows the server's message, and a network error shows a
 * connection toast.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.RechargeRecordLvAdapter;
import com.fensavik.localloop.bean.RechargeRecord;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.StatusBarUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleBarMid;
    private RelativeLayout mRlTitleBar;
    private RelativeLayout mLlBack;
    private ListView mLvRechargeRecord;
    private List<RechargeRecord.DataBean.ResultsBean> mList;
    private RechargeRecordLvAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        // The status bar is tinted with the title bar color before the layout is set.
        StatusBarUtils.setWindowStatusBarColor(this, R.color.titlebar);
        setContentView(R.layout.activity_recharge_record);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // mList must exist before getData's callback appends to it, and the adapter wraps that
        // same list, so notifyDataSetChanged shows the new rows.
        mList = new ArrayList<>();
        getData();
        mAdapter = new RechargeRecordLvAdapter(this, mList);
        mLvRechargeRecord.setAdapter(mAdapter);
    }

    private void getData() {

        Log.d("aaa", "---充值记录请求地址---->https://m.appserver.example/LocalSocial/topup/getlist");
        Log.d("aaa", "--充值记录请求参数--customerId--->" + MyUtils.getcustomerId());
        // Posts customerId with a fixed upType of "1"; there is no page parameter, so all records
        // arrive in one response.
        OkHttpUtils.post()
                .url("https://m.appserver.example/LocalSocial/topup/getlist")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("upType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure ends here with a toast; the list stays empty and
                        // nothing retries the request.
                        Toast.makeText(RechargeRecordActivity.this, "请检查你的网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "---个人充值记录返回------->" + response);
                        // An empty body shows nothing at all: no rows and no message.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            RechargeRecord rechargeRecord = gson.fromJson(response, RechargeRecord.class);
                            int result = rechargeRecord.getResult();
                            String msg = rechargeRecord.getMsg();
                            // Result 0 is success. For example, a body with result 0 and three
                            // results adds three rows, while any other result shows msg as the
                            // toast text.
                            if (result == 0) {
                                List<RechargeRecord.DataBean.ResultsBean> results = rechargeRecord.getData().getResults();
                                // Rows are appended, not replaced; getData runs once per onCreate,
                                // so the list holds a single copy.
                                mList.addAll(results);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(RechargeRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("充值记录");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mLvRechargeRecord = (ListView) findViewById(R.id.lv_rechargerecord);
    }

    private void initListener() {
        // The back arrow is the only click wired here, and onClick finishes the screen for it.
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }
}
