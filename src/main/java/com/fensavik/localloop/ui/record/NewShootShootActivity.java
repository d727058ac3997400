/*
 * Records video with the legacy Camera API over a SurfaceView preview, writing each take as a
 * MyUtils.getTimeAaa-named MP4 in the app's external files directory. The camera is opened in
 * onResume and released in onPause. Preview starts from whichever of onResume or surfaceCreated
 * finds both the camera and a valid surface. The record text toggles between startRecord and
 * stopRecord, and outside startRecord itself mRecorder is non-null only while a take is recording.
 * mVideoPath is set only by a successful stop, and the next button hands it to
 * VideoReleaseActivity.
 */
package com.fensavik.localloop.ui.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.util.MyUtils;

import java.io.File;
import java.io.IOException;

/**
 * 拍摄：相机预览，录制/停止写出 <name>.mp4 和旁边的封面 <name>.jpg；下一步去发布，相册去选本机视频
 */
public class NewShootShootActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Null while paused, when camera permission is missing, or when opening failed; startRecord
     * checks it before touching the recorder.
     */
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private SurfaceHolder mHolder;
    private TextView mTvRecord;
    /**
     * Base name of the current take, set when recording starts and reused at stop to rebuild the
     * same .mp4 path.
     */
    private String mName;
    /**
     * Stays null until a take stops successfully; a later failed stop leaves the earlier take's
     * path in place.
     */
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shoot_shoot);
        VCameraDemoApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title_bar_mid)).setText("拍摄");
        TextView next = (TextView) findViewById(R.id.tv_title_bar_righttxt);
        next.setText("下一步");
        next.setOnClickListener(this);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        findViewById(R.id.tv_shoot_album).setOnClickListener(this);
        mTvRecord = (TextView) findViewById(R.id.tv_shoot_record);
        mTvRecord.setOnClickListener(this);
        mHolder = ((SurfaceView) findViewById(R.id.sv_shoot)).getHolder();
        mHolder.addCallback(this);
        // If either permission is missing, both are requested together under request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    // 有权限才开相机；授权框关掉后 onResume 会再来一次
    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Camera.open() with no argument opens the first back-facing camera and throws
                // RuntimeException if it cannot connect; the catch leaves mCamera null, so the
                // record button reports the failure.
                mCamera = Camera.open();
                // Rotates the preview 90 degrees for a portrait screen; setOrientationHint(90) in
                // startRecord gives the recorded file the same turn.
                mCamera.setDisplayOrientation(90);
                startPreview();
            } catch (RuntimeException e) {
                mCamera = null;
            }
        }
    }

    @Override
    protected void onPause() {
        // A running take is stopped before the camera is released, because the recorder holds the
        // unlocked camera and stopRecord locks it again.
        if (mRecorder != null) {
            stopRecord();
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // Needs both a camera and a valid surface. Of the two callers, onResume and
        // surfaceCreated, only the one that runs second actually starts the preview.
        if (mCamera != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shoot_record:
                // mRecorder doubles as the recording flag: null means idle, so this tap starts a
                // take, and non-null means this tap stops it.
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.tv_title_bar_righttxt:
                // Next proceeds only after a take has stopped cleanly; the path goes in the
                // "output" extra and this screen closes.
                if (mVideoPath == null) {
                    Toast.makeText(this, "请先拍摄视频", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, VideoReleaseActivity.class).putExtra("output", mVideoPath));
                    finish();
                }
                break;
            case R.id.tv_shoot_album:
                startActivity(new Intent(this, AlbumActivity.class));
                finish();
                break;
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same base name is used for the video here and for the cover written in stopRecord.
        mName = MyUtils.getTimeAaa();
        // The camera must be unlocked before MediaRecorder.setCamera can use it; releaseRecorder
        // locks it again afterwards.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: sources, then output format, then encoders and sizes,
        // then output file, then prepare. Calling the setters out of order throws
        // IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // At 640x480 and 2,000,000 bits per second, ten seconds of video comes to about 20,000,000
        // bits, roughly 2.5 MB before audio.
        mRecorder.setVideoSize(640, 480);
        mRecorder.setVideoEncodingBitRate(2000000);
        mRecorder.setOrientationHint(90);
        // Must build the same path that stopRecord rebuilds from mName.
        mRecorder.setOutputFile(new File(getExternalFilesDir(null), mName + ".mp4").getAbsolutePath());
        mRecorder.setPreviewDisplay(mHolder.getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
            mTvRecord.setText("停止");
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 停止后视频和第一帧封面并排存为 <name>.mp4 / <name>.jpg (MyUtils.bitmap2File 存到同一目录)
    private void stopRecord() {
        try {
            // stop throws RuntimeException when no valid data was recorded, such as for a very
            // short take, and in that case the path is not kept.
            mRecorder.stop();
            String path = new File(getExternalFilesDir(null), mName + ".mp4").getAbsolutePath();
            Bitmap cover = MyUtils.getVideoThumbnail(path);
            // A null thumbnail only skips the cover; the video path is still kept.
            if (cover != null) {
                MyUtils.bitmap2File(cover, mName);
            }
            mVideoPath = path;
        } catch (RuntimeException e) {
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
        }
        // Runs on both the success and the failure path, so the recorder is always freed and the
        // camera relocked.
        releaseRecorder();
    }

    /**
     * Expects mRecorder and mCamera to be non-null. Both callers ensure this: startRecord returns
     * early without a camera, and onPause stops the recorder before releasing the camera.
     */
    private void releaseRecorder() {
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
        mTvRecord.setText("录制");
    }
}
