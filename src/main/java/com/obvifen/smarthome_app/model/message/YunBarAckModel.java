/*
 * Message envelope whose body is an AckBody with message id and status.
 */
package com.obvifen.smarthome_app.model.message;

import com.obvifen.smarthome_app.model.AckBody;
import com.obvifen.smarthome_app.model.YunBarBaseModel;

public class YunBarAckModel extends YunBarBaseModel {

    public AckBody body;
}
