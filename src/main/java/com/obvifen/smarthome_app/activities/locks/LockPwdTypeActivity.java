/*
 * Lets the user pick which kind of lock password to manage and opens LockPwdSetActivity with the
 * device id and the matching TYPE_NET, TYPE_ONCE or TYPE_RECY constant. initData reads "deviceId"
 * from the launching extras, defaulting to an empty string, and the back button in the top bar
 * finishes the screen.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;

/**
 * 密码类别
 */
public class LockPwdTypeActivity extends BaseActivity {
    private String deviceId;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_lock_pwd_type);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.lock_smart_pwd_title));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        deviceId = bundle.getString("deviceId", "");
    }

    @OnClick({R.id.base_top_left, R.id.tv_pwd_net, R.id.tv_pwd_once, R.id.tv_pwd_recy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.tv_pwd_net:
                openPwdSet(LockPwdSetActivity.TYPE_NET);
                break;
            case R.id.tv_pwd_once:
                openPwdSet(LockPwdSetActivity.TYPE_ONCE);
                break;
            case R.id.tv_pwd_recy:
                openPwdSet(LockPwdSetActivity.TYPE_RECY);
                break;
        }
    }

    /**
     * Does nothing while the device id is empty, so the type taps are ignored when no device id
     * was supplied.
     */
    private void openPwdSet(int pwdType) {
        if (!TextUtils.isEmpty(deviceId)) {
            Intent intent = new Intent(this, LockPwdSetActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("pwdType", pwdType);
            startActivity(intent);
        }
    }


}
