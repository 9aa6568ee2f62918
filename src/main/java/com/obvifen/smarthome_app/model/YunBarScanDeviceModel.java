/*
 * Message envelope whose body is a ScannedDevice.
 */
package com.obvifen.smarthome_app.model;

public class YunBarScanDeviceModel extends YunBarBaseModel {
   public ScannedDevice body;
}
