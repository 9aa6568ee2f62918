package com.obvifen.smarthome_app.base;

import android.app.IntentService;
import android.content.Intent;

import com.obvifen.smarthome_app.DeviceDao;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpdateAppDataService extends IntentService {

    public UpdateAppDataService() {
        super("updateData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
       // Runs on the IntentService worker thread, so updateData may block; intents are handled one
       // at a time in arrival order.
       DeviceDao.updateData(this.getApplicationContext());
    }
}
