/*
 * Shows the "my devices" screen with bound views for a main device row with its name, location and
 * icon, a no-device label and an expandable device list. BaseActivity gets the layout, the top bar
 * id and the status bar colour from the three getters. initData sets the title and then calls
 * initEmptyState. The back button finishes the activity.
 */
package com.obvifen.smarthome_app.activities.version3s;

import android.os.Bundle;
import android.support.annotation.aa_2;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.ralmelor.smarthome.bases.BaseActivity;

/**
 * @description:我的设备列表
 */
public class DeviceManagerActivity extends BaseActivity {

    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.main_device_name)
    TextView mainDeviceName;
    @BindView(R.id.main_location)
    TextView mainLocation;
    @BindView(R.id.main_device_icon)
    ImageView mainDeviceIcon;
    @BindView(R.id.lly_main)
    LinearLayout llyMain;
    @BindView(R.id.actv_none_device)
    AppCompatTextView actvNoneDevice;
    @BindView(R.id.device_list)
    ExpandableListView deviceList;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_manager;
    }

    @Override
    protected int getTopBarResId() {
        return R.id.fl_topbar;
    }

    @Override
    protected int getStatusBarColorResId() {
        return R.color.value_E0EDEDEE;
    }

    @Override
    protected void initData(@aa_2 Bundle savedInstanceState) {
        topActvTitle.setText(R.string.my_devices);
        // initEmptyState runs after the title is set, on every call to initData.
        initEmptyState();
    }

    private void initEmptyState() {
    }


    /**
     * The click is bound to the back button and to a second view given by raw id. Only
     * top_aciv_back is matched in the switch, so a click on the other view reaches the switch and
     * does nothing.
     */
    @OnClick({R.id.top_aciv_back, 2131690565})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
        }
    }
}
