/*
 * Holds the String given to the constructor; getMsg returns that same reference unchanged.
 */
package com.fensavik.localloop.bean;

public class SecondEvent {
    public String mMsg;

    public SecondEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
