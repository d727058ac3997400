/*
 * Inflates the album screen and wires its title bar. The right-hand "发布" text starts
 * VideoReleaseActivity with videoPath when that path is set, and shows a toast when it is not. The
 * back area starts MainActivity. The grid, video view, play-status view and loading view are
 * looked up and stored in fields; the code here does nothing further with them.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.NewAlbumGvAdapter;
import com.fensavik.localloop.bean.VideoInfo;
import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.record.VideoReleaseActivity;
import com.fensavik.localloop.ui.widget.MyGridView;
import com.fensavik.localloop.ui.widget.SurfaceVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Album screen with a title bar: "发布" (publish) forwards the chosen video path to
 * VideoReleaseActivity, and back opens MainActivity.
 */
public class NewAlbumFragment extends Fragment {
    private TextView mTvMid;
    private RelativeLayout mRlBack;
    private MyGridView mGvNewAlbum;
    private SurfaceVideoView mVideoView;
    private View mPlayerStatus;
    private String mPath;
    private String mCoverPath;
    private NewAlbumGvAdapter mAdapter;
    private boolean mNeedResume;
    private View mLoading;
    private TextView mTvRight;
    private List<VideoInfo> videoInfos = new ArrayList<>();
    File file = Environment.getExternalStorageDirectory();
    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    /**
     * Sent as the "output" extra when publishing. While it is null or empty, publishing is blocked
     * with a toast.
     */
    private String videoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_new_album, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvMid = (TextView) view.findViewById(R.id.tv_title_bar_mid);
        mTvMid.setText("相册");
        mTvRight = (TextView) view.findViewById(R.id.tv_title_bar_righttxt);
        mTvRight.setText("发布");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty is true for both null and "", so a path that was never
                // assigned gets the same toast as an empty one.
                if (TextUtils.isEmpty(videoPath)) {
                    Toast.makeText(getActivity(), "请选择要发布的视频", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(),
                            VideoReleaseActivity.class);
                    // The path travels under the "output" key, so the receiving activity has to
                    // read that same key.
                    intent.putExtra("output", videoPath);
                    Log.d("aaa", "---NewAlbumFragment----------videoPath->" + videoPath);
                    startActivity(intent);
                }
            }
        });
        mRlBack = (RelativeLayout) view.findViewById(R.id.rl_title_bar_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This launches MainActivity as a new activity through an Intent; it does not pop
                // this fragment off a back stack.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        mGvNewAlbum = (MyGridView) view.findViewById(R.id.gv_newalbum);
        mVideoView = (SurfaceVideoView) view.findViewById(R.id.videoview);
        mPlayerStatus = view.findViewById(R.id.play_status);
        mLoading = view.findViewById(R.id.loading);
    }


}
