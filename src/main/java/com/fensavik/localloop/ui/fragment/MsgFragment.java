/*
 * Loads a list of system messages for the current user and shows them in a ListView behind a
 * loading dialog. initData attaches an empty adapter and shows the dialog. A short-lived thread
 * then waits 200 ms and messages mHandler, which performs the request on the handler's thread. The
 * reply either appends parsed results to the adapter's list or shows the server's message, or a
 * parse error, as a toast. sysType supplies the message-type parameter and, being protected, can
 * be overridden to request another type.
 */
package com.fensavik.localloop.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.MsgFLvAdapter;
import com.fensavik.localloop.util.HttpUtil;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgFragment extends Fragment {


	private MsgFLvAdapter mAdapter;
	private ListView mPullMsg;
	private List<com.fensavik.localloop.bean.Message.DataBean.ResultsBean> mList;
	private ZLoadingDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.e("aaa", "(MsgFragment.java:53)<--MsgFragment onCreateView()-->");
		View view = inflater.inflate(R.layout.fragment_msg, container, false);
		// initView must run before initData, which shows the dialog created there.
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		mList = new ArrayList<com.fensavik.localloop.bean.Message.DataBean.ResultsBean>();
		mAdapter = new MsgFLvAdapter(getActivity(), mList);
		mPullMsg.setAdapter(mAdapter);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
					// Posting to mHandler moves the request off this background thread onto the
					// handler's thread, where the response handler is created.
					mHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Any message code triggers a fetch; only code 1 is sent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getData();
		}
	};

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("user_id", MyUtils.getcustomerId());
		params.put("sys_type", sysType());
		HttpUtil.post("https://api.example/LocalSocial/SystemMessages/getlist", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("aaa", "(MsgFragment.java:82)<-- statusCode -->" + statusCode);
				// A reply after the screen is gone (no activity) is dropped; otherwise the dialog is
				// dismissed on both failure and success, so it never stays open after a reply.
				if (getActivity() == null) {
					return;
				}
				dialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.e("aaa", "(MsgFragment.java:96)<--获取系统消息-->" + responseString);
				if (getActivity() == null) {
					return;
				}
				dialog.dismiss();
				if (!TextUtils.isEmpty(responseString)) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// getInt and getString throw if "result" or "msg" is absent, and that
						// exception produces the same parse-error toast.
						int result = jsonObject.getInt("result");
						String msg = jsonObject.getString("msg");
						if (result == 0) {
							Gson gson = new Gson();
							com.fensavik.localloop.bean.Message message = gson.fromJson(responseString,
									com.fensavik.localloop.bean.Message.class);
							// Results are appended to the existing list; each initData call starts
							// from a new empty one.
							List<com.fensavik.localloop.bean.Message.DataBean.ResultsBean> list = message.getData().getResults();
							mList.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "数据解析出现错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}


	/**
	 * Value sent as sys_type for every request made by this class.
	 */
	protected String sysType() {
		return "1";
	}

	private void initView(View view) {
		mPullMsg = (ListView) view.findViewById(R.id.lv_msg);
		dialog = new ZLoadingDialog(getActivity());
		dialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
				.setLoadingColor(getResources().getColor(R.color.logo))
				.setCanceledOnTouchOutside(false)
				.setHintText("Loading...");

	}


}
