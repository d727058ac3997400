/*
 * Recharge package list reply with a result code and rows that pair an integer integral value with
 * an amount kept as a string. Callers must parse that amount before doing arithmetic.
 */
package com.fensavik.localloop.bean;

import java.util.List;

/**
 * 积分充值套餐 (integral/getlist)
 */
public class Integral {
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int integralValue;
        private String integralAmount;

        public int getIntegralValue() {
            return integralValue;
        }

        public String getIntegralAmount() {
            return integralAmount;
        }
    }
}
