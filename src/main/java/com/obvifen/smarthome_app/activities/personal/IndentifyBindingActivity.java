/*
 * Screen that checks a phone number or email with a one-time code. In one mode it confirms the
 * account's current contact ("old account") before a new one is bound; otherwise it confirms a
 * newly entered contact. initData reads the intent flags, fixes bindMode, starts a one-minute
 * ResendTimer when a code is already out, and watches the input to enable finishing. onHandleClick
 * drives everything else: finish posts the code to one of two verify endpoints, resend requests a
 * new code, and the method link toggles email and phone. A successful old-account check opens
 * BindAccountActivity for a result, and a successful new-contact check stores the returned login
 * bean and shows a result dialog.
 */
package com.obvifen.smarthome_app.activities.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.activities.LoginNewActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.db.DaoLoginBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.BaseModel;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndentifyBindingActivity extends BaseActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_indentify)
    TextView tvIndentify;
    @BindView(R.id.tv_indentify_value)
    TextView tvIndentifyValue;
    @BindView(R.id.tv_indentify_method)
    TextView tvIndentifyMethod;
    @BindView(R.id.tv_resent)
    TextView tvResent;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.tv_finish)
    RoundTextView tvFinish;
    @BindView(R.id.lly_indentify)
    LinearLayout llyIndentify;
    @BindView(R.id.iv_indentify_logo)
    ImageView ivIndentifyLogo;
    /**
     * bindMail selects email versus phone and can flip at runtime through the method link. newBind
     * and oldAccount come from the intent and stay fixed.
     */
    private boolean bindMail = false, newBind = false, oldAccount = false;
    private String account;
    private ResendTimer resendTimer = null;
    private SpannableString bindMethodText = null;
    /**
     * bindMode is set once in initData: MODE_MAIL or MODE_PHONE when changing a contact of that
     * kind that is already bound, MODE_DEFAULT otherwise. It decides the dialog text and where
     * dismissal leads.
     */
    private static int MODE_DEFAULT = 0, MODE_MAIL = 1, MODE_PHONE = 2;
    private int bindMode = MODE_DEFAULT;
    /**
     * wasMailBind keeps the starting bindMail, so BindAccountActivity gets the original choice
     * even after the user toggles the verification method.
     */
    private boolean wasMailBind = false;
    /**
     * sendFailed is shared by the send callbacks and ResendTimer. It is set when a send fails or a
     * countdown ends, and cleared on a successful send.
     */
    private boolean sendFailed;
    /**
     * When this is empty, phone requests in the new-contact flow fall back to "+86".
     */
    private String areaCode = "";

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_indentify_mail_or_phone_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras() is used without a null check, so the launching intent must carry extras.
        // Missing booleans read as false and missing strings as null.
        newBind = getIntent().getExtras().getBoolean("isNewBind");
        bindMail = getIntent().getExtras().getBoolean("isBindMail");
        wasMailBind = bindMail;
        oldAccount = getIntent().getExtras().getBoolean("isIndentifyOldAccount", false);
        account = getIntent().getExtras().getString("dataString");
        areaCode = getIntent().getExtras().getString("area");
        // Example: changing an email (newBind false, bindMail true) while UserSession reports an
        // email bound gives MODE_MAIL. Any first-time bind (newBind true) gives MODE_DEFAULT.
        if (!newBind && bindMail && UserSession.isEmailBound())
            bindMode = MODE_MAIL;
        else if (!newBind && !bindMail && UserSession.isPhoneBound())
            bindMode = MODE_PHONE;
        else
            bindMode = MODE_DEFAULT;
        // Shows the masked account from the intent; refreshOldAccountView may overwrite it with
        // the session's own contact.
        tvIndentifyValue.setText(bindMail ? CommonUtils.maskEmail(account) : CommonUtils.maskPhone(account));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code disables finish and hides the last error warning; any non-empty
                // text enables finish.
                boolean hasCode = !TextUtils.isEmpty(s);
                setFinishEnabled(hasCode);
                if (!hasCode) {
                    tvWarn.setVisibility(View.GONE);
                }
            }
        });
        // Old-account mode sends no code on entry, so resend starts as a clickable "get code"
        // button. In both other branches the countdown starts at once with resend locked.
        if (oldAccount) {
            adjustEnglishOrientation();
            tvIndentify.setText(getString(bindMail ? R.string.inden_old_mail_safety : R.string.inden_old_phone_safety));
            tvResent.setText(getString(R.string.inden_get_code));
            tvResent.setClickable(true);
        } else {
            if (!newBind) {
                tvIndentify.setText(getString(bindMail ? R.string.inden_new_mail : R.string.inden_new_phone));
                // 60 000 ms with 1 000 ms ticks updates the resend label once a second for one
                // minute.
                resendTimer = new ResendTimer(60 * 1000, 1000);
                resendTimer.start();
                tvResent.setClickable(false);
            } else {
                adjustEnglishOrientation();
                tvIndentify.setText(getString(R.string.inden_code_sent));
                resendTimer = new ResendTimer(60 * 1000, 1000);
                resendTimer.start();
                tvResent.setClickable(false);
            }

        }
        setTopCenterText((oldAccount ? getString(R.string.inden_title_safe) : getString(bindMail ? R.string.inden_new_mail : R.string.inden_new_phone)));
        refreshOldAccountView();
        // Finish stays unclickable until the text watcher sees input.
        tvFinish.setClickable(false);
    }

    private void adjustEnglishOrientation() {
        // Only for the "en" language, the row is switched to vertical. The change is posted so it
        // runs on the UI thread's next pass rather than during setup.
        String lang = CommonUtils.getLanguage(IndentifyBindingActivity.this);
        if (lang.equals("en")) {
            llyIndentify.post(new Runnable() {
                @Override
                public void run() {
                    llyIndentify.setOrientation(LinearLayout.VERTICAL);
                }
            });
        }
    }

    private void refreshOldAccountView() {
        // The switch link appears only in old-account mode when the session holds both an email
        // and a phone. It names the other method (phone while checking mail, and the reverse), and
        // the masked value shows the session contact for the current method.
        if (!TextUtils.isEmpty(UserSession.getEmail()) && !TextUtils.isEmpty(UserSession.getPhone()) && oldAccount) {
            tvIndentify.setVisibility(View.VISIBLE);
            String methodText = getString((bindMail ? R.string.inden_band_phone : R.string.inden_band_mail));
            bindMethodText = new SpannableString(methodText);
            bindMethodText.setSpan(new UnderlineSpan(), 0, methodText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvIndentifyMethod.setVisibility(View.VISIBLE);
            tvIndentifyMethod.setText(bindMethodText);
            tvIndentifyMethod.setMovementMethod(LinkMovementMethod.getInstance());
            tvIndentify.setText(bindMail ? getString(R.string.inden_old_mail_safety) : getString(R.string.inden_old_phone_safety));
            tvIndentifyValue.setText(bindMail ? CommonUtils.maskEmail(UserSession.getEmail()) : CommonUtils.maskPhone(UserSession.getPhone()));
        } else {
            tvIndentifyMethod.setVisibility(View.GONE);
        }
    }

    /**
     * Besides clickability this swaps the look: green_blue fill, white text and no border when
     * enabled; white fill, value_737373 text and a 1-wide border when disabled.
     */
    public void setFinishEnabled(boolean enabled) {
        tvFinish.setClickable(enabled);
        tvFinish.getDelegate().setBackgroundColor(getResources().getColor(enabled ? R.color.green_blue : R.color.white));
        tvFinish.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.value_737373));
        tvFinish.getDelegate().setStrokeWidth(enabled ? 0 : 1);
    }

    @OnClick({R.id.base_top_left, R.id.tv_finish, R.id.tv_resent, R.id.tv_indentify_method})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.tv_finish:
                if (oldAccount) {
                    verifyOldAccountCode();
                } else {
                    verifyNewAccountCode();
                }
                break;
            case R.id.tv_resent:
                // Resend is locked at once so repeated taps cannot start duplicate requests. Only
                // ResendTimer.onFinish unlocks it again, either at the end of a countdown or when
                // a send callback fails.
                tvResent.setClickable(false);
                if (!oldAccount) {
                    sendNewAccountCode();
                } else {
                    // Hides the switch link while a code is pending; ResendTimer.onFinish shows it
                    // again through refreshOldAccountView.
                    tvIndentifyMethod.setVisibility(View.GONE);
                    sendOldAccountCode();
                }
                break;
            case R.id.tv_indentify_method:
                // Toggling the method discards the typed code and turns resend back into a
                // clickable "get code" button. The next request then goes to the newly chosen
                // contact.
                bindMail = !bindMail;
                etCode.getText().clear();
                tvResent.setText(getString(R.string.inden_get_code));
                tvResent.setClickable(true);
                refreshOldAccountView();
                break;
        }
    }

    private void verifyNewAccountCode() {
        // Sends the intent's account, its area (phone only) and the typed code to
        // VERIFY_CODE_LOGIN.
        HashMap<String, String> params = new HashMap<>();
        params.put(bindMail ? "email" : "phone", account);
        if (!bindMail) {
            params.put("area", TextUtils.isEmpty(areaCode) ? "+86" : areaCode);
        }
        params.put("checkCode", etCode.getText().toString());
        HttpHelper.getInstance().post(ApiUrls.VERIFY_CODE_LOGIN, params, new JsonCallback<DaoLoginBean>(IndentifyBindingActivity.this, DaoLoginBean.class, null) {
            @Override
            public void onSuccess(List<DaoLoginBean> data) {
                // Only the first element is used, so the response must hold at least one bean.
                // loginWay falls back to "phone" when the session has none. The bean then replaces
                // the stored row and the session's login bean.
                DaoLoginBean loginBean = data.get(0);
                DaoLoginBeanDao loginBeanDao = DatabaseManager.getInstance().getLoginBeanDao();
                if (loginBean != null) {
                    loginBean.setLoginWay(TextUtils.isEmpty(UserSession.getLoginWay()) ? "phone" : UserSession.getLoginWay());
                }
                loginBeanDao.insertOrReplace(loginBean);
                UserSession.setLoginBean(loginBean);

                showBindResultDialog();
            }

            @Override
            public void onFailure(String message, Call requestHandle, Throwable throwable) {
                // An empty server message skips the toast, but the warning line always appears.
                if (!TextUtils.isEmpty(message))
                    Toast.makeText(IndentifyBindingActivity.this, message, Toast.LENGTH_SHORT).show();
                tvWarn.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showBindResultDialog() {
        // The title depends on newBind. The content depends on bindMode, and for MODE_DEFAULT it
        // picks the "next" mail or phone text by the current bindMail.
        String title = getString(newBind ? R.string.inden_dialog_title_bind : R.string.inden_dialog_title_change);
        String content =
                bindMode == MODE_MAIL ?
                        getString(R.string.inden_dialog_content_mail) : (bindMode == MODE_PHONE) ?
                        getString(R.string.inden_dialog_content_phone) : getString(bindMail ? R.string.inden_dialog_content_next_mail : R.string.inden_dialog_content_next_phone);
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        dialog.btnNum(1).title(title)
                .content(content)
                .btnText(new String[]{getString(R.string.inden_dialog_ok)})
                .show();
        // The single OK button only dismisses the dialog, so all navigation happens in the dismiss
        // listener below.
        dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Changing a contact that is already bound sends the user to LoginNewActivity,
                // carrying bindMail as "isEmail", finishes this screen, and calls logoutExcept
                // with LoginNewActivity spared. A first-time bind just returns RESULT_OK to the
                // caller.
                if (bindMode == MODE_MAIL || bindMode == MODE_PHONE) {
                    Intent intent = new Intent(IndentifyBindingActivity.this, LoginNewActivity.class);
                    intent.putExtra("isEmail",bindMail);
                    startActivity(intent);
                    finish();
                    BaseApplication.getInstance().logoutExcept(true, LoginNewActivity.class);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    //发送验证码
    private void sendNewAccountCode() {
        // The validate parameter is the MD5 hex of the account followed by a fixed suffix. If
        // hashing throws, no request is sent and resend stays locked from the tap.
        String token = account + "VALIDATE_SALT_PLACEHOLDER";
        String md5;
        try {
            md5 = Md5Util.md5Hex(token);
        } catch (Exception e) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(bindMail ? "email" : "phone", account);
        if (!bindMail) {
            params.put("area", TextUtils.isEmpty(areaCode) ? "+86" : areaCode);
        }
        // process carries a fixed label chosen by bindMail.
        params.put("process", bindMail ? "邮箱有效性" : "手机有效性");
        params.put("validate", md5);
        HttpHelper.getInstance()
                .post(ApiUrls.SEND_CODE, params, new JsonCallback<String>(IndentifyBindingActivity.this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> headers) {
                        sendFailed = false;
                        // A new timer is built only after a failure has discarded the old one;
                        // start() on an existing timer restarts the full minute.
                        if (resendTimer == null)
                            resendTimer = new ResendTimer(60 * 1000, 1000);
                        resendTimer.start();
                    }

                    @Override
                    public void onFailure(String message, Call requestHandle, Throwable throwable) {
                        sendFailed = true;
                        if (!TextUtils.isEmpty(message))
                            Toast.makeText(IndentifyBindingActivity.this, message, Toast.LENGTH_SHORT).show();
                        // onFinish is called directly before cancel so the label and clickability
                        // reset at once. Nulling the timer makes the next success build a fresh
                        // one.
                        if (resendTimer != null) {
                            resendTimer.onFinish();
                            resendTimer.cancel();
                            resendTimer = null;
                        }
                    }
                });
    }

    //验证旧号码
    private void verifyOldAccountCode() {
        HashMap<String, String> params = new HashMap<>();
        // Old-account checks use the session's email or phone and area code, not the intent's
        // account.
        String account = bindMail ? UserSession.getEmail() : UserSession.getPhone();
        params.put(bindMail ? "email" : "phone", account);
        if (!bindMail)
            params.put("area", UserSession.getAreaCode());
        params.put("checkCode", etCode.getText().toString());

        HttpHelper.getInstance().post(ApiUrls.VERIFY_CODE,
                params, new JsonCallback<BaseModel>(IndentifyBindingActivity.this, BaseModel.class, null) {
                    @Override
                    public void onSuccess(List<BaseModel> data) {
                        // On success, BindAccountActivity opens with the original method and
                        // newBind. Request code 12306 is what onActivityResult matches to close
                        // this screen on RESULT_OK.
                        Intent intent = new Intent(IndentifyBindingActivity.this, BindAccountActivity.class);
                        intent.putExtra("isBindMail", wasMailBind);
                        intent.putExtra("isNewBind", newBind);
                        startActivityForResult(intent, 12306);
                    }

                    @Override
                    public void onFailure(String message, Call requestHandle, Throwable throwable) {
                        if (!TextUtils.isEmpty(message))
                            Toast.makeText(IndentifyBindingActivity.this, message, Toast.LENGTH_SHORT).show();
                        tvWarn.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void sendOldAccountCode() {
        // Same parameters and hash as sendNewAccountCode, but built from the session's contact and
        // area code and sent with get instead of post.
        HashMap<String, String> params = new HashMap<>();
        String account = bindMail ? UserSession.getEmail() : UserSession.getPhone();
        params.put(bindMail ? "email" : "phone", bindMail ? UserSession.getEmail() : UserSession.getPhone());
        if (!bindMail)
            params.put("area", UserSession.getAreaCode());
        params.put("process", bindMail ? "邮箱有效性" : "手机有效性");
        String token = account + "VALIDATE_SALT_PLACEHOLDER";
        String md5;
        try {
            md5 = Md5Util.md5Hex(token);
        } catch (Exception e) {
            return;
        }
        params.put("validate", md5);
        HttpHelper.getInstance().get(ApiUrls.SEND_CODE,
                params,
                new JsonCallback<String>(IndentifyBindingActivity.this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> headers) {
                        sendFailed = false;
                        if (resendTimer == null)
                            resendTimer = new ResendTimer(60 * 1000, 1000);
                        resendTimer.start();
                    }

                    @Override
                    public void onFailure(String message, Call requestHandle, Throwable throwable) {
                        if (!TextUtils.isEmpty(message))
                            Toast.makeText(IndentifyBindingActivity.this, message, Toast.LENGTH_SHORT).show();
                        sendFailed = true;
                        if (resendTimer != null) {
                            resendTimer.onFinish();
                            resendTimer.cancel();
                            resendTimer = null;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes success up the chain: when BindAccountActivity finishes with RESULT_OK, this
        // screen does too.
        if (requestCode == 12306 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Cancelling stops further ticks from updating tvResent after teardown.
        if (resendTimer != null) resendTimer.cancel();
    }

    // send button timer
    private class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If a failure is still flagged when a tick arrives, the flag is cleared and resend is
            // kept locked during the countdown.
            if (sendFailed) {
                sendFailed = false;
                tvResent.setClickable(false);
            }
            // Seconds shown are whole-second floors; for example 42 900 ms left displays 42.
            String string = getString(R.string.inden_get_recode, String.valueOf(millisUntilFinished / 1000));
            tvResent.setText(string);
        }

        @Override
        public void onFinish() {
            if (!sendFailed)
                sendFailed = true;
            tvResent.setClickable(true);
            tvResent.setText(getString(R.string.inden_get_code));
            refreshOldAccountView();
        }
    }
}
