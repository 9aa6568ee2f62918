/*
 * Message envelope whose body is a StateBody sensor state report.
 */
package com.obvifen.smarthome_app.model.message;

import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.YunBarBaseModel;

public class YunBarDeviceStateModel extends YunBarBaseModel {

    public StateBody body;
}
