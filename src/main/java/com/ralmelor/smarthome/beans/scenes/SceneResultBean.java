/*
 * Holds a scene's result actions as two lists, sync and asyn. Each list has a plain getter and a
 * filtering overload.
 */
package com.ralmelor.smarthome.beans.scenes;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneResultBean implements Serializable {
    /**
     * "sync":["同步"],
     * "asyn":["异步"]
     */

    /**同步*/
    private List<ItemSceneResultBean> sync;
    /**异步*/
    private List<ItemSceneResultBean> asyn;

    public List<ItemSceneResultBean> getSync() {
        return sync;
    }

    /**
     * With filterPending false, or when sync is null, this returns the stored list itself.
     * Otherwise it returns a new list without any entry whose getPending() is non-empty. For
     * example, [a with pending "", b with pending "x", c with pending null] gives [a, c], because
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public List<ItemSceneResultBean> getSync(boolean filterPending) {
        List<ItemSceneResultBean> results = sync;
        if (sync != null && filterPending) {
            // Works on a copy so that iterator.remove never alters the stored list.
            results = new ArrayList<>(sync.size());
            results.addAll(sync);
            Iterator<ItemSceneResultBean> iterator = results.iterator();
            while (iterator.hasNext()){
                ItemSceneResultBean resultBean = iterator.next();
                if (!TextUtils.isEmpty(resultBean.getPending())){
                    iterator.remove();
                }
            }
        }
        return results;
    }

    public void setSync(List<ItemSceneResultBean> sync) {
        this.sync = sync;
    }

    public List<ItemSceneResultBean> getAsyn() {
        return asyn;
    }

    /**
     * Same rules as getSync(boolean), applied to the asyn list.
     */
    public List<ItemSceneResultBean> getAsyn(boolean filterPending) {
        List<ItemSceneResultBean> results = asyn;
        if (asyn != null && filterPending) {
            results = new ArrayList<>(asyn.size());
            results.addAll(asyn);

            Iterator<ItemSceneResultBean> iterator = results.iterator();
            while (iterator.hasNext()){
                ItemSceneResultBean resultBean = iterator.next();
                if (!TextUtils.isEmpty(resultBean.getPending())){
                    iterator.remove();
                }
            }
        }
        return results;
    }

    public void setAsyn(List<ItemSceneResultBean> asyn) {
        this.asyn = asyn;
    }
}
