/*
 * Runs the code-lock screen: tapping open or close sets closeMode and opens a password dialog,
 * whose confirm button starts the spinner, sends a verify-password command to the password sensor
 * and arms a 10-second timer. When that sensor reports a 16-character payload, the payload is
 * decrypted and used to encrypt the pending password, which is sent to the lock sensor with an
 * open or close value while a second 10-second timer is armed. An EventBus ack from the lock
 * sensor then shows success or failure. The timers, the state callback and the ack callback share
 * the two ack flags, pendingPassword and closeMode, and each shows a dialog and pauses the spinner
 * when its flag is still unset.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.model.message.YunBarAckModel;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.DrawableUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.TeaCipher;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;
import com.obvifen.smarthome_app.widgets.TitleImageView;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import okhttp3.Call;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodeLockDeviceActivity extends BaseDaoDeviceActivity {
    /**
     * Captured in initViews2 and read by MyDialog to size its width.
     */
    protected DisplayMetrics displayMetrics;
    @BindView(R.id.key_open)
    TitleImageView keyOpen;
    @BindView(R.id.key_close)
    TitleImageView keyClose;
    @BindView(R.id.im_goto_manage)
    ImageView imGotoManage;
    @BindView(R.id.lock_loading)
    ImageView lockLoading;
    @BindView(R.id.ll_open_close)
    LinearLayout llOpenClose;
    @BindView(R.id.lock_circle)
    ImageView lockCircle;
    /**
     * Spins the loading image; it is paused rather than cancelled on each outcome so the next
     * attempt can resume it.
     */
    ObjectAnimator rotationAnimator = null;
    /**
     * Posted on confirm and checked against passwordAckReceived, the reply from the password
     * sensor.
     */
    public static final int MSG_OPEN_TIMEOUT = 0;// 10s
    /**
     * Posted after the lock command is sent and checked against lockAckReceived.
     */
    public static final int MSG_CLOSE_TIMEOUT = 1;// 10s
    /**
     * Used only when testable is set, where no command is sent at all.
     */
    public static final int MSG_CHECK_ACK = 2;// 3s
    /**
     * Both flags are cleared on each confirm, set by onStateChanged and onYunbaAck, and read by
     * the timeout handler.
     */
    public boolean passwordAckReceived = false;
    public boolean lockAckReceived = false;
    private static final String STATUS_SENSOR_SN = "0101015000";
    private static final String LOCK_SENSOR_SN = "0101010000"; // 门锁控制的sn
    private static final String PASSWORD_SENSOR_SN = "0101010040"; // 门锁密码sn
    private static final String CMD_QUERY_PASSWORD = "1035";
    private static final String CMD_SET_PASSWORD = "1036";
    private static final String CMD_VERIFY_PASSWORD = "1037";
    /**
     * Holds the typed password between the verify command and the password sensor's reply; while
     * empty, password-sensor states are ignored.
     */
    private String pendingPassword = "";
    /**
     * Reused for every lock command, so it is cleared before being filled.
     */
    HashMap<String, String> cmdArgs = new HashMap<>();
    CodeLockDeviceActivity.LockTimeoutHandler timeoutHandler = new LockTimeoutHandler(new WeakReference<>(this));
    TitleImageView openIndicator = null;
    TitleImageView closeIndicator = null;
    /**
     * Chooses both the value sent to the lock and the open or close wording of every dialog, so it
     * must be set before the password dialog is shown.
     */
    private boolean closeMode = false;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_code_lock_layout);
        applyStatusBarStyle(R.color.value_FBFCFE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // One full turn every 1500 ms at constant speed, repeating until paused.
        rotationAnimator = ObjectAnimator.ofFloat(lockLoading, "rotation", 0f, 360f);
        rotationAnimator.setDuration(1500);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        llOpenClose.setVisibility(View.VISIBLE);
        keyOpen.setSelected(false);
        keyClose.setSelected(false);

        Map<String, String> params = new HashMap<String, String>();
        params.put("containerId", String.valueOf(getContainerId()));
        HttpHelper.getInstance().get(ApiUrls.QUERY_BY_CONTAINER, params,
                new JsonCallback<String>(this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> jsonArray) {
                    }

                    @Override
                    public void onFailure(String errMsg, Call requestHandle, Throwable throwable) {

                    }
                });
    }

    @Override
    protected void onStateChanged(StateBody body) {
        // Only the password sensor's state is handled here; the lock's result arrives through
        // onYunbaAck instead.
        switch (body.sensorSn) {
            case PASSWORD_SENSOR_SN:
                String metaData = body.metaData;
                // Acts only while a password is waiting, so a state that arrives with no attempt
                // in progress sends nothing.
                if (!TextUtils.isEmpty(pendingPassword) && !TextUtils.isEmpty(metaData)) {
                    // An 18-character reply that starts with "08" has those two characters
                    // dropped, leaving 16; a reply of any other length except 16 is discarded
                    // without setting the flag.
                    if (metaData.length() == 18 && metaData.substring(0, 2).equals("08")) {
                        metaData = metaData.substring(2, metaData.length());
                    } else if (metaData.length() != 16) {
                        break;
                    }
                    // This flag is set only after the length check, so a dropped reply still lets
                    // MSG_OPEN_TIMEOUT show a failure.
                    passwordAckReceived = true;
                    // The decrypted device value is combined with the typed password, and "0009"
                    // is appended to the result before it is sent.
                    String decrypted = TeaCipher.decrypt(metaData);
                    String encrypted = TeaCipher.signedEncrypt(pendingPassword, decrypted) + "0009";

                    cmdArgs.clear();
                    // 00 关闭门锁，01 打开门锁
                    cmdArgs.put("value", closeMode ? "00" : "01");
                    cmdArgs.put("passwd", encrypted);
                    // The lock command goes to the lock sensor, not to the sensor that supplied
                    // the value.
                    sendCommandWithArgs(LOCK_SENSOR_SN, CMD_SET_PASSWORD, cmdArgs);
                    // Clearing the password means a repeated password-sensor state cannot send a
                    // second lock command.
                    pendingPassword = "";
                    // Removing the earlier message first keeps only one lock timer pending.
                    timeoutHandler.removeMessages(MSG_CLOSE_TIMEOUT);
                    timeoutHandler.sendEmptyMessageDelayed(MSG_CLOSE_TIMEOUT, 10000);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaAck(YunBarAckModel model) {
        // Takes the text after "sensor:" in the sender, so "x/sensor:0101010000" gives
        // "0101010000".
        String sn = model.from.split("sensor:")[1];
        switch (sn) {
            case LOCK_SENSOR_SN:
                // Set before the status check so the lock timer shows no second dialog whether the
                // result is a success or a failure.
                lockAckReceived = true;
                // A status of "00" counts as success; any other code pauses the spinner and
                // reports a password error.
                if (model.body.statusCode.equals("00")) {
                    showLockSuccess(true);
                } else {
                    pauseSpinner();
                    showFailDialog(getString(R.string.lock_pwd_error));
                }
                break;
        }
    }

    /**
     * Pauses the spinner rather than ending it, so startSpinner can resume it from the same angle.
     */
    private void pauseSpinner() {
        if (rotationAnimator.isRunning()) {
            rotationAnimator.pause();
        }
    }

    private void startSpinner() {
        // A paused animator is resumed where it stopped; otherwise start() begins a new run from 0
        // degrees.
        if (rotationAnimator.isPaused()) {
            rotationAnimator.resume();
        } else {
            rotationAnimator.start();
        }
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a closing window.
     */
    public void showFailDialog(String msg) {
        if (!isFinishing()) {
            final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
            dialog.dimEnabled(true);
            // The title follows closeMode, while the caller supplies the body text.
            dialog.title(getString(closeMode ? R.string.lock_fail_close : R.string.lock_fail))
                    .content(msg)
                    .btnNum(1)
                    .btnText(new String[]{getString(R.string.lock_ok)})
                    .setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }});
            dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-75));
        }
    }

    public void showLockSuccess(boolean open) {
        onLockSuccess(open);
        setIndicatorsSelected(open);
    }

    /**
     * The message is chosen by closeMode, not by the open argument.
     */
    private void onLockSuccess(boolean open) {
        showMessageDialog(getString(closeMode ? R.string.lock_success_close : R.string.lock_success));
        if (rotationAnimator.isRunning()) {
            rotationAnimator.pause();
        }
    }

    private void showMessageDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        dialog.dimEnabled(true);
        dialog.isTitleShow(false).content(msg).btnNum(1).btnText(new String[]{getString(R.string.lock_ok)}).setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        }});
        dialog.showAtLocation(Gravity.CENTER, 0, ScreenUtils.dpToPx(-50));
    }

    private void setIndicatorsSelected(boolean selected) {
        // Changes nothing unless both indicators are set, and then gives them the same state.
        if (openIndicator != null && closeIndicator != null) {
            openIndicator.setSelected(selected);
            closeIndicator.setSelected(selected);
        }
    }

    @OnClick({R.id.key_open, R.id.im_goto_manage, R.id.key_close, R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.key_open:
                // closeMode is set before the dialog opens because the later command, dialogs and
                // timeout texts all read it.
                closeMode = false;
                new MyDialog(this, R.style.myDialog).show();
                break;
            case R.id.key_close:
                closeMode = true;
                new MyDialog(this, R.style.myDialog).show();
                break;
            case R.id.im_goto_manage:
                Intent intent = new Intent(this, ManageCodePasswordActivity.class);
                intent.putExtra("device", roomDevice);
                intent.putExtra("deviceInfo", containerInfo);
                startActivity(intent);
                break;
            case R.id.base_top_left:
                // All three pending timeouts are removed so none of them shows a dialog after
                // leaving.
                finish();
                timeoutHandler.removeMessages(MSG_CLOSE_TIMEOUT);
                timeoutHandler.removeMessages(MSG_OPEN_TIMEOUT);
                timeoutHandler.removeMessages(MSG_CHECK_ACK);
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    protected int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 12 dp at density 2.75 gives 33 + 0.5 = 33.5, which truncates to 33.
        return (int) (dp * density + 0.5f); // +0.5 to round to nearest integer
    }

    /**
     * Password entry dialog: its views are created in the constructor, laid out in onCreate, and
     * styled and wired to the send logic in onAttachedToWindow.
     */
    class MyDialog extends Dialog {
        LinearLayout container;
        private TextView titleView;
        private EditWithDeleteText passwordInput;
        private TextView confirmButton;

        public MyDialog(final Context context, int themeResId) {
            super(context, themeResId);
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);

            titleView = new TextView(context);
            passwordInput = new EditWithDeleteText(context);
            confirmButton = new TextView(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            // title
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dpToPx(25), dpToPx(14), dpToPx(25), dpToPx(14));
            titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView.setGravity(Gravity.CENTER);
            container.addView(titleView);

            View divider = new View(CodeLockDeviceActivity.this);
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1)));
            divider.setBackgroundResource(R.color.deliver);
            container.addView(divider);
            // input
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dpToPx(26), dpToPx(30), dpToPx(26), dpToPx(0));
            passwordInput.setLayoutParams(layoutParams);
            container.addView(passwordInput);

            // confirm button
            confirmButton.setPadding(dpToPx(43), dpToPx(10), dpToPx(43), dpToPx(10));
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
            buttonParams.setMargins(0, dpToPx(32), 0, dpToPx(14));
            container.addView(confirmButton, buttonParams);

            // The dialog is 85% of the screen width, for example 918 px on a 1080 px screen.
            setContentView(container, new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
            float round = dpToPx(12);
            int color = Color.parseColor("#ffffff");
            container.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(color, round));
            // Hides the keyboard on every dismissal, including a back press, not only on confirm.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CommonUtils.hideKeyboard(getPasswordInput());
                }
            });
        }

        public EditText getPasswordInput() {
            return passwordInput;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            titleView.setTextSize(17);
            titleView.setText(getString(R.string.lock_input_pwd));
            titleView.setTextColor(getResources().getColor(R.color.my_text_color));
            titleView.setBackgroundDrawable(DrawableUtils.getRoundRectDrawable(getResources().getColor(R.color.title_password_dialog),
                    new float[]{ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(12.0F), 0.0F, 0.0F, 0.0F, 0.0F}));
            passwordInput.setTextSize(14);
            passwordInput.setPadding(dpToPx(20), dpToPx(14), dpToPx(20), dpToPx(14));
            passwordInput.setTextColor(getResources().getColor(R.color.device_detail_text_title_color));
            passwordInput.setBackgroundResource(R.drawable.edit_radius);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setHint(getString(R.string.lock_hint_pwd));
            passwordInput.setHintTextColor(Color.parseColor("#bbbbbb"));
            String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/";
            // The filter receives the allowed character set and a limit of 16.
            CharLimitFilter filter = new CharLimitFilter(allowedChars, 16);
            passwordInput.setFilters(new InputFilter[]{filter});
            passwordInput.setDealString(new EditWithDeleteText.TextChangeListener() {
                @Override
                public void accept(String s) {
                    // The button works only from six characters on, so "abc12" (5 characters)
                    // leaves it disabled and grey.
                    confirmButton.setEnabled(s.length() >= 6);
                    if (s.length() < 6) {
                        confirmButton.setTextColor(getResources().getColor(R.color.save_gray));
                        confirmButton.setBackgroundResource(R.drawable.scaning_cancel);

                    } else {
                        confirmButton.setBackgroundResource(R.drawable.scan_normal);
                        confirmButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });
            // The enabled state follows the current text length, but the colours start grey until
            // the listener runs.
            confirmButton.setEnabled(passwordInput.getText().toString().length() >= 6);
            confirmButton.setTextColor(getResources().getColor(R.color.save_gray));
            confirmButton.setBackgroundResource(R.drawable.scaning_cancel);
            confirmButton.setTextSize(14);
            confirmButton.setText(getString(R.string.lock_ok));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner starts and the dialog closes before any command is sent, so the
                    // result is reported only through the dialogs that follow.
                    startSpinner();
                    CommonUtils.hideKeyboard(passwordInput);
                    dismiss();
                    // In testable mode no command is sent and MSG_CHECK_ACK reports success after
                    // 3 s.
                    if (testable) {
                        timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_ACK, 3000);
                    } else {
                        // The flags are reset before sending so that an ack from an earlier
                        // attempt cannot satisfy this one.
                        passwordAckReceived = false;
                        lockAckReceived = false;
                        pendingPassword = passwordInput.getText().toString();
                        sendCommand(PASSWORD_SENSOR_SN, CMD_VERIFY_PASSWORD);
                        // Both timers are cleared so that a lock timer left from an earlier
                        // attempt cannot fire during this one.
                        timeoutHandler.removeMessages(MSG_OPEN_TIMEOUT);
                        timeoutHandler.removeMessages(MSG_CLOSE_TIMEOUT);
                        timeoutHandler.sendEmptyMessageDelayed(MSG_OPEN_TIMEOUT, 10000);
                    }
                }
            });
        }
    }

    /**
     * Runs the timeouts on the main looper; each case reads the activity through the weak
     * reference, but closeMode is read from the enclosing instance.
     */
    private class LockTimeoutHandler extends Handler {
        private final WeakReference<CodeLockDeviceActivity> activityRef;

        public LockTimeoutHandler(WeakReference<CodeLockDeviceActivity> reference) {
            activityRef = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing happens once the activity has been collected.
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_OPEN_TIMEOUT:
                    // Reports a timeout only when no usable password-sensor reply arrived within
                    // the 10 s.
                    if (!activityRef.get().passwordAckReceived) {
                        activityRef.get().pauseSpinner();
                        activityRef.get().showFailDialog(activityRef.get().getString(closeMode ? R.string.lock_time_out_close : R.string.lock_time_out));
                    }
                    break;

                case MSG_CLOSE_TIMEOUT:
                    if (!activityRef.get().lockAckReceived) {
                        activityRef.get().pauseSpinner();
                        activityRef.get().showFailDialog(activityRef.get().getString(closeMode ? R.string.lock_time_out_close : R.string.lock_time_out));
                    }
                    break;

                case MSG_CHECK_ACK:
                    // Checks testable again at delivery time, so a check posted in test mode does
                    // nothing if the flag was cleared.
                    if (activityRef.get().testable) {
                        activityRef.get().showLockSuccess(false);
                        activityRef.get().pauseSpinner();
                    }
                    break;
            }
        }
    }

}
