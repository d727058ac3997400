/*
 * Extends the looping video view so a caller can learn the video's pixel size as soon as playback
 * is prepared and after each later change.
 */
package com.fensavik.localloop.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 预览本机视频的播放器 (SurfaceView)：视频尺寸报给监听者，好按比例调整播放区域
 */
public class SurfaceVideoView extends VideoView {
    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This uses the single prepared listener slot, so it replaces any listener installed earlier,
     * including the one from setLooping.
     */
    public void setOnVideoSizeChangedListener(final MediaPlayer.OnVideoSizeChangedListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(listener);
                listener.onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
            }
        });
    }
}
