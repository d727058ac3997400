/*
 * Carries a String message in a public field; getMsg reads that same field.
 */
package com.fensavik.localloop.bean;

public class SecondQuanBuEvent {
    public String mMsg;

    public SecondQuanBuEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
