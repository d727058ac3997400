/*
 * Shows the current customer's videos in a paged grid with pull-to-refresh and load-more. getData
 * posts PageNo with a fixed page size of 10 and appends the returned rows to mList. It then sets
 * isMore from whether the page just fetched equals the server's page count. Refresh resets PageNo
 * to 1 and clears mList before fetching; load-more advances PageNo only when isMore is set. The
 * Handler closes each spinner 300 ms after its gesture, whenever the response arrives.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.ProductionGvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 作品 页面
 */
public class ProductionActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleBarMid;
    private RelativeLayout mRlTitleBar;
    private RelativeLayout mLlBack;
    private GridView mGvProduction;
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private ProductionGvAdapter mAdapter;
    /**
     * One-based page index sent as "pageNo"; only refresh resets it, and only a load-more with
     * isMore set increments it.
     */
    private int PageNo = 1;
    /**
     * Starts false, so a load-more before the first response only closes the spinner.
     */
    private boolean isMore = false;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Message 0 stops the refresh spinner and message 1 stops the load-more spinner; any other
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_production);
        initView();
        initListener();
        initData();
        // initData must run first, because getData's callback appends to mList and notifies
        // mAdapter, and both are created there.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any spinner still showing when the screen leaves the foreground, without waiting
        // for the delayed Handler messages.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void initListener() {

    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("作品");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mGvProduction = (GridView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mLlBack.setOnClickListener(this);
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new ProductionGvAdapter(this, mList);
        mGvProduction.setAdapter(mAdapter);

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are dropped before the request, so page 1 replaces the grid's contents
                // instead of being added after them.
                if (mList != null) {
                    mList.clear();
                }
                PageNo = 1;
                getData();
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageCount 3 and PageNo 2, isMore is true, so this fetches page 3. That
                // response sets isMore false, and later load-more gestures only close the spinner.
                if (isMore) {
                    PageNo++;
                    getData();
                    handler.sendEmptyMessageDelayed(1, 300);
                } else {
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
        mGvProduction.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Once the grid stops scrolling and cannot move further down, the bottom has
                    // been reached, so the load-more state is started without the user pulling up.
                    if (!ViewCompat.canScrollVertically(absListView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void getData() {
        // Nothing is requested while no customer id is stored, so the grid stays empty and isMore
        // stays false.
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
            Log.e("aaa", "-ss---获取作品请求地址------>https://m.appserver.example/LocalSocial/video/getlist");
            Log.e("aaa", "-ss---获取作品请求地址------>" + PageNo);
            Log.e("aaa", "--ss--获取作品请求参数---special--customerId->" + MyUtils.getcustomerId());
            OkHttpUtils.post()
                    .url("https://m.appserver.example/LocalSocial/video/getlist")
                    .addParams("special", "0")
                    .addParams("state", "0")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .addParams("examine", "1")
                    .addParams("pageNo", String.valueOf(PageNo))
                    .addParams("pageSize", "10")  //每页数量
                    .addParams("qubieU", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            Log.e("aaa", "--ss--获取作品返回------>" + response);
                            if (response != null && !"".equals(response)) {
                                JsonReader jsonReader = new JsonReader(new StringReader(response));
                                // Lenient reading lets Gson accept loosely formed JSON, such as
                                // unquoted names, instead of rejecting it.
                                jsonReader.setLenient(true);
                                Gson gson = new Gson();
                                AttentionPeople attentionPeople = gson.fromJson(jsonReader, AttentionPeople.class);
                                // A non-zero result, like a network error (onError is empty),
                                // leaves mList and isMore unchanged.
                                int result = attentionPeople.getResult();
                                if (result == 0) {
                                    int pageCount = attentionPeople.getData().getPageCount();
                                    // Only an exact match ends paging; for example, pageCount 0
                                    // with PageNo 1 sets isMore to true.
                                    if (pageCount == PageNo) {
                                        isMore = false;
                                    } else {
                                        isMore = true;
                                    }
                                    List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();
                                    mList.addAll(results);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }
}
