/*
 * Single no-argument callback, so an implementer carries no selection state of its own.
 */
package com.obvifen.smarthome_app.widgets.wheel;

/**
 * 滚轮停止后回调，选中项由 LoopView.getSelectedItem() 取得
 */
public interface OnItemSelectedListener {
    void onItemSelected();
}
