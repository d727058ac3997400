/*
 * Feedback form that posts the trimmed message text together with the customer id. It closes
 * itself once the server answers with result 0. Empty input is rejected locally with a toast and
 * sends no request. The server's msg is toasted on success and failure alike, while request errors
 * and unparseable replies are only logged and leave the form open.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvCommit;
    private RelativeLayout mRlBack;
    private EditText mEtMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        RelativeLayout mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        RelativeLayout mRlLxfs = (RelativeLayout) findViewById(R.id.rl_aboutsetting_lxfs);
        TextView mTitleBarMid =  (TextView)findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("意见反馈");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView iv = (ImageView) findViewById(R.id.iv_title_bar_back);
        iv.setImageResource(R.drawable.back_row_white);
        mEtMsg = (EditText) findViewById(R.id.et_feedback_msg);
        mTvCommit = (TextView) findViewById(R.id.tv_feedback_commit);
        // Both clickable views are routed to onClick below, which tells them apart by id.
        mRlBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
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
            case R.id.tv_feedback_commit:
                // Trimming makes whitespace-only text count as empty.
                String msg = mEtMsg.getText().toString().trim();
                if(TextUtils.isEmpty(msg)){
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The customer id is sent under the parameter name feedback_type, and the text
                    // under feedback_content.
                    OkHttpUtils
                            .post()
                            .url("https://m.localsocial.example/LocalSocial/UserFeedback/add")
                            .addParams("feedback_type", MyUtils.getcustomerId())
                            .addParams("feedback_content", msg)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e("aaa", "---提交意见反馈--error-->"+e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("aaa", "---提交意见反馈---->"+response);
                                    if(!TextUtils.isEmpty(response)){
                                        try {
                                            JSONObject jo1 = new JSONObject(response);
                                            int result = jo1.getInt("result");
                                            // This msg is the server's reply text. It shadows the
                                            // entered message from the enclosing case, so only the
                                            // reply is toasted.
                                            String msg = jo1.getString("msg");
                                            if (result == 0) {
                                                Toast.makeText(FeedBackActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                                // Closing only on result 0 keeps the typed text
                                                // available after a failure.
                                                finish();
                                            } else {
                                                Toast.makeText(FeedBackActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // A reply without an integer result or a msg field
                                            // lands here and is only printed.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }

                break;

        }
    }

}
