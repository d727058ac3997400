/*
 * Single-user reply holding a result code, a message and one data record. That record holds
 * identity and profile text, image URLs, follow counts, an integer balance and two double money
 * amounts. Only getters exist, so missing fields read as null, zero or 0.0.
 */
package com.fensavik.localloop.bean;

/**
 * 用户信息 (customer/login, customer/getone)
 */
public class UserInfo {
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
        private String customerId;
        private String phone;
        private String passWord;
        private String nickName;
        private String headImgurl;
        private String backImgurl;
        private String gender;
        private String signature;
        private String messagePermissions;
        /**
         * sumFocused and sumFocusing are ints, so they can be shown or used in arithmetic without
         * parsing, unlike the string counts on video rows.
         */
        private int sumFocused;
        private int sumFocusing;
        /**
         * balance is an int while lower_money and money_reward are doubles, so mixing them in
         * arithmetic promotes the result to double.
         */
        private int balance;
        private double lower_money;
        /**
         * The same two double fields appear on invitee rows, where YaoQingRenLvAdapter adds them
         * and formats the sum.
         */
        private double money_reward;

        public String getCustomerId() {
            return customerId;
        }

        public String getPhone() {
            return phone;
        }

        public String getPassWord() {
            return passWord;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgurl() {
            return headImgurl;
        }

        public String getBackImgurl() {
            return backImgurl;
        }

        public String getGender() {
            return gender;
        }

        public String getSignature() {
            return signature;
        }

        public String getMessagePermissions() {
            return messagePermissions;
        }

        public int getSumFocused() {
            return sumFocused;
        }

        public int getSumFocusing() {
            return sumFocusing;
        }

        public int getBalance() {
            return balance;
        }

        public double getLower_money() {
            return lower_money;
        }

        public double getMoney_reward() {
            return money_reward;
        }
    }
}
