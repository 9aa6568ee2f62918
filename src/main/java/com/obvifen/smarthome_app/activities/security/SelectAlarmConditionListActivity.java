/*
 * Lists security devices from the local database and lets the user toggle which ones are defended,
 * then sends the new set to the server. The ids defended at load time are kept as a comma-joined
 * snapshot; each change the adapter reports recomputes that string and colors the save button by
 * whether it differs. Saving posts the adapter's defended ids, and on success broadcasts an
 * UpdateDefencedEventBean and returns the selected devices to the caller. With no matching
 * devices, an empty view inflated from a ViewStub replaces the list.
 */
package com.obvifen.smarthome_app.activities.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.SelectAlarmCondtionAdapter;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.UpdateDefencedEventBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.TitleImageView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class SelectAlarmConditionListActivity extends BaseActivity implements SelectAlarmCondtionAdapter.OnDefenceChangeListener {
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.list_parent)
    LinearLayout listParent;
    /**
     * Devices shown; the same list is handed to the adapter, and getSelectedIds reads the defence
     * flags of these objects.
     */
    List<DaoRoomDeviceBean> deviceList;
    private SelectAlarmCondtionAdapter adapter;
    private TitleImageView emptyView;
    /**
     * Result of getSelectedIds taken once in initData; it is the baseline that selectionChanged is
     * measured against.
     */
    private String initialSelection = "";
    /**
     * True only while the current selection string differs from initialSelection; toggling back to
     * the starting state clears it.
     */
    boolean selectionChanged = false;

    @Override
    protected void initViews() {
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setContentLayout(R.layout.activity_common_list);
        setTopCenterText(getString(R.string.security_condition_title));
        setTopRightColor(R.color.save_gray);
        setTopRightText(getString(R.string.security_condition_ok));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DaoRoomDeviceBeanDao dao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();
        // Detaching clears greenDAO's cached entities, so the query builds fresh objects from the
        // database instead of reusing ones already held.
        dao.detachAll();
        // Keeps only rows whose container type and category equal the two fixed values, ordered by
        // container id so the list order is stable.
        deviceList = dao.queryBuilder().
                where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq((Object) "设备"),
                        DaoRoomDeviceBeanDao.Properties.ContainerCategory.eq((Object) "安防"))
                .orderAsc(DaoRoomDeviceBeanDao.Properties.ContainerId).list();

        initialSelection = getSelectedIds();

        if (CommonUtils.isNotEmpty(deviceList)) {
            adapter = new SelectAlarmCondtionAdapter(this, deviceList, this);
            list.setAdapter(adapter);
            showListView();
        } else {
            showEmptyView();
        }
    }

    /**
     * Appends the id string of each defended device followed by a comma, e.g. devices 12 and 15
     * defended give "12,15,"; an empty or null list gives "". The order follows deviceList, so
     * equal selections give equal strings.
     */
    private String getSelectedIds() {
        StringBuilder builder = new StringBuilder("");
        if (CommonUtils.isNotEmpty(deviceList)) {
            boolean defenced;
            for (DaoRoomDeviceBean device : deviceList) {
                defenced = device.getDefenced();
                if (defenced) {
                    builder.append(device.getContainerIdStr()).append(',');
                }
            }
        }
        return builder.toString();
    }

    /**
     * 显示空布局
     */
    public void showEmptyView() {
        list.setVisibility(View.GONE);
        if (emptyView == null) {
            // The stub is found by its own id, and inflate replaces it in the layout, so this
            // branch runs only once and later calls reuse emptyView.
            emptyView = (TitleImageView) ((ViewStub) viewStub.findViewById(R.id.view_stub)).inflate();
            emptyView.setTitle(getString(R.string.security_condition_no_devices));
            emptyView.setSelected(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示ListView
     */
    public void showListView() {
        list.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left: {
                finish();
                break;
            }
            case R.id.base_top_right: {
                // With no change, or with no adapter because the list was empty, the save click
                // does nothing and the screen stays open.
                if (adapter != null && selectionChanged) {
                    submitSelection();
                }
                break;
            }
            default:
                break;
        }
    }

    private void submitSelection() {
        HashMap<String, String> params = new HashMap<>();
        // The defended ids go to the server as one JSON string under containerList.
        params.put("containerList", new Gson().toJson(adapter.collectDefencedIds()));

        HttpHelper.getInstance().post(ApiUrls.UPDATE_DEFENCED_CONTAINERS, params, new JsonCallback<String>(this, String.class, null, false) {

            @Override
            public void onSuccess(List<String> data) {
                // The event and the activity result both carry adapter.getSelectedDevices(), so
                // subscribers and the caller get the same device list.
                UpdateDefencedEventBean eventBean = new UpdateDefencedEventBean(adapter.getSelectedDevices());
                EventBus.getDefault().post(eventBean);
                Intent intent = new Intent();
                intent.putExtra("childDeviceChildList", adapter.getSelectedDevices());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String errorMsg, Call request, Throwable t) {
                // On failure the screen stays open; a toast appears only when the error message is
                // non-empty.
                if (!TextUtils.isEmpty(errorMsg))
                    Toast.makeText(SelectAlarmConditionListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDefenceChanged() {
        String result = getSelectedIds();
        selectionChanged = !initialSelection.equals(result);
        setTopRightColor(selectionChanged ? R.color.green_blue : R.color.save_gray);

    }
}
