/*
 * Searches users by nickname: tapping the title bar's right text posts the trimmed keyword with
 * the current customer id. A zero result replaces the list contents. mList is created once and
 * shared with SearchLvAdapter, so the response handler changes that same list in place and then
 * notifies the adapter rather than building a new one. initView has to run before the adapter is
 * attached, because it binds mLvSearch.
 */
package com.fensavik.localloop.ui.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.SearchLvAdapter;
import com.fensavik.localloop.bean.Search;
import com.fensavik.localloop.config.NetConfig;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索用户
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtSearch;
    private ListView mLvSearch;
    /**
     * Read by the adapter as well as written here, so it must not be reassigned after onCreate or
     * the adapter would keep showing the old list.
     */
    private List<Search.DataBean.ResultsBean> mList;
    private SearchLvAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // Order matters: initView must bind mLvSearch before setAdapter is called on it.
        mList = new ArrayList<>();
        mAdapter = new SearchLvAdapter(this, mList);
        mLvSearch.setAdapter(mAdapter);
    }

    private void initView() {
        RelativeLayout mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        TextView mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("搜索");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        ImageView IvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        IvBack.setImageResource(R.drawable.back_row_white);
        TextView mTvSearch = (TextView) findViewById(R.id.tv_title_bar_righttxt);
        mTvSearch.setText("搜索");
        mTvSearch.setTextColor(getResources().getColor(R.color.white));
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLvSearch = (ListView) findViewById(R.id.lv_search);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.tv_title_bar_righttxt:
                // An empty keyword is still sent; whatever the server returns for it is shown.
                getData(mEtSearch.getText().toString().trim());
                break;
        }
    }

    /**
     * 按昵称搜索用户
     */
    private void getData(String keyword) {
        OkHttpUtils.post().url(NetConfig.getListUserInfoUrl)
                .addParams("nickName", keyword)
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is skipped without a message, leaving the previous results
                        // on screen.
                        if (!TextUtils.isEmpty(response)) {
                            Search search = new Gson().fromJson(response, Search.class);
                            if (search.getResult() == 0) {
                                // clear followed by addAll makes each search replace the earlier
                                // results instead of appending, and an empty results list empties
                                // the screen.
                                mList.clear();
                                mList.addAll(search.getData().getResults());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // On a non-zero result only the server's msg is shown; the list
                                // keeps its previous contents.
                                Toast.makeText(SearchActivity.this, search.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
