/*
 * Pairs a fixed drag id with a replaceable condition, so the condition can be swapped while the
 * list item keeps its identity.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

/**
 * 可拖动列表项：dragId 是项在列表中的稳定id
 */
public class DragItemSceneCondiBean implements Serializable {

    /**
     * Final and without a setter, so it is set once in the constructor.
     */
    private final int dragId;
    private ItemSceneCondiBean condiBean;

    public DragItemSceneCondiBean(int dragId, ItemSceneCondiBean condiBean) {
        this.dragId = dragId;
        this.condiBean = condiBean;
    }

    public int getDragId() {
        return dragId;
    }

    public ItemSceneCondiBean getCondiBean() {
        return condiBean;
    }

    public void setCondiBean(ItemSceneCondiBean condiBean) {
        this.condiBean = condiBean;
    }
}
