/*
 * A boolean play flag, false until setPlay changes it, for subclasses to inherit.
 */
package com.fensavik.localloop.bean;

public class BaseMusic {
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
