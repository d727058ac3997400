/*
 * Runs the recharge screen: it loads the amounts a user can buy into a grid, shows the current
 * balance, and pays for the chosen amount through Alipay. Tapping a grid item stores its price in
 * mPrice, and the recharge button needs that value before it opens a dimmed popup at the bottom of
 * the screen. The popup's Alipay row posts the amount to the server and pays the returned order
 * string on a worker thread. The result map comes back to the UI thread through mHandler, and
 * status "9000" triggers a refresh of the balance. The popup's dismiss listener undims the window,
 * whatever closed the popup.
 */
package com.fensavik.localloop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.DemoAdapter;
import com.fensavik.localloop.adapters.RechargeGvAdapter;
import com.fensavik.localloop.alipay.PayResult;
import com.fensavik.localloop.bean.Integral;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.ui.my.RechargeRecordActivity;
import com.fensavik.localloop.ui.widget.MyGridView;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class ReChargeActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnCz;
	private TextView mTvRechargeRecord,mTvRechargeJifen;
	private MyGridView mGvRecharge;
	private RelativeLayout mLlBack;
	private TextView mTitleBarMid;
	private List<Integral.DataBean> mList;
	private RechargeGvAdapter mAdapter;
	private String mPrice;
	private IWXAPI msgApi;
	private RecyclerView recyclerView;
	private DemoAdapter adapter;
	private PopupWindow popWnd;

	private String ipAddress;

	/**
	 * The pay thread puts this value in msg.what, but handleMessage does not check it, so any
	 * message sent to mHandler is read as a pay result.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			String resultInfo = payResult.getResult();// 同步返回需要验证的信息
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				Toast.makeText(ReChargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				// Fetching the user info again updates the balance label after a successful
				// payment.
				getUserInfoData();
				popWnd.dismiss();
			}else {
				// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
				Toast.makeText(ReChargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VCameraDemoApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_re_charge);
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		// 将该app注册到微信
		ipAddress = MyUtils.getIPAddress(this);
		Log.d("aaa", "---ipAddress------->"+ipAddress);
		// initView must run before initListener and before the requests, because both use the
		// views it looks up.
		initView();
		initListener();
		//设置剩余积分
		getUserInfoData();

		// The getIntegralData response appends to mList, so mList must be created before that
		// request is sent.
		initData();
		getIntegralData();
	}

	private void initData() {
		mList = new ArrayList<>();
	}

	/**
	 * Loads the recharge options. When result is 0, it appends the returned items to mList and
	 * binds a new RechargeGvAdapter to the grid. An error or an empty body leaves the grid with no
	 * items.
	 */
	private void getIntegralData() {
		OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/integral/getlist")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						Log.d("aaa", "----得到积分返回------>"+response);
						if (!TextUtils.isEmpty(response)) {
							JsonReader jsonReader = new JsonReader(new StringReader(response));
							// Lenient mode lets Gson accept slightly malformed JSON from the
							// server instead of throwing.
							jsonReader.setLenient(true);
							Gson gson = new Gson();
							Integral integral = gson.fromJson(jsonReader, Integral.class);
							int result2 = integral.getResult();
							if (result2==0) {
								List<Integral.DataBean> data2 = integral.getData();

								// The new items are appended rather than replacing what is there,
								// so each call adds to mList.
								mList.addAll(data2);
								Log.d("aaa", "----mList.toString()------>"+mList.toString());

								mAdapter = new RechargeGvAdapter(ReChargeActivity.this, mList);
								mAdapter.notifyDataSetChanged();
								mGvRecharge.setAdapter(mAdapter);
							}
						}
					}
				});

	}

	private void initListener() {
		mBtnCz.setOnClickListener(this);
		mTvRechargeRecord.setOnClickListener(this);
		mLlBack.setOnClickListener(this);
	}

	private void initView() {
		mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
		mTitleBarMid.setText("充值");
		mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
		mBtnCz = (Button) findViewById(R.id.btn_recharge_cz);
		mTvRechargeRecord = (TextView)findViewById(R.id.tv_recharge_record);
		mTvRechargeJifen = (TextView)findViewById(R.id.tv_recharge_jifen);
		mGvRecharge = (MyGridView)findViewById(R.id.gv_recharge);

		// The grid has no adapter until the options arrive, so mAdapter is already set whenever an
		// item can be tapped. changeState returns the price for the tapped position, and that
		// price becomes the amount to pay.
		mGvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("aaa", "----gggvvv--->"+position);
				mPrice = mAdapter.changeState(position);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_bar_back:
				finish();
				break;
			case R.id.btn_recharge_cz:
				// No popup opens until a grid tap has set mPrice.
				if (TextUtils.isEmpty(mPrice)) {
					Toast.makeText(this,"您还没有选择充值金额",Toast.LENGTH_SHORT).show();
				}else{
					// 弹出选择支付popupwindow
					showPopUpWindow();
				}
				break;
			case R.id.tv_recharge_record:
				Intent intent = new Intent(this, RechargeRecordActivity.class);
				startActivity(intent);
				break;
		}

	}

	@SuppressLint("WrongConstant")
	private void showPopUpWindow() {
		Log.e("aaa", "----mPrice------>"+mPrice);
		// mPrice must be numeric, because Float.valueOf throws NumberFormatException for any other
		// text.
		Float priceValue = Float.valueOf(mPrice);
		// Multiplying and then dividing by 1000 leaves the parsed value unchanged, so a price of
		// "50" is 50.0 here.
		float aFloat = 1000.0F * priceValue / 1000.0F;
		// The ".00" pattern keeps two decimal places, so 50.0 is sent as "50.00" in the amount
		// parameter.
		DecimalFormat decimalFormat=new DecimalFormat(".00");
		String format = decimalFormat.format(aFloat);
		Log.e("aaa", "----aFloat------>"+format);
		View view = LayoutInflater.from(this).inflate(R.layout.item_recharge_dialog, null);
		popWnd = new PopupWindow(this);
		popWnd.setContentView(view);
		popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		View contentView = popWnd.getContentView();
		TextView mTvCancel = (TextView) contentView.findViewById(R.id.tv_rechargedailog_cancel);
		LinearLayout mLlzhifubao = (LinearLayout) contentView.findViewById(R.id.ll_recharge_zhifubao);
		LinearLayout mLlWechat = (LinearLayout) contentView.findViewById(R.id.ll_recharge_wechat);

		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWnd.dismiss();
			}
		});
		mLlzhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调支付宝支付
				popWnd.dismiss();

				// The reply must be a JSON object whose "data" field holds the Alipay order
				// string. If that field is missing, a JSONException is thrown, and it is only
				// printed.
				OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/topup/toTopup")
						.addParams("customerId", MyUtils.getcustomerId())
						.addParams("amount", format)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {

							}

							@Override
							public void onResponse(String response, int id) {
								Log.d("aaa", "--支付宝支付返回--->"+response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									final String data = jsonObject.getString("data");
									Log.e("aaa", "data===="+data);
									// payV2 blocks until the Alipay flow ends, so it runs on its
									// own thread. Its result map goes to mHandler, and no views
									// are touched from this thread.
									Runnable payRunnable = new Runnable() {
										@Override
										public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask(ReChargeActivity.this);
											// 调用支付接口，获取支付结果
											Map<String, String> result = alipay.payV2(data, true);
											Message msg = new Message();
											msg.what = SDK_PAY_FLAG;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});


			}
		});

		// 设置好参数之后再show
		popWnd.setTouchable(true);
		popWnd.setFocusable(true);
		popWnd.setOutsideTouchable(true);

		// A background drawable is set, here wrapping an empty bitmap, so the popup responds to
		// outside touches.
		popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Dims the activity behind the popup to 40% opacity; the dismiss listener set next
		// restores full opacity.
		backgroundAlpha(0.4f);
		popWnd.setOnDismissListener(new poponDismissListener());
		// A touch outside the popup dismisses it and is consumed. Every other touch is passed on
		// to the popup's own views.
		popWnd.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWnd.dismiss();
					return true;
				}
				return false;
			}
		});

		// The popup is placed through the recharge button's window and pinned to the bottom. Its
		// MATCH_PARENT size makes it cover the whole activity.
		popWnd.showAtLocation((View) findViewById(R.id.btn_recharge_cz), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		//0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 添加popUpWindow关闭的事件，主要是为了将背景透明度改回来
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// This runs for each dismissal: cancel, the Alipay tap, an outside touch, or a
			// successful payment.
			backgroundAlpha(1f);
		}
	}
	/**
	 * Fetches the stored customer's record and shows its integer balance. No request is made when
	 * no customerId is stored. It runs at startup and again after a successful payment.
	 */
	private void getUserInfoData() {
		Log.d("aaa", "-充值--获取用户信息请求地址------->https://m.app-server.example/LocalSocial/customer/getone");
		Log.d("aaa", "-充值--获取用户信息请求参数----customerId--->"+MyUtils.getcustomerId());
		if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
			OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/getone")
					.addParams("customerId", MyUtils.getcustomerId())
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							Log.d("aaa", "-充值---获取用户信息返回------>"+response);
							if (response!=null&&!"".equals(response)) {
								Gson gson = new Gson();
								UserInfo userInfo = gson.fromJson(response, UserInfo.class);
								UserInfo.DataBean data = userInfo.getData();

								int balance = data.getBalance();

								mTvRechargeJifen.setText(balance+"");

							}

						}
					});
		}
	}
}
