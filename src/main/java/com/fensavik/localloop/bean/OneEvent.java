/*
 * Carries one String payload, possibly null, which getMsg returns unchanged.
 */
package com.fensavik.localloop.bean;

public class OneEvent {

    public String mMsg;

    public OneEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
