/*
 * Carries one int message, given to the constructor, as an event object.
 */
package com.fensavik.localloop.util;

public class QuanBuEvent {
    private int mMsg;

    public QuanBuEvent(int msg) {
        mMsg = msg;
    }
}
