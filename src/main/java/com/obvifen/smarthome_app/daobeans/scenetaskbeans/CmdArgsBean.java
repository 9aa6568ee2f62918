package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

/**
 * The argument a scene result sends with its command.
 */
public class CmdArgsBean implements Serializable {
    private String value;

    public CmdArgsBean() {
    }

    public CmdArgsBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
