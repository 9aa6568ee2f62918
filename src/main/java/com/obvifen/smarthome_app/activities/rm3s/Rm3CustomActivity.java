/*
 * Shows the custom infrared keys stored locally for one remote (childDevice) in a four-column
 * grid, and lets the user learn, send and delete keys. When opened from a scene, tapping a key
 * returns it as a scene action instead of sending it. Adding a key runs in this order: learnIrCode
 * starts learning on the server, showAddKeyDialog prompts the user, fetchIrCode pulls the learned
 * code, and onIrCodeFetched stores it in keyCode and reopens the dialog. Confirming then opens
 * Rm3SetCustomKeyActivity, and onActivityResult saves and appends the key it returns. customKeys
 * is shared by the adapter, the database writes and the deletes, so each list change is paired
 * with an adapter notification. childDevice must be present in the intent, because loading,
 * learning, sending and deleting all read its controller id or paired info.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.rm3s.Rm3KeysRvAdpater;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3VibratorBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.db.DaoRm3CustomerKeyBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.HttpHelper;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.Rm3AddKeyDialog;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rm3CustomActivity extends BaseActivity implements Rm3KeysRvAdpater.OnKeyActionListener {

    /** 添加自定义按钮请求码 */
    private static final int REQ_SET_CUSTOMER_KEY = 0x3013;

    @BindView(R.id.top_aciv_right)
    AppCompatImageView topAcivRight;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.rv_rm3_customer)
    RecyclerView rvRm3Customer;

    /**
     * True when opened from scene device selection. In that mode the add button is hidden, and a
     * key tap is saved into sceneItemResultBean and returned rather than sent to the device.
     */
    private boolean fromSceneDevice;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;

    private Rm3KeysRvAdpater keysAdapter;

    /**
     * Backing list handed to keysAdapter. Every add or remove here is followed by the matching
     * notifyItem call so grid positions stay aligned with the list.
     */
    private List<DaoRm3CustomerKeyBean> customKeys;

    /**
     * The scene entry being edited and its position in the caller's list. saveToScene passes both
     * back; the position stays -1 when the caller gave none.
     */
    private ItemSceneResultBean sceneItemResultBean = null;
    private int sceneItemResultPosition = -1;
    private DaoRm3RemoteItemBean childDevice;
    /**
     * Intent index. A value of 0 or more shows the settings icon and uses the remote's name as the
     * title. It is also forwarded to Rm3ManagerActivity.
     */
    private int index;
    private String deviceId;
    /**
     * Vibration setting for this controller, loaded lazily on the first send. It is reset to null
     * before opening the manager, so the next send reads it from the database again.
     */
    private DaoRm3VibratorBean vibratorBean = null;
    /**
     * Infrared code fetched for the key being added. It is cleared when a new add starts, and read
     * by the dialog's test button and when opening Rm3SetCustomKeyActivity.
     */
    private String keyCode = null;
    private LoadingDialog2 loadingDialog = null;
    private Vibrator vibrator = null;
    private DaoRoomDeviceBean roomDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_custom;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so delete events reach only a live
        // screen.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        fromSceneDevice = intent.getBooleanExtra("fromSceneDevice", false);
        roomDevice = (DaoRoomDeviceBean) intent.getSerializableExtra("device");
        childDevice = intent.getParcelableExtra("childDevice");
        index = intent.getIntExtra("index", -1);
        deviceId = intent.getStringExtra("deviceId");
        if (fromSceneDevice) { // 来自：场景功能设备。隐藏添加按钮
            flBottom.setVisibility(View.GONE);
            // The scene entry and its position come from the caller and are returned unchanged
            // apart from the sensor data written in saveToScene.
            sceneItemResultBean = (ItemSceneResultBean) intent.getSerializableExtra("sceneItemResultBean");
            sceneItemResultPosition = intent.getIntExtra("sceneItemResultPosition", -1);
        } else {
            topActvRight.setVisibility(View.VISIBLE);
            topActvRight.setText(R.string.my_room_edit);
            if (index >= 0) { // 显示设置按钮
                // Moves the edit label 48dp in from the right so it does not overlap the settings
                // icon shown next to it.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topActvRight.getLayoutParams();
                layoutParams.setMargins(0, 0, ScreenUtils.dpToPx(48.0f), 0);
                topActvRight.setLayoutParams(layoutParams);
                topAcivRight.setVisibility(View.VISIBLE);
            }
        }
        topActvTitle.setText(index >= 0 ? childDevice.getName() : getString(R.string.custom));
        // Keys must be loaded before the adapter is built, because the adapter receives this exact
        // list instance.
        loadCustomKeys();
        keysAdapter = new Rm3KeysRvAdpater(this, customKeys);
        keysAdapter.setKeyListener(this);
        GridLayoutManager gridLayout = new GridLayoutManager(this, 4);
        gridLayout.setOrientation(GridLayoutManager.VERTICAL);
        rvRm3Customer.setLayoutManager(gridLayout);
        rvRm3Customer.setAdapter(keysAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        // Add events are ignored. A delete event with a position of 0 or more closes this screen.
        if (event.isAddable()) {
            return;
        }
        if (event.getClickPosition() >= 0) { // 删除当前自定义页面遥控器
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideLoading();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.top_actv_right, R.id.top_aciv_right, R.id.actv_add_keys})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.actv_add_keys: // 添加自定义按钮
                // Clears any code from a previous add, so the dialog's test button does nothing
                // until a new code has been fetched.
                keyCode = null;
                learnIrCode();
                break;
            case R.id.top_actv_right: // 切换编辑模式
                // The view's selected state doubles as the edit-mode flag. Each tap flips the
                // adapter and switches the label between edit and done.
                boolean selected = !v.isSelected();
                keysAdapter.setEditMode(selected);
                topActvRight.setText(selected ? R.string.feeder_done : R.string.my_room_edit);
                v.setSelected(selected);
                break;
            case R.id.top_aciv_right: // 跳转到遥控器管理界面
                // Forces the vibration setting to be reloaded from the database on the next send
                // after returning from the manager.
                vibratorBean = null;
                Intent intent = new Intent(this, Rm3ManagerActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("containerId", childDevice.getControllerId());
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tags the returned key with this remote's controller id so loadCustomKeys finds it next
        // time. It then persists the key with insertOrReplace and notifies the adapter at the new
        // last index.
        if (requestCode == REQ_SET_CUSTOMER_KEY && resultCode == RESULT_OK) { // 自定义按钮添加成功
            DaoRm3CustomerKeyBean newKey = data.getParcelableExtra("device");
            newKey.setControllerId(childDevice.getControllerId());
            customKeys.add(newKey);
            DatabaseManager.getInstance().getRm3CustomerKeyBeanDao().insertOrReplace(newKey);
            keysAdapter.notifyItemInserted(customKeys.size() - 1);
        }
    }

    /** 学习红外码 */
    private void learnIrCode() {
        String body;
        try {
            // Copies the remote's paired info with pid overwritten and uses its did as the
            // endpoint. Malformed JSON shows the failure toast and sends no request.
            JSONObject paired = new JSONObject(childDevice.getDevicePairedInfo());
            paired.put("pid", "000000000000000000000000d6050100");
            body = DirectiveBuilder.buildRmControlDirective("StudyIrCode", paired, paired.optString("did"));
        } catch (JSONException e) {
            Toast.makeText(this, R.string.rm3_add_customer_key_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>(4);
        params.put("urlSuffix", "/openproxy/v2/learncode");
        params.put("license", "true");
        params.put("jsonBody", body);
        // Success and failure both open the dialog with showHint false, and the response body is
        // not inspected. The user therefore always moves on to the fetch step.
        HttpHelper.getInstance().post(ApiUrls.OPEN_PROXY_URL, params, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> results) {
                showAddKeyDialog(false);
                hideLoading();
            }

            @Override
            public void onFailure(String msg, okhttp3.Call handle, Throwable error) {
                showAddKeyDialog(false);
                hideLoading();
            }
        });
    }

    private void showLoading() {
        // Does nothing once the activity is finishing or destroyed. Otherwise one dialog is
        // created and reused; it cannot be cancelled by the user, so only hideLoading closes it.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 显示自定义按钮对话框 */
    private void showAddKeyDialog(boolean showHint) {
        final Rm3AddKeyDialog dialog = new Rm3AddKeyDialog(this);
        // Dims the screen behind the dialog to 70 percent.
        dialog.getWindow().setDimAmount(0.7f);
        dialog.setListener(new Rm3AddKeyDialog.OnKeyActionListener() {
            @Override
            public void onKeyAction(boolean showHint, int clickId) {
                switch (clickId) {
                    case R.id.actv_add_key_hint: // 点击了测试按钮
                        // The test button sends the fetched keyCode with an empty name and a fixed
                        // key id, and only when a code is present.
                        if (!TextUtils.isEmpty(keyCode)) {
                            sendIrCommand("", "9527", keyCode);
                        }
                        break;
                    case R.id.actv_cancel: // 点击了取消按钮
                        dialog.dismiss();
                        break;
                    case R.id.actv_affirm: // 点击了确认按钮
                        dialog.dismiss();
                        // showHint here is the flag the dialog passes back. True means a code was
                        // fetched, so the user goes on to name the key; false triggers fetching
                        // the learned code.
                        if (showHint) { // 已经学习获取到了红外码
                            Intent intent = new Intent(Rm3CustomActivity.this, Rm3SetCustomKeyActivity.class);
                            intent.putExtra("childDevice", childDevice);
                            intent.putExtra("deviceId", deviceId);
                            intent.putExtra("keyCode", keyCode);
                            startActivityForResult(intent, REQ_SET_CUSTOMER_KEY);
                        } else {
                            fetchIrCode();
                        }
                        break;
                }
            }
        });
        // false after learning has started, true when called from onIrCodeFetched with a code.
        dialog.setAlternateMode(showHint);
        dialog.show();
    }

    /** 通过服务器查询红外码 */
    private void fetchIrCode() {
        String body;
        try {
            // Same request as learnIrCode, but it asks for the learned code with GetIrCode.
            JSONObject paired = new JSONObject(childDevice.getDevicePairedInfo());
            paired.put("pid", "000000000000000000000000d6050100");
            body = DirectiveBuilder.buildRmControlDirective("GetIrCode", paired, paired.optString("did"));
        } catch (JSONException e) {
            Toast.makeText(this, R.string.rm3_add_customer_key_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>(4);
        params.put("urlSuffix", "/openproxy/v2/learncode");
        params.put("license", "true");
        params.put("jsonBody", body);
        HttpHelper.getInstance().post(ApiUrls.OPEN_PROXY_URL, params, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> results) {
                // Takes the code from the first result's event payload. No results, a missing
                // event or payload, or a failed request all reach onIrCodeFetched with null.
                if (CommonUtils.isNotEmpty(results)) {
                    Rm3HttpResultBean result = results.get(0);
                    if (result.getEvent() != null && result.getEvent().getPayload() != null) {
                        String code = result.getEvent().getPayload().getCode();
                        onIrCodeFetched(code);
                        return;
                    }
                }
                onIrCodeFetched(null);
            }

            @Override
            public void onFailure(String msg, okhttp3.Call handle, Throwable error) {
                onIrCodeFetched(null);
            }
        });
    }

    /** 获取红外码后的结果处理 */
    private void onIrCodeFetched(String code) {
        hideLoading();
        // An empty or null code only shows the failure toast. A real code is stored and the dialog
        // reopens in its confirm mode.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.rm3_add_customer_key_fail, Toast.LENGTH_SHORT).show();
        } else {
            this.keyCode = code;
            showAddKeyDialog(true);
        }
    }

    @Override
    public void onKeyAction(int actionId, boolean editMode, int position) {
        // Delete comes from the edit-mode delete badge. A key tap sends that key's stored name, id
        // and code.
        switch (actionId) {
            case R.id.actv_rm3_key_delete: // 点击了遥控器删除
                deleteCustomKey(position);
                break;
            case R.id.aciv_rm3_key: // 点击了遥控器按钮
                DaoRm3CustomerKeyBean bean = customKeys.get(position);
                sendIrCommand(bean.getName(), bean.getKeyId(), bean.getCode());
                break;
        }
    }

    private Vibrator getVibrator() {
        // The system vibrator is taken from the application context once and cached; onDestroy
        // cancels any vibration still running.
        if (vibrator == null) {
            synchronized (Rm3TvActivity.class) {
                if (vibrator == null) {
                    vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
        }
        return vibrator;
    }

    /** 发送遥控命令 */
    private void sendIrCommand(String keyName, String keyId, String keyCode) {
        String body;
        try {
            // Builds the paired info with the key embedded in its cookie, then wraps it in a
            // custom function control directive. The function value is the same one written inside
            // the cookie.
            JSONObject irRequest = buildIrRequest(keyId, keyCode);
            JSONObject functionJson = new JSONObject();
            functionJson.put("function", "9527");
            body = DirectiveBuilder.buildDirective("DNA.CustomFunctionControl", "IrcodeFunction", irRequest, functionJson).toString();
            // In scene mode the built directive is saved and the screen closes; nothing is
            // vibrated or sent. A JSON error returns silently in either mode.
            if (fromSceneDevice) { // 场景设备
                saveToScene(keyName, body);
                return;
            }
        } catch (JSONException e) {
            return;
        }
        // Loaded once per controller id. When no row exists, an unsaved bean is created with true
        // as its flag.
        if (vibratorBean == null) {
            String containerId = childDevice.getControllerId();
            vibratorBean = DatabaseManager.getInstance().getRm3VibratorBeanDao().load(containerId);
            if (vibratorBean == null) {
                vibratorBean = new DaoRm3VibratorBean(containerId, true);
            }
        }
        if (vibratorBean.getVibratorable()) {
            // Vibrates for 250 ms before the request is sent, so feedback does not wait on the
            // network.
            getVibrator().vibrate(250);
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("urlSuffix", "/openproxy/v2/opencontrol");
        params.put("license", "true");
        params.put("jsonBody", body);
        HttpHelper.getInstance().post(ApiUrls.OPEN_PROXY_URL, params, new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
            @Override
            public void onSuccess(List<Rm3HttpResultBean> results) {
                // A reply with no results, or with no context on the first result, is handled as a
                // failure. With a null message, the toast shows the generic network error.
                if (!CommonUtils.isNotEmpty(results) || results.get(0).getContext() == null) {
                    onFailure(null, null, null);
                }
            }

            @Override
            public void onFailure(String msg, okhttp3.Call handle, Throwable error) {
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.net_error);
                }
                Toast.makeText(Rm3CustomActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 构造自定义控制的按钮数据 */
    private JSONObject buildIrRequest(String irCodeId, String code) throws JSONException {
        // When a cookie exists, it is Base64-decoded to JSON and given an ircode object holding
        // the key id and a single-entry functionList with the code. It is then re-encoded with
        // NO_WRAP, so no line breaks are added. Without a cookie, only pid changes. The result is
        // {devicePairedInfo, endpointId: did}.
        JSONObject resultJson = new JSONObject();
        JSONObject paired = new JSONObject(childDevice.getDevicePairedInfo());
        String cookie = paired.optString("cookie");
        if (!TextUtils.isEmpty(cookie)) {
            cookie = new String(Base64.decode(cookie, Base64.NO_WRAP));
            JSONObject cookieJson = new JSONObject(cookie);
            JSONObject ircode = new JSONObject();
            ircode.put("ircodeid", irCodeId);
            JSONObject iredata = new JSONObject();
            JSONArray functionList = new JSONArray();
            JSONObject functionJson = new JSONObject();
            functionJson.put("code", code);
            functionJson.put("function", "9527");
            functionJson.put("name", "9527");
            functionList.put(functionJson);
            iredata.put("functionList", functionList);
            ircode.put("ircodedata", iredata);
            cookieJson.put("ircode", ircode);
            byte[] cookieData = cookieJson.toString().getBytes();
            cookie = new String(Base64.encode(cookieData, Base64.NO_WRAP));
            paired.put("cookie", cookie);
        }
        paired.put("pid", "000000000000000000000000d6050100");
        resultJson.put("devicePairedInfo", paired);
        resultJson.put("endpointId", paired.optString("did"));
        return resultJson;
    }

    /** 从服务器和本地删除自定义遥控器按钮 */
    private void deleteCustomKey(final int position) {
        showLoading();
        // The server delete runs first. The database row and the list item are removed only on
        // success, at the position captured when the key was tapped.
        final String keyId = customKeys.get(position).getKeyId();
        Map<String, String> params = new HashMap<>(6);
        params.put("containerId", deviceId);
        params.put("controllerId", childDevice.getControllerId());
        params.put("keyId", keyId);
        HttpHelper.getInstance().delete(ApiUrls.RM3_CUSTOMER_KEY_URL, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> results) {
                hideLoading();
                DatabaseManager.getInstance().getRm3CustomerKeyBeanDao().deleteByKey(keyId);
                customKeys.remove(position);
                keysAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onFailure(String msg, okhttp3.Call handle, Throwable error) {
                hideLoading();
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.net_error);
                }
                Toast.makeText(Rm3CustomActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 保存到场景中 */
    private void saveToScene(String keyName, String payloadData) throws JSONException {
        // Builds a new scene entry from roomDevice when the caller passed none. The viewId must
        // parse as an int, or parseInt throws.
        if (sceneItemResultBean == null) {
            sceneItemResultBean = new ItemSceneResultBean();
            sceneItemResultBean.setContainerId(roomDevice.getContainerId());
            sceneItemResultBean.setContainerName(roomDevice.getContainerName());
            sceneItemResultBean.setContainerAvatar(roomDevice.getContainerAvatar());
            sceneItemResultBean.setViewId(Integer.parseInt(roomDevice.getViewId()));
            sceneItemResultBean.setRoomName(roomDevice.getRoomName());
        }
        ItemSceneResultSensorBean resultSensor = sceneItemResultBean.getResultSensor();
        // Without an existing sensor, the first sensor of the given type for deviceId supplies the
        // protocol, ids and names, and its ids must parse as longs. If no sensor is found, the
        // method returns with no result and the screen stays open.
        if (resultSensor == null) {
            resultSensor = new ItemSceneResultSensorBean();
            DaoSensorBean sensor = DeviceDbHelper.getFirstSensor("0106000000", deviceId);
            if (sensor == null) {
                return;
            }
            resultSensor.setContainerId(roomDevice.getContainerId());
            resultSensor.setProtocol(sensor.getProtocol());
            resultSensor.setCmdId(Long.parseLong(sensor.getCmdIdControl()));
            resultSensor.setSensorId(Long.parseLong(sensor.getSensorId()));
            resultSensor.setSensorSn(sensor.getSensorSn());
            resultSensor.setSensorName(sensor.getSensorName());
        }
        resultSensor.setControllerId(childDevice.getControllerId());
        // The label joins the remote and key names; for example, a remote named TV and a key named
        // Power give "TV:Power".
        resultSensor.setSelected(childDevice.getName() + ":" + keyName);
        ItemSceneResultSensorCmdBean cmdBean = resultSensor.getCmdArgs();
        if (cmdBean == null) {
            cmdBean = new ItemSceneResultSensorCmdBean();
        }
        // The directive is stored as a JSON array holding one object, serialized to a string.
        JSONArray payloadJson = new JSONArray();
        payloadJson.put(new JSONObject(payloadData));
        cmdBean.setValue(payloadJson.toString());
        resultSensor.setCmdArgs(cmdBean);

        sceneItemResultBean.setResultSensor(resultSensor);

        // Returns the entry together with the original position so the caller can replace that
        // item, then closes.
        Intent intent = new Intent();
        intent.putExtra("sceneItemResultBean", sceneItemResultBean);
        intent.putExtra("sceneItemResultPosition", sceneItemResultPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadCustomKeys() {
        // Selects only the keys whose ControllerId equals this remote's. A null result becomes an
        // empty list, so the adapter always gets a list it can grow.
        customKeys = DatabaseManager.getInstance().getRm3CustomerKeyBeanDao().queryBuilder()
                .where(DaoRm3CustomerKeyBeanDao.Properties.ControllerId.eq(childDevice.getControllerId()))
                .list();
        if (customKeys == null) { // 查询不到时使用空列表
            customKeys = new ArrayList<>(8);
        }
    }
}
