/*
 * Wraps any object; Java serialization fails unless that data is itself Serializable or null.
 */
package com.fensavik.localloop.bean;

import java.io.Serializable;

public class ItemModel implements Serializable {
    public Object data;

    public ItemModel(Object data) {
        this.data = data;
    }


}
