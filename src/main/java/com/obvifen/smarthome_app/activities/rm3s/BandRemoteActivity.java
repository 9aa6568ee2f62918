/*
 * Lets the user name an infrared remote and register it with the server. `initViews` reads a
 * device, a brand, a probe result, a code group and a zero-based type index from the intent
 * extras. It then shows the type's image and pre-fills the name field. The bind button is enabled
 * only while the name is non-empty. Clicking it shows a blocking loading dialog and posts the
 * collected fields to `RM3_BIND_REMOTE`. On a non-empty reply, the first item is published on the
 * EventBus and the screen closes. An empty reply or a failure hides the dialog and shows a toast,
 * and the screen stays open.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.TextInputFilter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3AcstateBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3BrandBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeGroupBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3ProbeResultBean;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.ralmelor.smarthome.bases.BaseActivity;
import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BandRemoteActivity extends BaseActivity {
    @BindView(R.id.acet_band_remote)
    AppCompatEditText acetBandRemote;
    @BindView(R.id.bind_remote)
    AppCompatTextView bindRemote;
    @BindView(R.id.aciv_remote_type)
    AppCompatImageView acivRemoteType;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    /**
     * Zero-based index, defaulting to 0 when the extra is absent. Index 2 gives image
     * `remote_add_type_3`, devtypeid "3" and avatar `remote_control_3`.
     */
    private int typeIndex;
    /**
     * This bean and the two below may be null when their extras are missing; `bindRemoteDevice`
     * then sends fixed fallback values instead.
     */
    private Rm3BrandBean brandBean;
    private DaoExtendInfo deviceInfo;
    private Rm3ProbeResultBean probeResult;
    private Rm3CodeGroupBean codeGroup;

    /**
     * Created on first use and reused for later requests.
     */
    private LoadingDialog2 loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_band_remote;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.base_device_settings);
        Intent intent = getIntent();
        // This extra must be present, because `bindRemoteDevice` reads it without a null check.
        deviceInfo = getIntent().getParcelableExtra("deviceInfo");
        typeIndex = intent.getIntExtra("index", 0);
        brandBean = intent.getParcelableExtra("container");
        probeResult = intent.getParcelableExtra("device");
        codeGroup = intent.getParcelableExtra("childDevice");
        int resourceId = CommonUtils.getResourceId(this, "remote_add_type_" + (typeIndex + 1));
        acivRemoteType.setImageResource(resourceId);
        acetBandRemote.setFilters(TextInputFilter.ofIgnoreSpacesMax(true, 12));
        acetBandRemote.addTextChangedListener(new TextInputFilter.EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // `setText` below also fires this watcher, so the button state matches the
                // pre-filled name.
                bindRemote.setEnabled(s.length() > 0);
            }
        });
        String name;
        if (brandBean != null){
            name = brandBean.getBrand();
            acetBandRemote.setText(name);
            if(!TextUtils.isEmpty(name)){
                acetBandRemote.setSelection(acetBandRemote.getText().length());
            }
        }else {//为null时设置默认的类型名称
            // A non-negative index must be smaller than the length of `rm3_choose_type_array`,
            // otherwise the lookup throws.
            if (typeIndex >= 0) {
                String[] types = getResources().getStringArray(R.array.rm3_choose_type_array);
                name = types[typeIndex];
            } else {
                name = getString(R.string.custom);
            }
            acetBandRemote.setText(name);
            // The cursor goes to the end of the pre-filled name, so typing appends to it.
            acetBandRemote.setSelection(acetBandRemote.getText().length());
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.bind_remote})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.bind_remote:
                bindRemoteDevice();
                break;
        }
    }

    private void showLoading() {
        // Nothing is shown while the activity is finishing or destroyed, because a dialog cannot
        // attach to a window that is going away.
        if (!isDestroyed() && !isFinishing()) {
            // The dialog cannot be cancelled by touch or back, so it stays up until a callback
            // hides it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    private void bindRemoteDevice(){
        showLoading();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Map<String, String> params = new HashMap<>();
        params.put("containerId", deviceInfo.getContainerId());
        // With no brand or code group, fixed literal values are sent in their place.
        params.put("brand", brandBean != null ? brandBean.getBrand() : "自定义");
        params.put("ircodeId", codeGroup != null ? codeGroup.getIrcodeid() : "1213866");
        params.put("name", acetBandRemote.getText().toString());
        params.put("devtypeid", String.valueOf(typeIndex + 1));
        params.put("avatar", "remote_control_" + (typeIndex + 1));
        // The probe result, when present, wins and is serialised with Gson; otherwise the JSON
        // string already stored on the device is sent.
        params.put("devicePairedInfo", probeResult != null ? gson.toJson(probeResult.getDevicePairedInfo()) : deviceInfo.getDevicePairedInfoJsonStr());
        if (codeGroup != null) {
            List<String> allfunction = codeGroup.getAllfunction();
            // The function list is sent only when it is non-empty, and the AC state only when it
            // has a model.
            if (CommonUtils.isNotEmpty(allfunction)) {
                params.put("allfunction", gson.toJson(allfunction));
            }
            Rm3AcstateBean acstate = codeGroup.getAcstate();//空调状态
            if (acstate != null && acstate.getModel() != null) {
                params.put("acstate", gson.toJson(acstate));
            }
        }
        HttpHelper.getInstance().post(ApiUrls.RM3_BIND_REMOTE, params, new JsonCallback<DaoRm3RemoteItemBean>(this, DaoRm3RemoteItemBean.class, null) {
            @Override
            public void onSuccess(List<DaoRm3RemoteItemBean> result) {
                hideLoading();
                // Only the first returned item is published, and any further items are ignored.
                if (CommonUtils.isNotEmpty(result)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Rm3AddDeleteEvent(result.get(0)));
                    finish();
                } else {
                    // An empty reply is reported as a failure with a null message, which shows the
                    // generic network error.
                    onFailure(null, null, null);
                }
            }

            @Override
            public void onFailure(String message, Call requestHandle, Throwable throwable) {
                hideLoading();
                // An empty or null server message falls back to the `net_error` string.
                String msg = TextUtils.isEmpty(message) ? getString(R.string.net_error)
                        : message;
                Toast.makeText(BandRemoteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
