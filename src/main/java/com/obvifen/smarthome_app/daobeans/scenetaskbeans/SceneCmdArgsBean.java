/*
 * Pairs an optional time argument with an optional value argument, and SceneSensorArgsBean holds
 * it as cmdScope. Both fields start null and have plain accessors.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsTimeBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsValueBean;

import java.io.Serializable;

/**
 * Holds optional time and value arguments. They are Parcelable, not Serializable: serializing this
 * bean with either set fails.
 */
public class SceneCmdArgsBean implements Serializable {
    /**
     * Either field may stay null. A null field is written as null during serialization and raises
     * no error.
     */
    private SceneSensorCmdArgsTimeBean time;
    private SceneSensorCmdArgsValueBean value;

    public SceneSensorCmdArgsTimeBean getTime() {
        return time;
    }

    public void setTime(SceneSensorCmdArgsTimeBean time) {
        this.time = time;
    }

    public SceneSensorCmdArgsValueBean getValue() {
        return value;
    }

    public void setValue(SceneSensorCmdArgsValueBean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Delegates to each argument's toString. A null argument prints as "null".
        return "SceneCmdArgsBean{" +
                "time=" + time +
                ", value=" + value +
                '}';
    }
}
