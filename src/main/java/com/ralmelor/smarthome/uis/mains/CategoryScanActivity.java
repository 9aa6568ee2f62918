/*
 * Lists the device categories for adding a device and sends the user on to the next screen.
 * initViews fills a GroupDeviceListAdapter from CategorySync.loadAllResources. A tap on a row
 * opens ChildDeviceListActivity for that category, the top-right scan icon opens CaptureActivity
 * and the back icon closes the screen.
 */
package com.ralmelor.smarthome.uis.mains;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.ChildDeviceListActivity;
import com.obvifen.smarthome_app.adapters.GroupDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.ralmelor.smarthome.bases.BaseActivity;

import app.sync.CategorySync;

public class CategoryScanActivity extends BaseActivity {

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.top_aciv_right)
    AppCompatImageView topAcivRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_scan;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Reuses the shared top bar: it sets the title, switches the right icon to the small scan
        // icon and makes that icon visible.
        topActvTitle.setText(R.string.add_type_title);
        topAcivRight.setImageResource(R.drawable.icon_v3_scan_small);
        topAcivRight.setVisibility(View.VISIBLE);

        GroupDeviceListAdapter adapter = new GroupDeviceListAdapter(this);
        list.setAdapter(adapter);

        // The list is filled only here, from what CategorySync has stored at that moment.
        adapter.setCategories(CategorySync.loadAllResources());

    }

    /**
     * One handler serves both top-bar icons, which are told apart by view id.
     */
    @OnClick({R.id.top_aciv_back, R.id.top_aciv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_aciv_right:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
        }
    }

    @OnItemClick(R.id.list)
    public void onHandleOnItemClick(int position) {
        // getItemAtPosition returns the adapter's item for the tapped row, and a null item is
        // ignored.
        DaoJsonResourcesDataBean categoryDataBean = (DaoJsonResourcesDataBean) list.getItemAtPosition(position);
        if (categoryDataBean != null) {
            Intent intent = new Intent(this, ChildDeviceListActivity.class);
            // ChildDeviceListActivity receives the category through the "categoryId" and
            // "categoryName" extras.
            intent.putExtra("categoryId", categoryDataBean.getCategoryId());
            intent.putExtra("categoryName", categoryDataBean.getCategoryName());
            startActivity(intent);
        }
    }

    /**
     * Gives BaseActivity the id of the top bar container and, below, the status bar color
     * resource.
     */
    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_E0EDEDEE;
    }

}
