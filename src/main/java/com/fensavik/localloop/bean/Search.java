package com.fensavik.localloop.bean;

/**
 * 搜索用户 (customer/getlist): the same rows as MyFans
 */
public class Search extends MyFans {
}
