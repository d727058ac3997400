/*
 * Withdrawal screen whose layout and request depend on the "type" extra. For "jifen" it shows the
 * withdrawable area and the gift list; for "yaoqongren" it hides both. On start it fetches the
 * customer's gifts, keeps those with a nonzero count, and writes a total from price times count
 * into the amount field. The confirm button first fetches the customer record. A freeze value of
 * "1" blocks with a toast; otherwise an entered account is required and is posted to a withdrawal
 * endpoint chosen by type. The server's msg is toasted for either outcome.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.DepositLvAdapter;
import com.fensavik.localloop.bean.MyGift;
import com.fensavik.localloop.ui.widget.MyListView;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitleBarMid;
	private RelativeLayout mLlBack;
	private Button mBtnDeposit;
	private MyListView mLvGiftList;
	private DepositLvAdapter mAdapter;
	private List<MyGift.DataBean.ResultsBean> mList;
	private EditText mEtMoney;
	private RelativeLayout mRlTitleBar;
	/**
	 * Holds the "type" intent extra. It sets view visibility in onCreate and chooses which
	 * withdrawal request getUserInfoData sends.
	 */
	private String mType;
	private LinearLayout mLlKeTiXian;
	/**
	 * The entered account is sent as "account" for jifen and as "user_phone" for yaoqongren.
	 */
	private EditText mEtAlipayAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VCameraDemoApplication.getInstance().addActivity(this);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.titlebar);
		// ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens over the
		// input fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_deposit);
		initView();
		//根据类型显示或隐藏可提现区域和礼物列表
		mType = getIntent().getStringExtra("type");
		// Any type other than the two cases leaves both views at their layout defaults.
		switch (mType) {
			case "jifen":
				mLlKeTiXian.setVisibility(View.VISIBLE);
				mLvGiftList.setVisibility(View.VISIBLE);
				break;
			case "yaoqongren":
				mLlKeTiXian.setVisibility(View.GONE);
				mLvGiftList.setVisibility(View.GONE);
				break;
		}
		// Listeners and data loading come after initView, because both use the views it finds.
		initListener();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// mList exists before the request starts, so the response handler can fill it. mAdapter is
		// assigned right after and is notified from that handler.
		mList = new ArrayList<>();
		getData();
		mAdapter = new DepositLvAdapter(this, mList);
		mLvGiftList.setAdapter(mAdapter);
	}

	/**
	 * 获取礼物信息
	 */
	private void getData() {
		// Only customerId is sent; a failed request is only logged.
		OkHttpUtils
				.post()
				.url("https://m.localsocial.example/LocalSocial/mygift/getlist")
				.addParams("customerId", MyUtils.getcustomerId())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("aaa", "-----我收到的礼物返回--->onError: " + e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e("aaa", "-----我收到的礼物返回--->" + response);
						if (!TextUtils.isEmpty(response)) {
							JsonReader reader = new JsonReader(new StringReader(response));
							reader.setLenient(true);
							Gson gson = new Gson();
							MyGift myGift = gson.fromJson(reader, MyGift.class);

							List<MyGift.DataBean.ResultsBean> results = myGift.getData().getResults();
							//筛选不为0的礼物条目
							for (int i = 0; i < results.size(); i++) {
								int mySum = results.get(i).getMySum();
								if (mySum != 0) {
									mList.add(results.get(i));
								}
							}
							//计算所有礼物可提现金额
							int total = 0;
							// Example: a gift priced 5 held 3 times and one priced 10 held once
							// give a total of 25. Dividing by 20.0 shows 可提现1.25, and the double
							// division keeps the fraction that integer division would drop.
							for (int i = 0; i < mList.size(); i++) {
								int giftPrice = mList.get(i).getGiftPrice();
								int mySum = mList.get(i).getMySum();
								total += giftPrice * mySum;
							}
							mEtMoney.setText("可提现" + total / 20.0);
							// The adapter is notified after both loops, so the list shows only the
							// filtered gifts.
							mAdapter.notifyDataSetChanged();
						}
					}
				});

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
		mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
		mTitleBarMid.setText("提现");
		mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
		mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
		mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
		ImageView iv = (ImageView) findViewById(R.id.iv_title_bar_back);
		iv.setImageResource(R.drawable.back_row_white);
		mBtnDeposit = (Button) findViewById(R.id.btn_deposit_sure);
		mEtMoney = (EditText) findViewById(R.id.et_deposit_money);
		mLvGiftList = (MyListView) findViewById(R.id.mlv_deposit_giftlist);
		mEtAlipayAccount = (EditText) findViewById(R.id.et_deposit_alipayaccount);
		mLlKeTiXian = (LinearLayout) findViewById(R.id.ll_deposit_ketixian);
	}

	/**
	 * 初始化点击监听
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnDeposit.setOnClickListener(this);
	}

	/**
	 * 按钮事件监听及跳转
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_bar_back:
				finish();
				break;
			case R.id.btn_deposit_sure:
				// Confirm does not withdraw directly; getUserInfoData checks the customer record
				// first.
				getUserInfoData();
				break;
		}
	}

	//获取用户信息，判断是否冻结
	private void getUserInfoData() {
		// With no customer id the button does nothing.
		if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
			// Both branches run the same freeze check. They differ in the withdrawal endpoint, in
			// the parameter names, and in whether the screen closes on success.
			switch (mType) {
				case "jifen":
					Log.d("aaa", "-提现--获取用户信息请求地址------>" + "https://m.localsocial.example/LocalSocial/customer/getone");
					Log.d("aaa", "-提现--获取用户信息请求参数----customerId--->" + MyUtils.getcustomerId());

					// First step: fetch the customer record to read data.freeze.
					OkHttpUtils
							.post()
							.url("https://m.localsocial.example/LocalSocial/customer/getone")
							.addParams("customerId", MyUtils.getcustomerId())
							.build()
							.execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									Log.e("aaa", "-提现---获取用户信息返回------>onError: ");
								}

								@Override
								public void onResponse(String response, int id) {
									Log.e("aaa", "-提现---获取用户信息返回------>" + response);
									if (!(response == null || "".equals(response))) {
										String freeze = null;
										try {
											JSONObject jo1 = new JSONObject(response);
											JSONObject data = jo1.getJSONObject("data");
											freeze = (String) data.get("freeze");
											// Only the exact string "1" blocks; any other value
											// goes on to the account check.
											if ("1".equals(freeze)) {
												Toast.makeText(DepositActivity.this, "您的账户已经被冻结！请与管理员联系!", Toast.LENGTH_SHORT).show();
											} else {
												String et_alipayaccount = mEtAlipayAccount.getText().toString().trim();
												String et_name = mEtAlipayAccount.getText().toString().trim();
												String et_money = mEtMoney.getText().toString().trim();
												// After trimming, an empty or whitespace-only
												// account stops here with a prompt and no request is
												// sent.
												if (TextUtils.isEmpty(et_alipayaccount)) {
													Toast.makeText(DepositActivity.this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
												} else {
													Log.e("aaa", "----提现----->" + "https://m.localsocial.example/LocalSocial/drawal/toDrawal?customerId=" + MyUtils.getcustomerId() + "?account=" + et_alipayaccount);
													// Second step: post customerId and account. The
													// response msg is toasted whether result is 0 or
													// not, and the screen stays open either way.
													OkHttpUtils
															.post()
															.url("https://m.localsocial.example/LocalSocial/drawal/toDrawal")
															.addParams("customerId", MyUtils.getcustomerId())
															.addParams("account", et_alipayaccount)
															.build()
															.execute(new StringCallback() {
																@Override
																public void onError(Call call, Exception e, int id) {

																}

																@Override
																public void onResponse(String response, int id) {
																	Log.e("aaa", "----提现返回------>" + response);
																	if (!TextUtils.isEmpty(response)) {
																		try {
																			JSONObject jo1 = new JSONObject(response);
																			String msg = jo1.getString("msg");
																			int result = jo1.getInt("result");
																			if (result == 0) {
																				Toast.makeText(DepositActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
																			} else {
																				Toast.makeText(DepositActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}
																}
															});
												}
											}
										} catch (JSONException e) {
											// A missing data object or freeze field throws
											// JSONException here. It is only printed, so no toast
											// appears and no withdrawal is sent.
											e.printStackTrace();
										}

									}
								}
							});
					break;
				case "yaoqongren":
					// Same customer-record request and freeze check as the jifen branch; here a
					// request error is silently ignored.
					OkHttpUtils
							.post()
							.url("https://m.localsocial.example/LocalSocial/customer/getone")
							.addParams("customerId", MyUtils.getcustomerId())
							.build()
							.execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
								}

								@Override
								public void onResponse(String response, int id) {
									Log.d("aaa", "-提现---获取用户信息返回------>" + response);
									if (!(response == null || "".equals(response))) {
										String freeze = null;
										try {
											JSONObject jo1 = new JSONObject(response);
											JSONObject data = jo1.getJSONObject("data");
											freeze = (String) data.get("freeze");
											if ("1".equals(freeze)) {
												Toast.makeText(DepositActivity.this, "您的账户已经被冻结！请与管理员联系!", Toast.LENGTH_SHORT).show();
											} else {
												String et_alipayaccount = mEtAlipayAccount.getText().toString().trim();
												if (TextUtils.isEmpty(et_alipayaccount)) {
													Toast.makeText(DepositActivity.this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
												} else {
													Log.e("aaa", "----提现----->" + "https://m.localsocial.example/LocalSocial/drawal/InviteDrawal?user_id=" + MyUtils.getcustomerId() + "?user_phone=" + et_alipayaccount);
													// Posts user_id and user_phone to a separate
													// endpoint instead of customerId and account.
													OkHttpUtils
															.post()
															.url("https://m.localsocial.example/LocalSocial/drawal/InviteDrawal")
															.addParams("user_id", MyUtils.getcustomerId())
															.addParams("user_phone", et_alipayaccount)
															.build()
															.execute(new StringCallback() {
																@Override
																public void onError(Call call, Exception e, int id) {
																	Log.e("aaa", "--yqr--提现返回------>onError: " + e.getMessage());
																}

																@Override
																public void onResponse(String response, int id) {
																	Log.e("aaa", "--yqr--提现返回------>" + response);
																	if (!TextUtils.isEmpty(response)) {
																		try {
																			JSONObject jo1 = new JSONObject(response);
																			String msg = jo1.getString("msg");
																			int result = jo1.getInt("result");
																			if (result == 0) {
																				Toast.makeText(DepositActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
																				// The screen closes only when result is 0; on any
																				// other result it stays open with the entered
																				// account.
																				finish();
																			} else {
																				Toast.makeText(DepositActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}
																}
															});
												}
											}
										} catch (JSONException e) {
											// As above, a malformed customer record is only
											// printed and nothing else happens.
											e.printStackTrace();
										}

									}
								}
							});
					break;
			}

		}
	}
}
