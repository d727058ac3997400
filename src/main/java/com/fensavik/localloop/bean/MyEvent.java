/*
 * Carries one int payload in a public field, also returned by getMsg.
 */
package com.fensavik.localloop.bean;

public class MyEvent {
    public int mMsg;

    public MyEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
