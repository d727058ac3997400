/*
 * Invitee list reply whose rows hold a nickname, a relative head image path, a phone, a creation
 * time, and two double money amounts that YaoQingRenLvAdapter adds for display.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 邀请人明细 (InviteInfo/getlist)
 */
public class YaoQingRen {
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
            private String nickName;
            /**
             * headImgurl is relative, and the adapter prefixes a fixed server base to build the
             * address it loads.
             */
            private String headImgurl;
            private String phone;
            private String createTime;
            /**
             * The two doubles are summed and then formatted to two decimals. For example, 0.1 and
             * 0.2 show as +0.30 despite binary rounding in the sum.
             */
            private double money_reward;
            private double lower_money;

            public String getNickName() {
                return nickName;
            }

            public String getHeadImgurl() {
                return headImgurl;
            }

            public String getPhone() {
                return phone;
            }

            public String getCreateTime() {
                return createTime;
            }

            public double getMoney_reward() {
                return money_reward;
            }

            public double getLower_money() {
                return lower_money;
            }
        }
    }
}
