/*
 * Shows the device categories from AppDataHelper in a ListView and adds a scan icon to the top bar
 * that opens the QR CaptureActivity. The three getters give BaseActivity the layout, the top bar
 * id and the status bar colour. initData fills the title, the icon and the list. Tapping a
 * category opens ChildDeviceListActivity with that category's id and name, and the back icon
 * finishes the screen.
 */
package com.obvifen.smarthome_app.activities.version3s;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.aa_2;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.obvifen.smarthome_app.AppDataHelper;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.ChildDeviceListActivity;
import com.obvifen.smarthome_app.adapters.GroupDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.ralmelor.smarthome.bases.BaseActivity;

import java.util.List;

/**
 * @description:类别扫描
 */
public class CategoryScanActivity extends BaseActivity {

    @BindView(R.id.top_aciv_right)
    AppCompatImageView topAcivRight;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.list)
    ListView list;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_category_scan;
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
        topActvTitle.setText(R.string.add_type_title);
        topAcivRight.setImageResource(R.drawable.icon_v3_scan_small);
        // The scan icon is set up and made visible in code, so the top bar's right image only
        // appears on this screen once initData has run.
        topAcivRight.setVisibility(View.VISIBLE);

        GroupDeviceListAdapter adapter = new GroupDeviceListAdapter(this);
        list.setAdapter(adapter);

        // The adapter is attached to the list before this data is loaded and set, so the list is
        // empty until setData is called.
        List<DaoJsonResourcesDataBean> categoryList = AppDataHelper.getCategoryList(this);

        adapter.setData(categoryList);
    }

    @OnClick({R.id.top_aciv_back, R.id.top_aciv_right})
    public void onViewClicked(View view) {
        // Only the back and scan ids are handled; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_aciv_right:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnItemClick(R.id.list)
    public void onHandleOnItemClick(int position) {
        // getItemAtPosition reads from the adapter set in initData, so the cast relies on that
        // adapter holding DaoJsonResourcesDataBean items; a null item ends the click without
        // opening anything.
        DaoJsonResourcesDataBean itemAtPosition = (DaoJsonResourcesDataBean) list.getItemAtPosition(position);
        if (itemAtPosition == null) {
            return;
        }

        Intent intent = new Intent(this, ChildDeviceListActivity.class);
        // The extra keys "categoryId" and "categoryName" have to match the keys the receiving
        // activity reads.
        intent.putExtra("categoryId", itemAtPosition.getCategoryId());
        intent.putExtra("categoryName", itemAtPosition.getCategoryName());
        startActivity(intent);
    }
}
