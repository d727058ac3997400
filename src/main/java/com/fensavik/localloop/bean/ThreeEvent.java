/*
 * Carries one String payload, possibly null, stored publicly and returned by getMsg.
 */
package com.fensavik.localloop.bean;

public class ThreeEvent {

    public String mMsg;

    public ThreeEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
