/*
 * Serializable description of one sensor in a scene: protocol, serial number, id, name and avatar,
 * a SceneSensorArgsBean with the command id and scope, and trigger condition and result strings.
 * It holds values only. Nothing here links the strings to sensorArgs or checks them.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class SceneSensorBean implements Serializable {

    private String protocol;
    private String sensorSn;
    private String sensorId;
    private String sensorName;
    private String sensorAvatar;
    /**
     * Serialized along with this bean. Any non-null nested scope values must therefore be
     * serializable.
     */
    private SceneSensorArgsBean sensorArgs;
    /**
     * Both trigger fields are opaque strings. This class does not interpret them.
     */
    private String triggerCondition;
    private String triggerResult;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Returns the value exactly as set. It is not formatted or checked.
     */
    public String getSensorSn() {
        return sensorSn;
    }

    /**
     * device sn
     *
     * @param sensorSn
     */
    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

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

    public SceneSensorArgsBean getSensorArgs() {
        return sensorArgs;
    }

    public void setSensorArgs(SceneSensorArgsBean sensorArgs) {
        this.sensorArgs = sensorArgs;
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

    @Override
    public String toString() {
        // protocol and sensorSn are left out of this output, so logs built from it will not show
        // them. The trigger strings print without the quotes used for the other string fields.
        return "SceneSensorBean{" +
                "sensorId='" + sensorId + '\'' +
                ", sensorName='" + sensorName + '\'' +
                ", sensorAvatar='" + sensorAvatar + '\'' +
                ", sensorArgs=" + sensorArgs +
                ", triggerCondition=" + triggerCondition +
                ", triggerResult=" + triggerResult +
                '}';
    }
}
