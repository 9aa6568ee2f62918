/*
 * Lets the user rename one device. initData fills the field from the "device" extra and registers
 * for text changes; onTextChange enables saving only for a non-empty name that differs from the
 * original while no request is pending. Saving loads the local row and sends the new name to the
 * server. On success the row is updated, a ReLoadDeviceEvent and an UpdateDeviceNameEvent are
 * posted, and the screen closes. canSave and renamePending together stop a second request while
 * one is still pending.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.UpdateDeviceNameEvent;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;

/**
 * 设备名称编辑页
 */

public class EditDeviceNameActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {
    @BindView(R.id.et_name)
    EditWithDeleteText etName;
    /**
     * Name passed in by the caller; typing it back unchanged keeps saving disabled.
     */
    private String originalName;
    private String containerId;
    private DaoRoomDeviceBeanDao roomDeviceDao;
    /**
     * Gates the save click; it is changed by onTextChange and by the request lifecycle.
     */
    private boolean canSave = false;
    /**
     * While true, onTextChange cannot turn saving back on; only a failed request clears it.
     */
    private boolean renamePending = false;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_edit_name);
        setTopCenterText(getString(R.string.device_edit_name_title));
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopRightColor(R.color.save_gray);
        setTopRightText(getString(R.string.device_edit_name_save));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        originalName = bundle.getString("device");
        containerId = bundle.getString("deviceId");
        etName.setText(originalName);
        roomDeviceDao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();
        InputFilter[] filters = {new InputLengthFilter(12, 24)};
        etName.setFilters(filters);
        // Registers this activity as the text-change callback, so onTextChange runs on each edit.
        EditTextBinder.bind(this, etName);
    }

    @OnClick(value = {R.id.base_top_left, R.id.base_top_right})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right:
                // Clicks are ignored while canSave is false, and nothing is sent if the local row
                // for containerId is missing.
                if (canSave) {
                    String newName = etName.getText().toString();
                    DaoRoomDeviceBean deviceBean = roomDeviceDao.load(Long.parseLong
                            (containerId));
                    if (deviceBean == null) return;
                    saveName(newName, deviceBean);
                }
                break;
        }
    }

    private void saveName(String newName, final DaoRoomDeviceBean bean) {
        // Both flags change before the request goes out, so another tap or edit cannot start a
        // second rename.
        canSave = false;
        renamePending = true;
        Map<String, String> params = new HashMap<>();
        params.put("containerName", newName);
        params.put("containerId", containerId);
        requestRename(params, newName, bean);
    }

    private void requestRename(Map<String, String> params, final String name, final DaoRoomDeviceBean bean) {
        HttpHelper.getInstance().put(ApiUrls.UPDATE_CONTAINER, params, new JsonCallback<String>
                (this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                applyNewName(name, bean);
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable throwable) {
                String msg = TextUtils.isEmpty(errMsg) ? getString(R.string.device_edit_name_fail) : errMsg;
                Toast.makeText(EditDeviceNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A failure reopens saving so the user can retry with the same text.
                renamePending = false;
                canSave = true;
            }
        });
    }

    /**
     * The local row is written only after server success. The reload event carries the device's
     * room and category with count refresh off, and the name event updates the name row on
     * EditDeviceActivity.
     */
    private void applyNewName(String newName, final DaoRoomDeviceBean bean) {
        ReLoadDeviceEvent event = new ReLoadDeviceEvent();
        bean.setContainerName(newName);
        roomDeviceDao.update(bean);
        event.setLocationId(bean.getRoomId());
        event.setContainerCategory(bean.getContainerCategory());
        event.setRefreshCount(false);
        EventBus.getDefault().post(event);
        UpdateDeviceNameEvent nameEvent = new UpdateDeviceNameEvent();
        nameEvent.setDevicesName(newName);
        EventBus.getDefault().post(nameEvent);
        canSave = true;
        finish();
    }

    @Override
    public void onTextChange(CharSequence s, Editable editable, EditText et) {
        String inputName = editable.toString();
        // Example: original "Lamp". Typing "Lamp" gives false and typing "" gives false. Typing
        // "Lamp2" with no request pending gives true, and the save text turns green_blue.
        canSave = !renamePending && !TextUtils.isEmpty(inputName) && !inputName.equals(originalName);
        setTopRightColor(canSave ? R.color.green_blue : R.color.save_gray);
    }
}
