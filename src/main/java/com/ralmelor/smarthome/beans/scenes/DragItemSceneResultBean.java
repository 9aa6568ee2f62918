/*
 * Wraps a result with an immutable drag id; setResultBean replaces the content without changing
 * the id that the list tracks.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

/**
 * 可拖动列表项：dragId 是项在列表中的稳定id
 */
public class DragItemSceneResultBean implements Serializable {

    /**
     * Final, with no setter, so it cannot change after construction.
     */
    private final int dragId;
    private ItemSceneResultBean resultBean;

    public DragItemSceneResultBean(int dragId, ItemSceneResultBean resultBean) {
        this.dragId = dragId;
        this.resultBean = resultBean;
    }

    public int getDragId() {
        return dragId;
    }

    public ItemSceneResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ItemSceneResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
