/*
 * Shows a two-column staggered grid of videos for one area, fetched by POST ten at a time and kept
 * in a list the fragment owns and shares with the adapter. Pull-to-refresh and area-change events
 * clear that list and fetch page 1. Load-more fetches the next page only while the last reply
 * reported two or more pages. Each fetch appends rows when it succeeds, and short delayed Handler
 * messages turn the layout's indicators off. Tapping a row opens the player at once on Wi-Fi, or
 * after a confirmation dialog otherwise.
 */
package com.fensavik.localloop.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.HotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.bean.SecondEvent;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.fensavik.localloop.util.SpaceItemDecoration;
import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhysicalStoreFragment extends Fragment {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRvLocalCommerce;
    /**
     * Page sent as pageNos; starts at 1, goes back to 1 on refresh and area change, and grows by
     * one per load-more while more pages are reported.
     */
    private int PageNo = 1;
    /**
     * Set from each successful reply: true when pageCount is 2 or more, false otherwise. It stays
     * false until the first reply, so load-more fetches nothing before then.
     */
    private boolean isMoreAll = false;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged is how the grid changes.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mListAll;
    private HotRvAdapter mAdapter;
    /**
     * Re-read from the "area" preference before each refresh and load-more, so an area stored
     * elsewhere is used on the next fetch.
     */
    private String mArea;
    /**
     * Set only by PositionEvent and read only by the log in onHiddenChanged.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events keep arriving for the whole fragment
        // lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_physical_store,container,false);

        // Must run before setAdapter and initListener, which use the RecyclerView and
        // SwipeToLoadLayout it looks up.
        initView(view);
        mListAll = new ArrayList<>();
        mAdapter = new HotRvAdapter(getActivity(),mListAll);
        mArea = (String) SPUtils.get(getActivity(),"area","津南区");
        mRvLocalCommerce.setAdapter(mAdapter);
        initListener();
        // The first load uses page 1 and the stored area.
        getDataAll(mArea,PageNo);

        return view;
    }

    private void initListener() {
        // position is an index into mListAll, because the adapter shows that same list.
        mAdapter.setOnItemClickListener(new HotRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("aaa","---recyclerview点击---->"+position);
                boolean wifiConnected = NetworkUtils.isWifiConnected(getActivity());
                if (wifiConnected) {
                    Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                    intent.putExtra("videoId", mListAll.get(position).getVideoId());
                    intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                    intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                    startActivity(intent);
                }else {
                    //在这里弹出一个对话框显示当前资费
                    showWifiDialog(position);
                }
            }
        });

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is emptied now and the adapter told at once, so no tap reaches a row
                // that is gone while the reply is on its way.
                if (mListAll!=null&&mListAll.size()>0){
                    mListAll.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Resetting before the fetch makes the request ask for page 1 of the current area.
                PageNo=1;
                mArea = (String) SPUtils.get(getActivity(),"area","津南区");
                getDataAll(mArea,PageNo);
                //这里请求数据
                mHandler.sendEmptyMessageDelayed(0,300);
            }
        });

        // When isMoreAll is false, only the load-more indicator is cleared.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isMoreAll) {
                    // For example, after page 1 this asks for pageNos=2, and its rows are appended
                    // below the ten already shown.
                    PageNo++;
                    mArea = (String) SPUtils.get(getActivity(),"area","津南区");
                    getDataAll(mArea,PageNo);
                    //这里请求数据
                    mHandler.sendEmptyMessageDelayed(1,300);
                }else {
                    //没有更多数据时只结束加载状态
                    mHandler.sendEmptyMessageDelayed(1,300);
                }
            }
        });

        // Checks only when scrolling stops. canScrollVertically with direction 1 is false at the
        // bottom, and the layout is then put into its loading-more state.
        mRvLocalCommerce.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /*
                    SCROLL_STATE_IDLE = 0; //静止没有滚动
                    SCROLL_STATE_DRAGGING = 1; //正在被外部拖拽,一般为用户正在用手指滚动
                    SCROLL_STATE_SETTLING = 2; //自动滚动开始
                 */
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //这里监听到RecyclerView滑动到底部 就执行上拉加载操作
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

    }

    /**
     * Message 0 ends the refresh indicator, 1 ends the load-more indicator, and 123 reloads page 1
     * for the area carried in msg.obj. The indicators end 300 ms after the request starts, whether
     * or not the reply has arrived.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setRefreshing(false);
                    break;

                case 1:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
                case 123:
                    // The old rows are cleared before fetching so the new area's first page is not
                    // mixed with them. mArea is not updated here, so a later refresh reads the
                    // area from preferences again.
                    PageNo=1;
                    String area = (String) msg.obj;
                    if (mListAll!=null){
                        mListAll.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    getDataAll(area,PageNo);
                    break;

            }
        }
    };

    //隐藏时调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("aaa", "--onHiddenChanged------>本地商业"+position);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("WrongViewCast")
    private void initView(View view) {

        // The list must have the swipe_target id inside the SwipeToLoadLayout for the layout to
        // drive it.
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mRvLocalCommerce = (RecyclerView) view.findViewById(R.id.swipe_target);

        //添加分割线
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.space);
        // The gap between items comes from the space dimension resource.
        mRvLocalCommerce.addItemDecoration(new SpaceItemDecoration(dimensionPixelSize));

        // 设置布局管理器，2列
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvLocalCommerce.setLayoutManager(layoutManager);
    }



    /**
     * Only ever appends; callers clear the list first when they want page 1. The log line prints
     * the field PageNo, while the request sends the pageNo argument, and every call here passes
     * PageNo.
     */
    private void getDataAll(String videoArea,int pageNo) {

        Log.e("aaa", "----本地商业视频请求地址------>" + "https://m.localapp.example/LocalSocial/video/getlist"+videoArea);
        Log.e("aaa", "----本地商业请求参数---special--firstType->" + "0微剧");
        Log.e("aaa", "----本地商业请求参数---PageNo->" + PageNo);

        //这里的videoArea 是地区   post用法
        OkHttpUtils
                .post()
                .url("https://m.localapp.example/LocalSocial/video/getlist")
                .addParams("special", "0")
                .addParams("state", "0")
                .addParams("firstType", "商业")
                .addParams("secondType", "")
                .addParams("pageNos", String.valueOf(pageNo))
                .addParams("pageSizes", "10")
                .addParams("examine", "1")
                .addParams("videoArea", videoArea)
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the list and isMoreAll unchanged.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("aaa", "----本地商业视频返回------>" + response);
                        if (!TextUtils.isEmpty(response)) {
                            JsonReader reader = new JsonReader(new StringReader(response));
                            // Lenient mode lets Gson accept JSON that strict parsing would reject.
                            reader.setLenient(true);

                            Gson gson = new Gson();
                            AttentionPeople attentionPeople = gson.fromJson(reader, AttentionPeople.class);
                            // A null parse result becomes -1, so only a reply whose result is 0
                            // updates anything.
                            int result = attentionPeople != null ? attentionPeople.getResult() : -1;
                            if (result == 0) {

                                int pageCount = attentionPeople.getData().getPageCount();
                                // For example, pageCount 1 sets false and blocks later load-more,
                                // while pageCount 5 sets true.
                                if (pageCount < 2) {
                                    isMoreAll = false;
                                } else {
                                    isMoreAll = true;
                                }
                                List<AttentionPeople.DataBean.ResultsBean> resultsBeans = attentionPeople.getData().getResults();
                                // A null or empty page appends nothing and keeps the rows already
                                // shown.
                                if (resultsBeans != null && resultsBeans.size() > 0) {
                                    if (mListAll != null && mAdapter != null) {
                                        mListAll.addAll(resultsBeans);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //非wifi状态下的对话框
    private void showWifiDialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //设置本地标示
                MyUtils.putSpuString("isplayer", "true");
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                // index is the position tapped when the dialog was shown, read from mListAll as it
                // is when the user confirms.
                intent.putExtra("videoId", mListAll.get(index).getVideoId());
                intent.putExtra("videoUrl", mListAll.get(index).getVideoUrl());
                intent.putExtra("customerId", mListAll.get(index).getCustomerId());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The event's message is used as the area name for the reload, which runs 300 ms later through
     * message 123.
     */
    @Subscribe
    public void onEventMainThread(SecondEvent event) {
        String msg = event.getMsg();
        Log.e("ccc", "--本地商业收到消息---->"+msg);
        Message message = mHandler.obtainMessage();
        message.obj = event.getMsg();
        message.what = 123;
        mHandler.sendMessageDelayed(message,300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(PositionEvent event){
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.e("aaa-热门",msg);
        // getMsg returns an int here, which is only kept for logging.
        position = event.getMsg();
    }

}
