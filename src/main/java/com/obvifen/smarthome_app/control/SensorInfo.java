/*
 * Plain holder with seven public String fields and no methods; callers read and write the fields
 * directly.
 */
package com.obvifen.smarthome_app.control;

/**
 * 遥控按键绑定的场景与传感器信息
 */
public class SensorInfo {
    public String sceneId;
    public String resultSceneId;
    public String sensorId;
    public String sensorLabel;
    public String displayName;
    public String expressionName;
    public String expressionAvatar;
}
