// Stand-in for Alipay's PayTask (not served; billing): no payment is made, every order answers unpaid (6001) unless a test asks for one paid answer;
// that answer first sends the order's payment notice (out_trade_no, total_amount) to its notify_url, as the provider's server would.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayTask {
    private static volatile boolean paidOnce;

    public PayTask(Activity activity) {
    }

    /** Tests only: the next payV2 answers paid (9000). */
    public static void answerNextPaid() {
        paidOnce = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        boolean paid = paidOnce;
        paidOnce = false;
        if (paid) notifyPaid(Uri.parse("?" + orderInfo));
        answer.put("resultStatus", paid ? "9000" : "6001");
        answer.put("result", paid ? orderInfo : "");
        return answer;
    }

    private static void notifyPaid(Uri order) {
        FormBody notice = new FormBody.Builder()
                .add("out_trade_no", order.getQueryParameter("out_trade_no"))
                .add("total_amount", order.getQueryParameter("total_amount"))
                .add("trade_status", "TRADE_SUCCESS")
                .build();
        Request request = new Request.Builder().url(order.getQueryParameter("notify_url")).post(notice).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.body().string();
        } catch (IOException e) {
            // An undelivered notice leaves the order unpaid on the server; the answer to the app is the same.
        }
    }
}
