/*
 * Shows the device's videos in a three-column grid, previews one above it and passes a single
 * chosen file to MusicChooseNewActivity. onCreate starts a background HandlerThread. Once
 * READ_EXTERNAL_STORAGE is granted, loadVideoList runs the video query on that thread and sends
 * the result as a Message to mMainHandler on the main thread, which fills the adapter and plays
 * the selected item. FiveEvent posts received through EventBus switch the preview to another index
 * of that same list, so they depend on the list having loaded. Each video size change resizes the
 * preview to keep its aspect ratio, with the height capped at half the screen.
 */
package com.fensavik.localloop.ui.record;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.FiveEvent;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.ui.record.adapter.TCVideoEditerListAdapter;
import com.fensavik.localloop.ui.widget.SurfaceVideoView;
import com.fensavik.localloop.util.TCVideoEditerMgr;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.TXLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists local videos in a three-column grid, previews the selected one and passes a single chosen
 * file on to MusicChooseNewActivity.
 */
public class TCVideoChooseActivity extends BaseActivity implements MediaPlayer.OnVideoSizeChangedListener{

    private static final String TAG = TCVideoChooseActivity.class.getSimpleName();
    private SurfaceVideoView mVideoView;
    private TextView mTvBack;
    private RelativeLayout mRlBack;
    private TextView mTvMid;
    private TextView mTvRight;

    private RecyclerView mRecyclerView;
    /**
     * Set only by mMainHandler from the background query, so it is null until that message
     * arrives; the FiveEvent handler indexes into it directly.
     */
    private ArrayList<TCVideoFileInfo> fileInfoArrayList;
    private TCVideoEditerListAdapter mAdapter;

    private Button mBtnOk;
    private int mType;//0 单选 1多选
    private final int TYPE_SINGLE_CHOOSE = 0;
    private final int TYPE_MULTI_CHOOSE = 1;
    private ArrayList<TCVideoFileInfo> fileInfoArrayListTrue = new ArrayList<>();
    private TCVideoEditerMgr mTCVideoEditerMgr;

    /**
     * Worker thread whose looper backs mHandler, so the video query does not block the main
     * thread; onDestroy quits it.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Order matters here: mHandler must exist before loadVideoList posts to it, and init must
     * create mAdapter and mVideoView before mMainHandler can deliver the list. EventBus
     * registration here is paired with unregistration in onDestroy.
     */
    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_ugc_video_list);

        EventBus.getDefault().register(this);

        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(this);
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        init();

        loadVideoList();
    }

    private void init(){
        mTvMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTvMid.setText("相册");
        mTvRight = (TextView) findViewById(R.id.tv_title_bar_righttxt);
        mTvRight.setText("下一步");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no single selection, the user gets a toast asking them to pick a video and
                // nothing else happens.
                TCVideoFileInfo fileInfo = mAdapter.getSingleSelected();
                if(fileInfo == null){

                    Log.e("aaa", "============>select file null" );
                    Toast.makeText(TCVideoChooseActivity.this, "请选择要发布的视频", Toast.LENGTH_SHORT).show();
                    return;
                }


                String videoPath =   mAdapter.getSingleSelected().getFilePath();
                if (!TextUtils.isEmpty(videoPath)) {
                    Intent intent = new Intent(TCVideoChooseActivity.this, MusicChooseNewActivity.class);


                    TCVideoFileInfo selectedInfo = mAdapter.getSingleSelected();
                    if(selectedInfo == null){
                        TXCLog.d(TAG, "select file null");
                        return;
                    }

                    // Only files whose stored duration is 0 are opened and probed; any other
                    // duration passes straight through.
                    if(isVideoDamaged(selectedInfo)){
                        showErrorDialog("该视频文件已经损坏");
                        return;
                    }

                    // Checked after the damage probe, so a missing file with duration 0 fails the
                    // probe first and shows the damaged-file message instead.
                    File file = new File(selectedInfo.getFilePath());
                    if(!file.exists()) {
                        showErrorDialog("选择的文件不存在");
                        return;
                    }

                    Log.e("aaa", "---tcvideochoose----->" + selectedInfo.getDuration());

                    // MusicChooseNewActivity reads the file info under the "single_video" key; this screen
                    // then finishes and is not returned to.
                    intent.putExtra("single_video", selectedInfo);

                    startActivity(intent);
                    finish();
                }

            }
        });
        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


        mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new TCVideoEditerListAdapter(this);

        mRecyclerView.setAdapter(mAdapter);
        // Single-pick mode, so getSingleSelected and getSingleSelectedId drive both the preview
        // and the next button.
        mAdapter.setMultiplePick(false);
        // Lets onVideoSizeChanged resize the preview once the player knows the video's dimensions.
        mVideoView.setOnVideoSizeChangedListener(this);

        // If the adapter has no selection at this point, init returns here, before the preview
        // start and the item-click listeners below.
        TCVideoFileInfo fileInfo =  mAdapter.getSingleSelected();
        if(fileInfo == null){

            Log.e("aaa", "--gdkkkkkkkkkkkkk---->" );
            TXLog.d(TAG, "select file null");
            return;
        }

        Log.e("aaa", "--fileInfo.getFilePath()---->" + fileInfo.getFilePath() );

        mVideoView.setVideoPath(fileInfo.getFilePath());
        mVideoView.start();



        mAdapter.setOnItemClickListener(new TCVideoEditerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {

                Toast.makeText(TCVideoChooseActivity.this, "llllllllllll", Toast.LENGTH_SHORT).show();

            }
        });

        mAdapter.setOnItemClickListener(new TCVideoEditerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            Toast.makeText(TCVideoChooseActivity.this, "jjjjj", Toast.LENGTH_SHORT).show();
            }
        });




    }

    private void doSelect() {}

    //加载视频资源
    private void loadVideoList(){

        // Without storage permission it only requests it with request code 1, and nothing is
        // loaded in this call; onRequestPermissionsResult loads the list once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        else{

            // The query runs on the worker thread, and its result is handed to mMainHandler as
            // msg.obj without changes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.obj = mTCVideoEditerMgr.getAllVideo();

                    mMainHandler.sendMessage(msg);
                }
            });

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with the first permission granted triggers a reload; a denial leaves
        // the grid empty, and no new request is made.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }
    /**
     * Built with the no-argument Handler constructor during field initialization, so it binds to
     * the looper of the thread creating the activity, the main thread, where the view updates
     * below run.
     */
    private Handler mMainHandler = new Handler(){
        public void handleMessage(Message msg){

            // The cast assumes getAllVideo returns an ArrayList of TCVideoFileInfo.
            fileInfoArrayList = (ArrayList<TCVideoFileInfo>) msg.obj;

            mAdapter.addAll(fileInfoArrayList);
            if(fileInfoArrayList.size() > 0){
                mVideoView.setVisibility(View.VISIBLE);
                // The adapter's selected index is used to index the same list that was just passed
                // to addAll.
                int singleSelectedId = mAdapter.getSingleSelectedId();
                mVideoView.setVideoPath(fileInfoArrayList.get(singleSelectedId).getFilePath());
                mVideoView.start();
            }
            else{
                // With no videos found, the preview is hidden entirely.
                mVideoView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * A nonzero stored duration counts as intact without touching the file. For a duration of 0,
     * the file is marked damaged if MediaMetadataRetriever cannot open it, reports no duration, or
     * reports a duration of 0.
     */
    private boolean isVideoDamaged(TCVideoFileInfo fileInfo){

        if(fileInfo.getDuration() == 0){
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(fileInfo.getFilePath());
            }
            catch(Exception e){
                return true;
            }
            String s = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if(TextUtils.isEmpty(s))
                return true;
            if(Integer.valueOf(s) == 0)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Returns true at the first damaged entry and stops checking; an empty list gives false.
     */
    private boolean isVideoDamaged(List<TCVideoFileInfo> fileInfoList){
        for(TCVideoFileInfo fileInfo : fileInfoList){
            if(isVideoDamaged(fileInfo))
                return true;
        }
        return false;
    }

    /**
     * Because the dialog is not cancelable, it can only be closed with its single button, whose
     * null listener simply dismisses it.
     */
    private void showErrorDialog(String tip){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this,R.style.ConfirmDialogStyle);
        normalDialog.setMessage(tip);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("知道了", null);
        normalDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back goes to NewShootShootActivity and closes this screen.
        startActivity(new Intent(TCVideoChooseActivity.this,NewShootShootActivity.class));
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering FiveEvent to a destroyed activity, and
        // quitting the looper ends the worker thread.
        EventBus.getDefault().unregister(this);

        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        super.onDestroy();
    }

    //播放事件中传来的位置对应的视频
    @Subscribe
    public void onEventMainThread(FiveEvent event) {
        // The event's value is used directly as an index into fileInfoArrayList.
        int position = event.getMsg();
        Log.e("ccc", "===接收到======" + position);
        mVideoView.setVideoPath(fileInfoArrayList.get(position).getFilePath());
        mVideoView.start();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The reported width and height are ignored; the parent view's size is passed as the
        // available area, and changeVideoSize reads the real video size from mp.
        changeVideoSize(mp, ((View) mVideoView.getParent()).getWidth(), ((View) mVideoView.getParent()).getHeight());
    }

    /**
     * Scales the video to fit the given area and then limits its height to half the screen.
     * Portrait example: a 1080x1920 video in a 1080x1200 parent gives max = max(1.0, 1.6) = 1.6
     * and a size of 675x1200. On an 1800-pixel-high screen the cap is 900, so the height becomes
     * 900 and the width becomes round(900 / (1200/675)) = 506.
     */
    public void changeVideoSize(MediaPlayer mp, int width, int height) {

        Log.e("aaa", "changeVideoSize: 执行此方法了-----------------" );

        //根据视频的属性调整其显示的大小，使其不被拉伸变形
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();


        int surfaceWidth = width;
        int surfaceHeight = height;
        Log.e("aaa", "(TCVideoChooseActivity.java:328)<--视频的原始尺寸 width-->" + videoWidth );
        Log.e("aaa", "(TCVideoChooseActivity.java:329)<--视频的原始尺寸 height-->" + videoHeight );
        float max;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            Log.e("aaa", "(TCVideoChooseActivity.java:337)<---->竖频最大" );
            // The larger of the two ratios makes the video fit inside the parent in both
            // directions.
            max = Math.max((float) videoWidth/ surfaceWidth, (float) videoHeight /surfaceHeight);
        }
        else {
            Log.e("aaa", "(TCVideoChooseActivity.java:341)<---->横屏最大" );
            // In landscape the ratios pair the video width with the surface height and the video
            // height with the surface width.
            max = Math.max(((float) videoWidth / surfaceHeight), (float) videoHeight / surfaceWidth);
        }

        videoWidth = (int) Math.ceil((float) videoWidth / max);
        videoHeight = (int) Math.ceil((float) videoHeight  / max);

        // The height-to-width ratio is taken after fitting, so the width can be recomputed from
        // the capped height without distortion.
        double rate = (double)videoHeight / videoWidth ;
        Log.e("aaa", "(TCVideoChooseActivity.java:347)<---->视频的宽高比率 rate == " + rate );

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        //记录当前屏幕高度
        int screenHeight = dm.heightPixels;
        //设置视频播放最大高度
        if(videoHeight > screenHeight/2){
            videoHeight = screenHeight/2 ;
            videoWidth = (int) Math.round(screenHeight/2 / rate);
        }


        Log.e("aaa", "(TCVideoChooseActivity.java:356)<---->计算后的videoHeight = "
                + videoHeight +"--计算后的videoWidth--" + videoWidth);

        // The computed size replaces the view's layout parameters, and the view is centered within
        // its parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(videoWidth, videoHeight);
        lp.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(lp);
    }




}
