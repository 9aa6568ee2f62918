/*
 * No-argument callback for a dialog button press.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

/**
 * description：对话框按钮点击回调
 */
public interface DialogButtonListener {
    void onClick();
}
