/*
 * Lets a logged-in user move the account to a new phone number. The current number arrives in the
 * phone extra and is displayed. The user enters the password and the new number, requests a
 * verification code through getCodeData, then submits code, password and number to the change
 * endpoint. Each of the two code buttons has its own 60-second CountDownTimer that disables the
 * button and shows the seconds left. Both network steps are skipped while MyUtils.getcustomerId()
 * is empty, and a successful change closes the screen.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.util.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换绑手机号
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mRlBack;
    private TextView mTvphone;
    private Button mBtnCurSendCode;
    private EditText mEtCurPhoneYzm;
    private EditText mEtPwd;
    private EditText mEtFuturePhoneYzm;
    private EditText mEtFuturePhoe;
    private Button mBtnFutureSendCode;
    private Button mBtnFinish;
    private EditText mEtCurPhone;
    /**
     * Separate countdowns for the current-number and new-number code buttons, both created in
     * initView before any click can reach onClick.
     */
    private TimeCount time;
    private TimeCountTwo timeTwo;
    /**
     * Current phone number from the Intent, shown read-only in mTvphone.
     */
    private String phone;
    private String replace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_change_phone);
        phone = getIntent().getStringExtra("phone");// 接收手机号
        initView();
        initListener();
    }

    private void initView() {
        // 60000 ms in total with 1000 ms ticks gives the button a countdown from about 59 down to
        // 1 before its label resets.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeTwo = new TimeCountTwo(60000, 1000);// 构造CountDownTimer对象
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("换绑手机号");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView IvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        IvBack.setImageResource(R.drawable.back_row_white);
        mTvphone = (TextView) findViewById(R.id.tv_phone);
        mBtnCurSendCode = (Button) findViewById(R.id.btn_changephone_cursendcode);
        mBtnFutureSendCode = (Button) findViewById(R.id.btn_changephone_futuresendcode);
        mBtnFinish = (Button) findViewById(R.id.btn_changephone_finish);
        mEtPwd = (EditText) findViewById(R.id.et_changephone_pwd);
        mEtFuturePhoe = (EditText) findViewById(R.id.et_changephone_futurephone);
        mEtFuturePhoneYzm = (EditText) findViewById(R.id.et_changephone_futurephoneyzm);
        mTvphone.setText(phone);

    }

    /**
     * Only the back area and the three buttons get listeners; onClick dispatches on the view id.
     */
    private void initListener() {
        mRlBack.setOnClickListener(this);
        mBtnCurSendCode.setOnClickListener(this);
        mBtnFutureSendCode.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.btn_changephone_cursendcode:
                time.start();
                break;

            case R.id.btn_changephone_futuresendcode:
                timeTwo.start();
                // This local phone is the new number the user typed, and it shadows the field that
                // holds the current number.
                String phone = mEtFuturePhoe.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                // New number is checked before password; the first empty one shows a toast and no
                // request is sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    getCodeData(phone,pwd);
                }
                break;

            case R.id.btn_changephone_finish:
                // With no stored customer id the tap does nothing, not even a toast.
                if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    String yzm = mEtFuturePhoneYzm.getText().toString().trim();
                    String password = mEtPwd.getText().toString().trim();
                    String newPhone = mEtFuturePhoe.getText().toString().trim();
                    // Checks run as code, then password, then new number, and only the first
                    // missing value is reported.
                    if (TextUtils.isEmpty(yzm)) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password)) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(newPhone)) {
                        Toast.makeText(this, "请输入新手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        //换绑手机号
                        Log.d("aaa","----换绑手机号参数----->"+MyUtils.getcustomerId()+"-"+newPhone+"-"+yzm);
                        // The request carries the customer id, the password, the new phone and the
                        // typed code as validateNum.
                        OkHttpUtils.post()
                                .url("https://m.service.example/LocalSocial/customer/findPhone")
                                .addParams("customerId", MyUtils.getcustomerId())
                                .addParams("passWord", password)
                                .addParams("phone", newPhone)
                                .addParams("validateNum", yzm)//验证码
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("aaa","----换绑手机号返回----->"+response);
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(response);
                                            String msg = jsonObject.getString("msg");
                                            int result = jsonObject.getInt("result");
                                            // Both outcomes show the server's msg; only result 0
                                            // also closes the screen, otherwise the user stays to
                                            // correct the input, and a body that is not JSON is
                                            // only printed.
                                            if (result==0){
                                                Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }else{
                                                Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                }

                break;
        }
    }

    /**
     * Requests a code for the new number by sending customer id, password and that number; the
     * caller has already checked both inputs as non-empty.
     */
    private void getCodeData(String phone,String password) {
        // Nothing is sent unless a customer id is stored.
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
            Log.d("aaa", "----验证码请求参数----phone-->" + phone);
            Log.d("aaa", "----验证码请求地址------>https://m.service.example/LocalSocial/customer/registerCode");
            OkHttpUtils.post()
                    .url("https://m.service.example/LocalSocial/customer/findPhoneCode")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .addParams("passWord", password)
                    .addParams("phone", phone)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("aaa", "----获取验证码返回--change-->" + response);
                            // Null or empty bodies are ignored, as are failed requests, whose
                            // onError is empty.
                            if (null != response && !"".equals(response)) {
                                //获取验证码
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(response);
                                    // result is read with getString, which turns a numeric 0 into
                                    // "0", so the comparison holds whether the server sends a
                                    // number or a string.
                                    String result = jsonObject.getString("result");
                                    if ("0".equals(result)) {
                                        // On success the returned data is only logged, and a
                                        // non-zero result passes without any message.
                                        String data = jsonObject.getString("data");
                                        Log.d("aaa", "----验证码------>" + data);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }
    }

    // 计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mBtnCurSendCode.setText("获取验证码");
            mBtnCurSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // CountDownTimer calls onTick right after start, so the button is disabled at once and
            // stays disabled until onFinish re-enables it.
            mBtnCurSendCode.setClickable(false);
            // Integer division truncates to whole seconds, so 42700 ms left shows "42".
            mBtnCurSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
    class TimeCountTwo extends CountDownTimer {
        public TimeCountTwo(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resets only the new-number button, independently of the current-number timer.
            mBtnFutureSendCode.setText("获取验证码");
            mBtnFutureSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // Same countdown as TimeCount but bound to mBtnFutureSendCode, so the two buttons
            // count down separately.
            mBtnFutureSendCode.setClickable(false);
            mBtnFutureSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}
