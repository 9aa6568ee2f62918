/*
 * Ties a command id to a SceneCmdArgsBean scope. SceneSensorBean holds one as its sensorArgs, and
 * it serializes with that bean.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class SceneSensorArgsBean implements Serializable {
    private String cmdId;
    /**
     * Serialized with this bean, so it carries the same limits as SceneCmdArgsBean's own fields.
     */
    private SceneCmdArgsBean cmdScope;

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public SceneCmdArgsBean getCmdScope() {
        return cmdScope;
    }

    public void setCmdScope(SceneCmdArgsBean cmdScope) {
        this.cmdScope = cmdScope;
    }

    @Override
    public String toString() {
        return "SceneSensorArgsBean{" +
                "cmdId='" + cmdId + '\'' +
                ", cmdScope=" + cmdScope +
                '}';
    }
}
