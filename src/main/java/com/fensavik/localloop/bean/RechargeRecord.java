/*
 * Recharge history reply with a result code, a message, and rows that pair an amount with a
 * creation time, both kept as strings.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 充值记录 (topup/getlist)
 */
public class RechargeRecord {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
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
            /**
             * amount is a string, so summing over rows requires parsing each value first.
             */
            private String amount;
            private String createTime;

            public String getAmount() {
                return amount;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
