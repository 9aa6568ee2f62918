/*
 * Screen where the user enters a verification code and a new password, either to finish
 * registering (the default) or to reset a password. The launch extras pick the mode, the account
 * and its area code. Text changes and focus changes set two validity flags, and together they
 * enable the finish button. On submit, the password plus a fixed suffix is MD5-hashed and posted:
 * a registration success replaces all local data with the returned login and opens MainActivity,
 * while a reset success shows a one-button dialog. A 60-second CodeCountDownTimer, started on
 * entry and restarted after each resend, gates the resend-code button.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DaoLoginBeanDao;
import com.obvifen.smarthome_app.db.DaoRoomBeanDao;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DaoWifiBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import app.mqtt.MqttClientManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the text-change callback so that EditTextBinder can report edits of both input fields
 * to onTextChange.
 */
public class SetPasswordActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {

    @BindView(R.id.get_code_top_center)
    TextView getCodeTopCenter;
    @BindView(R.id.layout_get_code_top)
    FrameLayout layoutGetCodeTop;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code_input)
    EditText etCodeInput;
    @BindView(R.id.et_pasd_input)
    EditText etPasdInput;
    @BindView(R.id.et_clear_psd)
    ImageView etClearPsd;
    @BindView(R.id.text_get_code)
    RoundTextView textGetCode;
    private Drawable passwordIconActive;
    private Drawable passwordIconInactive;
    /**
     * Set once the code field holds 5 or more characters; together with passwordValid it decides
     * whether the finish button is enabled.
     */
    private boolean codeValid = false;
    /**
     * Set once the password holds at least 6 characters.
     */
    private boolean passwordValid = false;
    private Drawable codeIconActive;
    private Drawable codeIconInactive;
    /**
     * Whether the password is currently shown as plain text; togglePasswordVisibility flips it
     * after each switch.
     */
    private boolean passwordShown = false;
    /**
     * Guards against duplicate submissions: cleared when a submit starts and set again when the
     * request callback runs.
     */
    private boolean canSubmit = true;
    /**
     * Allows the resend click; set by onFinish and by each resend response, and cleared again by
     * the next onTick, so a restarted countdown disables the button.
     */
    private boolean canResendCode = false;
    private CodeCountDownTimer countDownTimer;
    private DaoLoginBeanDao loginBeanDao;
    private DaoRoomBeanDao roomBeanDao;
    private DaoRoomDeviceBeanDao roomDeviceBeanDao;
    private DaoWifiBeanDao wifiBeanDao;
    private DaoDeviceStateBeanDao deviceStateBeanDao;
    /**
     * Registration mode when true and password reset otherwise; it defaults to true when the extra
     * is absent.
     */
    private boolean isRegister;
    private boolean isEmailMode = false;
    @BindView(R.id.et_show_psd)
    ImageView etShowPsd;
    @BindView(R.id.text_complete)
    RoundTextView textComplete;

    private String account;
    /**
     * Phone area code; it is sent only in phone mode.
     */
    private String areaCode = "";

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_set_password);
        applyStatusBarStyle(R.color.value_605c5c5c, this);
        setToolbarVisible(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle fromBundle = getIntent().getExtras();
        // Without extras the mode and the account are unknown, so the screen closes at once.
        if (fromBundle == null) {
            finish();
            return;
        }
        getCodeTopCenter.setText(getResources().getString(R.string.set_pwd_title));
        // Both buttons start disabled: submit waits for valid input, and resend waits for the
        // first countdown to end.
        setButtonEnabled(textComplete, false);
        setButtonEnabled(textGetCode, false);
        isRegister = fromBundle.getBoolean("toRegedit", true);
        isEmailMode = fromBundle.getBoolean("isEmail", false);
        areaCode = fromBundle.getString("area", "+86");
        account = fromBundle.getString("dataString", "");
        tvCode.setText(getString(R.string.set_pwd_sent, account));

        // 设置自定义顶部view的高度和margin
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(45.0F));
        // The 45dp top bar gets a top margin equal to the status bar height, so it sits below the
        // status bar.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        layoutGetCodeTop.setLayoutParams(layoutParams);
        codeIconActive = getResources().getDrawable(R.drawable.login_code_avatar_on);
        // setCompoundDrawables draws nothing unless bounds are set, so each icon gets its minimum
        // size as its bounds here.
        codeIconActive.setBounds(0, 0, codeIconActive.getMinimumWidth(), codeIconActive.getMinimumHeight());
        codeIconInactive = getResources().getDrawable(R.drawable.login_code_avatar);
        codeIconInactive.setBounds(0, 0, codeIconInactive.getMinimumWidth(), codeIconInactive.getMinimumHeight());
        passwordIconActive = getResources().getDrawable(R.drawable.login_psd_avatar_on);
        passwordIconActive.setBounds(0, 0, passwordIconActive.getMinimumWidth(), passwordIconActive.getMinimumHeight());
        passwordIconInactive = getResources().getDrawable(R.drawable.login_psd_avatar);
        passwordIconInactive.setBounds(0, 0, passwordIconInactive.getMinimumWidth(), passwordIconInactive.getMinimumHeight());
        loginBeanDao = DatabaseManager.getInstance(this).getLoginBeanDao();
        roomBeanDao = DatabaseManager.getInstance(this).getRoomBeanDao();
        roomDeviceBeanDao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();
        wifiBeanDao = DatabaseManager.getInstance(this).getWifiBeanDao();
        deviceStateBeanDao = DatabaseManager.getInstance().getDeviceStateBeanDao();
        // setFilters replaces any filters from the layout, so this single filter, built from the
        // allowed letters, digits and symbols and the number 16, is the only one on the password
        // field.
        CharLimitFilter charLimitFilter = new CharLimitFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/", 16);
        etPasdInput.setFilters(new InputFilter[]{charLimitFilter});
        EditTextBinder.bind(this, etCodeInput);
        EditTextBinder.bind(this, etPasdInput);
        // Counts down 60 seconds in 1-second ticks; it starts right away, so resending is blocked
        // for the first minute on this screen.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }


    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // A CountDownTimer keeps ticking after the activity ends unless it is cancelled, and its
        // callbacks touch this activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnFocusChange({R.id.et_pasd_input, R.id.et_code_input})
    public void onFourceChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_code_input:
                int codeLength = etCodeInput.getText().toString().length();
                Drawable leftCodeIcon = hasFocus ? codeIconActive : codeIconInactive;
                etCodeInput.setCompoundDrawables(leftCodeIcon, null, null, null);
                codeValid = codeLength >= 5;
                break;
            case R.id.et_pasd_input:
                int passwordLength = etPasdInput.getText().toString().length();
                etClearPsd.setVisibility(hasFocus && passwordLength > 0 ? View.VISIBLE : View.GONE);
                Drawable leftPasswordIcon = hasFocus ? passwordIconActive : passwordIconInactive;
                etPasdInput.setCompoundDrawables(leftPasswordIcon, null, null, null);
                // The check > 5 matches the >= 6 rule in onTextChange.
                passwordValid = passwordLength > 5;
                break;
        }
    }

    @OnClick({R.id.et_show_psd, R.id.et_clear_psd, R.id.text_get_code, R.id.text_complete, R.id.get_code_top_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_top_left:
                finish();
                break;
            case R.id.et_show_psd:
                togglePasswordVisibility();
                break;
            case R.id.et_clear_psd:
                etPasdInput.setText(null);
                break;
            case R.id.text_get_code:
                // Ignored while the countdown runs or while a resend request is pending.
                if (canResendCode) {
                    requestVerifyCode();
                }
                break;
            case R.id.text_complete:
                if (canSubmit) {
                    // Cleared before the request, so a second tap does nothing until a callback
                    // sets it back.
                    canSubmit = false;
                    String code = etCodeInput.getText().toString();
                    // A fixed suffix is appended to the password before hashing; only the hex MD5
                    // digest is sent.
                    String newPwd = etPasdInput.getText().toString() + "PASSWORD_SALT_PLACEHOLDER";
                    String enc;
                    try {
                        enc = Md5Util.md5Hex(newPwd);
                    } catch (Exception e) {
                        // If hashing throws, nothing is sent and the button accepts taps again.
                        canSubmit = true;
                        break;
                    }
                    if (isRegister) {
                        submitRegister(code, enc);
                    } else {
                        submitPasswordReset(code, enc);
                    }
                }
                break;
        }
    }

    /**
     * When passwordShown is false, HideReturns reveals the text and the eye icon switches to its
     * on image; otherwise the text is masked again. The cursor is then placed at the end of the
     * text, and finally the flag is flipped.
     */
    private void togglePasswordVisibility() {
        String content = etPasdInput.getText().toString();
        TransformationMethod method = passwordShown ?
                PasswordTransformationMethod.getInstance() :
                HideReturnsTransformationMethod.getInstance();
        etPasdInput.setTransformationMethod(method);
        etPasdInput.setSelection(content.length());
        etShowPsd.setImageResource(passwordShown ? R.drawable.et_psd_off : R.drawable.et_psd_on);
        passwordShown = !passwordShown;
    }

    /**
     * @param button  button to set color
     * @param enabled 是否按钮可点击
     */
    private void setButtonEnabled(RoundTextView button, boolean enabled) {
        // Turning off clickability is what blocks taps; the colour only shows the state
        // (green-blue when enabled, grey otherwise).
        button.setClickable(enabled);
        int color = enabled ? getResources().getColor(R.color.green_blue) : getResources().getColor(R.color.value_ccbbbbbb);
        button.getDelegate().setBackgroundColor(color);
    }

    @Override
    public void onTextChange(CharSequence s, Editable text, EditText v) {
        int length = s.length();
        boolean hasFocus = v.isFocused();
        switch (v.getId()) {
            case R.id.et_code_input:
                codeValid = length >= 5;
                break;
            case R.id.et_pasd_input:
                etClearPsd.setVisibility(hasFocus && length > 0 ? View.VISIBLE : View.GONE);
                passwordValid = length >= 6;
                break;
        }
        setButtonEnabled(textComplete, codeValid && passwordValid);
    }

    /**
     * 提交注册验证信息
     *
     * @param code 验证码
     * @param md5  密码的md5摘要
     */
    private void submitRegister(String code, String md5) {
        Map<String, String> params = new HashMap<>();
        // Registration always sends the account under the phone key and without an area code,
        // whatever the email extra says.
        params.put("phone", account);
        params.put("checkCode", code);
        params.put("password", md5);
        params.put("appId", ApiUrls.APP_ID);
        params.put("pipeline", "LMQ");
        params.put("language", CommonUtils.getLanguage(this));
        HttpHelper.getInstance().post(ApiUrls.REGISTER_URL, params, new JsonCallback<DaoLoginBean>(this, DaoLoginBean.class, null) {
            @Override
            public void onSuccess(List<DaoLoginBean> list) {
                if (!list.isEmpty()) {
                    // Only the first returned bean is used, and it is marked as a phone login
                    // before it is saved.
                    DaoLoginBean loginBean = list.get(0);
                    if (loginBean != null) {
                        loginBean.setLoginWay("phone");
                    }
                    saveLoginAndEnter(loginBean, account);
                    canSubmit = true;
                }
            }

            @Override
            public void onFailure(String error_msg, okhttp3.Call handle, Throwable throwable) {
                if (!TextUtils.isEmpty(error_msg)) {
                    Toast.makeText(SetPasswordActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                }
                // Re-enables submission so the user can correct the code or the password and
                // retry.
                canSubmit = true;
            }
        });
    }

    /**
     * Every local table is emptied first, so rooms, devices, sensors, scenes and Wi-Fi entries of
     * another account cannot remain. Then the room list from the login is inserted.
     */
    private void saveLoginAndEnter(DaoLoginBean loginBean, final String account) {
        //1.清除登录表，已创建房间列表，房间(web)设备信息表
        loginBeanDao.deleteAll();
        roomBeanDao.deleteAll();
        roomDeviceBeanDao.deleteAll();
        DatabaseManager.getInstance().getContainerInfoBeanDao().deleteAll();
        DatabaseManager.getInstance().getSensorBeanDao().deleteAll();
        DatabaseManager.getInstance().getExtendInfoDao().deleteAll();
        DatabaseManager.getInstance().getSceneBeanDao().deleteAll();
        wifiBeanDao.deleteAll();
        deviceStateBeanDao.deleteAll();
        List<DaoRoomBean> containerList = loginBean.getContainerList();
        roomBeanDao.insertInTx(containerList);
        String accountId = loginBean.getAccountId();
        //2.登录数据存入数据库
        UserSession.setRoomList((List) null);
        // The login becomes the in-memory session and is saved to the login table; its API key
        // becomes the stored token, and the account id becomes the database key.
        UserSession.setLoginBean(loginBean);
        loginBeanDao.insertOrReplace(loginBean);
        PrefsManager.getInstance(this)
                .setToken(loginBean.getApiKey())
                .setDbKey(accountId)
                .setLoginAgain(false)
                .commit();
        // Called after the prefs commit, so the new token is already stored when MQTT subscribes
        // or reconnects.
        MqttClientManager.getInstance().subscribeOrReconnect();
        // 登录成功
        startActivity(new Intent(this, MainActivity.class));
        // MainActivity is started first and is then passed to logoutExcept as the activity to
        // keep.
        BaseApplication.getInstance().logoutExcept(false, MainActivity.class);
    }

    /**
     * 重设密码的网络请求
     *
     * @param code 验证码
     * @param md5  密码的md5摘要
     */
    private void submitPasswordReset(String code, String md5) {
        Map<String, String> params = new HashMap<>();
        // Email resets leave out the area code and send the account under the email key.
        if (!isEmailMode) {
            params.put("area", areaCode);
        }
        params.put(isEmailMode ? "email" : "phone", account);
        params.put("checkCode", code);
        params.put("appId", ApiUrls.APP_ID);
        params.put("newPassword", md5);
        params.put("language", CommonUtils.getLanguage(this));
        HttpHelper.getInstance().post(ApiUrls.PASSWORD_RESET_URL, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> list) {
                // Released right away; from here on the dialog controls when the screen is left.
                canSubmit = true;
                final ButtonPanelDialog dialog = new ButtonPanelDialog(SetPasswordActivity.this);
                dialog.btnNum(1)
                        .btnText(new String[]{getString(R.string.set_pwd_knew)})
                        .title(getString(R.string.set_pwd_dialog_title))
                        .content(getString(R.string.set_pwd_dialog_content))
                        .show();
                dialog.setButtonListeners(new DialogButtonListener[]{
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }
                });
                // Any dismissal, by the button or otherwise, finishes this screen and calls
                // logoutExcept with LoginNewActivity as the activity to keep.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SetPasswordActivity.this.finish();
                        BaseApplication.getInstance().logoutExcept(false, LoginNewActivity.class);
                    }
                });
            }

            @Override
            public void onFailure(String error_msg, okhttp3.Call handle, Throwable throwable) {
                if (!TextUtils.isEmpty(error_msg)) {
                    Toast.makeText(SetPasswordActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                }
                canSubmit = true;
            }
        });
    }

    /**
     * 验证码按钮倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Disables resend on the first tick after each start and shows the remaining whole
         * seconds; integer division turns 42500 ms into 42.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (canResendCode) {
                canResendCode = false;
                setButtonEnabled(textGetCode, false);
            }
            String tipText = getResources().getString(R.string.set_pwd_recode, String.valueOf(millisUntilFinished / 1000));
            textGetCode.setText(tipText);
        }

        /**
         * Re-enables resend and restores the button label when the 60 seconds run out.
         */
        @Override
        public void onFinish() {
            if (!canResendCode) {
                canResendCode = true;
                setButtonEnabled(textGetCode, true);
            }
            textGetCode.setText(getResources().getString(R.string.set_pwd_code));
        }
    }

    /**
     * 发送验证码的网络请求
     */
    private void requestVerifyCode() {
        // Blocks repeated taps while the request is in flight; the failure paths below set it back
        // to true.
        canResendCode = false;
        String md5;
        // The validate field is the MD5 hex of the account plus a fixed suffix.
        String key = account + "VALIDATE_KEY_PLACEHOLDER";
        try {
            md5 = Md5Util.md5Hex(key);
        } catch (Exception e) {
            canResendCode = true;
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(isEmailMode ? "email" : "phone", account);
        if (!isEmailMode) {
            params.put("area", areaCode);
        }
        // Tells the server whether the code is for a registration.
        params.put("signin", isRegister ? "true" : "false");
        params.put("validate", md5);
        params.put("appId", ApiUrls.APP_ID);
        params.put("language", CommonUtils.getLanguage(this));
        HttpHelper.getInstance().post(ApiUrls.VERIFY_CODE_URL, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> list) {
                // Set to true before the restart, so the first onTick sees it and disables the
                // button for the new 60 seconds.
                canResendCode = true;
                countDownTimer.start();
            }

            @Override
            public void onFailure(String error_msg, okhttp3.Call handle, Throwable throwable) {
                if (!TextUtils.isEmpty(error_msg)) {
                    Toast.makeText(SetPasswordActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                }
                // A failed send leaves the button enabled, so the user can retry at once.
                canResendCode = true;
            }
        });
    }
}
