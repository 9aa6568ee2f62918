/*
 * Message envelope whose body carries only a containerId; Body is a non-static inner class.
 */
package com.obvifen.smarthome_app.model.message;

import com.obvifen.smarthome_app.model.YunBarBaseModel;

import java.io.Serializable;

public class YunBarCancelShareModel extends YunBarBaseModel {




    public Body body;

    public class Body implements Serializable {

        public String containerId;
    }
}
