/*
 * Carries one int value in a public, mutable field, also readable through getMsg.
 */
package com.fensavik.localloop.bean;

public class PositionEvent {
    public int mMsg;

    public PositionEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
