/*
 * Sends form POST requests through one shared asynchronous loopj client.
 */
package com.fensavik.localloop.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 网络请求 (loopj)
 */
public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, TextHttpResponseHandler handler) {
        // This returns at once, and the handler receives the text response or the failure later.
        client.post(url, params, handler);
    }
}
