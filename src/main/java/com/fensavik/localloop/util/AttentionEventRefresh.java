/*
 * An event object that carries one int message, fixed at construction and read through getMsg.
 */
package com.fensavik.localloop.util;

public class AttentionEventRefresh {
    private int mMsg;

    public AttentionEventRefresh(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
