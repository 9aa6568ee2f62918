package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.util.List;

/**
 * The answer to a scene save that some devices reject: the message and the sensors concerned.
 */
public class Scene302Bean {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> sensorArray;

        public List<String> getSensorArray() {
            return sensorArray;
        }
    }
}
