// Stand-in for the Aliyun player SDK (not served): takes the URL and surface, keeps the play/pause state and calls
// the listeners set on it (prepared after prepareToPlay, stopped after stop); it decodes nothing.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class AliVcMediaPlayer implements MediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Surface surface;
    private String url;
    private boolean playing;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerStoppedListener stoppedListener;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        surface = surfaceView.getHolder().getSurface();
    }

    public void setPlayingCache(boolean enable, String dir, int maxSeconds, int maxMb) { }
    public void setVideoScalingMode(VideoScalingMode mode) { }
    public void setCirclePlay(boolean circlePlay) { }
    public void setRefer(String refer) { }
    public void disableNativeLog() { }
    public void setVideoSurface(Surface surface) { this.surface = surface; }
    public void setSurfaceChanged() { }

    public void setPreparedListener(MediaPlayerPreparedListener l) { preparedListener = l; }
    public void setPcmDataListener(MediaPlayerPcmDataListener l) { }
    public void setCircleStartListener(MediaPlayerCircleStartListener l) { }
    public void setFrameInfoListener(MediaPlayerFrameInfoListener l) { }
    public void setErrorListener(MediaPlayerErrorListener l) { }
    /**
     * The error and completion listeners are dropped, so this stub never reports an error or the
     * end of playback, unlike the Aliyun player.
     */
    public void setCompletedListener(MediaPlayerCompletedListener l) { }
    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) { }
    public void setStoppedListener(MediaPlayerStoppedListener l) { stoppedListener = l; }

    /** Takes the URL and tells the prepared listener on the main thread. */
    public void prepareToPlay(String url) {
        this.url = url;
        playing = false;
        main.post(() -> {
            if (preparedListener != null) preparedListener.onPrepared();
        });
    }

    public void play() { playing = url != null; }
    public void pause() { playing = false; }

    public void stop() {
        playing = false;
        if (stoppedListener != null) stoppedListener.onStopped();
    }

    public void destroy() {
        url = null;
        preparedListener = null;
        stoppedListener = null;
    }

    public boolean isPlaying() { return playing; }
    /**
     * Position, duration and buffer position are fixed at 0 because nothing is decoded, whereas
     * the Aliyun player reports the stream's real values.
     */
    public int getCurrentPosition() { return 0; }
    public int getDuration() { return 0; }
    public int getBufferPosition() { return 0; }
    public Map<String, String> getAllDebugInfo() { return new HashMap<>(); }
}
