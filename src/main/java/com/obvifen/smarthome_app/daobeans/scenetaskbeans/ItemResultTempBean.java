/*
 * Pairs a long tempId with an ItemResultBean, mirroring ItemConditionTempBean for results. tempId
 * stays 0 until set, and the wrapped item serializes with the pair.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class ItemResultTempBean implements Serializable {

    private long tempId;
    private ItemResultBean tempItem;

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }

    public ItemResultBean getTempItem() {
        return tempItem;
    }

    public void setTempItem(ItemResultBean tempItem) {
        this.tempItem = tempItem;
    }

    @Override
    public String toString() {
        // Includes the wrapped item's full toString.
        return "ItemResultTempBean{" +
                "tempId=" + tempId +
                ", tempItem=" + tempItem +
                '}';
    }
}
