package com.obvifen.smarthome_app.daobeans;

/**
 * Wraps one MineBean with a list id for the "mine" page.
 */
public class MineTempBean {
    private long tempId;
    private MineBean mineBean;

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }

    public MineBean getMineBean() {
        return mineBean;
    }

    public void setMineBean(MineBean mineBean) {
        this.mineBean = mineBean;
    }
}
