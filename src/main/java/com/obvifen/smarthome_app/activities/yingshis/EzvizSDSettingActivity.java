/*
 * Shows the storage card state of one camera, lets the user format the card and toggles full-day
 * recording. initData reads the device serial and channel from the intent, wires the switch, and
 * schedules the first storage query after 100 ms. That query runs on an AsyncTask; when the card
 * reports state 0, it chains an HTTP request for the full-day flag. The format action and switch
 * changes share one loading dialog, and HTTP calls are collected in requests. onPreDestroy cancels
 * tasks, calls and pending handler messages. On error 110002, the HTTP paths fetch a new token
 * once and retry.
 */
package com.obvifen.smarthome_app.activities.yingshis;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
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
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZStorageStatus;

import app.ezviz.EzvizTasks;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EzvizSDSettingActivity extends BaseActivity {
    /**
     * Read from the ezDeviceSerial extra, defaulting to an empty string. Used by the SDK calls and
     * by every HTTP parameter map.
     */
    private String deviceSerial;
    /**
     * Read from the ezCameraNo extra, defaulting to 1. Sent as channelNo only when setting
     * full-day recording.
     */
    private int cameraNo;
    /**
     * Every HTTP call started here, including retries, is added so onPreDestroy can cancel those
     * still running.
     */
    private List<Call> requests = new ArrayList<>();
    private AsyncTask<String, Void, Integer> storageStatusTask = null;
    private AsyncTask<EZStorageStatus, Void, Boolean> formatTask = null;
    /**
     * The first entry of the most recent storage query, written on the background thread.
     * formatSdCard does nothing until a query has returned a non-empty list.
     */
    private EZStorageStatus storageStatus = null;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rtv_ezviz_sd_state)
    RoundTextView rtvEzvizSdState;
    @BindView(R.id.ll_ezviz_record_fullday)
    LinearLayout llEzvizRecordFullday;
    @BindView(R.id.tv_ezviz_sd_state)
    TextView tvEzvizSdState;
    @BindView(R.id.sb_ezviz_fullday)
    SwitchButton sbEzvizFullday;
    /**
     * On message 0 it reloads the status and re-posts itself after 10000 ms, so once started the
     * polling continues until onPreDestroy clears the queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loadStorageStatus();
                handler.sendEmptyMessageDelayed(0, 10000);
            }
        }
    };
    /**
     * Created lazily by showLoading and reused for every later wait.
     */
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_ezviz_sd_setting);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopCenterText(getString(R.string.base_device_feature));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras() must not be null here, so the screen has to be started with extras.
        deviceSerial = getIntent().getExtras().getString("ezDeviceSerial", "");
        cameraNo = getIntent().getExtras().getInt("ezCameraNo", 1);
        // Fires only on user toggles, because every programmatic update uses
        // setCheckedImmediatelyNoEvent. Each toggle sends the new value with token retry allowed.
        sbEzvizFullday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setFulldayRecord(true, isChecked ? 1 : 0);
            }
        });
        // The first query is posted through the handler, so removeCallbacksAndMessages in
        // onPreDestroy can still cancel it if the screen closes within 100 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadStorageStatus();
            }
        }, 100);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // cancel(true) may interrupt the background SDK call. A cancelled AsyncTask skips
        // onPostExecute, so no view is touched after destroy.
        if (storageStatusTask != null && !storageStatusTask.isCancelled()) {
            storageStatusTask.cancel(true);
        }
        if (formatTask != null && !formatTask.isCancelled()) {
            formatTask.cancel(true);
        }
        for (Call request : requests) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.rtv_ezviz_sd_state, R.id.base_top_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rtv_ezviz_sd_state:
                formatSdCard();
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    /**
     * Formats the card at the index of the last queried status. The loading dialog stays up until
     * the result returns.
     */
    private void formatSdCard() {
        if (storageStatus != null) {
            showLoading();
            formatTask = new AsyncTask<EZStorageStatus, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(EZStorageStatus... params) {
                    try {
                        EZStorageStatus status = params[0];
                        return BaseApplication.getEzOpenSdk().formatStorage(deviceSerial, status.getIndex());
                    } catch (BaseException e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Boolean formatted) {
                    hideLoading();
                    // A null result means the SDK threw, which is shown as a network error. A
                    // boolean result gives a success or failure toast, and success also hides the
                    // format controls.
                    if (formatted != null) {
                        if (formatted) {
                            ivArrow.setVisibility(View.GONE);
                            rtvEzvizSdState.setVisibility(View.GONE);
                        }
                        Toast.makeText(EzvizSDSettingActivity.this, formatted ? R.string.ezviz_camera_sd_format_success : R.string.ezviz_camera_sd_format_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EzvizSDSettingActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            formatTask.execute(storageStatus);
        }
    }

    private void loadStorageStatus() {
        // Each call replaces storageStatusTask, so onPreDestroy can only cancel the most recent
        // query.
        storageStatusTask = new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                try {
                    List<EZStorageStatus> statuses = BaseApplication.getEzOpenSdk().getStorageStatus(params[0]);
                    // An empty list returns -1, which updateSdState shows as no card. An exception
                    // returns null, which leaves the screen unchanged.
                    if (CommonUtils.isNotEmpty(statuses)) {
                        storageStatus = statuses.get(0);
                        return storageStatus.getStatus();
                    } else {
                        return -1;
                    }
                } catch (BaseException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Integer status) {
                if (status != null) {
                    updateSdState(status);
                }
            }
        };
        storageStatusTask.execute(deviceSerial);
    }

    /**
     * Maps a card state to the screen. State 2 shows the uninit text plus the arrow and format
     * button. States 1 and 3 and any other value, such as -1, show their text with both controls
     * hidden. For state 0 the text and the full-day row are left to the full-day request; every
     * other state hides that row.
     */
    private void updateSdState(int state) {
        int arrowVisibility = View.GONE;
        int sdBtnVisibility = View.GONE;
        int sdStateText = R.string.ezviz_camera_sd_state_none;
        switch (state) {
            case 0:
                ivArrow.setVisibility(View.GONE);
                rtvEzvizSdState.setVisibility(View.GONE);
                loadFulldayRecordStatus(true);  //获取属性
                return;
            case 1:
                sdStateText = R.string.ezviz_camera_sd_state_error;
                break;
            case 2:
                sdStateText = R.string.ezviz_camera_sd_state_uninit;
                arrowVisibility = View.VISIBLE;
                sdBtnVisibility = View.VISIBLE;
                break;
            case 3:
                sdStateText = R.string.ezviz_camera_sd_state_initing;
                break;
            default:
        }
        ivArrow.setVisibility(arrowVisibility);
        rtvEzvizSdState.setVisibility(sdBtnVisibility);
        llEzvizRecordFullday.setVisibility(View.GONE);
        tvEzvizSdState.setText(sdStateText);
    }

    /**
     * Reads the full-day flag with the common parameters. enable == 1 selects the using_fullday
     * text and any other value selects using_action. The switch is updated without firing its
     * listener, so reading never triggers a set request.
     */
    private void loadFulldayRecordStatus(final boolean isTryRefreshToken) {
        Call handle = HttpHelper.getInstance().post(EzvizTasks.openApiUrl("/api/lapp/device/fullday/record/switch/status"), buildParams(), new EzvizResponseHandler(isTryRefreshToken) {
            @Override
            public void onSuccess(boolean isTryRefreshToken, final EzvizSettingBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isFullday = bean.getEnable() == 1;
                        int fulldayStateText = isFullday ? R.string.ezviz_camera_sd_state_using_fullday : R.string.ezviz_camera_sd_state_using_action;
                        tvEzvizSdState.setText(fulldayStateText);
                        llEzvizRecordFullday.setVisibility(View.VISIBLE);
                        sbEzvizFullday.setCheckedImmediatelyNoEvent(isFullday);
                    }
                });
            }

            @Override
            public void onError(boolean isTryRefreshToken, int errorCode) {
                // With retry allowed, error 110002 refreshes the token and repeats this read with
                // retry off, so a second 110002 ends in onRequestFailed instead of looping. The -1
                // is ignored because isSetFullday is false.
                if (errorCode == 110002 && isTryRefreshToken) {
                    refreshTokenAndRetry(false, -1);
                } else {
                    onRequestFailed(false);
                }
            }
        });
        requests.add(handle);
    }

    /**
     * Adds enable and channelNo to the common parameters. For example, switching on with cameraNo
     * 1 sends enable=1 and channelNo=1. On success the text and switch are set to match enable.
     */
    private void setFulldayRecord(final boolean isTryRefreshToken, final int enable) {
        showLoading();
        Map<String, String> params = buildParams();
        params.put("enable", enable + "");
        params.put("channelNo", cameraNo + "");
        Call handle = HttpHelper.getInstance().post(EzvizTasks.openApiUrl("/api/lapp/device/fullday/record/switch/set"), params, new EzvizResponseHandler(isTryRefreshToken) {
            @Override
            public void onSuccess(boolean isTryRefreshToken, final EzvizSettingBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        tvEzvizSdState.setText(enable == 1 ? R.string.ezviz_camera_sd_state_using_fullday : R.string.ezviz_camera_sd_state_using_action);
                        sbEzvizFullday.setCheckedImmediatelyNoEvent(enable == 1);
                    }
                });
            }

            @Override
            public void onError(boolean isTryRefreshToken, int errorCode) {
                // The loading dialog stays visible through the retry, because only the success
                // path or onRequestFailed hides it.
                if (errorCode == 110002 && isTryRefreshToken) {
                    refreshTokenAndRetry(true, enable);
                } else {
                    onRequestFailed(true);
                }
            }
        });
        requests.add(handle);
    }

    /**
     * Requests platform tokens, applies and saves the first one, then reissues the original
     * request with retry off. An empty list is routed to onFailure, so both outcomes without a
     * token end in onRequestFailed for the original request type.
     */
    private void refreshTokenAndRetry(final boolean isSetFullday, final int enable) {
        Map<String, String> params = new HashMap<>();
        Type type = new TypeToken<List<DaoPlatformBean>>() {
        }.getType();
        params.put("platform", "fluorite");
        Call request = HttpHelper.getInstance().get(ApiUrls.platformTokenUrl, params, new JsonCallback<DaoPlatformBean>(this, DaoPlatformBean.class, type) {
            @Override
            public void onSuccess(List<DaoPlatformBean> data) {
                if (CommonUtils.isNotEmpty(data)) {
                    DaoPlatformBean bean = data.get(0);
                    EzvizTasks.applyAccessToken(bean.getAccessToken());
                    DatabaseManager.getInstance().getPlatformBeanDao().save(bean);
                    if (isSetFullday) {
                        setFulldayRecord(false, enable);
                    } else {
                        loadFulldayRecordStatus(false);
                    }
                } else {
                    onFailure("", null, null);
                }
            }

            @Override
            public void onFailure(String errorMsg, Call handle, Throwable e) {
                onRequestFailed(isSetFullday);
            }
        });
        requests.add(request);
    }

    /**
     * Builds a fresh map on each call so callers can add keys. The access token is read from the
     * SDK at call time, so a retried request carries whatever token the SDK holds at that moment.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("noApiKey", "noApiKey");
        params.put("deviceSerial", deviceSerial);
        params.put("accessToken", BaseApplication.getEzOpenSdk().getEZAccessToken().getAccessToken());
        return params;
    }

    /**
     * Posts to the UI thread because it is called from HTTP callbacks. A failed set shows the
     * network toast and flips the switch back, because the user's toggle has already changed it. A
     * failed read only shows the generic using text.
     */
    private void onRequestFailed(final boolean isSetRecordFullday) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (isSetRecordFullday) {
                    Toast.makeText(EzvizSDSettingActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    sbEzvizFullday.setCheckedImmediatelyNoEvent(!sbEzvizFullday.isChecked());
                } else {
                    tvEzvizSdState.setText(R.string.ezviz_camera_sd_state_using);
                }
            }
        });
    }

    private void showLoading() {
        // Skipped while finishing, so no dialog is shown on a closing activity. The dialog is made
        // non-cancelable, so the user waits for the result.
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

    private void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so every result path
        // can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
