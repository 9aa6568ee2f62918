/*
 * First step of registration or password recovery: the user enters a phone number with a country
 * code, or an email. The next-step button becomes active only while AccountValidator accepts that
 * input for the current mode. initData reads the register flag, hides the password row and starts
 * in phone mode, and EditTextBinder reports each edit to onTextChange, which validates again. Next
 * step sends a verification-code request. On success SetPasswordActivity opens with the account,
 * the area code, the mode and the register flag, while canSubmit blocks repeat requests until the
 * server answers.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.personal.SelectCountryActivity;
import com.obvifen.smarthome_app.utils.AccountValidator;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册 / 找回密码第一步：输入手机号（区号）或邮箱，获取验证码后到SetPasswordActivity
 */
public class GetCodeActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {
    @BindView(R.id.get_code_top_center)
    TextView getCodeTopCenter;
    @BindView(R.id.layout_get_code_top)
    FrameLayout layoutGetCodeTop;
    @BindView(R.id.et_phone_input)
    EditText etPhoneInput;
    @BindView(R.id.et_clear_phone)
    ImageView etClearPhone;
    @BindView(R.id.text_next_step)
    RoundTextView textNextStep;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.get_code_top_left)
    ImageView getCodeTopLeft;
    @BindView(R.id.iv_register_name)
    ImageView ivRegisterName;
    @BindView(R.id.rt_zone)
    RoundTextView rtZone;
    @BindView(R.id.et_pasd_input)
    EditText etPasdInput;
    @BindView(R.id.et_show_psd)
    ImageView etShowPsd;
    @BindView(R.id.et_clear_psd)
    ImageView etClearPsd;
    @BindView(R.id.text_user_agree)
    TextView textUserAgree;
    @BindView(R.id.tv_login_method)
    TextView tvLoginMethod;
    @BindView(R.id.lly_parent_layout)
    LinearLayout llyParentLayout;
    @BindView(R.id.rly_psd)
    RelativeLayout rlyPsd;
    @BindView(R.id.password_bottom)
    View passwordBottom;

    /**
     * Read from the toRegedit extra, with true as the default. It picks the title, shows the user
     * agreement link, and is sent both as the signin parameter and to the next page.
     */
    private boolean isRegister;
    private boolean isEmailMode = false;
    /**
     * Cleared when a request starts and set again in both callbacks, so taps on next step are
     * ignored while a request is pending.
     */
    private boolean canSubmit = true;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_get_code);
        applyStatusBarStyle(R.color.value_605c5c5c, this);
        setToolbarVisible(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isRegister = getIntent().getBooleanExtra("toRegedit", true);
        getCodeTopCenter.setText(getString(isRegister ? R.string.get_code_title_register : R.string.get_code_title_forget));
        textUserAgree.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        //密码在下一步设置
        rlyPsd.setVisibility(View.GONE);
        passwordBottom.setVisibility(View.GONE);
        rtZone.setText("+86");
        // Registers this activity as the text-change callback for the account field only; the
        // password field is hidden on this page and is not bound.
        EditTextBinder.bind(this, etPhoneInput);
        setEmailMode(false);
    }

    private void setEmailMode(boolean emailMode) {
        isEmailMode = emailMode;
        rtZone.setVisibility(emailMode ? View.GONE : View.VISIBLE);
        // Switching modes empties the field, so text typed for one mode is not carried into the
        // other. The button is then disabled until new input validates.
        etPhoneInput.getText().clear();
        // Email mode combines the text class with the email-address variation; phone mode uses the
        // phone keypad class.
        etPhoneInput.setInputType(emailMode ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
        etPhoneInput.setHint(getString(emailMode ? R.string.login_hint_mail : R.string.login_hint_phone));
        tvLoginMethod.setText(getString(emailMode ? R.string.login_by_phone : R.string.login_by_mail));
        setNextStepEnabled(false);
    }

    @OnFocusChange({R.id.et_phone_input, R.id.et_pasd_input})
    public void onFourceChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_phone_input) {
            etClearPhone.setVisibility(hasFocus && etPhoneInput.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.et_clear_phone, R.id.text_next_step, R.id.get_code_top_left, R.id.rt_zone, R.id.et_show_psd,
            R.id.et_clear_psd, R.id.text_user_agree, R.id.tv_login_method})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_top_left:
                finish();
                break;
            case R.id.et_clear_phone:
                etPhoneInput.getText().clear();
                break;
            case R.id.rt_zone:
                // 12305 is the request code that onActivityResult matches to pick up the chosen
                // country code.
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 12305);
                break;
            case R.id.tv_login_method:
                setEmailMode(!isEmailMode);
                break;
            case R.id.text_user_agree:
                Intent intent = new Intent(this, SmartWebViewActivity.class);
                intent.putExtra("webview_url", ApiUrls.HELP_URL);
                intent.putExtra("webview_title", getString(R.string.get_code_user_agree));
                startActivity(intent);
                break;
            case R.id.text_next_step:
                // canSubmit stops a second request while the first one is still pending.
                if (canSubmit) {
                    requestVerifyCode();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12305 && resultCode == RESULT_OK && data != null) {
            // The chosen code replaces the zone text. The account is cleared so it must be entered
            // again and checked against the new code.
            rtZone.setText(data.getStringExtra("dataString"));
            etPhoneInput.getText().clear();
        }
    }

    @Override
    public void onTextChange(CharSequence s, Editable editable, EditText view) {
        etClearPhone.setVisibility(view.isFocused() && s.length() > 0 ? View.VISIBLE : View.GONE);
        String account = editable.toString();
        // Validation runs on every edit. Email mode checks only the address, while phone mode
        // checks the number together with the displayed area code, for example "+86".
        setNextStepEnabled(isEmailMode ? AccountValidator.isValidEmail(account) : AccountValidator.isValidPhone(account, rtZone.getText().toString()));
    }

    private void setNextStepEnabled(boolean enabled) {
        textNextStep.setClickable(enabled);
        // The round view's delegate carries the background: green_blue when enabled,
        // value_ccbbbbbb when disabled.
        textNextStep.getDelegate().setBackgroundColor(getResources().getColor(enabled ? R.color.green_blue : R.color.value_ccbbbbbb));
    }

    /**
     * 发送验证码，成功后到设置密码页
     */
    private void requestVerifyCode() {
        final String account = etPhoneInput.getText().toString();
        final String area = rtZone.getText().toString();
        String md5;
        try {
            // The validate parameter is a digest of the account followed by a fixed suffix. If
            // hashing throws, the method returns before canSubmit is cleared, so the button stays
            // usable.
            md5 = Md5Util.md5Hex(account + "VALIDATE_KEY_PLACEHOLDER");
        } catch (Exception e) {
            return;
        }
        canSubmit = false;
        Map<String, String> params = new HashMap<>();
        // The account is sent under "email" or "phone" depending on the mode, and area is sent
        // only for phones. signin is the string "true" when registering.
        params.put(isEmailMode ? "email" : "phone", account);
        if (!isEmailMode) {
            params.put("area", area);
        }
        params.put("signin", isRegister ? "true" : "false");
        params.put("validate", md5);
        params.put("appId", ApiUrls.APP_ID);
        params.put("language", CommonUtils.getLanguage(this));
        HttpHelper.getInstance().post(ApiUrls.VERIFY_CODE_URL, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> list) {
                // account and area are the values captured when the request was sent, so later
                // edits to the fields do not change what SetPasswordActivity receives.
                canSubmit = true;
                Intent intent = new Intent(GetCodeActivity.this, SetPasswordActivity.class);
                intent.putExtra("toRegedit", isRegister);
                intent.putExtra("isEmail", isEmailMode);
                intent.putExtra("area", area);
                intent.putExtra("dataString", account);
                startActivity(intent);
            }

            @Override
            public void onFailure(String message, okhttp3.Call requestHandle, Throwable e) {
                canSubmit = true;
                // An empty failure message shows no toast; only canSubmit is reset.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(GetCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
