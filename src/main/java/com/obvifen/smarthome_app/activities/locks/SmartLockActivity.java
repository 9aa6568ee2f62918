/*
 * Drives a smart-lock screen that shows battery level and a log indicator from state updates, and
 * runs a two-step unlock exchange. When the user confirms a password in the round dialog,
 * onConfirm asks the password sensor for data and arms a 10 s timeout. onStateChanged then turns
 * the sensor's payload into a device key, encrypts the password with it and sends it to the lock,
 * arming a second 10 s timeout. onYunbaAck reports the lock's status code. The password fields,
 * the two responded flags and timeoutHandler are the state shared by these steps; in testable mode
 * the exchange is replaced by a 3 s spinner.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseDaoDeviceActivity;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.message.YunBarAckModel;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.TeaCipher;
import com.obvifen.smarthome_app.widgets.FanshapedView;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LockPwdRoundDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import app.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartLockActivity extends BaseDaoDeviceActivity implements LockPwdRoundDialog.OnPwdConfirmListener {
    @BindView(R.id.iv_lock_loading)
    ImageView ivLockLoading;
    @BindView(R.id.tv_lock_log)
    TextView tvLockLog;
    @BindView(R.id.tv_lock_battery)
    TextView tvBattery;
    @BindView(R.id.iv_lock_battery)
    ImageView ivBattery;
    @BindView(R.id.fv_battery)
    FanshapedView fvBattery;
    /**
     * Created on the first unlock tap and reused after that, with this activity as its confirm
     * listener.
     */
    private LockPwdRoundDialog pwdDialog;

    private String inputPassword;  // 用户在对话框输入的原始密码，收到密码传感器数据后加密下发
    private boolean setPwdResponded = false;  // 密码传感器是否已响应
    private boolean verifyPwdResponded = false;  // 门锁是否已应答

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_smart_lock);
        applyStatusBarStyle(R.color.value_FBFCFE, SmartLockActivity.this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setBottomLineVisible(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Drops every queued timeout and refresh message, so none can show a dialog or touch views
        // while the activity is being torn down.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaAck(YunBarAckModel model) {
        // Acks are handled only while an unlock is in flight. pendingPassword is set in onConfirm
        // and cleared below, so an ack that arrives after completion is ignored.
        if (!TextUtils.isEmpty(pendingPassword)) {
            // The sender id is the text after "sensor:". Only the lock's serial is handled; acks
            // from other sensors pass through the switch with no effect.
            String sensor = model.from.split("sensor:")[1];
            switch (sensor) {

                case LOCK_SENSOR_SN:
                    // 门锁应答：根据状态码提示成功或失败
                    verifyPwdResponded = true;
                    // Both timeouts are removed so that neither can show a time-out dialog after
                    // the lock has answered.
                    timeoutHandler.removeMessages(MSG_VERIFY_PWD_TIMEOUT);
                    timeoutHandler.removeMessages(MSG_SET_PWD_TIMEOUT);
                    showLoadingAnim(false);
                    // Every status other than "00" counts as a failure.
                    if (!model.body.statusCode.equals("00")) {
                        showFailDialog(getString(R.string.lock_pwd_error));
                    } else {
                        showSuccessDialog(getString(R.string.lock_success));
                    }

                    pendingPassword = "";
                    break;
            }
        }
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        switch (stateBody.sensorSn) {
            case PWD_SENSOR_SN: {
                String metaData = stateBody.metaData;
                // Runs only while a typed password is waiting and the sensor sent data.
                // inputPassword is cleared after sending, so a repeated payload does not send the
                // password a second time.
                if (!TextUtils.isEmpty(inputPassword) && !TextUtils.isEmpty(metaData)) {
                    setPwdResponded = true;
                    // 载荷为 "08" 前缀加 16 位数据，或直接为 16 位数据
                    if (metaData.length() == 18 && metaData.substring(0, 2).equals("08")) {
                        metaData = metaData.substring(2, metaData.length());
                    } else if (metaData.length() != 16) {
                        break;
                    }

                    // The 16-character payload is decrypted into the device key using
                    // ENCRYPT_VERSION. The typed password is then encrypted under that key, and a
                    // fixed suffix is appended before sending.
                    String deviceKey = TeaCipher.decryptWithVersion(metaData, ENCRYPT_VERSION);
                    String ciphertext = TeaCipher.signedEncryptVersioned(
                            inputPassword, deviceKey, ENCRYPT_VERSION);
                    String encryptedPwd = ciphertext + "0109";
                    //  构建报文下发至智能门锁
                    extraParams.clear();
                    extraParams.put("value", "01");
                    extraParams.put("passwd", encryptedPwd);
                    // This command goes to the lock, not the password sensor; the lock's reply
                    // arrives through onYunbaAck.
                    sendCommandWithArgs(LOCK_SENSOR_SN, CMD_SET_PASSWORD, extraParams);
                    inputPassword = "";
                    timeoutHandler.removeMessages(MSG_VERIFY_PWD_TIMEOUT);
                    // removeMessages runs first so that only one verify timeout is queued for each
                    // attempt.
                    timeoutHandler.sendEmptyMessageDelayed(MSG_VERIFY_PWD_TIMEOUT, 10000);
                }
            }
            break;
            // There is no break, so after updating the battery this case falls through and also
            // marks the log entry as selected, as the three cases below do.
            case "0100010020":
                updateBattery(stateBody.metaData);
            case "010001003E":
            case "0101010050":
            case "0101010110":
                // The selected state is cleared when the user opens the log screen from
                // onViewClicked.
                tvLockLog.setSelected(true);
                break;
        }
    }

    //  解析并展示电池状态
    private void updateBattery(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // The value is hex tenths of a volt. For example, "3C" is 60, which gives 6.0 V,
            // reaches BATTERY_FULL and shows 100%. "36" gives 5.4 V, so (5.4 - 4.8) / 1.2 is about
            // 0.5. "30" gives 4.8 V, which is not below BATTERY_EMPTY and yields 0.
            float voltage = (float) Integer.parseInt(value, 16) / BATTERY_DIVISOR;
            float percent = voltage >= BATTERY_FULL ? BATTERY_FULL_PERCENT
                    : (voltage < BATTERY_EMPTY ? BATTERY_EMPTY_PERCENT
                            : ((voltage - BATTERY_EMPTY) / BATTERY_RANGE));

            @ColorRes int batteryColorResId;
            @DrawableRes int statusIcon;
            // At 0.67 or above the display is green with the high icon; from 0.33 up it is yellow
            // with the mid icon; below that it is red with the low icon. About 0.5 therefore lands
            // in yellow.
            if (percent >= BATTERY_HIGH) {
                batteryColorResId = R.color.value_64fac8;
                statusIcon = R.drawable.lock_battery_high;
            } else if (percent >= BATTERY_MEDIUM) {
                batteryColorResId = R.color.value_ffcd00;
                statusIcon = R.drawable.lock_battery_mid;
            } else {
                batteryColorResId = R.color.value_fe3824;
                statusIcon = R.drawable.lock_battery_low;
            }

            ivBattery.setVisibility(View.VISIBLE);
            // The fraction is multiplied by 100 and truncated, not rounded, before being formatted
            // into the label.
            tvBattery.setText(getString(R.string.lock_smart_battery, String.valueOf((int) (percent * 100))));
            ivBattery.setImageResource(statusIcon);
            fvBattery.setProgress(percent);
            fvBattery.setShapeColor(ContextCompat.getColor(this, batteryColorResId));
        } catch (NumberFormatException e) {
            Logger.error("setBatteryValue = " + e.getMessage());
        }
    }

    @OnClick({R.id.iv_lock_open, R.id.iv_goto_manage, R.id.base_top_left, R.id.base_top_right_img, R.id.tv_lock_log})
    public void onViewClicked(View view) {
        // In testable mode the manage and log screens are not opened, while unlocking, back and
        // the menu still work.
        boolean isMock = testable;
        switch (view.getId()) {
            case R.id.iv_lock_open:
                showPwdDialog();
                break;
            case R.id.iv_goto_manage:
                //  跳转至 门锁管理页
                if (!isMock) {
                    startDeviceActivity(LockPwdTypeActivity.class);
                }
                break;
            case R.id.tv_lock_log:
                if (!isMock) {
                    startDeviceActivity(LockLogActivity.class);
                    // Opening the log clears the highlight that onStateChanged sets for lock
                    // events.
                    tvLockLog.setSelected(false);
                }
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    private void startDeviceActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // Every screen launched from here receives the container id as a String extra named
        // deviceId.
        intent.putExtra("deviceId", String.valueOf(getContainerId()));
        startActivity(intent);
    }

    //  显示开锁密码输入框
    private void showPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new LockPwdRoundDialog(this);
            pwdDialog.setCancelable(true);
            pwdDialog.setCanceledOnTouchOutside(true);
            pwdDialog.setListener(this);
        }
        pwdDialog.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_PWD_TIMEOUT:
                    if (!setPwdResponded) {
                        showLoadingAnim(false);
                        showFailDialog(getString(R.string.lock_time_out));
                    }
                    break;
                case MSG_VERIFY_PWD_TIMEOUT:
                    if (!verifyPwdResponded) {
                        showLoadingAnim(false);
                        showFailDialog(getString(R.string.lock_time_out));
                    }
                    break;
                case MSG_REFRESH_LOCK:
                    // Outside testable mode this message does nothing; when it does act, it only
                    // stops the spinner and shows no dialog.
                    if (testable) {
                        showLoadingAnim(false);
                    }
                    break;
            }
        }
    }
    ;

    private ObjectAnimator rotateAnimator;

    //  加载图标的旋转动画
    private void showLoadingAnim(boolean showAnim) {
        if (showAnim) {
            // The animator is created once and spins the loading icon one full turn every 1.5 s,
            // linearly, until it is cancelled.
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(ivLockLoading, "rotation", 0f, 360f);
                rotateAnimator.setDuration(1500).setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }

            if (rotateAnimator.isRunning()) {
                // Cancelling first makes a repeated start restart the rotation from 0 instead of
                // being ignored.
                rotateAnimator.cancel();
            }

            rotateAnimator.start();
        } else {
            // Asking to stop before the animator exists, or while it is idle, does nothing.
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
        }
    }

    @Override
    public void onConfirm(Dialog dialog, String text) {
        //  向密码传感器请求数据并等待响应
        showLoadingAnim(true);
        // In testable mode no command is sent, and the spinner stops after 3 s through
        // MSG_REFRESH_LOCK.
        if (testable) {
            timeoutHandler.sendEmptyMessageDelayed(MSG_REFRESH_LOCK, 3000);
        } else {
            inputPassword = text;
            pendingPassword = text;
            setPwdResponded = false;
            verifyPwdResponded = false;
            sendCommand(PWD_SENSOR_SN, CMD_VERIFY_PASSWORD);
            // Clearing every queued message drops the timers of an earlier attempt, so they cannot
            // fail this new one before the set-password timeout is armed.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.sendEmptyMessageDelayed(MSG_SET_PWD_TIMEOUT, 10000);
        }
    }

    //  失败提示框
    private void showFailDialog(String message) {
        // Replies and timeouts can arrive while the activity is finishing, so the dialog is shown
        // only when it is not.
        if (!isFinishing()) {
            ButtonPanelDialog dialog = new ButtonPanelDialog(this);
            dialog.autoDismiss(true);
            dialog.title(getString(R.string.lock_fail)).content(message).btnNum(1).btnText(new String[]{getString(R.string.lock_ok)}).setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
            // The failure dialog sits 75 dp above centre; the success dialog, which has no title,
            // is shifted by 50 dp.
            dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75.0F));
        }
    }

    //  成功提示框
    private void showSuccessDialog(String message) {
        if (!isFinishing()) {
            ButtonPanelDialog dialog = new ButtonPanelDialog(this);
            dialog.autoDismiss(true);
            dialog.isTitleShow(false).content(message).btnNum(1).btnText(new String[]{getString(R.string.lock_ok)}).setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
            dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-50.0F));
        }
    }

    // 门锁传感器 sn
    private static final String LOCK_SENSOR_SN = "0101010000";
    // 智能锁密码传感器 sn
    private static final String PWD_SENSOR_SN  = "0101010040";
    // 向门锁下发加密密码的操作码
    private static final String CMD_SET_PASSWORD = "1036";
    // 向密码传感器请求数据的操作码
    private static final String CMD_VERIFY_PASSWORD = "1037";
    // 保存待验证的密码
    private String pendingPassword;

    // Handler 消息类型
    /** 等待密码传感器响应超时消息 */
    public static final int MSG_SET_PWD_TIMEOUT   = 0;
    /** 等待门锁应答超时消息 */
    public static final int MSG_VERIFY_PWD_TIMEOUT = 1;
    /** testable 模式下停止加载动画的消息 */
    public static final int MSG_REFRESH_LOCK       = 2;

    // 密码加密版本号
    private static final String ENCRYPT_VERSION = "1051";

    // 电池电压解析与显示参数
    /** 电压除数，原始值 / BATTERY_DIVISOR = 实际伏特 */
    private static final float BATTERY_DIVISOR = 10f;
    /** 满电电压 6.0 V，等于或超过此值视为 100% */
    private static final float BATTERY_FULL = 6f;
    /** 空电电压 4.8 V，低于此值视为 0% */
    private static final float BATTERY_EMPTY = 4.8f;
    /** 电压区间跨度 */
    private static final float BATTERY_RANGE = 1.2f;
    /** 满电显示对应百分比 1.0 */
    private static final float BATTERY_FULL_PERCENT = 1.0f;
    /** 高于此比例显示绿色 */
    private static final float BATTERY_HIGH = 0.67f;
    /** 高于此比例显示橙色，低于此比例显示红色 */
    private static final float BATTERY_MEDIUM = 0.33f;
    /** 空电显示对应百分比 0.0 */
    private static final float BATTERY_EMPTY_PERCENT = 0.0f;
}
