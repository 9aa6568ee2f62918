/*
 * Lists the devices that can serve as a scene condition or as a task, fetched from the server, and
 * passes the user's pick back to the activity that started it. initData reads the launch extras,
 * sets which controls show, and calls loadDevices, whose callback fills the adapter or shows an
 * empty view. Tapping a device opens EditSceneDeviceActivity, and tapping the selected-scene entry
 * opens SelectedSceneListActivity. onActivityResult relays the RESULT_OK data from either and
 * finishes. The delay button instead returns a result bean holding only the chosen delay.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.scene_adapters.SceneDevicesAdapter;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemResultBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.TitleImageView;
import com.obvifen.smarthome_app.widgets.dialog.TimeDelayDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景设备列表页面
 */
public class SceneDevicesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.selected_scene)
    LinearLayout selectedScene;
    @BindView(R.id.llc_scene_device_top)
    LinearLayoutCompat llcSceneDeviceTop;
    @BindView(R.id.edit_scene_device_list)
    ListView editSceneDeviceList;
    @BindView(R.id.tv_scene_device_delay)
    TextView tvSceneDeviceDelay;
    @BindView(R.id.view_stub)
    ViewStub viewStub;

    /**
     * True when the caller passed a non-empty sceneSensorId; SceneConActivity passes none, so on
     * that path the selected-scene entry stays hidden.
     */
    private boolean hasSelectedScene = false;
    /**
     * Selects condition mode, which hides the delay button and picks the title and empty-view
     * texts.
     */
    private boolean isCondition = false;
    private SceneDevicesAdapter adapter;
    /**
     * Inflated from the ViewStub on first use and kept for later show and hide calls.
     */
    private TitleImageView emptyView;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_scene_devices);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are read without a null check, so this activity needs to be started with at least
        // one extra.
        Bundle bundle = getIntent().getExtras();
        hasSelectedScene = !TextUtils.isEmpty(bundle.getString("sceneSensorId", ""));
        isCondition = bundle.getBoolean("isCondition", false);
        selectedScene.setVisibility(hasSelectedScene ? View.VISIBLE : View.GONE);
        tvSceneDeviceDelay.setVisibility(isCondition ? View.GONE : View.VISIBLE);
        adapter = new SceneDevicesAdapter(this);
        editSceneDeviceList.setAdapter(adapter);
        editSceneDeviceList.setOnItemClickListener(this);
        // The top bar stays hidden until the request returns and either hideEmptyView or the
        // empty-list branch shows it.
        llcSceneDeviceTop.setVisibility(View.GONE);
        String title = getString(isCondition ? R.string.scene_device_title_condi : R.string.scene_device_title_task);
        setTopCenterText(title);
        // toSelectedCondition, false when absent, chooses which set of devices the server returns.
        loadDevices(bundle.getBoolean("toSelectedCondition"));
    }

    @OnClick({
            R.id.selected_scene,
            R.id.base_top_left,
            R.id.tv_scene_device_delay
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.selected_scene:
                Intent intent = new Intent(this, SelectedSceneListActivity.class);
                startActivityForResult(intent, 12289);
                break;
            case R.id.tv_scene_device_delay:
                showDelayDialog();
                break;
        }
    }

    /**
     * 设置任务延时
     */
    private void showDelayDialog() {
        // The result carries no device, only the pending delay, and goes straight back to the
        // caller.
        TimeDelayDialog dialog = new TimeDelayDialog(this, null, new TimeDelayDialog.OnDelaySelectedListener() {
            @Override
            public void onDelaySelected(TimeDelayDialog dialog, String time) {
                ItemResultBean bean = new ItemResultBean();
                bean.setPending(time);
                Intent intent = new Intent();
                intent.putExtra("sceneItemResultBean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The dialog opens on a delay of "0".
        dialog.setDelay("0");
        dialog.show();
    }

    /**
     * 获取设备列表
     */
    private void loadDevices(boolean condition) {
        Type type = new TypeToken<List<ItemResultBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        // The two flags are always opposite: condition true sends triggerCondition=true and
        // triggerResult=false, and false sends the reverse.
        String value = condition ? "false" : "true";
        params.put("triggerCondition", condition ? "true" : "false");
        params.put("triggerResult", value);
        HttpHelper.getInstance().get(ApiUrls.SCENE_DEVICE_LIST, params,
                new JsonCallback<ItemResultBean>(this, ItemResultBean.class, type) {
                    @Override
                    public void onSuccess(List<ItemResultBean> objs) {
                        // With no devices, the empty view is shown only when there is no
                        // selected-scene entry; otherwise the top bar is shown so that entry stays
                        // reachable.
                        if (!CommonUtils.isNotEmpty(objs)) {
                            if (!hasSelectedScene) {
                                showEmptyView();
                            } else {
                                llcSceneDeviceTop.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hideEmptyView();
                            adapter.setItems(objs);
                        }
                    }

                    @Override
                    public void onFailure(String msg, okhttp3.Call requestHandle, Throwable throwable) {
                        String errorMsg = null;
                        // Falls back to the generic network error text when no message is given.
                        if (TextUtils.isEmpty(msg)) {
                            errorMsg = SceneDevicesActivity.this.getResources().getString(R.string.net_error);
                        } else {
                            errorMsg = msg;
                        }
                        Toast.makeText(SceneDevicesActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 没有任何设备
    public void showEmptyView() {
        llcSceneDeviceTop.setVisibility(View.GONE);
        editSceneDeviceList.setVisibility(View.GONE);
        if (emptyView == null) {
            // Looking the stub up by its own id returns the stub itself. A ViewStub can be
            // inflated only once, which is why later calls just make emptyView visible again.
            ViewStub viewStub = (ViewStub) this.viewStub.findViewById(R.id.view_stub);
            emptyView = (TitleImageView) viewStub.inflate();
            emptyView.setSelected(true);
            emptyView.setTitle(getString(isCondition ? R.string.scene_no_device_to_condition : R.string.scene_no_device_to_task));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏空视图
    public void hideEmptyView() {
        llcSceneDeviceTop.setVisibility(View.VISIBLE);
        editSceneDeviceList.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The device is passed on with the current mode; request 12290 marks this path for
        // onActivityResult.
        ItemResultBean itemBean = (ItemResultBean) adapter.getItem(position);
        Intent intent = new Intent(this, EditSceneDeviceActivity.class);
        intent.putExtra("sceneItemResultBean", itemBean);
        intent.putExtra("isCondition", isCondition);
        startActivityForResult(intent, 12290);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (resultCode) {
                case RESULT_OK:
                    // Only results with non-null data from the device editor (12290) or the scene
                    // list (12289) are relayed, and this screen then finishes so the data reaches
                    // its own caller.
                    if (data != null && (requestCode == 12290
                            || requestCode == 12289)) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
    }
}
