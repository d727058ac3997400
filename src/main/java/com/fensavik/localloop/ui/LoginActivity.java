/*
 * Checks the phone and password fields and posts them to the login endpoint. On a zero result it
 * stores the returned customer id, phone and password through MyUtils, then hands off to
 * MainActivity.navigatorRefreshEvent and closes. The back area simply closes the screen, and the
 * sign-up text opens SignActivity in its place. The phone is checked before the password, so one
 * tap shows at most one prompt.
 */
package com.fensavik.localloop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.config.NetConfig;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEtPhone, mEtPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VCameraDemoApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		((TextView) findViewById(R.id.tv_title_bar_mid)).setText("登录");
		RelativeLayout mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
		mEtPhone = (EditText) findViewById(R.id.et_login_phone);
		mEtPwd = (EditText) findViewById(R.id.et_login_pwd);
		Button mBtnLogin = (Button) findViewById(R.id.btn_login_login);
		TextView mTvSign = (TextView) findViewById(R.id.tv_login_sign);
		mLlBack.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvSign.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_bar_back:
				finish();
				break;
			case R.id.tv_login_sign:
				// Finishing here means going back from SignActivity does not land on this login
				// screen again.
				startActivity(new Intent(this, SignActivity.class));
				finish();
				break;
			case R.id.btn_login_login:
				// Both values are trimmed first, so input made only of spaces counts as empty and
				// is rejected below.
				String phone = mEtPhone.getText().toString().trim();
				String pwd = mEtPwd.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					getLoginData(phone, pwd);
				}
				break;
		}
	}

	private void getLoginData(String mPhone, String mPwd) {
		OkHttpUtils.post().url(NetConfig.loginUrl)
				.addParams("phone", mPhone)
				.addParams("passWord", mPwd)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
						// A result of 0 marks success; any other value shows the server's msg text
						// and leaves the screen open for another try.
						if (userInfo.getResult() == 0) {
							UserInfo.DataBean data = userInfo.getData();
							// The values are written before navigating, so the screens refreshed
							// by navigatorRefreshEvent can read the new login; the phone goes
							// under both "userphone" and "phone".
							MyUtils.putSpuString("customerId", data.getCustomerId());
							MyUtils.putSpuString("userphone", data.getPhone());
							MyUtils.putSpuString("userpwd", data.getPassWord());
							MyUtils.putSpuString("phone", data.getPhone());
							// navigatorRefreshEvent starts MainActivity and posts the refresh
							// events; finish then removes the login screen from the stack.
							MainActivity.navigatorRefreshEvent(LoginActivity.this);
							finish();
						} else {
							Toast.makeText(LoginActivity.this, userInfo.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
