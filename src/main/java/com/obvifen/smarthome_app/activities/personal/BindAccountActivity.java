/*
 * Lets the user enter a phone number or email address to bind, requests a verification code for
 * it, and hands off to the verification screen. The mode, and whether this is a first binding,
 * come from the launching intent and choose the texts, icon, hint and input limits. Each text
 * change re-validates the input and toggles the next-step button. An area picked under request
 * code 12305 replaces the phone prefix. A successful verification returned under 12306 is passed
 * back to this screen's caller.
 */
package com.obvifen.smarthome_app.activities.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.AccountValidator;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindAccountActivity extends BaseActivity implements EditTextBinder.TextChangeCallback {
    /**
     * True for email mode and false for phone mode; it is read from the intent in initData.
     */
    private boolean isBindMail = false;
    /**
     * True for a first binding, false when replacing an existing address. Here it chooses the
     * prompt text and is forwarded to the verification screen.
     */
    private boolean isNewBind = false;

    @BindView(R.id.rt_zone)
    RoundTextView rtZone;
    @BindView(R.id.iv_bind_logo)
    ImageView ivBindLogo;
    @BindView(R.id.tv_toast_bind)
    TextView tvToastBind;
    @BindView(R.id.et_bind_input)
    EditText etBindInput;
    @BindView(R.id.et_clear)
    ImageView etClear;
    @BindView(R.id.text_next_step)
    RoundTextView textNextStep;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_bind_mail_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isBindMail = getIntent().getExtras().getBoolean("isBindMail");
        isNewBind = getIntent().getExtras().getBoolean("isNewBind");
        setTopCenterText(getString(isBindMail ? R.string.new_bind_title_mail : R.string.new_bind_title_phone));
        rtZone.setVisibility(isBindMail ? View.GONE : View.VISIBLE);
        // The button starts grey and unclickable until onTextChange sees valid input.
        setNextStepEnabled(textNextStep, false);
        // Registers the input field with EditTextBinder; this activity is the TextChangeCallback
        // whose onTextChange drives validation.
        EditTextBinder.bind(this, etBindInput);
        //查询数据库
        String zone = null;
        // The area code comes from the first stored login record. With no record or an empty area
        // it falls back to +86.
        List<DaoLoginBean> loginBeans = DatabaseManager.getInstance(this).getLoginBeanDao().loadAll();
        if (CommonUtils.isNotEmpty(loginBeans)) {
            DaoLoginBean daoLoginBean = loginBeans.get(0);
            zone = daoLoginBean.getArea();
        }
        if (TextUtils.isEmpty(zone))
            zone = "+86";
        rtZone.setText(zone);
        //初始化提示
        ivBindLogo.setImageResource(isBindMail ? R.drawable.main_bind_logo : R.drawable.contact_phone);
        if (isNewBind) {
            tvToastBind.setText(getString((isBindMail ? R.string.new_bind_mail : R.string.new_bind_phone)));
        } else {
            tvToastBind.setText(getString((isBindMail ? R.string.new_bind_change_mail : R.string.new_bind_change_phone)));
        }
        if (!isBindMail) {
            // Phone mode caps input at 11 characters and shows a phone keypad; email mode leaves
            // length and input type unchanged.
            etBindInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            etBindInput.setInputType(InputType.TYPE_CLASS_PHONE);
            etBindInput.setHint(getString(R.string.new_bind_hint_phone));
        } else {
            etBindInput.setHint(getString(R.string.new_bind_hint_mail));
        }
    }

    @OnClick({R.id.rt_zone, R.id.text_next_step, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.rt_zone:
                // 12305 is matched in onActivityResult to receive the chosen area code.
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 12305);
                break;
            case R.id.text_next_step:
                submitAccount();
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    /**
     * 提交输入的手机号或邮箱
     */
    private void submitAccount() {
        final String account = etBindInput.getText().toString();
        // The validate parameter is the MD5 hex of the account followed by a fixed suffix. If
        // hashing throws, nothing is sent.
        String sign = account + "VALIDATE_SALT_PLACEHOLDER";
        String validate = "";
        try {
            validate = Md5Util.md5Hex(sign);
        } catch (Exception e) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The account goes under email or phone according to the mode, and only phone mode adds
        // the area code.
        param.put(isBindMail ? "email" : "phone", account);
        if (!isBindMail) {
            param.put("area", rtZone.getText().toString());
        }
        param.put("signin", "true");
        param.put("validate", validate);
        HttpHelper.getInstance().post(ApiUrls.sendCode, param, new JsonCallback<String>(BindAccountActivity.this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> datas) {
                Intent intent = new Intent(BindAccountActivity.this, IndentifyBindingActivity.class);
                intent.putExtra("dataString", account);
                intent.putExtra("isBindMail", isBindMail);
                intent.putExtra("isNewBind", isNewBind);
                intent.putExtra("area",rtZone.getText().toString());
                startActivityForResult(intent, 12306);
            }

            @Override
            public void onFailure(String error_msg, Call requestHandle, Throwable throwable) {
                // A failure shows a toast only when the server message is non-empty.
                if (!TextUtils.isEmpty(error_msg))
                    Toast.makeText(BindAccountActivity.this, error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 12305:
                    if (null != data) {
                        String dataString = data.getStringExtra("dataString");
                        rtZone.setText(dataString);
                        // Changing the area clears the typed number, because the phone number is
                        // validated against the area.
                        etBindInput.getText().clear();
                    }
                    break;
                case 12306:
                    // A completed verification finishes this screen and reports success to its
                    // caller.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onTextChange(CharSequence text, Editable editable, EditText view) {
        // Phone validation receives the displayed area, so the same digits can pass or fail
        // depending on the zone.
        setNextStepEnabled(textNextStep, isBindMail ? AccountValidator.isValidEmail(editable.toString()) : AccountValidator.isValidPhone(editable.toString(), rtZone.getText().toString()));
    }

    private void setNextStepEnabled(RoundTextView textView, boolean enable) {
        // The enabled state is shown only through clickability and background colour; this method
        // never changes the view's enabled flag.
        textView.setClickable(enable);
        int bgcolor = getResources().getColor(enable ? R.color.green_blue : R.color.value_ccbbbbbb);
        textView.getDelegate().setBackgroundColor(bgcolor);
    }
}
