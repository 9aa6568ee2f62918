/*
 * Lets the user name a learned custom key and choose its icon, then posts it to the server and
 * returns the created key to the caller. The remote bean, container id and key code arrive as
 * intent extras and are sent with the name and icon name. The save button is enabled only while
 * both the name and the icon name are non-empty; it is re-checked on every edit and after an icon
 * is picked through Rm3KeyIconsActivity (request 12308). On success the first returned key bean
 * goes back under "device" with RESULT_OK; failures and empty responses show a toast and keep the
 * screen open.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.bases.BaseActivity;

import okhttp3.Call;
import app.util.TextInputFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rm3SetCustomKeyActivity extends BaseActivity {
    @BindView(R.id.acet_key_name)
    AppCompatEditText acetKeyName;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.aciv_key_icon)
    AppCompatImageView acivKeyIcon;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;

    /**
     * The icon is held as a resource name and resolved with CommonUtils.getResourceId; the icon
     * picker's result replaces it.
     */
    private String keyIcon = "remote_control_custom_0";
    private String containerId;
    private DaoRm3RemoteItemBean childDevice;
    /**
     * Code supplied by the caller, sent unchanged as the "code" parameter.
     */
    private String keyCode;
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_custom_key;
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
        this.childDevice = intent.getParcelableExtra("childDevice");
        this.containerId = intent.getStringExtra("deviceId");
        this.keyCode = intent.getStringExtra("keyCode");
        topActvRight.setVisibility(View.VISIBLE);
        topActvTitle.setText(R.string.rm3_set_custom_key);
        topActvRight.setText(R.string.add_room_save);
        // Starts enabled; setText further down runs the watcher, which recomputes the state from
        // the prefilled name.
        updateSaveButton(true);
        acetKeyName.setFilters(TextInputFilter.ofIgnoreSpacesMax(true, 12));
        acetKeyName.addTextChangedListener(new TextInputFilter.EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateSaveButton(isSaveEnabled(s.length() > 0));
            }
        });
        // Set after the watcher is attached so the save button reflects this default name.
        acetKeyName.setText(R.string.custom);
        updateKeyIcon();
    }

    private void updateSaveButton(boolean enable) {
        this.topActvRight.setEnabled(enable);
        topActvRight.setTextColor(ContextCompat.getColor(this, enable ? R.color.green_blue : R.color.save_gray));
    }
    private void updateKeyIcon() {
        // An empty icon name skips the resource lookup and leaves the current image in place.
        if (!TextUtils.isEmpty(this.keyIcon)) {
            int resourceId = CommonUtils.getResourceId(this, keyIcon);
            acivKeyIcon.setImageResource(resourceId);
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.top_actv_right, R.id.aciv_key_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_actv_right:
                saveKey();
                break;
            case R.id.aciv_key_icon:
                startActivityForResult(new Intent(this, Rm3KeyIconsActivity.class), 12308);
                break;
        }
    }

    private void saveKey() {
        // The dialog is shown before the request, and each callback path hides it.
        showLoading();

        Map<String, String> params = new HashMap<>(6);
        params.put("containerId", containerId);
        params.put("controllerId", childDevice.getControllerId());
        params.put("name", acetKeyName.getText().toString());
        params.put("avatar", this.keyIcon);
        params.put("code", keyCode);
        HttpHelper.getInstance().post(ApiUrls.RM3_ADD_CUSTOM_KEY, params, new JsonCallback<DaoRm3CustomerKeyBean>(this,
                DaoRm3CustomerKeyBean.class, null) {
            @Override
            public void onSuccess(List<DaoRm3CustomerKeyBean> result) {
                // An empty response is handled as a failure by calling onFailure with a null
                // message, which falls back to the generic network error text.
                if (CommonUtils.isNotEmpty(result)) {
                    hideLoading();
                    Intent intent = new Intent();
                    // Only the first returned bean is handed back, even if the response holds
                    // several.
                    intent.putExtra("device", result.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    onFailure(null, null, null);
                }
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable e) {
                hideLoading();
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.net_error);
                }
                Toast.makeText(Rm3SetCustomKeyActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the icon name in "dataString"; save is re-checked because an empty
        // icon name must disable it.
        if (requestCode == 12308 && resultCode == RESULT_OK) {
            this.keyIcon = data.getStringExtra("dataString");
            updateKeyIcon();
            updateSaveButton(isSaveEnabled(acetKeyName.getText().length() > 0));
        }
    }

    private boolean isSaveEnabled(boolean hasContent) {
        return !TextUtils.isEmpty(keyIcon) && hasContent;
    }

    private void showLoading() {
        // A dialog cannot be shown on a window that is finishing or destroyed, so the dialog is
        // skipped in those states.
        if (!isDestroyed() && !isFinishing()) {
            // The dialog is created once and reused, and it cannot be cancelled, so the user
            // cannot dismiss it while the request is running.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.showCentered();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
