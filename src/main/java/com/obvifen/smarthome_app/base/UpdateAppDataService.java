package com.obvifen.smarthome_app.base;

import android.app.IntentService;
import android.content.Intent;

import app.sync.CategorySync;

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
       // Runs on the IntentService worker thread; intents are handled one at a time in arrival order.
       CategorySync.requestCategoryUpdate(CategorySync.loadCategory());
    }
}
