/*
 * Message envelope whose body is a plain string rather than an object.
 */
package com.obvifen.smarthome_app.model;

public class YunbaChangeSecurityModeBean extends YunBarBaseModel {

    public String body;

}
