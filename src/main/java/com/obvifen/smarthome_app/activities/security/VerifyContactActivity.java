/*
 * Confirms a contact's phone with a check code and then adds the contact on the server. Contact
 * data comes from the intent, and the screen closes at once if the phone or name is missing. A
 * 60-second ResendCountDownTimer starts on entry and again after each successful code request,
 * with the shared codeSent flag deciding when resend is disabled and enabled again. Finish is
 * active only while the code field is non-empty, and a successful submit returns RESULT_OK.
 */
package com.obvifen.smarthome_app.activities.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;

public class VerifyContactActivity extends BaseActivity {
    @BindView(R.id.warn_phone)
    TextView warnPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_resent)
    TextView tvResent;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.tv_finish)
    RoundTextView tvFinish;
    String contactPhone;
    /**
     * Falls back to a fixed category string when the extra is absent; when it equals the device
     * type string, deviceId is also sent.
     */
    private String contactType;
    private String deviceId;
    private String order;
    String contactName;

    /**
     * Set by the request callbacks and by onFinish, cleared by onTick; it tells the timer that a
     * new countdown has just begun.
     */
    private boolean codeSent;
    private ResendCountDownTimer resendTimer = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_security_identify_phone_layout);
        setTopCenterText(getString(R.string.verify_contact_title));
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contactPhone = getIntent().getStringExtra("dataString");
        contactName = getIntent().getStringExtra("name");
        // getExtras() is dereferenced directly, so these lines need the intent to carry extras.
        contactType = getIntent().getExtras().getString("contactType", "安防");
        deviceId = getIntent().getExtras().getString("deviceId", "");
        order = getIntent().getExtras().getString("order");
        if (TextUtils.isEmpty(contactPhone) || TextUtils.isEmpty(contactName)) {
            finish();
            return;
        }
        warnPhone.setText(getString(R.string.verify_contact_code, contactPhone));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setFinishEnabled(!TextUtils.isEmpty(s));
            }
        });
        // Counts down 60 s in 1 s steps; resend stays unclickable until onFinish.
        resendTimer = new ResendCountDownTimer(60 * 1000, 1000);
        resendTimer.start();
        tvResent.setClickable(false);
        // Finish starts unclickable; afterTextChanged enables it once any code is typed.
        tvFinish.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks so they no longer update views once the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Enabled: clickable, green_blue fill, white text, no stroke; disabled: unclickable, white
     * fill, value_737373 text and a stroke width of 1.
     */
    public void setFinishEnabled(boolean enabled) {
        tvFinish.setClickable(enabled);
        tvFinish.getDelegate().setBackgroundColor(getResources().getColor(enabled ? R.color.green_blue : R.color.white));
        tvFinish.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.value_737373));
        tvFinish.getDelegate().setStrokeWidth(enabled ? 0 : 1);
    }

    @OnClick({R.id.base_top_left, R.id.tv_resent, R.id.tv_finish})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish: {
                submitCode();
                break;
            }
            case R.id.tv_resent: {
                requestCode();
                break;
            }
            case R.id.base_top_left: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    private void submitCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("contactType", contactType);
        // containerId is sent only for the device contact type.
        if (contactType.equals("设备"))
            params.put("containerId", deviceId);
        params.put("contactAlias", contactName);
        params.put("contactPhone", contactPhone);
        // order is null when the extra was absent.
        params.put("contactOrder", order);
        params.put("checkCode", etCode.getText().toString());
        HttpHelper.getInstance().post(ApiUrls.ADD_SECURITY_CONTACT, params, new JsonCallback<SecurityContact>(this, SecurityContact.class, null, false) {
            @Override
            public void onSuccess(List<SecurityContact> data) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorMsg, Call request, Throwable t) {
                // Failure only reveals the warning text; the screen stays open for another try.
                tvWarn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void requestCode() {
        HashMap<String, String> params = new HashMap<>();
        // validate is the MD5 hex of the phone followed by this fixed key string.
        String key = "VALIDATE_SALT_PLACEHOLDER";
        params.put("phone", contactPhone);
        params.put("process", "添加联系人");
        String validate;
        try {
            validate = Md5Util.md5Hex(contactPhone + key);
        } catch (Exception e) {
            return;
        }
        params.put("validate", validate);
        HttpHelper.getInstance().get(ApiUrls.SEND_CHECK_CODE, params, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> data) {
                // Marks a fresh send and restarts the countdown; the first tick then clears the
                // flag and disables resend.
                codeSent = true;
                resendTimer.start();
            }

            @Override
            public void onFailure(String errorMsg, Call request, Throwable t) {
                // On failure the flag is set but the timer is not restarted, so resend stays
                // clickable.
                codeSent = true;
            }
        });
    }

    /**
     * Trace: on entry codeSent is false, so ticks only update the text and onFinish sets codeSent
     * and enables resend. After a successful resend, codeSent is true and the timer restarts; the
     * first onTick clears it and disables the button, and the next onFinish enables it again.
     */
    private class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (codeSent) {
                codeSent = false;
                tvResent.setClickable(false);
            }
            // Shows whole seconds left, e.g. 42,500 ms remaining shows 42.
            tvResent.setText(getString(R.string.verify_contact_resent, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            if (!codeSent) {
                codeSent = true;
                tvResent.setClickable(codeSent);
            }
            tvResent.setText(getString(R.string.verify_contact_sent));
        }
    }
}
