package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

/**
 * Holds optional time and value arguments. Both must be Serializable for this bean to serialize.
 */
public class SceneCmdArgsBean implements Serializable {
    private CmdArgsTimeBean time;
    private CmdArgsValueBean value;

    public CmdArgsTimeBean getTime() {
        return time;
    }

    public void setTime(CmdArgsTimeBean time) {
        this.time = time;
    }

    public CmdArgsValueBean getValue() {
        return value;
    }

    public void setValue(CmdArgsValueBean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SceneCmdArgsBean{" +
                "time=" + time +
                ", value=" + value +
                '}';
    }
}
