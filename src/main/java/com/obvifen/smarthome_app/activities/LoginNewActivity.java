/*
 * Login screen that takes a phone number with a country code, or an email, plus a password. Both
 * fields report edits to onTextChange, which keeps the clear icons and the login button in step
 * with validation, and the last used account is restored at start. login sends the account, area
 * and a password digest. On success, saveLoginAndEnter replaces the cached local data with the
 * returned account, rooms and devices, saves the token and account in preferences, reconnects MQTT
 * and opens MainActivity. The forget and register links both open GetCodeActivity, which learns
 * which flow to run from the toRegedit extra.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.mqtt.MqttClientManager;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.personal.SelectCountryActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.AccountValidator;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页：手机号（区号）或邮箱 + 密码登录，入口到注册和找回密码
 */
public class LoginNewActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {
    @BindView(R.id.img_slogan)
    ImageView imgSlogan;
    @BindView(R.id.et_phone_input)
    EditText etPhoneInput;
    @BindView(R.id.et_clear_phone)
    ImageView etClearPhone;
    @BindView(R.id.et_pasd_input)
    EditText etPasdInput;
    @BindView(R.id.et_show_psd)
    ImageView etShowPsd;
    @BindView(R.id.et_clear_psd)
    ImageView etClearPsd;
    @BindView(R.id.scroll_layout)
    LinearLayout scrollLayout;
    @BindView(R.id.logo_layout)
    LinearLayout logoLayout;
    @BindView(R.id.text_login)
    RoundTextView textLogin;
    @BindView(R.id.iv_login_name)
    ImageView ivLoginName;
    @BindView(R.id.rt_zone)
    RoundTextView rtZone;
    @BindView(R.id.tx_forget)
    TextView txForget;
    @BindView(R.id.tx_register)
    TextView txRegister;
    @BindView(R.id.tv_login_method)
    TextView tvLoginMethod;
    @BindView(R.id.login_root)
    LinearLayout loginRoot;

    private boolean isEmailMode = false;
    /**
     * True while the password is masked. It is toggled by et_show_psd, which also swaps the eye
     * icon.
     */
    private boolean passwordHidden = true;
    /**
     * Cleared while a login request is pending and restored in both callbacks; text_login taps are
     * ignored meanwhile.
     */
    private boolean canSubmit = true;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_login_new);
        applyStatusBarStyle(android.R.color.transparent, this);
        setToolbarVisible(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EditTextBinder.bind(this, etPhoneInput, etPasdInput);
        rtZone.setText("+86");
        String lastAccount = PrefsManager.getInstance(this).getPhoneNum();
        if (!TextUtils.isEmpty(lastAccount)) {
            // The mode follows the saved account: email mode if it validates as an email,
            // otherwise phone mode. setEmailMode runs before setText because it clears the field.
            setEmailMode(AccountValidator.isValidEmail(lastAccount));
            etPhoneInput.setText(lastAccount);
        } else {
            setEmailMode(false);
        }
        // Sets the initial button state. With the password still empty it stays disabled, since at
        // least six characters are required.
        updateLoginButton();
    }

    private void setEmailMode(boolean emailMode) {
        isEmailMode = emailMode;
        rtZone.setVisibility(emailMode ? View.GONE : View.VISIBLE);
        // The account is cleared on each switch so that it is validated afresh under the new mode.
        etPhoneInput.getText().clear();
        etPhoneInput.setInputType(emailMode ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
        etPhoneInput.setHint(getString(emailMode ? R.string.login_hint_mail : R.string.login_hint_phone));
        tvLoginMethod.setText(getString(emailMode ? R.string.login_by_phone : R.string.login_by_mail));
    }

    @OnFocusChange({R.id.et_phone_input, R.id.et_pasd_input})
    public void onFourceChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone_input:
                etClearPhone.setVisibility(hasFocus && etPhoneInput.length() > 0 ? View.VISIBLE : View.GONE);
                break;
            case R.id.et_pasd_input:
                etClearPsd.setVisibility(hasFocus && etPasdInput.length() > 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @OnClick({R.id.et_clear_phone, R.id.et_show_psd, R.id.et_clear_psd, R.id.text_login, R.id.rt_zone,
            R.id.tx_forget, R.id.tx_register, R.id.tv_login_method})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_clear_phone:
                etPhoneInput.getText().clear();
                break;
            case R.id.et_clear_psd:
                etPasdInput.getText().clear();
                break;
            case R.id.et_show_psd:
                passwordHidden = !passwordHidden;
                etPasdInput.setTransformationMethod(passwordHidden ? PasswordTransformationMethod.getInstance()
                        : HideReturnsTransformationMethod.getInstance());
                // After the transformation changes, the cursor is placed after the last character.
                etPasdInput.setSelection(etPasdInput.length());
                etShowPsd.setImageResource(passwordHidden ? R.drawable.et_psd_off : R.drawable.et_psd_on);
                break;
            case R.id.rt_zone:
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 12305);
                break;
            case R.id.tv_login_method:
                setEmailMode(!isEmailMode);
                break;
            case R.id.tx_forget:
            case R.id.tx_register:
                Intent intent = new Intent(this, GetCodeActivity.class);
                // Both links open GetCodeActivity; toRegedit is true only for register, so forget
                // starts the recovery flow.
                intent.putExtra("toRegedit", v.getId() == R.id.tx_register);
                startActivity(intent);
                break;
            case R.id.text_login:
                if (canSubmit) {
                    login();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12305 && resultCode == RESULT_OK && data != null) {
            rtZone.setText(data.getStringExtra("dataString"));
            // A new area code can change whether the phone number validates, so the button is
            // checked again. Unlike GetCodeActivity, the typed number is kept.
            updateLoginButton();
        }
    }

    @Override
    public void onTextChange(CharSequence s, Editable editable, EditText view) {
        // Both fields share this callback. The edited view decides which clear icon to update, and
        // the button is checked again for either field.
        ImageView clear = view == etPhoneInput ? etClearPhone : etClearPsd;
        clear.setVisibility(view.isFocused() && s.length() > 0 ? View.VISIBLE : View.GONE);
        updateLoginButton();
    }

    private boolean isAccountValid() {
        String account = etPhoneInput.getText().toString();
        return isEmailMode ? AccountValidator.isValidEmail(account) : AccountValidator.isValidPhone(account, rtZone.getText().toString());
    }

    private void updateLoginButton() {
        // Login is enabled only for a valid account in the current mode plus a password of at
        // least six characters; a 5-character password keeps the button grey.
        boolean enabled = isAccountValid() && etPasdInput.length() >= 6;
        textLogin.setClickable(enabled);
        textLogin.getDelegate().setBackgroundColor(getResources().getColor(enabled ? R.color.green_blue : R.color.value_ccbbbbbb));
    }

    private void login() {
        final String account = etPhoneInput.getText().toString();
        String password;
        // The server receives a digest of the password with a fixed suffix, never the typed text.
        // If hashing throws, login returns without sending and canSubmit stays true.
        try {
            //与注册时相同的摘要
            password = Md5Util.md5Hex(etPasdInput.getText().toString() + "PASSWORD_SALT_PLACEHOLDER");
        } catch (Exception e) {
            return;
        }
        canSubmit = false;
        Map<String, String> params = new HashMap<>();
        // Both modes send the account under "account"; area is added only in phone mode.
        params.put("account", account);
        if (!isEmailMode) {
            params.put("area", rtZone.getText().toString());
        }
        params.put("password", password);
        params.put("appId", ApiUrls.APP_ID);
        params.put("language", CommonUtils.getLanguage(this));
        HttpHelper.getInstance().post(ApiUrls.LOGIN_URL, params, new JsonCallback<DaoLoginBean>(this, DaoLoginBean.class, null) {
            @Override
            public void onSuccess(List<DaoLoginBean> list) {
                canSubmit = true;
                // An empty result or a null first element ends the request silently, with only
                // canSubmit restored.
                if (!list.isEmpty() && list.get(0) != null) {
                    DaoLoginBean loginBean = list.get(0);
                    // The login way is set on the bean before it is stored, so it is saved with
                    // the rest of the login data.
                    loginBean.setLoginWay(isEmailMode ? "email" : "phone");
                    saveLoginAndEnter(loginBean, account);
                }
            }

            @Override
            public void onFailure(String message, okhttp3.Call requestHandle, Throwable e) {
                canSubmit = true;
                // Falls back to the login_fail string when the server gives no message.
                Toast.makeText(LoginNewActivity.this, TextUtils.isEmpty(message) ? getString(R.string.login_fail) : message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveLoginAndEnter(DaoLoginBean loginBean, String account) {
        //清除上个用户的数据，保存本次登录信息
        DatabaseManager db = DatabaseManager.getInstance(this);
        // Eight tables are emptied, including ones this method does not refill: container info,
        // sensors, extend info, scenes and device states.
        db.getLoginBeanDao().deleteAll();
        db.getRoomBeanDao().deleteAll();
        db.getRoomDeviceBeanDao().deleteAll();
        db.getContainerInfoBeanDao().deleteAll();
        db.getSensorBeanDao().deleteAll();
        db.getExtendInfoDao().deleteAll();
        db.getSceneBeanDao().deleteAll();
        db.getDeviceStateBeanDao().deleteAll();
        if (loginBean.getContainerList() != null) {
            // Rooms come from getContainerList. Each room's children are written with
            // insertOrReplaceInTx, so a device row with a duplicate key replaces the earlier one.
            db.getRoomBeanDao().insertInTx(loginBean.getContainerList());
            //每个房间的设备
            for (DaoRoomBean room : loginBean.getContainerList()) {
                if (room.getChildrenList() != null) {
                    db.getRoomDeviceBeanDao().insertOrReplaceInTx(room.getChildrenList());
                }
            }
        }
        db.getLoginBeanDao().insertOrReplace(loginBean);
        UserSession.setRoomList(null);
        UserSession.setLoginBean(loginBean);
        // The API key is saved as the token and the account id as the database key. setPhoneNum
        // stores the raw account text, email or phone, which initData restores next time.
        PrefsManager.getInstance(this)
                .setToken(loginBean.getApiKey())
                .setDbKey(loginBean.getAccountId())
                .setPhoneNum(account)
                .setLoginAgain(false)
                .commit();
        // Preferences are committed before MQTT subscribeOrReconnect is called and before
        // MainActivity starts.
        MqttClientManager.getInstance().subscribeOrReconnect();
        startActivity(new Intent(this, MainActivity.class));
        BaseApplication.getInstance().logoutExcept(false, MainActivity.class);
    }
}
