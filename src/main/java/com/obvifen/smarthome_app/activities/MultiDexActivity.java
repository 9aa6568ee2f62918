/*
 * Shows the loading layout full screen with no toolbar while an AsyncTask installs MultiDex for
 * the application and saves the dex SHA-1 off the main thread. When the task finishes, the
 * activity closes and the process ends.
 */
package com.obvifen.smarthome_app.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;

public class MultiDexActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_loading_new);
        setToolbarVisible(false);
        applyStatusBarStyle(android.R.color.transparent, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        new MultiDexTask().execute();
    }

    private class MultiDexTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            MultiDex.install(BaseApplication.getInstance());
            BaseApplication.getInstance().saveDexSha1();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            finish();
            // System.exit(0) ends the whole process, not just this activity, right after finish().
            System.exit(0);
        }
    }
}
