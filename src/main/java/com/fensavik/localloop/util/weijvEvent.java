/*
 * An event object whose int message is fixed at construction and read with getMsg.
 */
package com.fensavik.localloop.util;

public class weijvEvent {
    private int mMsg;

    public weijvEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
