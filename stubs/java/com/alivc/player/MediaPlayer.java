// Stand-in for the Aliyun player SDK (not served): the listener interfaces and scaling modes AliVcMediaPlayer takes.
package com.alivc.player;

public interface MediaPlayer {
    enum VideoScalingMode { VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING }

    interface MediaPlayerPreparedListener { void onPrepared(); }

    interface MediaPlayerPcmDataListener { void onPcmData(byte[] pcmData, int size); }

    interface MediaPlayerCircleStartListener { void onCircleStart(); }

    interface MediaPlayerFrameInfoListener { void onFrameInfoListener(); }

    interface MediaPlayerErrorListener { void onError(int code, String msg); }

    interface MediaPlayerCompletedListener { void onCompleted(); }

    interface MediaPlayerSeekCompleteListener { void onSeekCompleted(); }

    interface MediaPlayerStoppedListener { void onStopped(); }
}
