package com.fensavik.localloop.config;

/**
 * 描述：状态机
 */


public class PlayState {
    /**
     * 无状态
     */
    public static final int STATE_NONE = 0;
    /**
     * 播放
     */
    public static final int STATE_PLAY = STATE_NONE + 1;
    /**
     * 暂停
     */
    public static final int STATE_PAUSE = STATE_PLAY + 2;
    /**
     * 剪切
     */
    public static final int STATE_CUT = STATE_PAUSE + 1;
    /**
     * 生成
     */
    public static final int STATE_GENERATE = STATE_CUT + 1;
    /**
     * 取消
     */
    public static final int STATE_CANCEL = STATE_GENERATE + 1;
}
