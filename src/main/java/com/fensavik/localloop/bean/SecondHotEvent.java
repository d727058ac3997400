/*
 * Carries one String message in a public field that getMsg also returns.
 */
package com.fensavik.localloop.bean;

public class SecondHotEvent {
    public String mMsg;

    public SecondHotEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
