/*
 * Lets a signed-in user change their password by entering the old and new one. Both fields share
 * one character-limit filter, and onTextChange marks a field valid at six or more characters,
 * enabling the finish button only when both are valid. On submit the two passwords must differ;
 * each is hashed with MD5 after appending a fixed suffix and sent as a PUT to the change-password
 * URL. On success the user goes to the login screen and other screens are logged out. canSubmit
 * also keeps a second request from starting while one is in flight.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_old)
    TextView tvOld;
    @BindView(R.id.et_clear_psd)
    ImageView etClearPsd;
    @BindView(R.id.et_show_psd)
    ImageView etShowPsd;
    @BindView(R.id.et_pasd_input)
    EditText etPasdInput;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.et_new_clear)
    ImageView etNewClear;
    @BindView(R.id.et_new_show)
    ImageView etNewShow;
    @BindView(R.id.et_new_input)
    EditText etNewInput;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    //旧密码字数是否 >= 6
    private boolean oldPasswordValid = false;
    //新密码字数是否 >= 6
    private boolean newPasswordValid = false;
    //旧密码是否显示明文
    private boolean showOldPassword = false;
    //新密码是否显示明文
    private boolean showNewPassword = false;
    //当前是否可提交数据
    private boolean canSubmit = false;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_modify_password);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.change_pwd_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows a masked email or phone number, depending on how the session logged in.
        tvPhone.setText(UserSession.isEmailLogin() ? CommonUtils.maskEmail(UserSession.getEmail()) : CommonUtils.maskPhone(UserSession.getPhone()));
        // The button starts disabled because both fields start empty.
        setFinishEnabled(canSubmit);
        // One filter array is shared by both fields, so they accept the same characters and length
        // limit.
        InputFilter[] filters = {new CharLimitFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/", 16)};
        etPasdInput.setFilters(filters);
        etNewInput.setFilters(filters);
        // The activity passes itself as the callback, so edits in either field reach onTextChange.
        EditTextBinder.bind(this, etNewInput);
        EditTextBinder.bind(this, etPasdInput);
    }

    @OnClick({R.id.tv_finish, R.id.et_show_psd, R.id.et_clear_psd, R.id.et_new_clear, R.id.et_new_show, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.et_new_show:
                // The flag is passed before it is flipped: its current value decides which way the
                // field switches, then it is updated to match.
                togglePasswordVisibility(etNewInput, showNewPassword, etNewShow);
                showNewPassword = !showNewPassword;
                break;
            case R.id.et_clear_psd:
                etPasdInput.getText().clear();
                break;
            case R.id.et_new_clear:
                etNewInput.getText().clear();
                break;
            case R.id.et_show_psd:
                togglePasswordVisibility(etPasdInput, showOldPassword, etShowPsd);
                showOldPassword = !showOldPassword;
                break;
            case R.id.tv_finish:
                // Cleared at once so repeated taps start no second request; each early exit and
                // both network callbacks set it back to true.
                if (canSubmit) {
                    canSubmit = false;
                    String old = etPasdInput.getText().toString() + "";
                    String newPass = etNewInput.getText().toString() + "";
                    // Compares the raw text before hashing, so the same password typed twice is
                    // rejected with a toast and nothing is sent.
                    if (old.equals(newPass)) {
                        Toast.makeText(this, getString(R.string.change_pwd_same_fail), Toast.LENGTH_SHORT).show();
                        canSubmit = true;
                        break;
                    }
                    try {
                        old = Md5Util.md5Hex(old + "PASSWORD_SALT_PLACEHOLDER");//与注册、登录时相同的摘要
                        newPass = Md5Util.md5Hex(newPass + "PASSWORD_SALT_PLACEHOLDER");
                    } catch (Exception e) {
                        canSubmit = true;
                        break;
                    }

                    submitNewPassword(old, newPass);
                }
                break;
        }
    }

    @OnFocusChange({R.id.et_pasd_input, R.id.et_new_input})
    public void onFourceChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_pasd_input:
                int oldLength = etPasdInput.getText().toString().length();
                etClearPsd.setVisibility(hasFocus && oldLength > 0 ? View.VISIBLE : View.GONE);
                oldPasswordValid = oldLength > 5;
                break;
            case R.id.et_new_input:
                int newLength = etNewInput.getText().toString().length();
                etNewClear.setVisibility(hasFocus && newLength > 0 ? View.VISIBLE : View.GONE);
                newPasswordValid = newLength > 5;
                break;
        }
    }

    /**
     * 提交新密码
     *
     * @param oldPass    旧密码
     * @param newPasword 新密码
     */
    private void submitNewPassword(String oldPass, String newPasword) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPass);
        params.put("newPassword", newPasword);

        // Sends a PUT with the two hashed values as "oldPassword" and "newPassword"; the result
        // arrives in one of the two callbacks below.
        HttpHelper.getInstance().put(ApiUrls.CHANGE_PASSWORD, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> strings) {
                Toast.makeText(ModifyPasswordActivity.this, getResources().getString(R.string.change_pwd_success), Toast.LENGTH_SHORT).show();
                //登出，转到登录页面，Application里面的方法会几种退出登录
                Intent intent = new Intent(ModifyPasswordActivity.this, LoginNewActivity.class);
                // Passes the login mode, so the login screen opens in the same email or phone
                // mode.
                intent.putExtra("isEmail", UserSession.isEmailLogin());
                startActivity(intent);
                finish();
                BaseApplication.getInstance().logoutExcept(true, LoginNewActivity.class);
                canSubmit = true;
            }

            @Override
            public void onFailure(String errorMsg, Call requestHandle, Throwable throwable) {
                // Falls back to the generic failure text when the server message is empty.
                String msg = TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.change_pwd_fail) : errorMsg;
                Toast.makeText(ModifyPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                canSubmit = true;
            }
        });
    }

    /**
     * 处理是否显示明文的问题
     */
    private void togglePasswordVisibility(EditText editText, boolean isVisible, ImageView imageView) {
        String text = editText.getText().toString();
        editText.setTransformationMethod(isVisible ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(text.length());
        imageView.setImageResource(isVisible ? R.drawable.et_psd_off : R.drawable.et_psd_on);
    }

    @Override
    public void onTextChange(CharSequence charSequence, Editable s, EditText editText) {
        int length = charSequence.length();
        boolean focused = editText.isFocused();
        switch (editText.getId()) {
            // Any field other than the new-password input, in practice the old-password input,
            // takes this branch.
            default:
                etClearPsd.setVisibility(focused && (length > 0) ? View.VISIBLE : View.GONE);
                oldPasswordValid = length > 5;
                break;
            case R.id.et_new_input:
                etNewClear.setVisibility(focused && (length > 0) ? View.VISIBLE : View.GONE);
                newPasswordValid = length > 5;
                break;
        }
        // Example: old password of 7 characters and new of 5 gives false, so the button stays
        // disabled until the new one reaches 6.
        canSubmit = oldPasswordValid && newPasswordValid;
        setFinishEnabled(canSubmit);
    }

    /**
     * The parameter hides the field of the same name; only the button's clickability and colour
     * change, not canSubmit.
     */
    private void setFinishEnabled(boolean canSubmit) {
        tvFinish.setClickable(canSubmit);
        int color = getResources().getColor(canSubmit ? R.color.green_blue : R.color.value_c6c6c6);
        tvFinish.setTextColor(color);
    }

}
