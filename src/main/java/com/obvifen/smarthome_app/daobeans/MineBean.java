/*
 * Serializable holder for one menu entry, with an icon string, a label and an activity class name,
 * all plain strings. toString prints the three values for logging.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

public class MineBean implements Serializable {
    private String textIcon;
    private String textName;
    /**
     * Kept as a class-name string, not a Class object, so nothing is checked or loaded when it is
     * set.
     */
    private String activityClass;

    public String getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(String textIcon) {
        this.textIcon = textIcon;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public String toString() {
        return "MineBean{" +
                "textIcon='" + textIcon + '\'' +
                ", textName='" + textName + '\'' +
                ", activityClass='" + activityClass + '\'' +
                '}';
    }
}
