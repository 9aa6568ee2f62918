/*
 * Lists the devices of one category, loaded from CategorySync by the categoryId passed in the
 * intent, with the category name as the title. Tapping a device opens either the QR capture screen
 * or the device screen with that device attached, depending on its viewId.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.ChildDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.qr.CaptureActivity;

import app.sync.CategorySync;

import java.util.List;

public class ChildDeviceListActivity extends BaseActivity {

    @BindView(R.id.list)
    ListView list;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_common_list);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null divider removes the separators between rows.
        list.setDivider(null);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            String categoryId = bundle.getString("categoryId");
            String categoryName = bundle.getString("categoryName");
            // Both the id and the title are required; if either is missing the screen closes.
            if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(categoryName)) {
                finish();
                return;
            }
            setTopCenterText(categoryName);
            List<DaoJsonDeviceBean> beans = CategorySync.loadDevicesByKey(categoryId);
            ChildDeviceListAdapter adapter = new ChildDeviceListAdapter(ChildDeviceListActivity.this);
            adapter.setDevices(beans);
            list.setAdapter(adapter);
        }
    }

    @OnItemClick(R.id.list)
    public void onHandleOnItemClick(int position) {
        // Positions that yield no device bean are skipped.
        DaoJsonDeviceBean bean = (DaoJsonDeviceBean) list.getItemAtPosition(position);
        if (bean != null) {
            Intent intent = new Intent();
            String viewId = bean.getViewId();
            // Devices with viewId "1052" or "1066" open CaptureActivity without extras; all others
            // open RealityDeviceActivity with the bean under "childDevice".
            if ("1052".equals(viewId) || "1066".equals(viewId)) {
                intent.setClass(ChildDeviceListActivity.this, CaptureActivity.class);
            } else {
                intent.setClass(ChildDeviceListActivity.this, RealityDeviceActivity.class);
                intent.putExtra("childDevice", bean);
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.base_top_left)
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
        }
    }
}
