// Stand-in for Alipay's PayTask (not served; billing): no payment is made, every order answers unpaid (6001) unless a test asks for one paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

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
        answer.put("resultStatus", paid ? "9000" : "6001");
        answer.put("result", paid ? orderInfo : "");
        return answer;
    }
}
