/*
 * Shows an advertisement page in a WebView and, when the ad carries a vote, a list of vote options
 * under it. onCreate reads the ad id, vote flag and vote info from the launching Intent, shows or
 * hides the vote panel, and loads the page. It then starts an asynchronous request whose callback
 * appends options to the shared list and refreshes the adapter. The back key first steps back
 * through the WebView history and leaves the screen only when there is none.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.AdDetailLvAdapter;
import com.fensavik.localloop.bean.Vote;
import com.fensavik.localloop.util.Log;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告详情
 */
public class AdDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;
    private WebView mWebView;
    /**
     * Ad id from the Intent extra advertId, appended as the advertId query parameter of the page
     * URL.
     */
    private String mAdvertId;
    /**
     * Vote flag from the extra ifVote: "0" hides the vote panel, "1" shows it, and any other value
     * leaves the layout's default visibility.
     */
    private String mIfVote;
    private LinearLayout mLlVote;
    private ListView mLvVote;
    /**
     * Vote info from the extra voteinfo, sent as the vote_info form parameter when the options are
     * fetched.
     */
    private String mVoteinfo;
    /**
     * Backing list shared with mAdapter; the vote callback only appends to it, so each reply adds
     * to what is already shown.
     */
    private List<Vote.DataBean.ResultsBean> mList;
    private AdDetailLvAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_ad_detail);
        initView();
        mAdvertId = getIntent().getStringExtra("advertId");
        mIfVote = getIntent().getStringExtra("ifVote");
        mVoteinfo = getIntent().getStringExtra("voteinfo");
        Log.e("aaa","--mAdvertId----->"+mAdvertId+mIfVote+mVoteinfo);
        switch (mIfVote) {//0无投票 1有投票
            case "0":
                mLlVote.setVisibility(View.GONE);
                break;
            case "1":
                mLlVote.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // setWebView reads mAdvertId, so it has to run after the extras are read above.
        setWebView();
        //获取投票信息
        mList =new ArrayList<>();
        // mList is created before this call because the response callback adds to it.
        getData();
        mAdapter = new AdDetailLvAdapter(this, mList);
        mLvVote.setAdapter(mAdapter);
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://m.service.example/LocalSocial/VoteInfo/getlist")
                .addParams("vote_info", mVoteinfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AdDetailActivity.this, "请检查你的网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa","---获取投票信息-->"+response);
                        // An empty body is ignored; otherwise result 0 means success, and any
                        // other value shows the server's msg as a toast.
                        if (!TextUtils.isEmpty(response)){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int result = jsonObject.getInt("result");
                                String msg = jsonObject.getString("msg");
                                if (result==0){
                                    Gson gson = new Gson();
                                    // The body is parsed twice: org.json reads the status fields,
                                    // then Gson maps the same text onto Vote to reach the option
                                    // list.
                                    Vote vote = gson.fromJson(response, Vote.class);
                                    List<Vote.DataBean.ResultsBean> list = vote.getData().getResults();
                                    mList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(AdDetailActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed, so the list stays as it was and
                                // the user sees nothing.
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("广告详情");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView IvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        IvBack.setImageResource(R.drawable.back_row_white);
        mWebView = (WebView) findViewById(R.id.webview);
        mLlVote = (LinearLayout) findViewById(R.id.ll_vote);
        mLvVote = (ListView) findViewById(R.id.lv_addetail);

        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }

    /**
     * Keeps followed links inside this WebView: loading the URL here and returning true tells the
     * WebView the navigation was handled, so no outside browser opens.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用WebView加载显示url
            view.loadUrl(url);
            //返回true
            return true;
        }
    }
    private void setWebView() {
        // JavaScript and file access are enabled for the ad page; the wide viewport with overview
        // mode scales the page to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setScrollContainer(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        Log.e("aaa","---广告详情----->https://m.service.example/LocalSocial/show.jsp?advertId="+mAdvertId);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl("https://m.service.example/LocalSocial/show.jsp?advertId="+mAdvertId);
        // 如果页面中链接，如果希望点击链接继续在当前browser中响应
        mWebView.setWebViewClient(new webViewClient());
        clearWebViewCache();
    }
    /**
     * Removes every cookie from the process-wide CookieManager, not only this page's; the sync
     * manager is created first because older platform versions need it before cookies are touched.
     */
    public void clearWebViewCache() {
        // 清除cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // With page history, the WebView moves back one page and true consumes the key; otherwise
        // default handling runs and the screen closes.
        if (keyCoder == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super releases its resources while the activity still
        // exists.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
