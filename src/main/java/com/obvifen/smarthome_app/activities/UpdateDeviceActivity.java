/*
 * Runs a firmware upgrade for one child device. initData reads the target version and device from
 * the intent and fetches that version's description. A tap on the start button posts an upgrade
 * command and starts two progress animations. A StateBody event from the upgrade sensor sets
 * progress to 100 and turns the start button into a done button that returns RESULT_OK. A failed
 * post restores the prepare layout so the user can retry.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.CircleProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceActivity extends BaseActivity {

    @BindView(R.id.green_bg)
    ImageView greenBg;
    @BindView(R.id.tv_old_version)
    TextView tvOldVersion;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.circleProgressbar)
    CircleProgressView circleProgressbar;
    @BindView(R.id.tv_update_status)
    TextView tvUpdateStatus;
    @BindView(R.id.update_des)
    TextView updateDes;
    @BindView(R.id.update_feature)
    TextView updateFeature;
    @BindView(R.id.start_update)
    RoundTextView startUpdate;
    @BindView(R.id.lly_prepare)
    LinearLayout llyPrepare;
    @BindView(R.id.lly_update)
    LinearLayout llyUpdate;

    /**
     * Filled from intent extras in initData; childDevice and a non-empty newVersion are required,
     * otherwise the screen closes.
     */
    private String newVersion = null;
    private String deviceId = null;
    private DaoContainerInfoBean childDevice = null;
    /**
     * Stays 0 until the completion event sets it to 100; onHandleClick uses it to choose between
     * starting and finishing.
     */
    private int progress = 0;

    ObjectAnimator progressAnimator = null;

    @Override
    protected void initViews() {
        setTopCenterText(getString(R.string.device_upgrade_title));
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setContentLayout(R.layout.activity_update_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        llyPrepare.setVisibility(View.VISIBLE);
        llyUpdate.setVisibility(View.GONE);
        // Missing keys default to empty strings, so an absent version is caught by the isEmpty
        // check below.
        newVersion = getIntent().getExtras().getString("dataString", "");
        deviceId = getIntent().getExtras().getString("deviceId", "");
        childDevice = (DaoContainerInfoBean) getIntent().getExtras().getParcelable("childDevice");
        if (childDevice == null || TextUtils.isEmpty(newVersion)) {
            finish();
            return;
        }
        circleProgressbar.setProgress(0f);
        tvOldVersion.setText(getString(R.string.device_upgrade_version_current) + " " + childDevice.getSoftwareVersion());
        tvNewVersion.setText(getString(R.string.device_upgrade_version_new) + " " + newVersion);
        loadUpgradeInfo();
    }

    /**
     * 升级信息
     */
    private void loadUpgradeInfo() {
        // The description is looked up by vendor, product and the new version name.
        Map<String, String> params = new HashMap<>();
        params.put("vendorCode", childDevice.getVendorCode());
        params.put("productCode", childDevice.getProductCode());
        params.put("versionName", newVersion);
        HttpHelper.getInstance()
                .get(ApiUrls.UPDATE_INFO_URL, params, new JsonCallback<String>(UpdateDeviceActivity.this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> dataList) {
                        // Only the first returned entry is shown; an empty string keeps the
                        // layout's default text.
                        String des = dataList.get(0);
                        if (!TextUtils.isEmpty(des)) {
                            updateFeature.setText(des);
                        }
                    }

                    @Override
                    public void onFailure(String result, okhttp3.Call requestHandle, Throwable throwable) {
                        // Falls back to a fixed message when the server gives no text.
                        if (TextUtils.isEmpty(result))
                            result = getString(R.string.device_upgrade_upgrade_info_fail);
                        Toast.makeText(UpdateDeviceActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 开始升级 或者 关闭页面
     */
    @OnClick({R.id.start_update, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.start_update:
                // After completion the same button means done, and the caller receives RESULT_OK.
                if (progress == 100) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    startUpgrade();
                }
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(final StateBody message) {
        // Completion comes as a report from the upgrade sensor; reports from any other sensor are
        // ignored. The handler runs on the main thread, so it may touch views directly.
        if (message.sensorSn.equals("0100190011")) {
            progress = 100;
            // Finishes the last stretch from wherever the 90% animation had reached, in half a
            // second.
            circleProgressbar.animateProgress(progress, 500L);
            tvUpdateStatus.setText(getString(R.string.device_upgrade_completed));
            startUpdate.setText(getString(R.string.device_upgrade_done));
            startUpdate.setVisibility(View.VISIBLE);
            stopProgressAnimation();
            updateDes.setText(getString(R.string.device_upgrade_descr));
        }
    }

    /**
     * 发送开始升级指令
     */
    private void startUpgrade() {
        Map<String, String> params = new HashMap<>();
        // The command targets the first stored sensor with the upgrade serial for this device.
        // Without one, or if the JSON cannot be built, nothing is sent and the layout stays
        // unchanged.
        DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor("0100190011", String.valueOf(deviceId));
        if (sensorBean != null) {
            try {
                params.put("sensorId", sensorBean.getSensorId());
                params.put("cmdId", "1050");
                JSONObject jObj = new JSONObject();
                // cmdArgs is sent as a JSON string, here {"value":"02"}.
                jObj.put("value", "02");
                params.put("cmdArgs", jObj.toString());
            } catch (JSONException e) {
                return;
            }
        } else {
            return;
        }
        llyPrepare.setVisibility(View.GONE);
        llyUpdate.setVisibility(View.VISIBLE);
        startUpdate.setVisibility(View.GONE);
        startProgressAnimation();
        // Creeps to 90% over 15 seconds, so the bar never shows completion before the device
        // reports it.
        circleProgressbar.animateProgress(90f, 15000L);
        // Success is seen only through the completion event; a failure restores the start button.
        HttpHelper.getInstance()
                .post(ApiUrls.UPGRADE_URL, params, new JsonCallback<String>(UpdateDeviceActivity.this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> dataList) {
                    }

                    @Override
                    public void onFailure(String result, okhttp3.Call requestHandle, Throwable throwable) {
                        stopProgressAnimation();
                        // Restores the prepare view and start button so the upgrade can be
                        // retried.
                        llyPrepare.setVisibility(View.VISIBLE);
                        llyUpdate.setVisibility(View.GONE);
                        startUpdate.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(result))
                            result = getString(R.string.net_error);
                        Toast.makeText(UpdateDeviceActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void startProgressAnimation() {
        // Built once and reused on later starts; scaleY grows from 0 to 1 over 2.5 s and repeats
        // forever, about a pivot 50 dp below the image's top edge.
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofFloat(greenBg, "ScaleY", 0.0f, 1.0f);
            greenBg.setPivotY(ScreenUtils.dpToPx(50f));
            progressAnimator.setDuration(2500);
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimator.setInterpolator(new LinearInterpolator());
        }
        progressAnimator.start();
    }

    private void stopProgressAnimation() {
        // Acts only while the animator runs; the scale is reset to 1 so the background is not left
        // partly shrunk after the cancel.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            greenBg.clearAnimation();
            greenBg.setScaleY(1.0f);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the endless animation whether or not stopProgressAnimation ran, so it does not
        // outlive the screen.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDestroy();
    }
}
