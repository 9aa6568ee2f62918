/*
 * Holds a scene task's result items in two lists, sync and asyn. The plain getters return the
 * stored lists. The boolean overloads return new lists with every item whose pending string is
 * non-empty removed. Filtering never alters the stored lists.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultBean implements Serializable {

    private List<ItemResultBean> sync;
    private List<ItemResultBean> asyn;

    public List<ItemResultBean> getSync() {
        return sync;
    }

    /**
     * When the flag is true and sync is non-null, returns a filtered copy. Otherwise it returns
     * null, not the full list, so callers wanting everything must use getSync(). Example: for sync
     * = [A(pending null), B(pending "x"), C(pending "")], the result is [A, C].
     */
    public List<ItemResultBean> getSync(boolean isFilterPendingDatas) {
        List<ItemResultBean> syncList = null;
        if (sync != null && isFilterPendingDatas) {
            // Copying first means iterator.remove touches only the copy, and the stored sync list
            // keeps every item.
            syncList = new ArrayList<>(sync.size());
            syncList.addAll(sync);
            Iterator<ItemResultBean> iterator = syncList.iterator();
            while (iterator.hasNext()) {
                ItemResultBean item = iterator.next();
                // Elements must be non-null, because getPending is called on each one.
                if (!TextUtils.isEmpty(item.getPending())) {
                    iterator.remove();
                }
            }
        }
        return syncList;
    }

    public void setSync(List<ItemResultBean> sync) {
        this.sync = sync;
    }

    public List<ItemResultBean> getAsyn() {
        return asyn;
    }

    /**
     * Same rules as getSync(boolean), applied to asyn: the result is null when the flag is false
     * or asyn is null.
     */
    public List<ItemResultBean> getAsyn(boolean isFilterPendingDatas) {
        List<ItemResultBean> asynList = null;
        if (asyn != null && isFilterPendingDatas) {
            asynList = new ArrayList<>(asyn.size());
            asynList.addAll(asyn);
            Iterator<ItemResultBean> iterator = asynList.iterator();
            while (iterator.hasNext()) {
                ItemResultBean item = iterator.next();
                if (!TextUtils.isEmpty(item.getPending())) {
                    iterator.remove();
                }
            }
        }
        // A new list when filtering ran, otherwise null.
        return asynList;
    }

    public void setAsyn(List<ItemResultBean> asyn) {
        this.asyn = asyn;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "sync=" + sync +
                ", asyn=" + asyn +
                '}';
    }
}
