/*
 * Sets a lock password from two inputs: a network password (6–16 chars from a fixed ASCII set) and
 * a 6-digit local password. Submit is enabled only while both are valid. Submitting starts a chain
 * of HTTP sensor commands whose results come back as EventBus events. First a salt is requested;
 * onYunbaBack decrypts it, sends the encrypted network password, and the SENSOR_NET ack triggers
 * sendLocalPwd. The SENSOR_LOCAL ack then shows success. Each step re-arms a 5-second message 1 on
 * timeoutHandler; if it fires, timedOut blocks later events. Result dialogs close after 2 seconds,
 * and closing the success dialog finishes the screen.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.SecurityTimeBean;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.message.YunBarAckModel;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.TeaCipher;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;

import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockPwdLocalActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {
    @BindView(R.id.et_lock_net)
    EditText etLockNet;
    @BindView(R.id.iv_show_net)
    ImageView ivShowNet;
    @BindView(R.id.et_lock_local)
    EditText etLockLocal;
    @BindView(R.id.iv_show_local)
    ImageView ivShowLocal;
    @BindView(R.id.tv_lock_set_cycle)
    TextView tvLockSetCycle;
    @BindView(R.id.ll_lock_set_cycle)
    LinearLayout llLockCycle;
    @BindView(R.id.tv_lock_verify)
    TextView tvLockVerify;
    @BindView(R.id.rtv_lock_set)
    RoundTextView rtvLockSet;

    /**
     * Set by the timeout message and cleared on each submit. While it is true, both event handlers
     * ignore incoming events.
     */
    private boolean timedOut = false;
    /**
     * netPwdValid and localPwdValid are kept up to date by onTextChange and together gate the
     * submit button.
     */
    private boolean netPwdValid = false;
    private boolean localPwdValid = false;
    private String deviceId;
    /**
     * Set from the decrypted salt in onYunbaBack and read by sendLocalPwd, which requires exactly
     * 8 characters.
     */
    private String salt = "";
    private int pwdType = LockPwdSetActivity.TYPE_ONCE;
    /**
     * Stays null until LockPwdRecycleActivity returns a cycle. For the recurring type, submit is
     * refused until it is set.
     */
    private SecurityTimeBean cycleTime;

    /**
     * The SENSOR_ values are matched against the serial in incoming events and used to look up the
     * sensor to command. The CMD_ values are sent as cmdId.
     */
    private static final String
            SENSOR_NET = "0101010000",
            SENSOR_SALT = "0101010040",
            CMD_NET_PWD = "1036",
            CMD_REQUEST_SALT = "1037",
            SENSOR_LOCAL = "0101015000",
            CMD_SET_PWD = "1035",// 设置密码
            SENSOR_LOCAL_ALT = "0101015001",

    CMD_ALT = "1038";


    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_lock_local);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.set_pwd_title));
    }

    @Override
    protected void initData(Bundle savedInstangceSate) {
        Bundle extras = getIntent().getExtras();
        deviceId = extras.getString("deviceId", "");
        pwdType = extras.getInt("pwdType", LockPwdSetActivity.TYPE_ONCE);
        // The network field accepts at most 16 characters, all from the listed set. The local
        // field accepts at most 6 digits.
        CharLimitFilter netLimitFilter = new CharLimitFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/", 16);
        etLockNet.setFilters(new InputFilter[]{netLimitFilter});
        CharLimitFilter localLimitFilter = new CharLimitFilter("0123456789", 6);
        etLockLocal.setFilters(new InputFilter[]{localLimitFilter});
        // Routes text changes of both fields to onTextChange.
        EditTextBinder.bind(this, etLockNet);
        EditTextBinder.bind(this, etLockLocal);
        String lockVerify = getString(R.string.lock_smart_set_verify);
        String lockSmartSetVerify = getString(R.string.lock_smart_set_verify_);
        // The short verify phrase is located inside the longer sentence and shown at 15sp in the
        // accent color.
        int startIndex = lockSmartSetVerify.indexOf(lockVerify);
        int endIndex = startIndex + lockVerify.length();
        SpannableString sp = new SpannableString(lockSmartSetVerify);
        sp.setSpan(new AbsoluteSizeSpan(15, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int greenBlue = ContextCompat.getColor(this, R.color.my_text_color);
        sp.setSpan(new ForegroundColorSpan(greenBlue), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLockVerify.setText(sp);

        setSubmitEnabled(false);

        // The cycle picker row is only shown for the recurring password type.
        if (pwdType == LockPwdSetActivity.TYPE_RECY) {
            llLockCycle.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaAck(YunBarAckModel yunBarAckModel) {
        if (!timedOut) {
            // The sensor serial is the text after "sensor:" in the sender field.
            String sensorSn = yunBarAckModel.from.split("sensor:")[1];
            switch (sensorSn) {
                case SENSOR_NET:
                    // Cancels the pending timeout before acting on this ack.
                    timeoutHandler.removeMessages(1);
                    if (!yunBarAckModel.body.statusCode.equals("00")) {
                        showFailDialog(getString(R.string.lock_smart_set_verify_fail));
                    } else {
                        // The timeout is re-armed before sending the local password, so a missing
                        // SENSOR_LOCAL ack still ends in a timeout.
                        timeoutHandler.sendEmptyMessageDelayed(1, 5000);
                        sendLocalPwd(etLockLocal.getText().toString());
                    }
                    break;
                case SENSOR_LOCAL:
                    timeoutHandler.removeMessages(1);
                    if (!yunBarAckModel.body.statusCode.equals("00")) {
                        showFailDialog(getString(R.string.lock_smart_set_verify_fail));
                    } else {
                        showSuccessDialog(getString(R.string.change_lock_pwd_success_set));
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody stateBody) {
        // Ignores events that arrive after a timeout or that are for another device or sensor.
        if (timedOut || !deviceId.equals(stateBody.containerId) || !SENSOR_SALT.equals(stateBody.sensorSn)) {
            return;
        }
        String netPwd = etLockNet.getText().toString();
        if (TextUtils.isEmpty(netPwd)) {
            return;
        }
        // 16 hex chars, optionally prefixed with "08"
        String metaData = stateBody.metaData;
        // An 18-char value starting with "08" is cut to its last 16 chars. Any length other than
        // 16 is dropped, and the pending timeout then reports failure.
        if (metaData.length() == 18 && metaData.substring(0, 2).equals("08")) {
            metaData = metaData.substring(2, metaData.length());
        } else if (metaData.length() != 16) {
            return;
        }
        // The same version tag is used both to decrypt the salt and to encrypt the network
        // password with it. Then "0109" is appended to the result.
        salt = TeaCipher.decryptWithVersion(metaData, "1051");
        String passwd = TeaCipher.signedEncryptVersioned(netPwd, salt, "1051");
        passwd += "0109";
        Map<String, String> args = new HashMap<>();
        args.put("value", "02");
        args.put("passwd", passwd);
        // Sent silently: an HTTP failure shows no dialog, and only the timeout reports it.
        sendCommandSilently(SENSOR_NET, CMD_NET_PWD, args);
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @OnClick({R.id.base_top_left, R.id.iv_show_net, R.id.iv_show_local, R.id.rtv_lock_set, R.id.ll_lock_set_cycle})
    public void onViewClicked(View view) {
        // The icon's old selected state is passed on. An unselected icon switches the field to
        // plain text, and a selected one masks it again.
        boolean selected = view.isSelected();
        switch (view.getId()) {
            case R.id.iv_show_net:
                view.setSelected(!selected);
                togglePwdVisible(selected, etLockNet);
                break;
            case R.id.iv_show_local:
                view.setSelected(!selected);
                togglePwdVisible(selected, etLockLocal);
                break;
            case R.id.ll_lock_set_cycle:
                Intent intent = new Intent(this, LockPwdRecycleActivity.class);
                if (cycleTime != null) {
                    intent.putExtra("container", cycleTime);
                }
                // onActivityResult does not check this request code; any OK result with data is
                // read as a cycle.
                startActivityForResult(intent, 0x3001);
                break;
            case R.id.rtv_lock_set:
                // A recurring password cannot be set without a chosen cycle.
                if (cycleTime == null && pwdType == LockPwdSetActivity.TYPE_RECY) {
                    Toast.makeText(this, R.string.lock_smart_set_cycle_toast, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Starts a fresh attempt: clears the timeout flag, shows the blocking wait dialog,
                // arms the 5-second timeout and asks for the salt.
                timedOut = false;
                showWaitingDialog();
                timeoutHandler.removeMessages(1);
                timeoutHandler.sendEmptyMessageDelayed(1, 5000);
                sendCommandSilently(SENSOR_SALT, CMD_REQUEST_SALT, null);
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // The returned cycle is kept for buildCycleCode. The first line of the label, up to
            // the newline, is shown at 11sp.
            cycleTime = (SecurityTimeBean) bundle.getSerializable("container");
            String sceneName = bundle.getString("sceneName", "");
            SpannableString sceneNameSpan = new SpannableString(sceneName);
            if (!TextUtils.isEmpty(sceneName)) {
                int nameEnd = sceneName.indexOf("\n");
                sceneNameSpan.setSpan(new AbsoluteSizeSpan(11, true), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvLockSetCycle.setText(sceneNameSpan);
        }
    }

    @Override
    public void onTextChange(CharSequence s, Editable text, EditText editText) {
        // The network password is valid from 6 chars (the filter caps it at 16). The local one is
        // valid only at exactly 6. The eye icon appears once a field has any text.
        int length = s.length();
        switch (editText.getId()) {
            case R.id.et_lock_net:
                netPwdValid = length >= 6;
                ivShowNet.setVisibility(length >= 1 ? View.VISIBLE : View.GONE);
                break;
            case R.id.et_lock_local:
            default:
                localPwdValid = length == 6;
                ivShowLocal.setVisibility(length >= 1 ? View.VISIBLE : View.GONE);
                break;
        }
        setSubmitEnabled(localPwdValid && netPwdValid);
    }


    /**
     * Changes clickability and colors instead of the enabled state: green-blue when active,
     * transparent with a grey border when not.
     */
    private void setSubmitEnabled(boolean enabled) {
        rtvLockSet.setClickable(enabled);
        @ColorRes int bgColor = enabled ? R.color.green_blue : R.color.lucency;
        @ColorRes int borderColor = enabled ? R.color.green_blue : R.color.grey;
        @ColorRes int textColor = enabled ? R.color.white : R.color.value_c7c7c7;
        rtvLockSet.getDelegate().setBackgroundColor(ContextCompat.getColor(this, bgColor));
        rtvLockSet.getDelegate().setStrokeColor(ContextCompat.getColor(this, borderColor));
        rtvLockSet.setTextColor(ContextCompat.getColor(this, textColor));
    }

    private void togglePwdVisible(boolean selected, EditText editText) {
        String etPwd = editText.getText().toString();
        editText.setTransformationMethod(selected ?
                PasswordTransformationMethod.getInstance() :
                HideReturnsTransformationMethod.getInstance()
        );
        // Puts the cursor back at the end after the transformation is swapped.
        editText.setSelection(etPwd.length());
    }


    private void sendLocalPwd(String pwd) {
        // Returns without sending unless the password is 6 chars and the salt 8. The running
        // timeout then reports failure.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(salt) || pwd.length() != 6 || salt.length() != 8) {
            return;
        }
        // 6 password digits plus two bytes of the salt form the block to encrypt
        byte[] encryptKey = new byte[8];
        // Bytes 0–5 hold the six digits (one byte each), byte 6 holds salt char 0 and byte 7 holds
        // salt char 4.
        byte[] pwdB = pwd.getBytes();
        System.arraycopy(pwdB, 0, encryptKey, 0, pwdB.length);
        byte[] saltB = salt.getBytes();
        encryptKey[6] = saltB[0];
        encryptKey[7] = saltB[4];
        TeaCipher teaCipher = new TeaCipher();
        byte[] encrypt = teaCipher.encryptBlock(encryptKey, 0, TeaCipher.keyWords1051, 32);
        StringBuilder builder = new StringBuilder();
        builder.append(buildCycleCode());
        // Result bytes are written last to first as two uppercase hex digits each; for example
        // {0x1A, 0x02} becomes "021A".
        for (int i = encrypt.length - 1; i >= 0; i--) {
            builder.append(String.format("%02X", encrypt[i]));
        }
        // passwd is the cycle code, then the reversed hex block, then "16".
        builder.append("16");
        String user;
        // The user code is "0096" for recurring passwords and "0097" for one-time or any other
        // type.
        switch (pwdType) {
            case LockPwdSetActivity.TYPE_RECY:
                user = "0096";
                break;
            case LockPwdSetActivity.TYPE_ONCE:

            default:
                user = "0097";
        }
        Map<String, String> args = new HashMap<>();
        args.put("user", user);
        args.put("type", "00");
        args.put("passwd", builder.toString());
        // Sent with showError true, so an HTTP failure here shows the fail dialog at once.
        sendCommand(true, SENSOR_LOCAL, CMD_SET_PWD, args);
    }

    /**
     * Returns the fixed default code unless a cycle is set for a recurring password. In that case
     * it joins endTime, startTime, a one-byte weekday mask and a fixed tail. Fields 1 and 2 of
     * each space-separated time become "00"+f1+f2+"55"; for example, fields "30" and "08" give
     * "00300855".
     */
    private String buildCycleCode() {
        String passwdCodeWhenRepeat = "0000005500000055000000000000";
        if (cycleTime != null && pwdType == LockPwdSetActivity.TYPE_RECY) {
            String dayValidStart = cycleTime.startTime;
            String dayValidEnd = cycleTime.endTime;
            String[] start = dayValidStart.split(" ");
            String[] repeatStart = {"00", start[1], start[2], "55"};
            String startTime = TextUtils.join("", repeatStart);
            String[] end = dayValidEnd.split(" ");
            String[] repeatEnd = {"00", end[1], end[2], "55"};
            String endTime = TextUtils.join("", repeatEnd);
            String loop = "00000000";
            String week = start[5];
            // "*" selects all seven days. "?" selects none, which yields period "00".
            if ("*".equals(week)) {
                week = "1,2,3,4,5,6,7";
            } else if ("?".equals(week)) {
                week = "";
            }
            String[] weeks = week.split(",");
            // one bit per weekday, day 1 in the lowest bit
            StringBuilder loopBuilder = new StringBuilder(loop);
            for (String w : weeks) {
                int index;
                try {
                    index = Integer.parseInt(w);
                } catch (NumberFormatException ignored) {
                    continue;
                }
                // Day 1 sets char 7 and day 7 sets char 1. For example, "1,3" gives "00000101",
                // which becomes period "05". Non-numeric entries were skipped above.
                loopBuilder.setCharAt(7 - (index - 1), '1');
            }
            loop = loopBuilder.toString();
            int loopInt = Integer.parseInt(loop, 2);
            String period = String.format("%02X", loopInt);
            String[] repeat = {endTime, startTime, period, "0000000018"};
            passwdCodeWhenRepeat = TextUtils.join("", repeat);
        }
        return passwdCodeWhenRepeat;
    }

    /**
     * Does nothing if deviceId is empty or the local database has no matching sensor. The success
     * body is ignored, because the outcome arrives as an event.
     */
    private void sendCommand(final boolean showError, String sensorId, final String cmdId, Map<String, String> args) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String commandUrl = ApiUrls.SENSOR_COMMAND;
        Map<String, String> params = new HashMap<>();
        DaoSensorBean sensor = DeviceDbHelper.getFirstSensor(sensorId, deviceId);
        if (sensor == null) {
            return;
        }
        params.put("sensorId", sensor.getSensorId());
        params.put("cmdId", cmdId);
        if (args != null) {
            params.put("cmdArgs", new Gson().toJson(args));
        }
        HttpHelper.getInstance().post(commandUrl, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> response) {
            }

            @Override
            public void onFailure(String errorMsg, okhttp3.Call requestHandle, Throwable throwable) {
                // Only loud commands report failures: the timeout is cancelled so it cannot show a
                // second dialog, and a default message fills an empty error.
                if (showError) {
                    timeoutHandler.removeMessages(1);
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.change_lock_pwd_fail_set);
                    }
                    showFailDialog(errorMsg);
                }
            }
        });
    }

    private void sendCommandSilently(String sensorId, String cmdId, Map<String, String> args) {
        sendCommand(false, sensorId, cmdId, args);
    }


    private ButtonPanelDialog failDialog;
    private ButtonPanelDialog successDialog;
    private ButtonPanelDialog waitingDialog;

    /**
     * Closes the wait dialog, then reuses one fail dialog with updated text. Any earlier
     * auto-close is replaced by a fresh 2-second one.
     */
    private void showFailDialog(String reason) {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new ButtonPanelDialog(this);
            failDialog.dimEnabled(true);
            failDialog
                    .title(getString(R.string.change_lock_pwd_fail_set))
                    .content(reason)
                    .btnNum(0);
            failDialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75.0F));
        }
        failDialog.content(reason);
        if (!failDialog.isShowing()) {
            failDialog.show();
        }
        timeoutHandler.removeMessages(2);
        timeoutHandler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * Closing the success dialog, whether by hand or by the 2-second message, finishes the
     * activity.
     */
    private void showSuccessDialog(String message) {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        if (successDialog == null) {
            successDialog = new ButtonPanelDialog(this);
            successDialog.dimEnabled(true);
            successDialog
                    .isTitleShow(false)
                    .content(message)
                    .btnNum(0);
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            successDialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-50.0F));
        }
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
        timeoutHandler.removeMessages(2);
        timeoutHandler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * The wait dialog cannot be cancelled by the user. It stays open until a result dialog or the
     * timeout closes it.
     */
    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ButtonPanelDialog(this);
            waitingDialog.dimEnabled(true);
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setCancelable(false);
            waitingDialog
                    .isTitleShow(false)
                    .content(getString(R.string.waiting))
                    .btnNum(0);
            waitingDialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-50.0F));
        }
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    /**
     * Message 1 is the 5-second step timeout; it fires at most once per submit because of
     * timedOut. Message 2 closes whichever result dialog is showing.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!timedOut) {
                        timedOut = true;
                        showFailDialog(getString(R.string.lock_smart_pwd_verify_timeout));
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                    }
                    break;
                case 2:
                    if (successDialog != null && successDialog.isShowing()) {
                        successDialog.dismiss();
                    }
                    if (failDialog != null && failDialog.isShowing()) {
                        failDialog.dismiss();
                    }
                    break;
            }
        }
    };
}
