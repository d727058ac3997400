/*
 * Loads and lists messages for the current customer and opens a conversation screen for a tapped
 * row. When the view is created, an empty list and adapter are set up and a loading dialog is
 * shown. A background thread waits 500 ms and messages mHandler, which posts user_id to getMelist.
 * A reply with result 0 appends the parsed rows; any other result shows the server's msg in a
 * toast. mList is shared by the adapter, the response callback and the click listener, which reads
 * user id, sender id and sender name from the tapped row.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.PrivacyMsgFLvAdapter;
import com.fensavik.localloop.bean.FriendMessage;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyMsgFragment extends Fragment {

    private ListView mLvlMsg;
    private PrivacyMsgFLvAdapter mAdapter;
    private List<FriendMessage.DataBean.ResultsBean> mList;

    /**
     * Any message, whatever its what value, triggers a fetch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };
    private ZLoadingDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("aaa", "(PrivacyMsgFragment.java:58)<--PrivacyMsgFragment onCreateView()-->");
        View view = inflater.inflate(R.layout.fragment_privacy_msg, container, false);
        // initView must come first, because initData uses mLvlMsg and dialog, which are created
        // there.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // A new list for each created view, so a recreated view fetches again rather than showing
        // old rows.
        mList = new ArrayList<>();
        mAdapter = new PrivacyMsgFLvAdapter(getActivity(), mList);
        mLvlMsg.setAdapter(mAdapter);
        // The dialog is closed in both onFailure and onSuccess, so each fetch ends with it
        // dismissed (a reply after the screen is gone is dropped).
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The fetch starts 500 ms after the dialog appears; the dialog covers that
                    // wait.
                    Thread.sleep(500);
                    mHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void getData() {
        Log.e("aaa", "====NetConfig.usermsglist=====>https://m.app-server.example/LocalSocial/UserMessages/getMelist?user_id=" + MyUtils.getcustomerId());
        RequestParams params = new RequestParams();
        params.put("user_id", MyUtils.getcustomerId());
        HttpUtil.post("https://m.app-server.example/LocalSocial/UserMessages/getMelist", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                Log.e("aaa", "---获取提示消息------>" + responseString);
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getInt and getString throw JSONException when a key is missing. That is
                        // caught below and leaves the list unchanged, and the dialog is already
                        // dismissed by then.
                        int result = jsonObject.getInt("result");
                        String msg = jsonObject.getString("msg");
                        if (result == 0) {
                            Gson gson = new Gson();
                            // After checking result with JSONObject, Gson parses the same string
                            // again into FriendMessage to get the rows.
                            FriendMessage friendMessage = gson.fromJson(responseString, FriendMessage.class);
                            List<FriendMessage.DataBean.ResultsBean> list = friendMessage.getData().getResults();
                            // Appends rows. getData runs once per created view, so the list is
                            // empty before this.
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView(View view) {
        mLvlMsg = (ListView) view.findViewById(R.id.lv_privacymsg);
        mLvlMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PrivacyMsgActivity.class);
                // position indexes mList, the list backing the adapter, so the extras come from
                // the tapped row.
                intent.putExtra("userid", mList.get(position).getUser_id());
                intent.putExtra("sendid", mList.get(position).getSend_id());
                intent.putExtra("username", mList.get(position).getSend_name());
                getActivity().startActivity(intent);
            }
        });
        this.dialog = new ZLoadingDialog(getActivity());
        // Touches outside the dialog do not close it; it goes away only when the fetch succeeds or
        // fails.
        this.dialog.setLoadingBuilder(Z_TYPE.CIRCLE)
                .setLoadingColor(getResources().getColor(R.color.logo))
                .setCanceledOnTouchOutside(false)
                .setHintText("Loading...");
    }
}
