/*
 * Holds one String passed at construction, public and mutable, returned by getMsg.
 */
package com.fensavik.localloop.bean;

public class SixEvent {
    public String mMsg;

    public SixEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
