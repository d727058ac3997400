package com.fensavik.localloop.bean;

/**
 * 音乐播放器：列表试听用适配器自己的 MediaPlayer，这里没有在放的音乐，stop 无事可做
 */
public class Player {
    public void stop() {
    }
}
