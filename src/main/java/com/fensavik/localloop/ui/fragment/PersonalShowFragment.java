/*
 * Shows a two-column staggered grid of videos, fetched ten per page from the getlist endpoint and
 * filtered by an area string, and opens a player for a tapped video. Several pieces of state are
 * shared across the callbacks: mListAll backs the adapter, PageNo is the page requested, isMore
 * records whether the server reported more pages, and mArea is the filter. Pull-to-refresh empties
 * the list and fetches page 1. Load-more fetches the next page only when isMore is true. A
 * SecondQuanBuEvent swaps the area and restarts from page 1. Delayed handler messages stop the
 * spinners (0 for load-more, 1 for refresh) or trigger a fetch (2). Away from Wi-Fi, playback asks
 * for consent about data charges until the "isplayer" key is stored.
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
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.HotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.SecondQuanBuEvent;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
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

public class PersonalShowFragment extends Fragment {

    private static final String TAG = "PersonalShowFragment";
    private RecyclerView mRvShowVideo;
    private SwipeToLoadLayout swipeToLoadLayout;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private HotRvAdapter mAdapter;
    /**
     * Same list instance the adapter reads. After onCreateView builds the adapter it is only
     * cleared or appended to, never replaced, so the adapter keeps seeing the current rows.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mListAll = new ArrayList<>();
    /**
     * 1-based page number of the latest request. In onResponse it is compared with the server's
     * pageCount to set isMore.
     */
    private int PageNo = 1;
    /**
     * Starts false, so a load-more before any successful reply only closes its spinner and never
     * advances PageNo.
     */
    private boolean isMore = false;
    /**
     * Sent as the videoArea parameter. It starts from the stored "area" value (default "") and is
     * replaced by each SecondQuanBuEvent.
     */
    private String mArea;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach hello for the whole fragment
        // lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_show, container, false);
        initView(view);
        // A fresh list for each created view. The adapter built next holds this reference, which
        // later clear and addAll calls keep intact.
        mListAll = new ArrayList<>();
        mAdapter = new HotRvAdapter(getActivity(), mListAll);
        mArea = (String) SPUtils.get(getActivity(), "area", "");
        // The adapter has to exist before this call, because the response callback calls
        // mAdapter.notifyDataSetChanged().
        getDataAll(mArea, PageNo);

        mRvShowVideo.setAdapter(mAdapter);
        initListener();
        return view;
    }

    private void initListener() {

        //下拉加载数据
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("aaa", "(PersonalShowFragment.java:121)<--执行下拉刷新操作-->");
                // Refresh restarts from page 1 on an emptied list, since getDataAll only appends;
                // the adapter is told at once, so no tap reaches a row that is gone.
                if (mListAll != null) {
                    mListAll.clear();
                    mAdapter.notifyDataSetChanged();
                }
                PageNo = 1;
                getDataAll(mArea, PageNo);
                // Message 1 stops the refresh spinner after 300 ms, whether or not the reply has
                // arrived yet.
                handler.sendEmptyMessageDelayed(1, 300);
            }
        });
        /*加载更多*/
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("aaa", "(PersonalShowFragment.java:121)<--执行上拉加载操作-->");
                // Example: the server reports pageCount 3. After page 1 isMore is true, so a pull
                // fetches page 2, then page 3. The reply to page 3 has pageCount == PageNo, which
                // sets isMore false, so the next pull only closes the spinner after 500 ms.
                if (isMore) {
                    PageNo++;
                    getDataAll(mArea, PageNo);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });

        mRvShowVideo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward. Idle with no room left to scroll down means the
                // bottom row is visible, and this starts load-more the same way a pull-up does.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        mAdapter.setOnItemClickListener(new HotRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("aaa", "---recyclerview点击---->" + position);

                // On Wi-Fi the player opens at once. Otherwise the mere presence of the "isplayer"
                // key, whatever its value, skips the consent dialog.
                if (NetworkUtils.isWifiConnected(getActivity())) {
                    Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                    // position indexes mListAll, the same list the adapter draws, so the row
                    // tapped is the row read.
                    intent.putExtra("videoId", mListAll.get(position).getVideoId());
                    intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                    intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                    startActivity(intent);
                } else {
                    if (SPUtils.contains(getActivity(), "isplayer")) {
                        Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                        intent.putExtra("videoId", mListAll.get(position).getVideoId());
                        intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                        intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                        startActivity(intent);
                    } else {
                        showDialog(position);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a form request with a fixed page size of 10 and fixed special, state and examine
     * values. On success it appends results and never clears the list, so callers that restart
     * from page 1 empty mListAll first.
     */
    private void getDataAll(String videoArea, int pageno) {
        Log.e("aaa", "getDataAll: PersonalShowFragment ==== mListAll.size() === " + mListAll.size());
        Log.e("aaa", "----全部视频的地址------>https://m.app-server.example/LocalSocial/video/getlist");
        Log.e("aaa", "----全部视频请求参数---special--firstType->" + "0微剧");
        Log.e("aaa", "----全部视频请求参数---PageNo->" + PageNo + videoArea);
        Log.e("aaa", "(PersonalShowFragment.java:224)<---->" + pageno);
        OkHttpUtils.post()
                .url("https://m.app-server.example/LocalSocial/video/getlist")
                .addParams("special", "0")
                .addParams("state", "0")
                .addParams("pageNos", String.valueOf(pageno))
                .addParams("pageSizes", "10")
                .addParams("examine", "1")
                .addParams("videoArea", videoArea)
                .addParams("customerId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            // A failed request changes nothing here; the spinners are closed only by the delayed
            // handler messages.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "----全部视频返回--personshow---->" + response);
                if (!TextUtils.isEmpty(response)) {
                    // A reply containing "查询失败" returns early, which also skips the
                    // notifyDataSetChanged at the end.
                    if (response.contains("查询失败")) {
                        return;
                    } else {
                        JsonReader jsonReader = new JsonReader(new StringReader(response));
                        // Lenient mode lets Gson read JSON that strict parsing would reject.
                        jsonReader.setLenient(true);
                        Gson gson = new Gson();
                        AttentionPeople attentionPeople = gson.fromJson(jsonReader, AttentionPeople.class);
                        if (attentionPeople != null && attentionPeople.getResult() == 0) {
                            int pageCount = attentionPeople.getData().getPageCount();
                            Log.e("aaa", "-全部---pageCount---->" + pageCount);
                            Log.e("aaa", "----全部all---PageNo--->" + PageNo);
                            // Compares with the field PageNo as it stands when the reply arrives.
                            // For example, pageCount 1 on the first page gives isMore false.
                            if (pageCount == PageNo) {
                                isMore = false;
                            } else {
                                isMore = true;
                            }
                            List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();
                            if (mListAll != null) {
                                if (mAdapter != null) {
                                    mListAll.addAll(results);
                                }
                            }
                        } else {
                            // A non-zero result closes both spinners at once instead of waiting
                            // for the delayed messages.
                            swipeToLoadLayout.setLoadingMore(false);
                            swipeToLoadLayout.setRefreshing(false);
                        }
                    }
                }
                // Runs for every reply that reaches this point, including an empty body, so the
                // grid redraws whatever mListAll now holds.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //提示用户在不是wifi下播放
    private void showDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");

        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores "isplayer" through MyUtils; this is the key the item click checks for
                // before showing this dialog again.
                MyUtils.putSpuString("isplayer", "true");
                dialog.dismiss();
                // Built with the application context but started through the fragment, so the
                // fragment's own activity launches it.
                Intent intent = new Intent(VCameraDemoApplication.getContext(),
                        NewVideoPlayerActivity.class);
                intent.putExtra("videoId", mListAll.get(position).getVideoId());
                intent.putExtra("videoUrl", mListAll.get(position).getVideoUrl());
                intent.putExtra("customerId", mListAll.get(position).getCustomerId());
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    @SuppressLint("WrongViewCast")
    private void initView(View view) {
        Log.e("aaa", "(PersonalShowFragment.java:313)<---->进入全部视频界面");
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // SwipeToLoadLayout finds its scrolling child by the swipe_target id.
        mRvShowVideo = (RecyclerView) view.findViewById(R.id.swipe_target);
        staggeredGridLayoutManager
                = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between the two spans to close
        // gaps, so items keep their columns as pages are appended.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvShowVideo.setLayoutManager(staggeredGridLayoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mRvShowVideo.setItemAnimator(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hello(SecondQuanBuEvent obj) {
        String msg = "onEventMainThread收到了消息：" + obj.getMsg();
        Log.e("ccc-个人秀", msg);
        mArea = obj.getMsg();
        PageNo = 1;
        mListAll.clear();
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                    handler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that builds the
     * fragment. Its messages, including the fetch in case 2, run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
                case 1:
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 2:
                    getDataAll(mArea, PageNo);
                    break;
                default:
                    break;
            }
        }
    };

}
