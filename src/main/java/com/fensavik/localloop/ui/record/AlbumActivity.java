/*
 * Lists the device's videos in a grid, keeping only those whose duration is at most 30000, and
 * previews the selected one in a player above the grid. onCreate starts a background
 * HandlerThread. loadVideoList fetches every video from TCVideoEditerMgr on that thread and posts
 * the list to mMainHandler. mMainHandler filters the list, fills the adapter, starts the first
 * preview and attaches the click and scroll listeners. A grid tap sets videoPath, which the title
 * bar's right button needs before it builds a thumbnail and opens VideoReleaseActivity. Player
 * size changes resize the video view to fit its parent.
 */
package com.fensavik.localloop.ui.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.NewAlbumGvAdapter;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.bean.VideoInfo;
import com.fensavik.localloop.ui.widget.SurfaceVideoView;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.TCVideoEditerMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册界面
 */
public class AlbumActivity extends AppCompatActivity implements MediaPlayer.OnVideoSizeChangedListener {

    private GridView        mGvNewAlbum;
    private NewAlbumGvAdapter mAdapter;
    private List<VideoInfo> videoInfos = new ArrayList<>();
    private TCVideoEditerMgr mTCVideoEditerMgr;
    File file = Environment.getExternalStorageDirectory();
    private HandlerThread                   mHandlerThread;
    private Handler                         mHandler;
    private RelativeLayout mRlBack;
    private TextView       mTvMid;
    private TextView       mTvRight;
    private SurfaceVideoView mVideoView;
    private View mPlayerStatus;
    private View mLoading;
    /**
     * Assigned only by grid taps, so the automatically previewed first video does not count as
     * chosen and a tap is needed before publishing.
     */
    private String videoPath;
    private int visibleItemCount;
    /**
     * Holds the raw list from the loader; fileInfoArrayListTrue keeps the entries that pass the
     * duration check, and fileInfoArrayListTrueNew keeps at most the first nine of those.
     */
    private ArrayList<TCVideoFileInfo> fileInfoArrayList;
    private ArrayList<TCVideoFileInfo> fileInfoArrayListTrue = new ArrayList<>();
    private ArrayList<TCVideoFileInfo> fileInfoArrayListTrueNew = new ArrayList<>();

    private boolean                         mNeedResume;
    private String  mPath;
    private String  mCoverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        VCameraDemoApplication.getInstance().addActivity(this);
        // The thread must be started before getLooper is called, because getLooper waits for a
        // running thread's looper and returns null if the thread is not alive.
        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(this);
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // Views are bound before loading starts because the result handler writes to mGvNewAlbum
        // and mVideoView.
        initView();
        loadVideoList();

    }

    @Override
    public void onBackPressed() {
        // Back opens the shooting screen, and the super call then closes this activity.
        startActivity(new Intent(AlbumActivity.this,NewShootShootActivity.class));
        super.onBackPressed();
    }

    private void loadVideoList() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // getAllVideo runs on the background thread; its result travels to the UI thread as
            // the message's obj.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.obj = mTCVideoEditerMgr.getAllVideo();
                    mMainHandler.sendMessage(msg);
                }
            });
        } else {
            // Without the permission, this call only sends the request with code 1 and loads
            // nothing; onRequestPermissionsResult loads the list once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 1 reloads; a denial leaves the grid empty with no retry.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }

    @Override
    protected void onDestroy() {
        // quit discards any load still queued on the background looper.
        mHandlerThread.quit();
        super.onDestroy();
    }

    /**
     * A Handler built without arguments binds to the creating thread's looper; this field is
     * initialised while the activity is constructed on the main thread, so handleMessage may touch
     * views.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The unchecked cast relies on getAllVideo returning an ArrayList of TCVideoFileInfo.
            fileInfoArrayList = (ArrayList<TCVideoFileInfo>) msg.obj;
            if (!fileInfoArrayList.isEmpty()) {
                Log.e("aaa","------->"+fileInfoArrayList.get(0).getFilePath());
            }
            //判断视频的时长
            if (fileInfoArrayList.size()>0) {
                for (int i = 0; i < fileInfoArrayList.size(); i++) {
                    long duration = fileInfoArrayList.get(i).getDuration();
                    Log.e("aaa","---duration-------->"+duration);
                    // The limit is inclusive: a duration of 30000 is kept and 30001 is dropped.
                    if (duration <= 30000) {
                        fileInfoArrayListTrue.add(fileInfoArrayList.get(i));
                    }
                }
                // Copies min(9, n) entries, e.g. 4 qualifying videos give 4 and 20 give 9.
                for (int i = 0; i < Math.min(9, fileInfoArrayListTrue.size()); i++) {
                    fileInfoArrayListTrueNew.add(fileInfoArrayListTrue.get(i));
                }
                // The adapter gets the whole filtered list, not the nine-item copy.
                mAdapter = new NewAlbumGvAdapter(AlbumActivity.this, fileInfoArrayListTrue);
                mGvNewAlbum.setAdapter(mAdapter);

                //默认显示第一个视频
                if (!fileInfoArrayListTrue.isEmpty()) {
                    String path = fileInfoArrayListTrue.get(0).getFilePath();
                    if (!TextUtils.isEmpty(path)) {
                        mAdapter.changeState(0);
                        mVideoView.setVideoPath(fileInfoArrayListTrue.get(0).getFilePath());
                        mVideoView.start();
                    }
                }
            }

            if (!fileInfoArrayListTrue.isEmpty()) {
                mVideoView.setVideoPath(fileInfoArrayListTrue.get(0).getFilePath());
                mVideoView.start();
            }
            //点击切换预览的视频
            mGvNewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid position indexes fileInfoArrayListTrue directly because that
                        // same list backs the adapter.
                        videoPath = fileInfoArrayListTrue.get(position).getFilePath();
                        mVideoView.setVideoPath(fileInfoArrayListTrue.get(position).getFilePath());
                        mVideoView.start();
                        mAdapter.changeState(position);
                }
            });

            mGvNewAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With 12 items, itemsLastIndex is 11 and lastIndex is 12.
                    int itemsLastIndex = mAdapter.getCount() - 1;  //数据集最后一项的索引
                    int lastIndex = itemsLastIndex + 1;

                    Log.e("aaa","---ssssss------->"+visibleLastIndex+itemsLastIndex+lastIndex);
                    int count = mAdapter.getCount();
                    // Appends only when scrolling stops with the last item visible. For example,
                    // with size 12 and count 5, i runs from 6 to 12 and adds seven empty items;
                    // when count already equals size, the loop runs zero times.
                    if (scrollState == GridView.OnScrollListener.SCROLL_STATE_IDLE
                            && visibleLastIndex == itemsLastIndex
                            && count + 9 > fileInfoArrayListTrue.size()) {
                        for (int i = count + 1; i <= fileInfoArrayListTrue.size(); i++) {
                            mAdapter.addNewsItem(new TCVideoFileInfo());  //添加一项
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Recorded on every scroll so the idle check above can compare it, e.g. first
                    // item 3 with 6 visible gives 8.
                    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;  //最后一个可见项的索引
                }
            });
        }
    };

    private final int LOAD_STATE_IDLE = 0;
    private final int LOAD_STATE_LOADING = 1;
    private final int LOAD_STATE_FINISH = 2;
    private int loadState = LOAD_STATE_IDLE;
    private final int MAX_COUNT = 15;
    private final int EACH_COUNT = 6;
    private int visibleLastIndex = 0;   //最后的可视项索引


    private void initView() {
        mTvMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTvMid.setText("相册");
        mTvRight = (TextView) findViewById(R.id.tv_title_bar_righttxt);
        mTvRight.setText("发布");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a tapped video; otherwise only a toast is shown.
                if (TextUtils.isEmpty(videoPath)) {
                    Toast.makeText(AlbumActivity.this,"请选择要发布的视频",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(AlbumActivity.this, VideoReleaseActivity.class);
                    // 获取视频缩略图
                    Bitmap bp = MyUtils.getVideoThumbnail(videoPath);
                    // If no thumbnail can be taken, the tap does nothing at all: no toast and no
                    // navigation.
                    if (bp != null) {
                        String thumbnailPath = MyUtils.bitmap2File(bp, MyUtils.getTimeAaa());
                        Log.e("ddd","-----相册视频截图------>"+thumbnailPath+"===videoPath====="+videoPath);
                        // The video path and thumbnail path are passed under the keys "output" and
                        // "video_screenshot", and finish removes the album screen from the back
                        // stack.
                        intent.putExtra("output", videoPath);
                        intent.putExtra("video_screenshot", thumbnailPath);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳回到拍摄页面
                startActivity(new Intent(AlbumActivity.this, NewShootShootActivity.class));
                finish();
            }
        });

        mGvNewAlbum = (GridView) findViewById(R.id.gv_newalbum);
        mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);
        mPlayerStatus = findViewById(R.id.play_status);
        mLoading = findViewById(R.id.loading);

        // Registering here makes every new video size trigger onVideoSizeChanged, which refits the
        // view.
        mVideoView.setOnVideoSizeChangedListener(this);

    }


    // 按视频比例调整播放区域大小
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The parent's current size is the box the video must fit into.
        changeVideoSize(mp, ((View) mVideoView.getParent()).getWidth(), ((View) mVideoView.getParent()).getHeight());
    }

    /**
     * Scales the video by the larger of its two size ratios, so both sides fit inside the box with
     * the aspect ratio kept. A video smaller than the box gets max below 1 and is enlarged.
     */
    public void changeVideoSize(MediaPlayer mediaPlayer,int viewWidth,int viewHeight) {
        Log.e("aaa", "changeVideoSize: 执行此方法了-----------------");
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float max;
        // Portrait example: a 1920x1080 video in a 1080x1500 box gives ratios 1.78 and 0.72, so
        // max is 1.78 and the view becomes about 1080 wide and 608 high. In landscape the box's
        // width and height swap places in the ratios.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式下计算缩放倍数值
            max = Math.max((float) videoWidth / (float) viewWidth, (float) videoHeight / (float) viewHeight);
        } else {
            //横屏模式下宽高互换计算缩放倍数值
            max = Math.max(((float) videoWidth / (float) viewHeight), (float) videoHeight / (float) viewWidth);
        }
        //视频宽高分别/最大倍数值 计算出缩放后的视频尺寸
        videoWidth = (int) Math.ceil((float) videoWidth / max);
        videoHeight = (int) Math.ceil((float) videoHeight / max);
        Log.e("aaa", "(AlbumActivity.java:274)<-- max -->" + max);
        Log.e("aaa", "(AlbumActivity.java:284)<--videoWidth-->" + videoWidth);
        Log.e("aaa", "(AlbumActivity.java:286)<--videoHeight-->" + videoHeight);
        // Fresh RelativeLayout params carry only the size, so any layout rules set in XML for the
        // view are dropped.
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth,videoHeight));
    }

}
