/*
 * Describes one selectable entry with an on/off flag, a display name and two integer numbers, as
 * serializable state whose toString lists all four fields.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

public class WeekBean implements Serializable {
    private boolean isOpen;
    private String textName;

    /**
     * showNo and sortNo stay 0 until set.
     */
    private int showNo;

    private int sortNo;

    /**
     * Because the getter is isIsOpen, JavaBeans introspection names the boolean property isOpen,
     * which matches the setter setIsOpen.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public int getShowNo() {
        return showNo;
    }

    public void setShowNo(int showNo) {
        this.showNo = showNo;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public String toString() {
        return "WeekBean{" +
                "isOpen=" + isOpen +
                ", textName='" + textName + '\'' +
                ", showNo=" + showNo +
                ", sortNo=" + sortNo +
                '}';
    }
}
