/*
 * Immutable event with two construction modes: add, which carries a remote bean, or delete, which
 * carries a list position.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;

public final class Rm3AddDeleteEvent {
    private final DaoRm3RemoteItemBean remoteBean;
    private final boolean addable;
    private final int clickPosition;

    /**
     * Add mode: addable is true and clickPosition is fixed at -1.
     */
    public Rm3AddDeleteEvent(DaoRm3RemoteItemBean remote) {
        this.remoteBean=remote;
        this.addable=true;
        this.clickPosition=-1;
    }
    /**
     * Delete mode: remoteBean is null and addable is false, so getRemoteBean returns null here.
     */
    public Rm3AddDeleteEvent(int clickPosition) {
        this.remoteBean=null;
        this.addable=false;
        this.clickPosition=clickPosition;
    }

    public boolean isAddable() {
        return addable;
    }

    public DaoRm3RemoteItemBean getRemoteBean() {
        return remoteBean;
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
