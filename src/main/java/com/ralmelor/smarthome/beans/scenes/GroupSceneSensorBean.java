/*
 * A labelled group with a name and condition type shared by all its child sensors. The list is
 * kept by reference, so changes made through getChildSensorList also reach this bean.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;
import java.util.List;

/**
 * 按类型分组的可选设备
 */
public class GroupSceneSensorBean implements Serializable {

    private String sensorName;
    private String conditionType;
    /**
     * Null until set, so any code that iterates it must check first.
     */
    private List<ItemSceneResultSensorBean> childSensorList;

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public List<ItemSceneResultSensorBean> getChildSensorList() {
        return childSensorList;
    }

    public void setChildSensorList(List<ItemSceneResultSensorBean> childSensorList) {
        this.childSensorList = childSensorList;
    }

}
