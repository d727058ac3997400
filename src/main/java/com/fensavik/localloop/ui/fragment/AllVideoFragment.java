/*
 * Shows a paged, two-column grid of videos for one area, fetched by a form POST, and opens the
 * video player when a row is tapped. The page number PageNo and the row list mListAll are shared
 * by every path that loads data. Pull-to-refresh, load-more, network-error retry and the two
 * EventBus events each set PageNo and call getAreaData, which picks the area and calls getData.
 * The response callback appends rows and either keeps PageNo or rolls it back. A status TextView
 * takes the list's place whenever it has text, and taps go through a Wi-Fi check before the player
 * starts.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.NewHotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.RefreshEvent;
import com.fensavik.localloop.bean.SecondQuanBuEvent;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部视频的fragment
 */
public class AllVideoFragment extends Fragment {
    private static final String TAG = "AllVideoFragment";
    /**
     * Built in initView over mListAll, and notified after each response so the grid redraws from
     * that list.
     */
    private NewHotRvAdapter mAdapter;
    private LRecyclerView mRvHot;
    private TextView mTvState;

    /**
     * Rows in display order; tap positions index straight into it, so a position must stay below
     * its size when read.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mListAll = new ArrayList<>();

    /**
     * One-based page to request. Load-more and retry add one, refresh and events reset it to 1,
     * and failures on a later page subtract one. For example, if page 3 fails it drops back to 2,
     * and the next retry asks for 3 again.
     */
    private int PageNo = 1;
    /**
     * Total reported by the last successful response.
     */
    private int totalCount;

    /**
     * Wraps mAdapter so LRecyclerView can add its refresh header and load-more footer; the refresh
     * listener notifies this wrapper.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment. Message 2
     * therefore makes the background threads started by the event handlers run getAreaData on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                getAreaData();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("hhh", "--onCreateView--AllVideoFragment->" + System.currentTimeMillis());
        View view = inflater.inflate(R.layout.fragment_all_video, container, false);
        initView(view);
        setListener();
        // Set after initView, because mAdapter only exists once initView has built it.
        mAdapter.setOnItemClickListener(new NewHotRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.d("aaa", "---recyclerview点击---->" + position);
                // On Wi-Fi the player starts at once. Otherwise, the mere presence of the
                // "isplayer" key skips the dialog; its stored value is not checked.
                if (NetworkUtils.isWifiConnected(getActivity())) {
                    // Passes the tapped row's video id, video URL, customer id and screen URL as
                    // extras.
                    Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                    intent.putExtra("videoId", mListAll.get(position).getVideoId());
                    intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                    intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                    intent.putExtra("screenUrl", mListAll.get(position).getScreenUrl());
                    startActivity(intent);
                } else {
                    if (SPUtils.contains(getActivity(), "isplayer")) {
                        Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                        intent.putExtra("videoId", mListAll.get(position).getVideoId());
                        intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                        intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                        intent.putExtra("screenUrl", mListAll.get(position).getScreenUrl());
                        startActivity(intent);
                    } else {
                        showWifiDialog(position);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load: the loading text hides the list until a response replaces or clears it, and
        // page 1 is requested.
        setViewState("正在加载...");
        PageNo = 1;
        getAreaData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // HomePageFragment registered this page on EventBus when it made it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before setListener and the click listener, which both dereference mRvHot and
     * mAdapter.
     */
    private void initView(View view) {
        mRvHot = (LRecyclerView) view.findViewById(R.id.lrv_hot);
        mTvState = (TextView) view.findViewById(R.id.tv_state);

        final int spanCount = 2; //网格布局的跨度
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        mRvHot.setHasFixedSize(true);
        // 这里参数为列数
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRvHot.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the grid does not pass scroll events up to an
        // enclosing scrolling parent.
        mRvHot.setNestedScrollingEnabled(false);

        // Replaces the field's initial list before the adapter is made, so the adapter and the
        // callbacks share this new list.
        mListAll = new ArrayList<>();
        //获取手机屏幕高度和宽度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen height and width come from the default display and are handed to the adapter.
        int screenHeight = wm.getDefaultDisplay().getHeight();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        mAdapter = new NewHotRvAdapter(getActivity(), mListAll, screenHeight, screenWidth);

        //把Adapter传递给LRecyclerViewAdapter
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRvHot.setAdapter(lRecyclerViewAdapter);
    }

    /*有提示文字时显示提示，否则显示列表*/
    private void setViewState(CharSequence text) {
        // 避免出现在别的地方调用导致的崩溃情况
        if (getView() == null) {
            return;
        }

        if (mTvState != null) {
            mTvState.setText(text);
            mTvState.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        }

        if (mRvHot != null) {
            mRvHot.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        }
    }

    private void setListener() {
        mRvHot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the wrapper is notified before page 1 is requested, so old
                // rows do not stay on screen while the reload runs.
                mListAll.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                PageNo = 1;
                getAreaData();
            }
        });
        mRvHot.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page; getData's callbacks undo this increment if that page
                // fails or comes back empty.
                PageNo++;
                getAreaData();
            }
        });
        mRvHot.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Failures have rolled PageNo back to the last page that loaded, so the retry asks
                // for the page after it again, as onLoadMore does.
                PageNo++;
                getAreaData();
            }
        });
    }

    private void showWifiDialog(final int position) {
        // Shown only when the device is not on Wi-Fi and "isplayer" has never been stored.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores "isplayer" so that later taps on mobile data skip this dialog.
                        MyUtils.putSpuString("isplayer", "true");
                        dialogInterface.dismiss();
                        // position is the tapped row in mListAll. The dialog reads the row
                        // only when the button is pressed, so it uses the list as it is at that
                        // moment.
                        Intent intent = new Intent(VCameraDemoApplication.getContext(), NewVideoPlayerActivity.class);
                        intent.putExtra("videoId", mListAll.get(position).getVideoId());
                        intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                        intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                        intent.putExtra("screenUrl", mListAll.get(position).getScreenUrl());
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    private int findMax(int[] lastPositions) {
        // Starts from the first element, so an empty array throws. For example, {3, 7, 5} returns
        // 7.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Runs on the main thread. It resets to page 1 and empties the rows without notifying the
     * adapter. It then starts a thread that sleeps 200 ms and sends message 2, so the reload
     * happens about 200 ms later through mHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void hello(SecondQuanBuEvent obj) {
        String s = "onEventMainThread收到了消息：" + obj.getMsg();
        Log.e("ccc-个人秀", s);
        PageNo = 1;
        mListAll.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    mHandler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        try {
            PageNo = 1;
            mListAll.clear();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        mHandler.sendEmptyMessage(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    private void getAreaData() {
        // Uses the stored "area" value when that key exists; otherwise it falls back to a fixed
        // default area name.
        if (SPUtils.contains(getActivity(), "area")) {
            String area = (String) SPUtils.get(getActivity(), "area", "");
            getData(area);
        } else {
            getData("大港区");
        }
    }

    /*全部视频的数据获取*/
    private void getData(final String videoArea) {
        //POST请求获取视频列表
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://m.video-api.example/LocalSocial/video/getlist")
                .addParams("special", "0")
                .addParams("state", "0")
                .addParams("pageNos", String.valueOf(PageNo))
                .addParams("pageSizes", "10")
                .addParams("examine", "1")
                .addParams("videoArea", videoArea)
                .addParams("customerId", MyUtils.getcustomerId());
        // The form carries page size 10, the current PageNo, the area and the customer id, along
        // with fixed filter values.
        RequestCall requestCall = postFormBuilder.build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(AllVideoFragment.java:348)<--推荐视频失败返回-->" + e.getMessage());
                // A failed first page shows the failure text. A failed later page only rolls
                // PageNo back, so the existing rows stay. In both cases refreshComplete(0) stops
                // the indicator. This path does not check getView.
                if (PageNo == 1) {
                    setViewState("视频加载失败");
                } else {
                    PageNo--;
                }
                mRvHot.refreshComplete(0);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "----全部视频返回--personshow---->" + response);
                // When the view is gone the response is dropped, and PageNo keeps the value it was
                // requested with.
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    // A body containing this text ends the refresh or load-more indicator and, like
                    // an error, rolls a later page back; the list and the state text stay.
                    if (response.contains("查询失败")) {
                        if (PageNo > 1) {
                            PageNo--;
                        }
                        mRvHot.refreshComplete(0);
                        return;
                    }
                    JsonReader reader = new JsonReader(new StringReader(response));
                    // Lenient mode lets Gson accept JSON that is slightly off-standard instead of
                    // throwing.
                    reader.setLenient(true);
                    Gson gson = new Gson();
                    AttentionPeople attentionPeople;
                    try {
                        attentionPeople = gson.fromJson(reader, AttentionPeople.class);
                    } catch (JsonParseException e) {
                        attentionPeople = null;
                    }
                    // A body that does not parse, or an answer without data, counts as a failed result.
                    final int result = attentionPeople == null || attentionPeople.getData() == null ? -1 : attentionPeople.getResult();//返回状态，0为成功
                    if (result == 0) {
                        totalCount = attentionPeople.getData().getTotalCount();
                        int pageCount = attentionPeople.getData().getPageCount();
                        //数据添加到mListAll中
                        final List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();
                        if (!(mListAll == null || mAdapter == null)) {
                            // Appends this page and reports its row count to refreshComplete. For
                            // example, 10 rows on page 2 bring the list from 10 to 20.
                            mListAll.addAll(results);
                            mRvHot.refreshComplete(results.size());
                        }
                        // The list is empty here only if nothing has been added since the last
                        // reset. That shows the empty text and stops load-more; otherwise the list
                        // is shown and loading more stays enabled.
                        if (!(mListAll == null) && mListAll.isEmpty()) {
                            setViewState("暂无视频列表");
                            mRvHot.setNoMore(true);
                        } else {
                            setViewState("");
                            mRvHot.setNoMore(false);
                        }
                    } else {
                        // A non-zero result on page 1 shows the empty text. On a later page the
                        // message is cleared, PageNo is rolled back and load-more is stopped, so
                        // the footer stops requesting.
                        mRvHot.refreshComplete(0);
                        if (PageNo == 1) {
                            setViewState("暂无视频");
                            mRvHot.setNoMore(true);
                        } else {
                            setViewState("");
                            PageNo--;
                            mRvHot.setNoMore(true);
                        }
                    }
                    // Redraws after either branch so appended rows, or a list cleared by refresh,
                    // become visible.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty body is treated like an error: the first page shows a no-service
                    // text and later pages roll PageNo back.
                    mAdapter.notifyDataSetChanged();
                    mRvHot.refreshComplete(0);
                    if (PageNo == 1) {
                        setViewState("暂无视频服务");
                    } else {
                        PageNo--;
                    }
                }
            }
        });
    }
}
