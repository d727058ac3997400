/*
 * An event object holding one int message that is set at construction.
 */
package com.fensavik.localloop.util;

public class HotEventRefresh {
    private int mMsg;

    public HotEventRefresh(int msg) {
        mMsg = msg;
    }
}
