/*
 * Gift catalog reply with a result code, a message, a balance, and rows that each hold a gift id,
 * an integer price and an image URL.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 礼物列表 (gift/getlist)
 */
public class Gift {
    private int result;
    private String msg;
    private int balance;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getBalance() {
        return balance;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String giftId;
            /**
             * The price is an int, like balance, so both can be used in arithmetic without
             * parsing.
             */
            private int giftPrice;
            private String giftUrl;

            public String getGiftId() {
                return giftId;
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
