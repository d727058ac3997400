/*
 * Gift record reply in which each row holds a customer id, creation time, gift image URL, gift
 * count and total price. Each row also holds two people records that reuse the video issuer type
 * with a nickname and head image.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 礼物记录 (reward/getlist): ofCustomer 收礼人, toCustomer 送礼人
 */
public class GiftRecord {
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
            private String customerId;
            private String createTime;
            private String giftUrl;
            /**
             * giftSum and sumPrice are separate ints, and the class does not derive one from the
             * other.
             */
            private int giftSum;
            private int sumPrice;
            /**
             * Both people fields share one type, so only the field name tells them apart. Either
             * one is null when it is not filled.
             */
            private AttentionPeople.DataBean.ResultsBean.IssuerBean ofCustomer;
            private AttentionPeople.DataBean.ResultsBean.IssuerBean toCustomer;

            public String getCustomerId() {
                return customerId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGiftUrl() {
                return giftUrl;
            }

            public int getGiftSum() {
                return giftSum;
            }

            public int getSumPrice() {
                return sumPrice;
            }

            public AttentionPeople.DataBean.ResultsBean.IssuerBean getOfCustomer() {
                return ofCustomer;
            }

            public AttentionPeople.DataBean.ResultsBean.IssuerBean getToCustomer() {
                return toCustomer;
            }
        }
    }
}
