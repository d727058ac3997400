/*
 * Shows the stored customer's points balance and offers two actions, recharge and deposit.
 * onCreate lays out the title bar and action rows, wires the clicks, then requests the customer's
 * record by POST with the stored customer id. The response is read leniently as UserInfo, and its
 * balance fills mTvJifen; any missing piece leaves the label as the layout set it. The recharge
 * row opens ReChargeActivity, and the deposit row opens DepositActivity with a type extra of
 * jifen.
 */
package com.fensavik.localloop.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.ui.ReChargeActivity;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;

import okhttp3.Call;

public class JifenAndYueActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLlRecharge;
    private LinearLayout mLlDeposit;
    private TextView mTvJifen;
    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_jifen_and_yue);
        initView();
        initListener();
        getUserInfoData();

    }
    private void getUserInfoData () {
        Log.d("aaa", "-充值--获取用户信息请求地址------->https://m.localapp.example/LocalSocial/customer/getone");
        Log.d("aaa", "-充值--获取用户信息请求参数----customerId--->" + MyUtils.getcustomerId());

        // When the stored customer id is null or empty, no request is sent and the label keeps its
        // layout text.
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
            OkHttpUtils
                    .post()
                    .url("https://m.localapp.example/LocalSocial/customer/getone")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("aaa", "-充值---获取用户信息返回------>" + response);
                            // Null and empty responses are skipped before any parsing.
                            if (response != null && !"".equals(response)) {
                                JsonReader jsonReader = new JsonReader(new StringReader(response));
                                jsonReader.setLenient(true);//抑制异常
                                Gson gson = new Gson();
                                UserInfo userInfo = null;
                                // Gson's syntax and I/O errors both extend JsonParseException, so
                                // a malformed body is logged here and leaves userInfo null for the
                                // check below.
                                try {
                                    userInfo = gson.fromJson(jsonReader, UserInfo.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                                // Returns without touching the label when parsing failed or the
                                // body had no data object, so getData is never used as null.
                                if (userInfo == null || userInfo.getData() == null) {
                                    return;
                                }
                                UserInfo.DataBean data = userInfo.getData();
                                // The balance is an int and is shown as plain decimal text; for
                                // example, 120 becomes "120".
                                int balance = data.getBalance();
                                mTvJifen.setText(""+balance);

                            }
                        }
                    });
        }

    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("积分余额");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mLlRecharge = (LinearLayout) findViewById(R.id.ll_jifenandyue_recharge);
        mLlDeposit = (LinearLayout) findViewById(R.id.ll_jifenandyue_deposit);
        mTvJifen = (TextView) findViewById(R.id.tv_jifen);
    }
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mLlRecharge.setOnClickListener(this);
        mLlDeposit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.ll_jifenandyue_recharge:
                startActivity(new Intent(JifenAndYueActivity.this,ReChargeActivity.class));
                break;
            case R.id.ll_jifenandyue_deposit:
                // The deposit screen receives the string extra type with the value jifen, while
                // the recharge screen is opened with no extras.
                startActivity(new Intent(JifenAndYueActivity.this,DepositActivity.class).putExtra("type","jifen"));
                break;
        }
    }
}
