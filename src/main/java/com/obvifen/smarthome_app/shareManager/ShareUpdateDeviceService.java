/*
 * Runs on the IntentService worker thread: it reads a container id from the intent, deletes that
 * container from the local device database, then posts a reload event on the default EventBus so
 * screens refresh.
 */
package com.obvifen.smarthome_app.shareManager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享被取消或设备被他人重新添加后，删除本地的该设备（extra containerId），并通知界面重新加载设备
 */
public class ShareUpdateDeviceService extends IntentService {

    public ShareUpdateDeviceService() {
        super("shareUpdateDevice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String containerId = intent == null ? null : intent.getStringExtra("containerId");
        // A null intent or an empty id returns early, so nothing is deleted and no event is
        // posted.
        if (TextUtils.isEmpty(containerId)) {
            return;
        }
        DeviceDbHelper.deleteContainer(containerId);
        ReLoadDeviceEvent event = new ReLoadDeviceEvent();
        // Also asks listeners to refresh the device count.
        event.setRefreshCount(true);
        // The device may be on any room's page: every page reloads.
        event.setAllable(true);
        EventBus.getDefault().post(event);
    }
}
