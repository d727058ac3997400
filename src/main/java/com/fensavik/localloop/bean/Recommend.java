package com.fensavik.localloop.bean;

/**
 * 推荐用户 (customer/getlist): the same rows as MyFans
 */
public class Recommend extends MyFans {
}
