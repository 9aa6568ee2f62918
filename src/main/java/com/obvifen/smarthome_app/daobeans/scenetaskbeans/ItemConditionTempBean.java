/*
 * Pairs a long tempId with an ItemConditionBean. tempId stays 0 until setTempId is called. The
 * whole pair is Serializable, so the wrapped item is written along with it.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class ItemConditionTempBean implements Serializable {

    private long tempId;
    private ItemConditionBean tempItem;

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }

    public ItemConditionBean getTempItem() {
        return tempItem;
    }

    public void setTempItem(ItemConditionBean tempItem) {
        this.tempItem = tempItem;
    }

    @Override
    public String toString() {
        // Includes the full toString of the wrapped item.
        return "ItemConditionTempBean{" +
                "tempId=" + tempId +
                ", tempItem=" + tempItem +
                '}';
    }
}
