/*
 * Received gift reply whose rows hold a count mySum, a per-gift price and an image URL. The class
 * computes no total, so a caller that wants one multiplies the two values; for example, mySum 3
 * and giftPrice 20 give 60.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 我收到的礼物 (mygift/getlist)
 */
public class MyGift {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private int mySum;
            private int giftPrice;
            private String giftUrl;

            public int getMySum() {
                return mySum;
            }

            public int getGiftPrice() {
                return giftPrice;
            }

            public String getGiftUrl() {
                return giftUrl;
            }
        }
    }
}
