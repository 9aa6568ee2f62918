/*
 * Offers one action for a curtain: sending control value "02" to the first stored sensor with code
 * sensorCode in the container passed by the intent. The POST to SENSOR_CONTROL shows a loading
 * dialog tagged with that code. On success only the pending call is cleared. The dialog closes,
 * with a success toast, when an EventBus state event for the same device and sensor arrives in
 * onYunbaBack. A failed request closes the dialog and shows the error, and onPreDestroy cancels a
 * call still in flight.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卷帘方向设置
 */

public class CurtainFeartureActivity extends BaseActivity {
    /**
     * Container id from the intent, -1 when absent. It is turned into a string to look up the
     * sensor.
     */
    private long containerId;
    private String serialNumber;
    /**
     * The control call in flight, or null when there is none. Both callbacks reset it, so
     * onPreDestroy only cancels a live call.
     */
    private Call recoveryRequest = null;
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        if (null != recoveryRequest && !recoveryRequest.isCanceled()) {
            recoveryRequest.cancel();
        }
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_curtain_fearture);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopCenterText(getString(R.string.curtain_direction_setting));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        containerId = getIntent().getLongExtra("containerId", -1);
        serialNumber = getIntent().getStringExtra("serialNumber");
    }

    @OnClick({R.id.base_top_left, R.id.actv_device_feature_recovery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.actv_device_feature_recovery:
                sendRecovery();
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    /**
     * One code is used for the sensor lookup, the dialog tag and the event filter, so all three
     * refer to the same sensor.
     */
    private String sensorCode="01010000D2";
    /**
     * Runs on the main thread through EventBus, and events for other devices or sensors are
     * ignored. This is the only place a success message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody body){
        if (TextUtils.equals(body.deviceSn,serialNumber)&&TextUtils.equals(body.sensorSn,sensorCode)){
            dismissProgress(sensorCode);
            Toast.makeText(this,R.string.changed_successful,Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRecovery() {
        // When no matching sensor is stored, nothing is sent and no dialog appears.
        DaoSensorBean sensor = DeviceDbHelper.getFirstSensor(sensorCode, String.valueOf(containerId));
        if (null != sensor) {
            try {
                Map<String, String> params = new HashMap<>(4);
                params.put("sensorId", sensor.getSensorId());
                params.put("cmdId", sensor.getCmdIdControl());
                // cmdArgs travels as a JSON string inside the form params. If a JSONException
                // occurs, nothing is sent.
                JSONObject cmdArgs = new JSONObject();
                cmdArgs.put("value", "02");
                params.put("cmdArgs", cmdArgs.toString());
                sendControl(params);
            } catch (JSONException e) {
            }
        }
    }

    private void sendControl(Map<String, String> params) {
        showProgress(sensorCode);
        recoveryRequest = HttpHelper.getInstance().post(ApiUrls.SENSOR_CONTROL, params, new JsonCallback<String>(this, String.class,
                null, false) {
            @Override
            public void onSuccess(List<String> datas) {
                // The dialog is left up here, and the matching state event closes it.
                recoveryRequest=null;
            }

            @Override
            public void onFailure(String error_code, Call h, Throwable throwable) {
                dismissProgress(sensorCode);
                recoveryRequest = null;
                // An empty error code falls back to the generic network error text.
                String message = TextUtils.isEmpty(error_code) ? CurtainFeartureActivity.this.getString(R.string.net_error) : error_code;
                Toast.makeText(CurtainFeartureActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    protected void showProgress(@NonNull String message) {
        // Does nothing when the activity is finishing or destroyed. Otherwise the dialog is
        // created once and then reused.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.showLoading(message);
    }

    protected void dismissProgress(@Nullable String tag) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading(tag);
        }
    }

}
