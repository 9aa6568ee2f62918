/*
 * Lets the user choose a main device for a child device before binding. Both come from the intent
 * extras "childDevice" and "mainDeviceList". Tapping a row records the selection in the adapter.
 * The bind button then opens EnterNetworkWayActivity with the selected main device and the child
 * device.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.SelectMainAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;

import java.util.ArrayList;

public class SelectMainDeviceActivity extends BaseActivity {

    @BindView(value = R.id.list)
    ListView list;

    private SelectMainAdapter mainDeviceAdapter = null;
    private DaoJsonDeviceBean childDevice;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_select_main_device);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.select_gateway_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // finish does not return early, but the else branch is skipped, so nothing else is set
            // up.
            finish();
        } else {
            childDevice = (DaoJsonDeviceBean) bundle.getSerializable("childDevice");
            ArrayList mainDeviceList = (ArrayList) bundle.getSerializable("mainDeviceList");
            // If either extra is missing, the screen closes without building the list, and
            // mainDeviceAdapter stays null.
            if (childDevice == null || mainDeviceList == null) {
                finish();
            } else {
                mainDeviceAdapter = new SelectMainAdapter(this, mainDeviceList);
                list.setAdapter(mainDeviceAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This only marks the row. Nothing is passed on until the bind button is
                        // pressed.
                        mainDeviceAdapter.setSelectedPosition(position);
                    }
                });
            }
        }
    }

    @OnClick(value = {R.id.base_top_left, R.id.bind_circle_device})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.bind_circle_device:
                Intent intent = new Intent(this, EnterNetworkWayActivity.class);
                // This relies on mainDeviceAdapter, which initData builds only when both extras
                // were present.
                intent.putExtra("mainDevice", mainDeviceAdapter.getSelectedItem());
                intent.putExtra("childDevice", childDevice);
                startActivity(intent);
                break;
        }
    }
}
