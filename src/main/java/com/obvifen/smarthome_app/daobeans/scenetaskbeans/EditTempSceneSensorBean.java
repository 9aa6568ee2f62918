/*
 * Serializable holder for one sensor while a scene is being edited: its id, name and avatar, a
 * trigger condition string, a trigger result string and a list of ResultSensorBean commands. It
 * has only getters, setters and toString. Nothing here validates or parses the values. Because the
 * bean is Serializable, every element of the list must serialize too.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;
import java.util.List;

public class EditTempSceneSensorBean implements Serializable{

    private String sensorId;
    private String sensorName;
    private String sensorAvatar;
    /**
     * Both trigger fields are kept as opaque strings. This class does not interpret or check them.
     */
    private String triggerCondition;
    private String triggerResult;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through this bean.
     */
    private List<ResultSensorBean> resultSensorBeanList;

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorAvatar() {
        return sensorAvatar;
    }

    public void setSensorAvatar(String sensorAvatar) {
        this.sensorAvatar = sensorAvatar;
    }

    public String getTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(String triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    public String getTriggerResult() {
        return triggerResult;
    }

    public void setTriggerResult(String triggerResult) {
        this.triggerResult = triggerResult;
    }

    public List<ResultSensorBean> getResultSensorBeanList() {
        return resultSensorBeanList;
    }

    public void setResultSensorBeanList(List<ResultSensorBean> resultSensorBeanList) {
        this.resultSensorBeanList = resultSensorBeanList;
    }

    @Override
    public String toString() {
        // Delegates to each ResultSensorBean's toString, so the output grows with the list.
        return "EditTempSceneSensorBean{" +
                "sensorId='" + sensorId + '\'' +
                ", sensorName='" + sensorName + '\'' +
                ", sensorAvatar='" + sensorAvatar + '\'' +
                ", triggerCondition='" + triggerCondition + '\'' +
                ", triggerResult='" + triggerResult + '\'' +
                ", resultSensorBeanList=" + resultSensorBeanList +
                '}';
    }
}
