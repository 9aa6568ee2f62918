/*
 * Answers a scanned QR login request. initData reads a serial number and two keys from the
 * launching intent, and the confirm or cancel button posts them to the server. Confirm posts
 * confirmKey to QR_CONFIRM_URL, and cancel posts signinKey to QR_SIGNIN_URL; both send
 * serialNumber as well.
 */
package com.obvifen.smarthome_app.activities;

import static com.obvifen.smarthome_app.ApiUrls.QR_CONFIRM_URL;
import static com.obvifen.smarthome_app.ApiUrls.QR_SIGNIN_URL;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;
import okhttp3.Call;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码登录
 */
public class QrLoginActivity extends BaseActivity {

    /**
     * Copied from intent extras in initData, where a missing extra becomes an empty string; they
     * are sent unchanged in the request.
     */
    private String serialNumber;
    private String signinKey;
    private String confirmKey;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_qrcode_login);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        serialNumber = bundle.getString("serialNumber", "");
        signinKey = bundle.getString("signinKey", "");
        confirmKey = bundle.getString("QrCodeConfirmKey", "");
    }

    @OnClick({R.id.base_top_left, R.id.tv_qrcode_login_cancel, R.id.rtv_qrcode_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qrcode_login_cancel:
                submitQrLogin(true);
                break;
            case R.id.rtv_qrcode_login:
                submitQrLogin(false);
                break;
        }
        // Every click ends in finish(), including the back button, which sends no request; the
        // request's outcome is handled in the callback, which also calls finish().
        finish();
    }

    /**
     * 扫码登录
     *
     * @param isCancel  是否取消登录
     */
    private void submitQrLogin(final boolean isCancel) {
        Map<String, String> params = new HashMap<>();
        params.put("serialNumber", serialNumber);

        // The URL and the key depend only on isCancel, and the other key is never sent.
        String url = isCancel ? QR_SIGNIN_URL : QR_CONFIRM_URL;
        if (isCancel) {
            params.put("signinKey", signinKey);
        } else {
            params.put("confirmKey", confirmKey);
        }

        HttpHelper.getInstance().post(url, params,
                new JsonCallback<String>(this, String.class, null, false) {
                    @Override
                    public void onSuccess(List<String> results) {
                        finish();
                    }

                    @Override
                    public void onFailure(String responseBody, Call requestHandle, Throwable error) {
                        // Uses the server body when there is one, otherwise the generic network
                        // error text, and then closes the page.
                        String errorMsg = TextUtils.isEmpty(responseBody) ?
                                getString(R.string.net_error) : responseBody;
                        Toast.makeText(QrLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

}
