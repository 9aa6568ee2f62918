/*
 * Reads the voice and light switch states of one camera, writes them when the user toggles a
 * switch, sends an image mirror command, and opens the SD card page for the same device. Each
 * request goes through an EzvizResponseHandler. An error of 110002 while refresh is still allowed
 * sends the ACTION_ code to refreshTokenAndRetry, which installs a new token and replays that
 * action with refresh off. Every Call handle is collected in requests so onPreDestroy can cancel
 * the unfinished ones. A single lazily built loading dialog is shared by all actions and hidden
 * from the callbacks on the UI thread.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;
import com.obvifen.smarthome_app.daobeans.camerabeans.ezvizs.EzvizSettingBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.EzvizResponseHandler;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;

import app.ezviz.EzvizTasks;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice and light switches, an image mirror command, and the entry to the SD page. The ACTION_
 * codes choose the URL, which switch to update, and what to repeat after a token refresh.
 */
public class EzvizSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * STATUS codes read a switch and SET codes write one. loadSwitchStatus and setSwitch return
     * without a request for codes outside their own pair.
     */
    private static final int ACTION_VOICE_STATUS = 0;
    private static final int ACTION_LIGHT_STATUS = 1;
    private static final int ACTION_VOICE_SET = 2;
    private static final int ACTION_LIGHT_SET = 3;
    /**
     * Never passed to loadSwitchStatus or setSwitch. It exists only so refreshTokenAndRetry can
     * route a retry to mirrorImage.
     */
    private static final int ACTION_MIRROR = 4;
    /**
     * Read from the "ezDeviceSerial" extra, with an empty default. buildParams adds it to every
     * request, and it is passed on to the SD page.
     */
    private String deviceSerial;
    /**
     * Read from the "ezCameraNo" extra, with a default of 1. It goes only into set and mirror
     * requests, since buildParams does not add it to status reads.
     */
    private int channelNo;
    /**
     * Keeps every handle, including token requests and their retries. Entries are only added and
     * are cancelled in bulk on destroy.
     */
    private List<Call> requests = new ArrayList<>();
    @BindView(R.id.sb_ezviz_voice)
    SwitchButton sbEzvizVoice;
    @BindView(R.id.sb_ezviz_light)
    SwitchButton sbEzvizLight;
    @BindView(R.id.llc_ezviz_setting)
    LinearLayoutCompat llcEzvizSetting;
    /**
     * Built on the first showLoading and reused after that, so all actions share one dialog.
     */
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_ezviz_setting);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopCenterText(getString(R.string.base_device_feature));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras() is used without a check, so the launching intent must carry an extras
        // bundle.
        deviceSerial = getIntent().getExtras().getString("ezDeviceSerial", "");
        channelNo = getIntent().getExtras().getInt("ezCameraNo", 1);
        // Both switches report to this activity, and onCheckedChanged tells them apart by view id.
        sbEzvizVoice.setOnCheckedChangeListener(this);
        sbEzvizLight.setOnCheckedChangeListener(this);
        // Both reads are sent at once. The settings container becomes visible when either one
        // succeeds.
        loadSwitchStatus(ACTION_VOICE_STATUS, true);
        loadSwitchStatus(ACTION_LIGHT_STATUS, true);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // The dialog is dismissed before the activity goes away.
        hideLoading();
        // Cancels the pending status, set, mirror and token requests so their callbacks do not
        // update the views after destroy.
        for (Call request : requests) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
    }

    @OnClick({R.id.tv_ezviz_setting_sd, R.id.tv_ezviz_setting_rate, R.id.base_top_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ezviz_setting_sd:
                // Uses the same extra keys this activity reads, so the SD page gets the same
                // serial and channel.
                Intent intent = new Intent(this, EzvizSDSettingActivity.class);
                intent.putExtra("ezDeviceSerial", deviceSerial);
                intent.putExtra("ezCameraNo", channelNo);
                startActivity(intent);
                break;
            case R.id.tv_ezviz_setting_rate:
                // The dialog shown here is hidden when the mirror request succeeds or fails.
                showLoading();
                mirrorImage(true);
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    private void loadSwitchStatus(final int action, final boolean isTryRefreshToken) {
        // Only the two STATUS codes reach the request. Any other code returns at the default case.
        String url = "";
        switch (action) {
            case ACTION_VOICE_STATUS:
                url = EzvizTasks.openApiUrl("/api/lapp/device/sound/switch/status");
                break;
            case ACTION_LIGHT_STATUS:
                url = EzvizTasks.openApiUrl("/api/lapp/device/light/switch/status");
                break;
            default:
                return;
        }
        Call request = HttpHelper.getInstance().post(url, buildParams(), new EzvizResponseHandler(isTryRefreshToken) {
            @Override
            public void onSuccess(boolean isTryRefreshToken, final EzvizSettingBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status reads show no dialog of their own. This call only matters when a
                        // set or mirror dialog is already up, and it does nothing otherwise.
                        hideLoading();
                        boolean isOn = bean.getEnable() == 1;
                        switch (action) {
                            case ACTION_VOICE_STATUS:
                                // No-event setters, so showing the device state does not send a
                                // set request.
                                sbEzvizVoice.setCheckedImmediatelyNoEvent(isOn);
                                break;
                            case ACTION_LIGHT_STATUS:
                                sbEzvizLight.setCheckedImmediatelyNoEvent(isOn);
                                break;
                        }
                        llcEzvizSetting.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(boolean isTryRefreshToken, int errorCode) {
                if (errorCode == 110002 && isTryRefreshToken) {
                    // Status reads carry no enable value, hence -1.
                    refreshTokenAndRetry(action, -1);
                } else {
                    onRequestFailed();
                }
            }
        });
        requests.add(request);
    }

    /**
     * enable is 1 or 0 from the switch, sent with the channel from the intent. The code must be
     * ACTION_VOICE_SET or ACTION_LIGHT_SET.
     */
    private void setSwitch(final int action, final int enable, final boolean isTryRefreshToken) {
        // The params are built before the URL is chosen, so an unknown code builds a map and then
        // returns without posting.
        Map<String, String> params = buildParams();
        params.put("enable", enable + "");
        params.put("channelNo", channelNo + "");
        String url = "";
        switch (action) {
            case ACTION_VOICE_SET:
                url = EzvizTasks.openApiUrl("/api/lapp/device/sound/switch/set");
                break;
            case ACTION_LIGHT_SET:
                url = EzvizTasks.openApiUrl("/api/lapp/device/light/switch/set");
                break;
            default:
                return;
        }
        Call request = HttpHelper.getInstance().post(url, params, new EzvizResponseHandler(isTryRefreshToken) {
            @Override
            public void onSuccess(boolean isTryRefreshToken, final EzvizSettingBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The switch shows the value that was sent, not one read back from the
                        // device.
                        boolean isOn = enable == 1;
                        switch (action) {
                            case ACTION_VOICE_SET:
                                sbEzvizVoice.setCheckedImmediatelyNoEvent(isOn);
                                break;
                            case ACTION_LIGHT_SET:
                                sbEzvizLight.setCheckedImmediatelyNoEvent(isOn);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(boolean isTryRefreshToken, int errorCode) {
                if (errorCode == 110002 && isTryRefreshToken) {
                    refreshTokenAndRetry(action, enable);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the switch back to its state before the user toggled it. For
                            // example, turning light on sends enable=1, and on failure wasOn is
                            // false, so the switch goes back to off.
                            boolean wasOn = enable != 1;
                            switch (action) {
                                case ACTION_VOICE_SET:
                                    sbEzvizVoice.setCheckedImmediatelyNoEvent(wasOn);
                                    break;
                                case ACTION_LIGHT_SET:
                                    sbEzvizLight.setCheckedImmediatelyNoEvent(wasOn);
                                    break;
                            }
                        }
                    });
                    // Posted after the revert runnable and hides the dialog that onCheckedChanged
                    // showed.
                    onRequestFailed();
                }
            }
        });
        requests.add(request);
    }

    private void mirrorImage(final boolean isTryRefreshToken) {
        Map<String, String> params = buildParams();
        // The command value is fixed, so every press sends the same command for the intent's
        // channel.
        params.put("command", "2");
        params.put("channelNo", channelNo + "");
        Call request = HttpHelper.getInstance().post(EzvizTasks.openApiUrl("/api/lapp/device/ptz/mirror"), params, new EzvizResponseHandler(isTryRefreshToken) {
            @Override
            public void onSuccess(boolean isTryRefreshToken, final EzvizSettingBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response bean is not read. Success only ends the wait.
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError(boolean isTryRefreshToken, int errorCode) {
                if (errorCode == 110002 && isTryRefreshToken) {
                    // Mirror sends no enable value, hence -1.
                    refreshTokenAndRetry(ACTION_MIRROR, -1);
                } else {
                    onRequestFailed();
                }
            }
        });
        requests.add(request);
    }

    /**
     * Gets a new token, then repeats the action that failed with refresh disabled, so each user
     * action refreshes at most once. enable is used only for the SET codes.
     */
    private void refreshTokenAndRetry(final int action, final int enable) {
        Map<String, String> params = new HashMap<>();
        Type type = new TypeToken<List<DaoPlatformBean>>() {
        }.getType();
        // The platform parameter picks which platform's token the endpoint returns.
        params.put("platform", "fluorite");
        Call request = HttpHelper.getInstance().get(ApiUrls.platformTokenUrl, params, new JsonCallback<DaoPlatformBean>(this, DaoPlatformBean.class, type) {
            @Override
            public void onSuccess(List<DaoPlatformBean> data) {
                if (CommonUtils.isNotEmpty(data)) {
                    // Only the first bean in the list is used.
                    DaoPlatformBean bean = data.get(0);
                    // The token is applied before the retry because buildParams reads it from the
                    // SDK.
                    EzvizTasks.applyAccessToken(bean.getAccessToken());
                    // The bean is saved to the local database only after its token has been
                    // applied to the SDK.
                    DatabaseManager.getInstance().getPlatformBeanDao().save(bean);
                    // Replays the failed action with refresh off. For example, ACTION_LIGHT_SET
                    // with enable 0 becomes setSwitch(3, 0, false). A second 110002 then goes to
                    // the failure path, because isTryRefreshToken is false.
                    switch (action) {
                        case ACTION_VOICE_SET:
                        case ACTION_LIGHT_SET:
                            setSwitch(action, enable, false);
                            break;
                        case ACTION_VOICE_STATUS:
                        case ACTION_LIGHT_STATUS:
                            loadSwitchStatus(action, false);
                            break;
                        case ACTION_MIRROR:
                            mirrorImage(false);
                            break;
                    }
                } else {
                    // An empty list goes through the same onFailure path as a failed request, with
                    // an empty message and null call and error.
                    onFailure("", null, null);
                }
            }

            @Override
            public void onFailure(String errorMsg, Call handle, Throwable e) {
                // Failure after the retry attempt only hides the dialog. A switch stays in its
                // toggled position, because the revert in setSwitch runs only on its own error
                // path.
                onRequestFailed();
            }
        });
        requests.add(request);
    }

    /**
     * Returns a new map each time so callers can add fields. The token is read from the SDK when
     * called, so a retry after refreshTokenAndRetry sends the new token.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("noApiKey", "noApiKey");
        params.put("deviceSerial", deviceSerial);
        params.put("accessToken", BaseApplication.getEzOpenSdk().getEZAccessToken().getAccessToken());
        return params;
    }

    /**
     * Failures are reported only by hiding the dialog. No message is shown.
     */
    private void onRequestFailed() {
        // Goes through runOnUiThread because it is called from HTTP callbacks as well as token
        // failures.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * Called only for user toggles, since code-driven updates use the no-event setter.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The dialog is shown before the request is sent. The set request's success or error
        // handler hides it again.
        showLoading();
        int action;
        // Checked maps to enable=1 and unchecked maps to 0.
        int enable = isChecked ? 1 : 0;
        switch (buttonView.getId()) {
            case R.id.sb_ezviz_voice:
                action = ACTION_VOICE_SET;
                break;
            case R.id.sb_ezviz_light:
                action = ACTION_LIGHT_SET;
                break;
            default:
                return;
        }
        setSwitch(action, enable, true);
    }

    private void showLoading() {
        // No dialog is shown while the activity is finishing. It is created only once and cannot
        // be cancelled by touch or back, so only hideLoading closes it.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setMessage(R.string.waiting);
            loadingDialog.showCentered();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so the status reads can
     * call it freely.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
