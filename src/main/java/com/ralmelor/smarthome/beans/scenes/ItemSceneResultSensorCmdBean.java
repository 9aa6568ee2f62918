/*
 * Wraps a single string, so the argument keeps its object shape when serialized.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

/**
 * 结果传感器的命令参数 "cmdArgs": {"value": ""}
 */
public class ItemSceneResultSensorCmdBean implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
