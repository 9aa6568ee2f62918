/*
 * Settings screen for one infrared controller. It reads a container id, a device id and a list
 * index from the launching intent, shows a vibration switch backed by the local database, and
 * offers deletion. The switch state is loaded once in initViews and written back on every toggle.
 * Deleting shows a blocking loading dialog, sends a DELETE request, and closes the screen whether
 * the request succeeds or fails. Only success posts an Rm3AddDeleteEvent carrying the index.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3VibratorBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.bases.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class Rm3ManagerActivity extends BaseActivity {
    @BindView(R.id.sb_vibrator)
    SwitchButton sbVibrator;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    /**
     * Key of the vibration row in the database, and sent as controllerId in the delete request.
     */
    private String containerId;
    private String deviceId;
    /**
     * Defaults to -1 when the intent has no "index" extra; it is only passed on in the delete
     * event.
     */
    private int index;

    /**
     * Non-null once initViews has run, so the switch listener can update it without a check.
     */
    private DaoRm3VibratorBean vibratorBean = null;
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_manager;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        topActvTitle.setText(R.string.setting_title);
        containerId = intent.getStringExtra("containerId");
        deviceId = intent.getStringExtra("deviceId");
        index = intent.getIntExtra("index",-1);
        DatabaseManager manager = DatabaseManager.getInstance();
        // load returns null when no row exists for containerId. The fallback bean has vibration on
        // and is only stored on the first toggle.
        vibratorBean = manager.getRm3VibratorBeanDao().load(containerId);
        if(vibratorBean == null) {
            vibratorBean = new DaoRm3VibratorBean(containerId,true);
        }
        // Sets the starting state without animation or a change callback, before the listener
        // below is attached, so opening the screen never writes to the database.
        sbVibrator.setCheckedImmediatelyNoEvent(vibratorBean.getVibratorable());
        sbVibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vibratorBean.setVibratorable(isChecked);
                // insertOrReplace keeps one row per containerId: the first toggle inserts the
                // default bean and later toggles overwrite it.
                DatabaseManager.getInstance().getRm3VibratorBeanDao().insertOrReplace(vibratorBean);
            }
        });
    }

    @OnClick({R.id.top_aciv_back, R.id.actv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:// 返回
                finish();
                break;
            case R.id.actv_delete:
                // The dialog cannot be cancelled by the user, which blocks a second delete tap
                // until a callback hides it.
                showLoading();
                deleteRemote();
                break;
        }
    }

    /**
     * 删除控制器
     */
    private void deleteRemote() {
        // Holds only the two entries below.
        Map<String,String> params = new HashMap<>(3);
        params.put("containerId",deviceId);
        params.put("controllerId",containerId);
        HttpHelper.getInstance().delete(ApiUrls.DELETE_CONTROLLER, params, new JsonCallback<String>(this,String.class,null,false){
            @Override
            public void onSuccess(List<String> result) {
                hideLoading();
                // Posted before finish, so subscribers learn which index was removed as this
                // screen closes.
                EventBus.getDefault().post(new Rm3AddDeleteEvent(index));
                finish();
            }

            @Override
            public void onFailure(String errorMsg, Call requestHandle, Throwable throwable) {
                hideLoading();
                // Falls back to the generic network error text when the callback gives a null or
                // empty message.
                if(TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.net_error);
                }
                Toast.makeText(Rm3ManagerActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                // Failure also closes the screen, so the user leaves after the toast instead of
                // retrying here.
                finish();
            }
        });
    }

    /**
     * Skipped when the activity is finishing or destroyed, because showing a dialog on a dead
     * window throws. One dialog is created lazily and reused for later calls.
     */
    private void showLoading() {
        if(isDestroyed() || isFinishing()) {
            return;
        }
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showCentered();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both callbacks can
     * call it unconditionally.
     */
    private void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
