/*
 * Lets a listener receive the adapter that changed, or a bare request to refresh without one.
 */
package com.obvifen.smarthome_app.adapters.scene_adapters;

import android.support.v7.widget.RecyclerView;

/**
 * 场景条件/结果列表变化回调
 */
public interface AdapterChangeListener {

    void onAdapterChanged(RecyclerView.Adapter adapter);

    void refresh();
}
