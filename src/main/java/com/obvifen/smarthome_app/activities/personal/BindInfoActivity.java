/*
 * Shows the currently bound phone number or email, masked, and offers a link to change it. The
 * mode comes from the launching intent and selects the title, prompt, icon and link text. Tapping
 * the link opens the verification screen for the existing account under request 12306. A
 * successful return finishes this screen with RESULT_OK for its caller.
 */
package com.obvifen.smarthome_app.activities.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.utils.CommonUtils;

/**
 * 绑定手机号或者邮箱提示页
 */
public class BindInfoActivity extends BaseActivity {
    private boolean isBindMail;//true邮箱，false手机号
    private String bindValue;

    @BindView(R.id.iv_bind_logo)
    ImageView ivBindLogo;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.tv_bind_method)
    TextView tvBindMethod;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_bind_info_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isBindMail = getIntent().getExtras().getBoolean("isBindMail");
        // The value shown, and later sent for verification, comes from the current session and not
        // from the intent.
        bindValue = isBindMail ? UserSession.getEmail() : UserSession.getPhone();
        setTopCenterText(getString(isBindMail ? R.string.change_bind_title_mail : R.string.change_bind_title_phone));
        // The masked value is inserted into the mode's format string, so the prompt shows only the
        // masked form.
        tvToast.setText(getString(isBindMail ? R.string.change_bind_band_mail : R.string.change_bind_band_phone, isBindMail ? CommonUtils.maskEmail(bindValue) : CommonUtils.maskPhone(bindValue)));
        ivBindLogo.setImageResource(isBindMail ? R.drawable.bind_mail_logo : R.drawable.bind_phone_logo);
        String change = getString(isBindMail ? R.string.change_bind_change_mail : R.string.change_bind_change_phone);
        SpannableString spannableString = new SpannableString(change);
        // The whole link text is underlined to look like a link, while the tap itself is handled
        // by onHandleClick.
        spannableString.setSpan(new UnderlineSpan(), 0, change.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBindMethod.setText(spannableString);
        tvBindMethod.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.base_top_left, R.id.tv_bind_method})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.tv_bind_method:
                // Verification is requested for the old account: isIndentifyOldAccount is true and
                // isNewBind false, with the unmasked value as dataString.
                Intent intent = new Intent(this, IndentifyBindingActivity.class);
                intent.putExtra("isBindMail", isBindMail);
                intent.putExtra("isNewBind", false);
                intent.putExtra("isIndentifyOldAccount", true);
                intent.putExtra("dataString", bindValue);
                startActivityForResult(intent, 12306);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // A successful verification is forwarded to the caller.
                case 12306:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
