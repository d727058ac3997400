/*
 * Shows a two-column grid of videos for the signed-in customer and a chosen area, with an
 * auto-playing advert banner above it. onCreateView finds the list, then initView builds the
 * adapters, banner and dialog, and initListener wires clicks, refresh, load-more and reload before
 * firing the first video and advert requests. The area is read from the "area" preference, or a
 * fixed default area is used when that key is absent. PageNo and isMore are shared between getData
 * and the load-more listener. EventBus events, received from onAttach until onDestroy, schedule a
 * page-1 reload through the handler's message 33.
 */
package com.fensavik.localloop.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.NewHotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.OneEvent;
import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.bean.SecondEvent;
import com.fensavik.localloop.ui.my.AdDetailActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.AttentionEventRefresh;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注
 */

public class GuangzhuFragment extends Fragment {
	private LRecyclerView mGvAttention;
	/**
	 * Page sent by the next getData call; refresh, reload and message 33 reset it to 1, and
	 * load-more increments it.
	 */
	private int PageNo = 1;
	private Banner mConvenBanner;
	private MyLoader mMyLoader;
	private List<String> listAdvert;
	private NewHotRvAdapter mAdapter;
	private LRecyclerViewAdapter lRecyclerViewAdapter;
	/**
	 * The same list instance is handed to mAdapter, so clearing or appending here only shows once
	 * the adapter is notified.
	 */
	private List<AttentionPeople.DataBean.ResultsBean> mList;
	private GridLayoutManager gridLayoutManager;
	private ProgressDialog pd;
	/**
	 * Parallel to listAdvertifVote and listVoteInfo: entry i of each belongs to the same advert
	 * and to banner position i.
	 */
	private List<String> listAdvertId;
	private List<String> listAdvertifVote;
	private List<String> listVoteInfo;
	/**
	 * Set from each successful response by comparing pageCount with PageNo; it stays false until
	 * the first response, so an earlier load-more only marks the list as having no more.
	 */
	private boolean isMore = false;
	/**
	 * Holds the value carried by the latest PositionEvent.
	 */
	private int position=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guangzhu, container, false);
		// Must be assigned before initView, which configures and attaches the adapter to this
		// view.
		mGvAttention = (LRecyclerView) view.findViewById(R.id.lr_attention);
		initView(view);
		initListener();
		return view;
	}
	
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		EventBus.getDefault().register(this);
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
		EventBus.getDefault().unregister(this);
	}
	
	private void initView(View view) {
		mList = new ArrayList<>();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context
				.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The adapter receives the screen height and width, in that order.
		mAdapter = new NewHotRvAdapter(getActivity(), mList,height,width);
		lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
		/**
		 * 图片加载
		 */
		mMyLoader = new MyLoader();
		
		/**
		 * 初始化布局
		 */
		getResources().getDimensionPixelSize(R.dimen.space);
		gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		mGvAttention.setHasFixedSize(true);
		mGvAttention.setLayoutManager(gridLayoutManager);
		mGvAttention.setNestedScrollingEnabled(false);//设置是否开启滑动
		mGvAttention.setAdapter(lRecyclerViewAdapter);
		
		//初始化
		//顶部导航
		mConvenBanner = (Banner) view.findViewById(R.id.convenientBanner);
		mConvenBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
		//Glide
		mConvenBanner.setImageLoader(mMyLoader);
		mConvenBanner.isAutoPlay(true);
		mConvenBanner.setIndicatorGravity(BannerConfig.CENTER);
		//设置轮播时间
		mConvenBanner.setDelayTime(5000);
		mConvenBanner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// The id lists stay null until the first advert response with results, so clicks
				// before then do nothing.
				if (listAdvertId != null) {
					Log.e("aaa", "---listAdvertId.size()---->" + listAdvertId.size());
					Intent intent = new Intent(getActivity(), AdDetailActivity.class);
					intent.putExtra("advertId", listAdvertId.get(position));
					intent.putExtra("ifVote", listAdvertifVote.get(position));
					intent.putExtra("voteinfo", listVoteInfo.get(position));
					startActivity(intent);
				}
			}
		});
		pd = new ProgressDialog(getActivity());
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载中...");
		
	}
	
	private void initListener() {
		// On Wi-Fi a video opens at once; otherwise the "isplayer" key, written when the user
		// accepts the data-charge dialog, skips the prompt. Only the key's presence is checked,
		// not its value.
		mAdapter.setOnItemClickListener(new NewHotRvAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				//判断当前网络是否是wifi
				boolean wifiConnected = NetworkUtils.isWifiConnected(getActivity());
				if (wifiConnected) {
					Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
					intent.putExtra("videoId", mList.get(i).getVideoId());
					intent.putExtra("videoUrl", mList.get(i).getVideoUrl());
					intent.putExtra("customerId", mList.get(i).getCustomerId());
					startActivity(intent);
				} else {
					if (SPUtils.contains(getActivity(), "isplayer")) {
						Intent intent = new Intent(getActivity(), NewVideoPlayerActivity
								.class);
						intent.putExtra("videoId", mList.get(i).getVideoId());
						intent.putExtra("videoUrl", mList.get(i).getVideoUrl());
						intent.putExtra("customerId", mList.get(i).getCustomerId());
						
						startActivity(intent);
					} else {
						showWifiDialog(i);
					}
				}
			}
		});
		mGvAttention.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing and notifying first empties the grid immediately, before the page-1
				// request returns.
				mList.clear();
				lRecyclerViewAdapter.notifyDataSetChanged();
				PageNo = 1;
				if (SPUtils.contains(getActivity(), "area") ) {
					String area = (String) SPUtils.get(getActivity(), "area", "");
					getData(area);
				} else {
					getData("大港区");
				}
			}
		});
		
		//上拉加载更多
		mGvAttention.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Example with pageCount 3: pages 1 and 2 leave isMore true, so the next page is
				// requested; after page 3 arrives isMore is false and the list is marked as having
				// no more.
				if (isMore) {
					PageNo++;
					if (SPUtils.contains(getActivity(), "area")) {
						String area = (String) SPUtils.get(getActivity(), "area", "");
						getData(area);
					} else {
						getData("大港区");
					}
				} else {
					mGvAttention.setNoMore(true);
				}
			}
		});
		
		// Network-error reload repeats the refresh steps: empty the list, reset to page 1, request
		// again.
		mGvAttention.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
			@Override
			public void reload() {
				mList.clear();
				lRecyclerViewAdapter.notifyDataSetChanged();
				PageNo = 1;
				if (SPUtils.contains(getActivity(), "area")) {
					String area = (String) SPUtils.get(getActivity(), "area", "");
					getData(area);
				} else {
					getData("大港区");
				}
			}
		});
		
		
		// initView has just built mList, so on first creation it is empty, and every branch below
		// sends the same video and advert requests for the chosen area.
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
		if (SPUtils.contains(getActivity(), "area")) {
			String area = (String) SPUtils.get(getActivity(), "area", "");
			if (mList != null && mList.size() > 0) {
				mList.clear();
				getData(area);
				getAdvertData(area);
			} else {
				getData(area);
				getAdvertData(area);
			}
		} else {
			if (mList != null && mList.size() > 0) {
				mList.clear();
				getData("大港区");
				getAdvertData("大港区");
			} else {
				getData("大港区");
				getAdvertData("大港区");
			}
		}
		
	}
	
	/**
	 * 获取关注的视频传过来个区域
	 *
	 * @param videoArea
	 */
	private void getData(String videoArea) {
		Log.e("aaa", "----关注------>" + PageNo);
		Log.e("aaa", "----获取关注的视频请求地址------>https://m.videoapp.example/LocalSocial/video/getlist");
		Log.e("aaa", "----获取关注的视频请求参数---special--customerId->" + MyUtils
				.getcustomerId() + videoArea);
		if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
			
			OkHttpUtils.post().url("https://m.videoapp.example/LocalSocial/video/getlist")
					.addParams("special", "2")
					.addParams("customerId", MyUtils.getcustomerId())
					.addParams("examine", "1")
					.addParams("pageNo", String.valueOf(PageNo))
					.addParams("pageSize", "10")
					.addParams("videoArea", videoArea)
					.addParams("state", "0")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("ggg", "--ddd--获取关注的视频返回---error--->" + e.getMessage());
							// A failed request only ends the refresh or load indicator; PageNo
							// keeps any increment made by load-more.
							mGvAttention.refreshComplete(10);
						}
						
						@Override
						public void onResponse(String response, int id) {
							Log.e("ggg", "--ddd--获取关注的视频返回------>" + response);
							if (response != null && !"".equals(response)) {
								JsonReader jsonReader = new JsonReader(new StringReader
										(response));
								// Lenient mode lets Gson accept JSON that strict parsing would
								// reject.
								jsonReader.setLenient(true);
								Gson gson = new Gson();
								AttentionPeople attentionPeople = gson.fromJson
										(jsonReader, AttentionPeople.class);
								// A failed answer may carry no data object, and a blank body parses
								// to null, so the result is checked before data is read.
								int result = attentionPeople != null ? attentionPeople.getResult() : -1;
								Log.e("aaa", "(AttentionFragment.java:405)<---->" + result);
								
								if (result == 0) {
									// Example: pageCount 4 with PageNo 2 gives isMore true; PageNo
									// 4 gives false.
									int pageCount = attentionPeople.getData().getPageCount();
									if (pageCount == PageNo) {
										isMore = false;
									} else {
										isMore = true;
									}
									List<AttentionPeople.DataBean.ResultsBean> list =
											attentionPeople.getData().getResults();
									// Page 1 replaces the list rather than appending, so a reload
									// that comes back empty shows no old items. A failed result
									// leaves mList as it was, but the adapter is still notified
									// below.
									if (PageNo == 1) {
										mList.clear();
									}
									if (list != null && list.size() > 0) {
										
										Log.e("aaa", "(AttentionFragment.java:420)<---->" +
												list.size());
										mList.addAll(list);
										Log.e("aaa", "(AttentionFragment.java:422)<---->" +
												mList.size());
									}
								}
							}
							// Runs for every response, parsed or not, so the indicator always
							// stops.
							mAdapter.notifyDataSetChanged();
							mGvAttention.refreshComplete(10);
						}
					});
			// Runs right after the request is queued, before any response, so it only redraws the
			// current contents of mList.
			mAdapter.notifyDataSetChanged();
		} else {
			mList.clear();
			mAdapter.notifyDataSetChanged();
			mGvAttention.refreshComplete(10);
		}
	}
	
	/**
	 * Requests the adverts for the area under a fixed menu value; an empty area sends nothing and
	 * leaves the banner unchanged.
	 */
	private void getAdvertData(String area) {
		Log.e("ccc", "-----area1----->" + area);
		if (!TextUtils.isEmpty(area)) {
			
			OkHttpUtils.get().url("https://m.videoapp.example/LocalSocial/advert/getlist")
					.addParams("advertArea", area)
					.addParams("advertMenu", "热门")
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Log.e("aaa", "(HotFragment.java:289)<--广告列表失败-->" + e
							.getMessage());
				}
				
				@Override
				public void onResponse(String response, int id) {
					Log.e("aaa", "---广告列表返回-------->" + response);
					if (!TextUtils.isEmpty(response)) {
						try {
							// A missing data object, results array or entry field throws
							// JSONException. It is caught below, so a malformed answer leaves the
							// earlier banner and click lists in place.
							JSONObject jsonObject = new JSONObject(response);
							JSONObject jsonObject_data = jsonObject.getJSONObject
									("data");
							JSONArray resultArr = jsonObject_data.getJSONArray
									("results");
							Log.e("ccc", "---results.toString()---->" + resultArr
									.toString());
							// An empty result keeps the previous banner and click lists; the click
							// lists are only replaced, with the banner, when there is at least one
							// advert and every entry has been read.
							if (resultArr.length() > 0) {
								listAdvert = new ArrayList<>();
								List<String> advertIds = new ArrayList<>();
								List<String> advertifVotes = new ArrayList<>();
								List<String> voteInfos = new ArrayList<>();
								for (int i = 0; i < resultArr.length(); i++) {
									// vote_type, vote_info and advertId are read with getString,
									// so each is required for every entry; one missing field
									// aborts the whole update.
									String vote_type = resultArr.getJSONObject(i)
											.getString("vote_type");
									String vote_info = resultArr.getJSONObject(i)
											.getString("vote_info");
									String advertId = resultArr.getJSONObject(i)
											.getString("advertId");
									
									advertIds.add(advertId);
									advertifVotes.add(vote_type);
									voteInfos.add(vote_info);
									//广告图片
									if (resultArr.getJSONObject(i).has
											("pictureUrl")) {
										String pictureUrl = resultArr
												.getJSONObject(i).getString
														("pictureUrl");
										// The returned picture path is relative and is joined to
										// the server base before loading.
										listAdvert.add("https://m.videoapp.example/LocalSocial/" +
												pictureUrl);
									}
									
								}
								listAdvertId = advertIds;
								listAdvertifVote = advertifVotes;
								listVoteInfo = voteInfos;
								// The advert ids are passed as banner titles, one per image
								// position.
								mConvenBanner.setImages(listAdvert).setBannerTitles
										(listAdvertId).start();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
		
		
	}
	
	/**
	 * Loads each banner path, which is always one of the String URLs in listAdvert, through Glide
	 * using the application context, so loads are not bound to this fragment's lifecycle.
	 */
	private class MyLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			Glide.with(context.getApplicationContext()).load(((String) path)).into
					(imageView);
		}
	}
	
	/**
	 * Confirms playback on a non-Wi-Fi network. Accepting writes "isplayer", so later clicks skip
	 * this dialog. Unlike the direct path, it also passes the clicked index as "position".
	 */
	private void showWifiDialog(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyUtils.putSpuString("isplayer", "true");
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), NewVideoPlayerActivity
						.class);
				intent.putExtra("videoId", mList.get(index).getVideoId());
				intent.putExtra("videoUrl", mList.get(index).getVideoUrl());
				intent.putExtra("customerId", mList.get(index).getCustomerId());
				intent.putExtra("position",index);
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
	 * Only logs the received message.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void hello(SecondEvent obj) {
		String msg = "onEventMainThread收到了消息：" + obj.getMsg();
		Log.e("ccc-关注", msg);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginSuccess(String obj) {
		String msg = "onEventMainThread收到了消息：" + obj;
		Log.e("ccc-关注", msg);
		if ("登录成功1".equals(obj)) {
			handler.sendEmptyMessageDelayed(33, 500);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginSuccess(PositionEvent obj) {
		String msg = "onEventMainThread收到了消息：" + obj.getMsg();
		Log.e("aaa-关注", msg);
		position = obj.getMsg();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginSuccess(AttentionEventRefresh obj) {
		String msg = "onEventMainThread收到了消息：" + obj.getMsg();
		Log.e("aaa-关注", msg);
		handler.sendEmptyMessageDelayed(33, 500);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginSuccee(OneEvent obj) {
		String msg = obj.getMsg();
		Log.e("aaa", "(AttentionFragment.java:451)<--关注刷新-->" + msg);
		handler.sendEmptyMessageDelayed(33, 400);
	}
	
	/**
	 * Handles delayed reload requests on the main thread. Codes 0, 11 and 22 do nothing, and only
	 * 33 reloads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					
					break;
				case 11:
					
					break;
				case 22:
					
					break;
				// Sets PageNo to 1 without clearing mList first; getData's page-1 branch replaces
				// the list only when a successful result arrives.
				case 33:
					if (mList != null) {
						mList.size();
					}
					// The message is delivered after a delay and the subscription outlives the
					// view, so the fragment may already be detached; without an activity, nothing
					// is reloaded.
					if (getActivity() != null) {
						if (SPUtils.contains(getActivity(), "area")) {
							String area = (String) SPUtils.get(getActivity(), "area", "");
							PageNo = 1;
							getData(area);
						} else {
							Log.e("aaa", "-----aaa--jjj-kkkkk->" + mList.toString());
							PageNo = 1;
							getData("大港区");
						}
					}
					
					break;
				
			}
		}
	};
	
}
