/*
 * Settings screen that opens message settings or the password change screen, closes from the
 * top-left button, and logs out after confirmation. The logout dialog is built on first use and
 * then reused. Its buttons only record a choice in logoutConfirmed and dismiss the dialog, and the
 * dismiss listener acts on that flag, so closing the dialog any other way never logs out. Logging
 * out opens LoginNewActivity with the session's email-login flag and calls logoutExcept with that
 * activity kept.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

public class SettingsActivity extends BaseActivity {

    private ButtonPanelDialog logoutDialog;
    /**
     * Reset to false before every show, so only the confirm button can leave it true when the
     * dismiss listener runs.
     */
    private boolean logoutConfirmed;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_settings);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopCenterText(getString(R.string.setting_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_msg_setting, R.id.tv_modify_password, R.id.rtv_getout, R.id.base_top_left})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg_setting:
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
            case R.id.tv_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.rtv_getout:
                // Built on the first tap and reused afterwards.
                if (logoutDialog == null) {
                    showLogoutDialog();
                }
                logoutConfirmed = false;
                logoutDialog.show();
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginNewActivity.class);
        // Passes the session's email-login flag to the login screen as the isEmail extra.
        intent.putExtra("isEmail", UserSession.isEmailLogin());
        startActivity(intent);
        finish();
        BaseApplication.getInstance().logoutExcept(true, LoginNewActivity.class);
    }

    /**
     * Only builds and wires the dialog, and the caller shows it. Touching outside dismisses it
     * with the flag still false, which counts as not confirmed.
     */
    private void showLogoutDialog() {
        logoutDialog = new ButtonPanelDialog(this)
                .title(getString(R.string.setting_dialog_title))
                .content(getString(R.string.setting_dialog_content))
                .btnNum(2)
                .btnText(new String[]{getString(R.string.setting_dialog_cancel), getString(R.string.setting_dialog_ok)});
        logoutDialog.setCanceledOnTouchOutside(true);
        logoutDialog.setButtonListeners(new DialogButtonListener[]{
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        logoutConfirmed = false;
                        logoutDialog.dismiss();
                    }
                },
                new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        // The flag is set before dismiss() because dismissing runs the listener
                        // that reads it.
                        logoutConfirmed = true;
                        logoutDialog.dismiss();
                    }
                }
        });
        logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (logoutConfirmed) {
                    goToLogin();
                }
            }
        });
    }


}
