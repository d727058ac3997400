/*
 * Shows the current customer's fans in a list. onCreate builds the title bar, binds an empty
 * backing list to MyFansLvAdapter, then fetches the fans once and appends them. The adapter and
 * mList share the same list, so filling mList and calling notifyDataSetChanged is what updates the
 * screen. The back area is the only click handled.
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

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;
    private ListView mLvMyFans;
    private MyFansLvAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it must exist before the reply from getData arrives.
     */
    private List<MyFans.DataBean.ResultsBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_fans);
        // The order matters: initView finds the ListView that initData attaches the adapter to,
        // and initData creates the mList and mAdapter that the getData callback fills.
        initView();
        initData();
        getData();
    }

    private void initData() {
        mList = new ArrayList<>();
        Log.d("aaa", "---myfans----->" + mList.size());
        mAdapter = new MyFansLvAdapter(this, mList);
        mLvMyFans.setAdapter(mAdapter);
    }

    private void getData() {

        Log.d("aaa", "----获取我的粉丝请求地址------>https://m.localapp.example/LocalSocial/customer/focuslist");
        Log.d("aaa", "----获取我的粉丝参数--focusingId--->" + MyUtils.getcustomerId());
        // Posts the current customer id both as focusedId and as customerId, with recommendation
        // set to "0".
        OkHttpUtils.post()
                .url("https://m.localapp.example/LocalSocial/customer/getlist")
                .addParams("focusedId", MyUtils.getcustomerId())
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("recommendation", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "----获取我的粉丝返回------>" + response);

                        // A null or empty reply leaves the list empty and shows no message.
                        if (response != null && !"".equals(response)) {
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto MyFans; a result of 0 means success,
                            // and any other value shows the server's msg.
                            MyFans myFans = gson.fromJson(response, MyFans.class);
                            int result = myFans.getResult();
                            if (result == 0) {
                                List<MyFans.DataBean.ResultsBean> results = myFans.getData().getResults();
                                // Appends rather than replaces; getData runs only once, from
                                // onCreate, so the list holds the single set of results returned.
                                mList.addAll(results);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                String msg = myFans.getMsg();
                                Toast.makeText(MyFansActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                });
    }

    private void initView() {
        mLvMyFans = (ListView) findViewById(R.id.lv_myfans);
        mRlTitleBar = findViewById(R.id.ll_title_bar);
        mTitleBarMid = findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("我的粉丝");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        final ImageView mIvBack = findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back area is routed here, and it closes the screen.
            case R.id.rl_title_bar_back:
                finish();
                break;
            default:
        }
    }
}
