/*
 * Receives the sensor bean a seek-bar dialog filled in on confirm.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;

public interface SensorSelectListener {
    public void onConfirm(ItemSceneResultSensorBean sensorBean);
}
