/*
 * Sets or deletes a lock's door password of the kind named by the "pwdType" extra: network,
 * one-time or recurring. For one-time and recurring passwords, setting is handed to
 * LockPwdLocalActivity. For the network kind a hint dialog is shown until an EventBus StateBody
 * from a fixed sensor carries the matching metadata; that event then replaces the hint with the
 * password input dialog. Confirming the input encrypts it with TeaCipher and posts a sensor
 * command over HTTP, and deleting posts a different command after a confirm dialog. Pending flags
 * make onYunbaAck show a one-second success popup only for acknowledgements that follow a request
 * sent from this screen.
 */
package com.obvifen.smarthome_app.activities.locks;

import com.flyco.dialog.widget.base.BaseDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.message.YunBarAckModel;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DrawableUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.TeaCipher;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LockPwdSetDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 密码设置，删除
 */
public class LockPwdSetActivity extends BaseActivity implements LockPwdSetDialog.OnPwdSetListener {
    /**
     * 开门密码设置
     */
    private static final String SET_PWD_SENSOR_ID = "0101015000";
    /**
     * Paired with SET_PWD_SENSOR_ID: sendSensorCommand looks up the sensor by that serial and
     * posts this command id with it.
     */
    private static final String SET_PWD_CMD_ID = "1035";
    /**
     * 开门密码删除
     */
    private static final String DELETE_PWD_SENSOR_ID = "0101015001";
    /**
     * Paired with DELETE_PWD_SENSOR_ID in the same way for deletion.
     */
    private static final String DELETE_PWD_CMD_ID = "1038";

    /**
     * Values of the "pwdType" extra; anything other than TYPE_ONCE and TYPE_RECY takes the network
     * branches.
     */
    public static final int TYPE_NET = 0;
    public static final int TYPE_ONCE = 1;
    public static final int TYPE_RECY = 2;

    @BindView(R.id.tv_pwd_hint)
    TextView tvPwdHint;


    private int pwdType;
    private String deviceId;
    /**
     * Each is set after its command is posted and cleared when the matching acknowledgement shows
     * the popup, so acknowledgements without a preceding request here show nothing.
     */
    private boolean deletePending = false;
    private boolean setPending = false;
    /**
     * Built once and reused; onYunbaBack only acts while it is showing.
     */
    private ButtonPanelDialog tipDialog = null;
    private LockPwdSetDialog pwdDialog = null;

    /**
     * Set by timeoutRunnable 60 seconds after the password dialog opens and reset on each open;
     * while true, onConfirm sends nothing.
     */
    private boolean dialogTimedOut = false;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dialogTimedOut = true;
        }
    };

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_lock_pwd_set);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // A missing device id becomes empty, which makes sendSensorCommand skip sending; a missing
        // type falls back to the network kind.
        deviceId = bundle.getString("deviceId", "");
        pwdType = bundle.getInt("pwdType", TYPE_NET);
        int title = R.string.lock_smart_pwd_net;
        switch (pwdType) {
            case TYPE_ONCE:
                title = R.string.lock_smart_pwd_once;
                break;
            case TYPE_RECY:
                title = R.string.lock_smart_pwd_recy;
                break;
            default:
                // The extra hint text is shown only for the network kind.
                tvPwdHint.setVisibility(View.VISIBLE);
                break;
        }
        setTopCenterText(getString(title));
    }

    @OnClick({R.id.base_top_left, R.id.rv_pwd_set, R.id.rv_pwd_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.rv_pwd_set:
                // One-time and recurring passwords are handled by LockPwdLocalActivity with the
                // same extras; the network kind goes through the hint dialog instead.
                switch (pwdType) {
                    case TYPE_ONCE:
                    case TYPE_RECY: {
                        Intent intent = new Intent(this, LockPwdLocalActivity.class);
                        intent.putExtra("pwdType", pwdType);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                        break;
                    }
                    default:
                        showSetHint();
                        break;
                }
                break;
            case R.id.rv_pwd_delete:
                showDeleteConfirm();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaAck(YunBarAckModel model) {
        // The sender's serial is the text after "sensor:" in model.from and selects which pending
        // request this acknowledgement belongs to.
        String sensorSN = model.from.split("sensor:")[1];
        switch (sensorSN) {
            case SET_PWD_SENSOR_ID:
                // Setting accepts either of two status codes, while deletion below accepts only
                // "00".
                if (model.body.statusCode.equals("00")
                        || model.body.statusCode.equals("0500")) {
                    if (setPending) {
                        showSuccessPopup(getString(R.string.change_lock_pwd_success_set));
                        setPending = false;
                    }
                }
                break;
            case DELETE_PWD_SENSOR_ID:
                if (model.body.statusCode.equals("00")) {
                    if (deletePending) {
                        showSuccessPopup(getString(R.string.change_lock_pwd_success_delete));
                        deletePending = false;
                    }
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody body) {
        String metaData = body.metaData;
        String sensorSN = body.sensorSn;
        // Requires the fixed sensor serial and at least four metadata characters before comparing
        // characters 2 and 3; the event has no effect unless the hint dialog is currently showing.
        if ("0101010110".equals(sensorSN) &&
                metaData.length() >= 4 && metaData.substring(2, 4).equals("1F"))
            // 关闭提醒窗
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
                showPwdDialog();
            }
    }

    @Override
    public void onConfirm(Dialog dialog, String pwd) {
        // Once the 60-second window has passed, the entry is rejected with a failure toast and no
        // command is sent.
        if (dialogTimedOut) {
            Toast.makeText(this, getString(R.string.change_lock_pwd_fail_set), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user", "0001");
            map.put("type", "02");
            // The password is encrypted with TeaCipher before being placed in the arguments that
            // sendSensorCommand serializes with Gson.
            map.put("passwd", TeaCipher.encryptWithVersion(pwd, "1051"));
            // 发送开门密码设置指令
            sendSensorCommand(SET_PWD_SENSOR_ID, SET_PWD_CMD_ID, map);
            setPending = true;
        }
    }

    /**
     * 显示设置密码提示窗
     */
    private void showSetHint() {
        // First call builds and positions the dialog; later calls only reshow it if it is hidden.
        if (tipDialog == null) {
            tipDialog = new ButtonPanelDialog(this);
            tipDialog.isTitleShow(true);
            tipDialog.title(getString(R.string.change_lock_pwd_set))
                    .content(getString(R.string.lock_smart_pwd_set_dialog))
                    .contentGravity(Gravity.CENTER_VERTICAL)
                    .showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75.0F));
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void showDeleteConfirm() {
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);

        // The network kind keeps the generic message; the other kinds insert their own name into
        // the delete template.
        String message = getString(R.string.change_lock_pwd_content);
        switch (pwdType) {
            case TYPE_ONCE:
                message = getString(R.string.lock_smart_pwd_delete, getString(R.string.lock_smart_pwd_once));
                break;
            case TYPE_RECY:
                message = getString(R.string.lock_smart_pwd_delete, getString(R.string.lock_smart_pwd_recy));
                break;
        }

        dialog.isTitleShow(true);
        dialog.title(getString(R.string.change_lock_pwd_delete))
                .content(message)
                .contentGravity(Gravity.CENTER)
                .btnText(new String[]{getString(R.string.change_lock_pwd_ok), getString(R.string.change_lock_pwd_cancel)})
                .setButtonListeners(
                        new DialogButtonListener[]{
                                // 确定
                                new DialogButtonListener() {
                                    @Override
                                    public void onClick() {
                                        // The first button sends the delete command before
                                        // closing; the second only closes.
                                        requestDelete();
                                        dialog.dismiss();
                                    }
                                },
                                // 取消
                                new DialogButtonListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                }
                        });
        dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75.0F));
    }


    private void showPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new LockPwdSetDialog(this);
            pwdDialog.setTitle(getString(R.string.lock_smart_pwd_title_set));
            pwdDialog.setListener(this);
        }
        // 弹出窗超时计时
        View view = pwdDialog.getWindow().getDecorView();
        dialogTimedOut = false;
        view.removeCallbacks(timeoutRunnable);
        view.postDelayed(timeoutRunnable, 60 * 1000);
        pwdDialog.show();
    }

    /**
     * 显示成功提示，1秒后自动关闭
     */
    private void showSuccessPopup(String text) {
        // Skipped while the activity is finishing so no window is attached to a closing screen.
        if (!isFinishing()) {
            final SuccessPopup popup = new SuccessPopup(this, text);
            popup.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75.0F));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked because the popup may already have been dismissed within the second.
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Icon above message on a white rounded panel, laid out in onCreateView() and styled in
     * setUiBeforShow().
     */
    private class SuccessPopup extends BaseDialog<SuccessPopup> {
        private ImageView icon = null;
        private TextView message = null;
        /**
         * Created in the constructor and filled in onCreateView, so both lifecycle callbacks work
         * on the same views.
         */
        private LinearLayout container;

        private String text;

        SuccessPopup(final Context context, String text) {
            super(context, true);
            widthScale(.78f);
            // The views are created here so that onCreateView() and setUiBeforShow() work on the same
            // instances.
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            icon = new ImageView(context);
            message = new TextView(context);

            this.text = text;
        }

        @Override
        public View onCreateView() {
            // Icon centered above the message, with 40dp above the icon, 25dp between them and
            // 25dp under the message.
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0, dp2px(40f), 0, dp2px(25f));

            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageParams.setMargins(0, 0, 0, dp2px(25f));

            container.addView(icon, iconParams);
            container.addView(message, messageParams);

            return container;
        }

        @Override
        public void setUiBeforShow() {
            // White background with 3dp rounded corners, then the message text, 16sp size and
            // colour, and the success icon.
            float round = dp2px(3f);
            int color = Color.parseColor("#ffffff");
            container.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(color, round));
            message.setText(text);
            message.setTextSize(16f);
            message.setTextColor(Color.parseColor("#00c7b3"));
            icon.setImageResource(R.drawable.add_suceess);
        }

    }

    private void requestDelete() {
        Map<String, String> map = new HashMap<>();
        String user;
        // Each kind deletes under its own user code; the network kind shares "0001" with the set
        // command.
        switch (pwdType) {
            case TYPE_ONCE:
                user = "0097";
                break;
            case TYPE_RECY:
                user = "0096";
                break;
            default:
                user = "0001";
                break;
        }
        map.put("user", user);
        // 发送开门密码删除指令
        sendSensorCommand(DELETE_PWD_SENSOR_ID, DELETE_PWD_CMD_ID, map);
        deletePending = true;
    }

    private void sendSensorCommand(final String sensorSn,
                                   final String cmdId,
                                   @NonNull Map<String, String> args) {
        // Nothing is sent when the device id is empty or no sensor with that serial exists under
        // the device in the local database.
        if (!TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor(sensorSn, deviceId);
            if (sensorBean != null) {
                params.put("sensorId", sensorBean.getSensorId());
                params.put("cmdId", cmdId);
                // The arguments map is sent as one JSON string under "cmdArgs", next to the
                // looked-up sensor id and the command id.
                String cmdArgs = new Gson().toJson(args);
                params.put("cmdArgs", cmdArgs);
                HttpHelper.getInstance().post(ApiUrls.SEND_SENSOR_CMD, params, new JsonCallback<String>(this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> datas) {

                    }

                    @Override
                    public void onFailure(String errorCode, okhttp3.Call request, Throwable throwable) {

                    }
                });
            }
        }
    }
}
