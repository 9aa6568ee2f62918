/*
 * Describes the controls of a purifier screen. It holds lists of speed commands, timer commands
 * and timer labels, a list of SceneBottomBean buttons, and four feature switches. Every field is
 * null until its setter is called. Setters store the given list itself, so changes made through a
 * getter's list show in this object.
 */
package com.obvifen.smarthome_app.daobeans;

import java.util.ArrayList;

public class PurifierBean {
    private ArrayList<String> speedCmd;
    /**
     * Held apart from timerText, and nothing here checks that the two lists have the same length.
     */
    private ArrayList<String> timerCmd;
    private ArrayList<String> timerText;
    private ArrayList<SceneBottomBean>bottomArray;
    /**
     * The switches here and below are kept as Strings, not booleans, so callers compare text. An
     * unset switch is null.
     */
    private String hasPm25;//是否有pm25的显示
    private String insleepCanClick;//睡眠模式的按键是否可以点击
    private String hashumiture;//是否有显示温湿度
    private String hasChildLock;//判断是否有童锁按钮

    public ArrayList<String> getSpeedCmd() {
        return speedCmd;
    }

    public void setSpeedCmd(ArrayList<String> speedCmd) {
        this.speedCmd = speedCmd;
    }

    public ArrayList<String> getTimerCmd() {
        return timerCmd;
    }

    public void setTimerCmd(ArrayList<String> timerCmd) {
        this.timerCmd = timerCmd;
    }

    public ArrayList<String> getTimerText() {
        return timerText;
    }

    public void setTimerText(ArrayList<String> timerText) {
        this.timerText = timerText;
    }

    public ArrayList<SceneBottomBean> getBottomArray() {
        return bottomArray;
    }

    public void setBottomArray(ArrayList<SceneBottomBean> bottomArray) {
        this.bottomArray = bottomArray;
    }

    public String getHasPm25() {
        return hasPm25;
    }

    public void setHasPm25(String hasPm25) {
        this.hasPm25 = hasPm25;
    }

    public String getInsleepCanClick() {
        return insleepCanClick;
    }

    public void setInsleepCanClick(String insleepCanClick) {
        this.insleepCanClick = insleepCanClick;
    }

    public String getHashumiture() {
        return hashumiture;
    }

    public void setHashumiture(String hashumiture) {
        this.hashumiture = hashumiture;
    }

    public String getHasChildLock() {
        return hasChildLock;
    }

    public void setHasChildLock(String hasChildLock) {
        this.hasChildLock = hasChildLock;
    }

    public PurifierBean(){

    }
}
