/*
 * Bundles what a scene edit reports: the scene id and type, which list position was clicked, and
 * boolean flags for open, deleted, list-origin, owning-screen and type-change state. Every field
 * is mutable through a getter and setter pair. Nothing links the fields to each other, so setting
 * one never changes another.
 */
package com.obvifen.smarthome_app.events;

public class EditSceneEvent {
    /**
     * The scene id and type default to empty strings, not null, so string calls on them do not
     * throw before a setter runs.
     */
    private String sceneId = "";
    private String sceneType = "";
    /**
     * 场景列表点击的是第几个 用于删除item
     */
    private int clickPosition = -1;
    /**
     * 首页场景列表点击开启，场景列表关闭
     */
    private boolean sceneIsOpen;
    /**
     * 首页场景列表点击关闭，场景列表打开
     */
    private boolean notifyIsOpen;

    /**
     * 是不是确认删除了
     */
    private boolean isDeleted = false;
    /**
     * 是从场景列表点击
     */
    private boolean isNetwork = false;
    /**
     * fragment_scene里面的activity
     */
    private boolean thisClass = false;
    /**
     * 定时器 alarm类型改变了 mini类型 改为自动，定时器 自动改为手动
     */
    private boolean typeChanged = false;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Stores the clicked row index. The default of -1 means no position was set, so a receiver
     * that removes an item should not use -1 as an index.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * isDeleted starts false, so it reports a confirmed delete only after a sender passes true
     * here.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isNetwork() {
        return isNetwork;
    }

    public void setNetwork(boolean network) {
        isNetwork = network;
    }

    public boolean isTypeChanged() {
        return typeChanged;
    }

    /**
     * typeChanged starts false and stays false unless set here.
     */
    public void setTypeChanged(boolean typeChanged) {
        this.typeChanged = typeChanged;
    }

    public boolean isThisClass() {
        return thisClass;
    }

    public void setThisClass(boolean thisClass) {
        this.thisClass = thisClass;
    }

    public boolean isSceneIsOpen() {
        return sceneIsOpen;
    }

    /**
     * sceneIsOpen and notifyIsOpen have no initializer, so they start as Java's default false.
     */
    public void setSceneIsOpen(boolean sceneIsOpen) {
        this.sceneIsOpen = sceneIsOpen;
    }

    public boolean isNotifyIsOpen() {
        return notifyIsOpen;
    }

    public void setNotifyIsOpen(boolean notifyIsOpen) {
        this.notifyIsOpen = notifyIsOpen;
    }


}
