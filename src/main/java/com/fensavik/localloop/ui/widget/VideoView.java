/*
 * Adds a looping switch to the platform video view, which is applied to the media player once it
 * is prepared.
 */
package com.fensavik.localloop.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 视频播放：系统 VideoView，可循环播放
 */
public class VideoView extends android.widget.VideoView {
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before playback prepares; a later setOnPreparedListener replaces this listener and
     * drops the looping setting.
     */
    public void setLooping(final boolean looping) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
            }
        });
    }
}
