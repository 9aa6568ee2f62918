/*
 * Holds a scene's conditions as two lists, one for each way of combining them; either list stays
 * null until set, since nothing initializes them here.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;
import java.util.List;

public class SceneCondiBean implements Serializable {

    private List<ItemSceneCondiBean> and;//且关系
    private List<ItemSceneCondiBean> any;//或关系

    public List<ItemSceneCondiBean> getAnd() {
        return and;
    }

    public void setAnd(List<ItemSceneCondiBean> and) {
        this.and = and;
    }

    public List<ItemSceneCondiBean> getAny() {
        return any;
    }

    public void setAny(List<ItemSceneCondiBean> any) {
        this.any = any;
    }

}
