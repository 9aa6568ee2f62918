/*
 * Lists every device category from CategorySync.loadAllResources. Tapping one opens
 * ChildDeviceListActivity with that category's id and name passed as the extras "categoryId" and
 * "categoryName". The back button closes the screen.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.GroupDeviceListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;

import app.sync.CategorySync;

public class SelectDeviceToAddActivity extends BaseActivity {

    @BindView(value = R.id.list)
    ListView list;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_common_list);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.category_group_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list.setDivider(null);
        GroupDeviceListAdapter adapter = new GroupDeviceListAdapter(this);
        list.setAdapter(adapter);
        // The adapter is attached first and then given the categories, which are read once when
        // the screen starts.
        adapter.setCategories(CategorySync.loadAllResources());
    }

    @OnClick(value = {R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    @OnItemClick(value = {R.id.list})
    public void onHandleOnItemClick(int position) {
        // The cast assumes every item in the list is a DaoJsonResourcesDataBean.
        DaoJsonResourcesDataBean category = (DaoJsonResourcesDataBean) list.getItemAtPosition(position);
        // A null item opens nothing.
        if (category != null) {
            Intent intent = new Intent(this, ChildDeviceListActivity.class);
            intent.putExtra("categoryId", category.getCategoryId());
            intent.putExtra("categoryName", category.getCategoryName());
            startActivity(intent);
        }
    }
}
