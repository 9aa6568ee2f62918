/*
 * Screen for choosing how to add a device. Its back button closes the screen, the scan image opens
 * the QR CaptureActivity, and the classify image opens SelectDeviceToAddActivity. initViews sets
 * the layout, status bar color and title, and initData does nothing.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.qr.CaptureActivity;

/**
 * Description: 扫描找设备
 */
public class FindDeviceActivity extends BaseActivity {
    public static final int MODE_NONE = 0;
    public static final int MODE_QR = 1;
    public static final int MODE_CLASSIFY = 2;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_scanfacility);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getResources().getString(R.string.add_type_title));
    }

    @OnClick({R.id.base_top_left, R.id.img_scan_qr, R.id.img_classify})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.img_scan_qr:
                // Neither choice finishes this screen, so pressing back from either target returns
                // here.
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.img_classify:
                startActivity(new Intent(this, SelectDeviceToAddActivity.class));
                break;
        }
    }
}
