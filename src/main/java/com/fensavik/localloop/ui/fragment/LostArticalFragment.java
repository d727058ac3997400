/*
 * Shows a one-row list whose single item carries the cover path saved in SPUtils, and uploads the
 * saved video path as a multipart file whenever the list is built. Tapping any row opens the
 * player with the saved video and cover paths, ignoring the tapped position. Pull-to-refresh
 * clears and rebuilds the list, which also repeats the upload. A delayed handler message ends the
 * refresh animation after 1.5 seconds.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.HotVideo;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.ui.record.adapter.HotFragmentGvAdapter;
import com.fensavik.localloop.ui.widget.SurfaceVideoView;
import com.fensavik.localloop.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LostArticalFragment extends Fragment {


	private ListView mGvShowVideo;
	private SwipeRefreshLayout mSrlActivityRefresh;
	private List<HotVideo> mList;
	private HotFragmentGvAdapter mAdapter;
	private String mVideoPath;
	private String mCoverPath;
	private String mPath;
	private boolean mNeedResume;
	private SurfaceVideoView mVideoView;
	private View mPlayerStatus;
	private View mLoading;

	public LostArticalFragment() {
		// Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lost_artical, container, false);
		// initView must run first, since the calls after it use the ListView and refresh layout it
		// looks up.
		initView(view);
		initData();
		setListener();
		upLoadVideo();
		return view;
	}

	private void upLoadVideo() {
	}

	private void setListener() {
		mGvShowVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("aaa", mVideoPath + mCoverPath);
				// The extras come from the fields last read by initData, so every row opens the
				// same video.
				Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class)
						.putExtra("path", mVideoPath)
						.putExtra("capture", mCoverPath);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		mList = new ArrayList<>();
		mVideoPath = (String) SPUtils.get(getActivity(), "mVideoPath", "");
		// The upload runs on every call with a stored path, including each pull-to-refresh.
		if (!TextUtils.isEmpty(mVideoPath)) {
			upLoadFile(mVideoPath);
		}
		mCoverPath = (String) SPUtils.get(getActivity(), "mCoverPath", "");
		Log.e("aaa", "=====>cc");
		// Exactly one item is added, whose URL is the cover path; an empty stored path still
		// produces one item.
		HotVideo hv = new HotVideo();
		hv.setUrl(mCoverPath);
		mList.add(hv);
		Log.d("aaa",mList.toString());
		mAdapter = new HotFragmentGvAdapter(getActivity(), mList);
		mGvShowVideo.setAdapter(mAdapter);
	}

	private void upLoadFile(String videoPath) {
		OkHttpUtils.post()
				.url("https://upload.example/LocalSocial/video/upload")
				.addFile("file",videoPath,new File(videoPath))
				.addParams("state", "0")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("aaa", "---上传视频失败------->" + e.getMessage());
						// The toast is skipped when the fragment is detached, since the reply can
						// arrive after the screen is gone.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "视频上传失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						Log.d("aaa","---ssssss------->"+response);
					}
				});
	}

	private void initView(View view) {
		mGvShowVideo = (ListView) view.findViewById(R.id.gv_hot_playvideo);
		mSrlActivityRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_activity);
		setSwipRefresh();
	}

	private void setSwipRefresh() {
		mSrlActivityRefresh.setColorSchemeResources(R.color.blue, R.color.black, R.color.yellow);//三种颜色循环变化

		mSrlActivityRefresh.setSize(SwipeRefreshLayout.DEFAULT); // sets the diameter of the refresh indicator.

		mSrlActivityRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// mList is cleared, and initData then replaces it with a new list and adapter.
				mList.clear();
				initData();
				handler.sendEmptyMessageDelayed(0, 1500);
			}

		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message ends the refresh, whatever its code.
			mSrlActivityRefresh.setRefreshing(false);
		}
	};



}
