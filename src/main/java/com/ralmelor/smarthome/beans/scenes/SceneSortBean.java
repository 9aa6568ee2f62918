/*
 * Pairs a list of SortBean ordering entries with a list of SceneBean items. The two lists are
 * separate, and nothing here links or orders them.
 */
package com.ralmelor.smarthome.beans.scenes;

import com.obvifen.smarthome_app.daobeans.SortBean;
import java.io.Serializable;
import java.util.List;

/**
 * 场景列表接口返回：场景及其排序
 */
public class SceneSortBean implements Serializable {

    private List<SortBean> sort;
    private List<SceneBean> list;

    public List<SortBean> getSort() {
        return sort;
    }

    public void setSort(List<SortBean> sort) {
        this.sort = sort;
    }

    public List<SceneBean> getList() {
        return list;
    }

    public void setList(List<SceneBean> list) {
        this.list = list;
    }

}
