/*
 * Single callback handing over the ResultSensorBean the user picked for a scene.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ResultSensorBean;

/**
 * 场景设备结果选定后的回调
 */
public interface SceneDeviceSelectListener {
    void onResultSelected(ResultSensorBean item);
}
