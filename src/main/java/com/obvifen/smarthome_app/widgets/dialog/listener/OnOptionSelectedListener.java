/*
 * Reports a tapped option row with its position and the HostPort shown in it.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import app.net.HostPort;

/**
 * 选项对话框的选中回调，item.host 为选项文字
 */
public interface OnOptionSelectedListener {
    void onOptionSelected(AdapterView<?> parent, View view, int position, HostPort item);
}
