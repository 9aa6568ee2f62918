/*
 * Reports a status code for one container, tagged with which channel delivered it. The constructor
 * sets all three values, and setters can replace them.
 */
package com.obvifen.smarthome_app.events;

public class SosStatusEvent {
    /**
     * 是哪一台设备的状态
     * */
    private String containerId;
    /**
     * statusCode is public as well as having accessors, so code can change it without the setter.
     */
    public String statusCode;
    /**
     * 区分是网络推送的还是mqtt推送的
     * */
    private String typeUnit;
    public SosStatusEvent(String containerId,String statusCode,String typeUnit){
        this.containerId = containerId;
        this.statusCode = statusCode;
        this.typeUnit = typeUnit;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getTypeUnit() {
        return typeUnit;
    }

    public void setTypeUnit(String typeUnit) {
        this.typeUnit = typeUnit;
    }
}
