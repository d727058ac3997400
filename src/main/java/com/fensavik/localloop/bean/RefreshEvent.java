/*
 * An empty marker type: it holds no data, only its class tells anything.
 */
package com.fensavik.localloop.bean;

public class RefreshEvent {
}
