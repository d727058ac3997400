/*
 * Registers a new account with a phone number, a password and an SMS code, then logs in with the
 * same details. The send-code button posts the phone number, and only a "0" result starts a
 * 60-second countdown on that button. The register button checks each field and the agreement box
 * in turn, then posts them. On success it calls getLoginData, which saves the returned customer
 * details in preferences, tells MainActivity to refresh and closes this screen.
 */
package com.fensavik.localloop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mLlBack;
	private TextView mTitleBarMid;
	private EditText mEtPhone, mEtPwd, mEtCode;
	private Button mBtnSendCode, mBtnSign;
	private CheckBox mCbAgree;
	private LinearLayout mLlHaveAccount;
	private TimeCount time;
	private TextView mTvXieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VCameraDemoApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_sign);
		initView();
	}

	private void initView() {
		// The timer runs sixty seconds and ticks once a second. Each successful code request calls
		// start on this same object.
		time = new TimeCount(60000, 1000);
		mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
		mTitleBarMid.setText("注册");
		mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
		mEtPhone = (EditText)findViewById(R.id.et_sign_phone);
		mEtPwd = (EditText)findViewById(R.id.et_sign_pwd);
		mEtCode = (EditText)findViewById(R.id.et_sign_code);
		mBtnSendCode = (Button)findViewById(R.id.btn_sign_sendcode);
		mBtnSign = (Button)findViewById(R.id.btn_sign_sign);
		mCbAgree = (CheckBox)findViewById(R.id.cb_sign_agree);
		mLlHaveAccount = (LinearLayout)findViewById(R.id.ll_sign_haveaccount);
		mTvXieyi = (TextView)findViewById(R.id.tv_sign_agreetext);
		mLlBack.setOnClickListener(this);
		mBtnSendCode.setOnClickListener(this);
		mLlHaveAccount.setOnClickListener(this);
		mBtnSign.setOnClickListener(this);
		mTvXieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignActivity.this, XieyiActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_bar_back:
				finish();
				break;
			case R.id.btn_sign_sendcode:
				// A blank or whitespace-only number is rejected here, and no request is sent.
				String phone = mEtPhone.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					getCodeData(phone);
				}else{
					Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_sign_sign:
				String mPhone = mEtPhone.getText().toString().trim();
				String mPwd = mEtPwd.getText().toString().trim();
				String mCode = mEtCode.getText().toString().trim();
				// The checks stop at the first problem, so only one message appears: phone first,
				// then password, then code, then the agreement box.
				if ("".equals(mPhone)) {
					Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
				}else if("".equals(mPwd)){
					Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
				}else if("".equals(mCode)){
					Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
				}else if(!mCbAgree.isChecked()){
					Toast.makeText(this,"请同意用户注册协议",Toast.LENGTH_SHORT).show();
				}else {
					Log.d("aaa", "----注册请求参数----phone-->"+mPhone);
					Log.d("aaa", "----注册请求地址------>https://m.app-server.example/LocalSocial/customer/register");
					OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/register")
							.addParams("phone",mPhone)
							.addParams("validateNum",mCode)
							.addParams("passWord",mPwd)
							.build()
							.execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {

								}

								@Override
								public void onResponse(String response, int id) {
									Log.d("aaa", "----注册返回---->"+response);
									if (response!=null&&!"".equals(response)) {
										try {
											JSONObject jo1 = new JSONObject(response);
											// getString turns a numeric result into text, so a
											// JSON 0 matches "0". If result or msg is missing, a
											// JSONException is thrown; it is only printed and no
											// message is shown.
											String result = jo1.getString("result");
											String msg = jo1.getString("msg");
											if ("0".equals(result)) {
												Toast.makeText(SignActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
												// Logs in at once with the values just entered, so
												// the user does not have to sign in by hand.
												getLoginData(mPhone,mPwd);
											}else{
												Toast.makeText(SignActivity.this,msg,Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
				}


				break;
			case R.id.ll_sign_haveaccount:
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Posts the phone number and password. When result is 0, it saves the session keys through
	 * MyUtils.putSpuString, refreshes MainActivity and finishes. Any other result shows the
	 * server's msg, and a network error is ignored.
	 */
	private void getLoginData(String mPhone, String mPwd) {
		OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/login")
				.addParams("phone",mPhone)
				.addParams("passWord",mPwd)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						if (response!=null&&!"".equals(response)) {
							Gson gson = new Gson();
							UserInfo userInfo = gson.fromJson(response, UserInfo.class);
							int result = userInfo.getResult();
							if (result==0) {
								UserInfo.DataBean data = userInfo.getData();
								String customerId = data.getCustomerId();
								String phone = data.getPhone();
								String passWord = data.getPassWord();
								MyUtils.putSpuString("customerId",customerId);
								MyUtils.putSpuString("userphone",phone);
								MyUtils.putSpuString("userpwd",passWord);
								// The phone number is stored under both "userphone" and "phone".
								MyUtils.putSpuString("phone",data.getPhone());

								MainActivity.navigatorRefreshEvent(SignActivity.this);
								SignActivity.this.finish();
							}else{
								String msg = userInfo.getMsg();
								Toast.makeText(SignActivity.this,msg,Toast.LENGTH_SHORT).show();
							}
						}

					}
				});

	}

	/**
	 * Requests an SMS code for the number. The countdown starts only when result is "0"; otherwise
	 * the server's msg is shown. A network error is only logged.
	 */
	private void getCodeData(String phone) {
		Log.d("aaa", "----验证码请求参数----phone-->"+phone);
		Log.d("aaa", "----验证码请求地址------>https://m.app-server.example/LocalSocial/customer/registerCode");
		OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/registerCode")
				.addParams("phone",phone)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("aaa", "(SignActivity.java:237)<---->"+"网络失败");
					}

					@Override
					public void onResponse(String response, int id) {
						if (response!=null&&!"".equals(response)) {
							try {
								JSONObject jo1 = new JSONObject(response);
								String result = jo1.getString("result");
								String msg = jo1.getString("msg");
								if ("0".equals(result)) {
									String data = jo1.getString("data");
									time.start();
								}else{
									Toast.makeText(SignActivity.this,msg,Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Restores the label and makes the button clickable again, so a new code can be
			// requested.
			mBtnSendCode.setText("获取验证码");
			mBtnSendCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			//获取验证码失败则弹toast，且不开始倒计时
			mBtnSendCode.setClickable(false);
			// Integer division turns the remaining milliseconds into whole seconds, so 59400 is
			// shown as "59".
			mBtnSendCode.setText(millisUntilFinished / 1000 + "");
		}
	}


}
