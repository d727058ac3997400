/*
 * Shows a private-message conversation as a list and lets the user send a reply. onCreate reads
 * the "userid", "sendid" and "username" intent extras, and every request here posts the first two
 * as user_id and send_id. initView wires the title bar and the reply button, then initData creates
 * the shared mList with its adapter and requests the messages. getData appends the server's
 * results to mList and scrolls to the last row. A successful send clears mList, refreshes the list
 * and calls getData again, so the whole conversation is reloaded rather than the new message being
 * appended.
 */
package com.fensavik.localloop.ui.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.PrivacyXInLvAdapter;
import com.fensavik.localloop.bean.FriendMessage;
import com.fensavik.localloop.util.HttpUtil;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信聊天列表
 */
public class PrivacyMsgActivity extends BaseActivity {

    private ListView mLvSx;
    private EditText mEtContent;
    private TextView mTvReply; //回复
    private RelativeLayout mBack;
    private TextView mTitle;
    private String username;
    private String sendid;
    private String userid;
    /**
     * Backing list shared by the adapter and both request callbacks; it is cleared only after a
     * successful send, so calling getData on its own would append a second copy of every row.
     */
    private List<FriendMessage.DataBean.ResultsBean> mList;
    private PrivacyXInLvAdapter mAdapter;
    private String mTouserid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //输入法弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_privacy_msg);
        // The extras are read before initView, because initView sets the title from username and
        // the reply handler posts userid and sendid; a missing extra leaves the field null.
        userid = getIntent().getStringExtra("userid");
        sendid = getIntent().getStringExtra("sendid");
        username = getIntent().getStringExtra("username");
        initView();
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        getData();
        mAdapter = new PrivacyXInLvAdapter(this, mList);
        mLvSx.setAdapter(mAdapter);
    }

    private void initView() {
        mBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mTitle = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitle.setText(username);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLvSx = (ListView) findViewById(R.id.lv_privacyxin);
        mEtContent = (EditText) findViewById(R.id.et_privacymsg_content);
        mTvReply = (TextView) findViewById(R.id.tv_privacymsg_reply);
        mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a message of only spaces counts as empty, and it is refused with
                // a toast before any request is made.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PrivacyMsgActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("user_id", userid);
                    params.put("send_id", sendid);
                    params.put("m_content", content);
                    HttpUtil.post("https://m.appserver.example/LocalSocial/UserMessages/add", params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Failures are only logged; the typed text stays in the input, so the
                            // user can tap reply again.
                            Log.e("aaa", "-----发送私信返回--error---->" + responseString + statusCode);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.e("aaa", "-----发送私信返回------>" + responseString);
                            JSONObject jo1;
                            try {
                                jo1 = new JSONObject(responseString);
                                // The response must carry an integer "result"; 0 means sent, and
                                // any other value shows the server's "msg". A missing key throws
                                // JSONException, which the catch below only prints.
                                int result = jo1.getInt("result");
                                if (result == 0) {
                                    // The order matters: clearing mList and notifying before
                                    // getData stops the reload from showing each old message
                                    // twice.
                                    mEtContent.setText("");
                                    KeyboardUtils.hideSoftInput(PrivacyMsgActivity.this);
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    getData();
                                } else {
                                    Toast.makeText(PrivacyMsgActivity.this, jo1.getString("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void getData() {

        RequestParams params = new RequestParams();
        params.put("user_id", userid);
        params.put("send_id", sendid);
        HttpUtil.post("https://m.appserver.example/LocalSocial/UserMessages/getMelistInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa", "-----获取所有私信返回------->" + responseString);
                // An empty body is ignored, just as onFailure does nothing, so the list keeps
                // whatever it already showed.
                if (!TextUtils.isEmpty(responseString)) {
                    JSONObject jo1;
                    try {
                        jo1 = new JSONObject(responseString);
                        int result = jo1.getInt("result");
                        // "msg" is read before result is checked, so it must be present in every
                        // response; if it is absent, getString throws and the list is left
                        // unchanged.
                        String msg = jo1.getString("msg");
                        if (result == 0) {
                            Gson gson = new Gson();
                            // The same body is parsed twice: org.json for the status check, then
                            // Gson into FriendMessage for the rows.
                            FriendMessage friendMessage = gson.fromJson(responseString, FriendMessage.class);
                            List<FriendMessage.DataBean.ResultsBean> list = friendMessage.getData().getResults();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // Selecting the last index scrolls to the newest message; with 12
                            // rows, index 11 is selected.
                            mLvSx.setSelection(mList.size() - 1);
                        } else {
                            Toast.makeText(PrivacyMsgActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sets the alpha of the whole window, from 0.0 (transparent) to 1.0 (opaque), to dim the
     * screen behind a popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity when the dialog it is attached to is dismissed, undoing any dimming
     * done by backgroundAlpha.
     */
    class poponDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            backgroundAlpha(1f);
        }

    }
}
