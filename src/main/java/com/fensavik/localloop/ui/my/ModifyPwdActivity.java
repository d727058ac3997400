/*
 * Lets a user reset their password by phone. One button asks the server to text a verification
 * code and starts a 60-second countdown on that button. The other button checks four fields and
 * then posts the phone, the code and the new password. onClick routes both buttons and the back
 * area. A successful reset sends the user to LoginActivity and closes this screen, while a
 * server-side failure shows up only as the reply's msg in a toast. The inner TimeCount timer reads
 * and writes mBtnSendCode, so initView must run before any countdown starts.
 */
package com.fensavik.localloop.ui.my;

import android.content.Intent;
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
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.util.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mRlBack;
    private Button mBtnSendCode;
    private Button mBtnFinish;
    private EditText mEtPhone;
    private EditText mEtNewPassword;
    private EditText mEtAffirmPwd;
    private EditText mEtYzm;
    /**
     * Single countdown created once in initView and reused for every code request; its callbacks
     * switch the send-code button's label and clickability.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_modify_pwd);
        // initView must come before initListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        // 60000 ms in total with a 1000 ms interval gives a 60-second lockout and one onTick per
        // second.
        time = new TimeCount(60000, 1000);

        mRlTitleBar = findViewById(R.id.ll_title_bar);
        mTitleBarMid = findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("修改密码");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mRlBack = findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        final ImageView mIvBack = findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mBtnSendCode = findViewById(R.id.btn_modifypwd_sendcode);
        mBtnFinish = findViewById(R.id.btn_modifypwd_finish);
        mEtPhone = findViewById(R.id.et_modifypwd_phone);
        mEtYzm = findViewById(R.id.et_modifypwd_yzm);
        mEtNewPassword = findViewById(R.id.et_modifypwd_newpwd);
        mEtAffirmPwd = findViewById(R.id.et_modifypwd_affirmpwd);
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        mBtnSendCode.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String sendPhone;
        String phone;
        String yzm;
        String newPwd;
        String affirmPwd;
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.btn_modifypwd_sendcode:

                sendPhone = mEtPhone.getText().toString().trim();

                // Only a non-empty trimmed phone triggers the request; input made only of
                // whitespace counts as empty and just shows a prompt.
                if (!TextUtils.isEmpty(sendPhone)) {
                    getCodeData(sendPhone);
                    // The countdown starts as soon as the request is queued, not when the reply
                    // arrives, so the button stays locked for 60 seconds even if the server
                    // rejects the phone.
                    time.start();//启动倒计时
                } else {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_modifypwd_finish:

                phone = mEtPhone.getText().toString().trim();
                yzm = mEtYzm.getText().toString().trim();
                newPwd = mEtNewPassword.getText().toString().trim();
                affirmPwd = mEtAffirmPwd.getText().toString().trim();

                // Checks run in the order phone, code, new password, confirmation, and the first
                // empty field shows its own prompt; nothing is sent until all four pass and the
                // two passwords match.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(affirmPwd)) {
                    Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
                } else if (affirmPwd.equals(newPwd)) {
                    Log.d("aaa", "------修改密码请求地址------>https://m.localapp.example/LocalSocial/customer/findWord");
                    Log.d("aaa", "------修改密码请求参数---phone--->" + phone + "--customerId----->" + MyUtils.getcustomerId());
                    // Sends the customerId from MyUtils together with the phone, the code as
                    // validateNum and the new password as passWord.
                    OkHttpUtils.post()
                            .url("https://m.localapp.example/LocalSocial/customer/findWord")
                            .addParams("customerId", MyUtils.getcustomerId())
                            .addParams("phone", phone)
                            .addParams("validateNum", yzm)
                            .addParams("passWord", newPwd)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("aaa", "----找回密码返回---->" + response);

                                    // A null or empty reply is ignored, which leaves the user on
                                    // this screen with no message.
                                    if (response != null && !"".equals(response)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // getString throws JSONException if either key is
                                            // missing, so a reply must carry both result and msg
                                            // before any branch below can run; the catch only
                                            // prints the stack trace.
                                            String result = jsonObject.getString("result");
                                            String msg = jsonObject.getString("msg");
                                            // result is compared as a string: "0" means the
                                            // password changed, "-1" shows the server's msg, and
                                            // any other value does nothing.
                                            if ("0".equals(result)) {

                                                Toast.makeText(ModifyPwdActivity.this, "修改密码成功，请重新登录！", Toast.LENGTH_SHORT).show();
                                                // Opens the login screen and finishes this one, so
                                                // the user signs in again with the new password.
                                                startActivity(new Intent(ModifyPwdActivity.this, LoginActivity.class));
                                                finish();

                                            } else if ("-1".equals(result)) {
                                                Toast.makeText(ModifyPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });


                } else {
                    Toast.makeText(this, "您两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
        }

    }

    /**
     * Asks the server to send a verification code to sendPhone and passes the current customerId
     * as well; it is called only from the send-code branch of onClick, which starts the countdown
     * itself.
     */
    private void getCodeData(String sendPhone) {
        Log.d("aaa", "-f---验证码请求参数----phone-->" + sendPhone + "----customerId------" + MyUtils.getcustomerId());
        Log.d("aaa", "--f--验证码请求地址------>https://m.localapp.example/LocalSocial/customer/findWordCode");
        OkHttpUtils.post()
                .url("https://m.localapp.example/LocalSocial/customer/findWordCode")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("phone", sendPhone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (response != null && !"".equals(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.getString("result");
                                // A "0" reply reads the data field but shows nothing; only "-1"
                                // gives visible feedback, through msg. A missing result or msg key
                                // ends in the catch.
                                if ("0".equals(result)) {
                                    String data = jsonObject.getString("data");

                                } else if ("-1".equals(result)) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(ModifyPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * 发送验证码60秒倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and makes the button tappable again once the 60 seconds have run
            // out.
            mBtnSendCode.setText("获取验证码");
            mBtnSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is switched off on every tick, so the button stays blocked until
            // onFinish. The label shows whole seconds left: 42700 ms becomes 42 because integer
            // division truncates.
            mBtnSendCode.setClickable(false);
            mBtnSendCode.setText(millisUntilFinished / 1000 + "");
        }
    }
}
