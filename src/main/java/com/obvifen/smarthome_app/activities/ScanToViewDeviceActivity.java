/*
 * Shows the activity_enter_network_way layout with the shared status bar colour through
 * BaseActivity's initViews hook; initData performs no work.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;

import com.obvifen.smarthome_app.R;

public class ScanToViewDeviceActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_enter_network_way);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
