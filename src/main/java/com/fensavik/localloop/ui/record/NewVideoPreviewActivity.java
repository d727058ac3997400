/*
 * Plays the video at the intent's "path" extra in a loop and keeps the screen on while doing so.
 * With no path the activity closes at once. onCreate checks the path before calling initView,
 * which sizes the view to the screen width at a 3:4 width-to-height ratio and then starts
 * playback.
 */
package com.fensavik.localloop.ui.record;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.ui.widget.VideoView;
import com.fensavik.localloop.util.DeviceUtils;
import com.fensavik.localloop.util.StringUtils;

public class NewVideoPreviewActivity extends AppCompatActivity {

    private String mPath;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_new_video_preview);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPath = getIntent().getStringExtra("path");

        Log.e("aaa", "---mPath--vpa-yul-->"+mPath);
        // An empty path ends the activity before initView, so the player is never given a blank
        // source.
        if (StringUtils.isEmpty(mPath)) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.video_preview);

        // The cast requires the view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(this);
        // The height is four thirds of the width: a 1080-pixel-wide screen gives 1440.
        layoutParams.height = DeviceUtils.getScreenWidth(this)*4/3;
        mVideoView.setLayoutParams(layoutParams);

        mVideoView.setVideoPath(mPath);
        mVideoView.start();
        // Looping is set after start, so playback restarts from the beginning each time it reaches
        // the end.
        mVideoView.setLooping(true);
    }
}
