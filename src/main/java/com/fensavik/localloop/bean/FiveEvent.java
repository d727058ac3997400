/*
 * Carries one int message, set at construction and read back by getMsg.
 */
package com.fensavik.localloop.bean;

public class FiveEvent {

    public int mMsg;

    public FiveEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
