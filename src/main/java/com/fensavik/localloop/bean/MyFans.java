/*
 * User list reply for fans or followed users, with a result code, a message, and rows holding a
 * customer id, nickname, signature, head image URL and a recommendation string. Recommend and
 * Search extend this class without changes, so they parse the same shape.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 用户列表: 粉丝 / 关注的人 (customer/getlist)
 */
public class MyFans {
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
            private String customerId;
            private String nickName;
            private String signature;
            private String headImgurl;
            private String recommendation;

            public String getCustomerId() {
                return customerId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSignature() {
                return signature;
            }

            public String getHeadImgurl() {
                return headImgurl;
            }

            public String getRecommendation() {
                return recommendation;
            }

            /**
             * recommendation is the only row field with a setter. A caller can update it in place
             * on the shared row and redraw without making a new request.
             */
            public void setRecommendation(String recommendation) {
                this.recommendation = recommendation;
            }
        }
    }
}
