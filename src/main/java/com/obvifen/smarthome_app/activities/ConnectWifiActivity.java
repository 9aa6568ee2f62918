/*
 * Lets the user pick the Wi-Fi network and password a device should join, then passes them to the
 * matching setup screen. It reads the phone's current connection and matches it against scan
 * results. From that it derives an auth label, a numeric mode and a short BSSID suffix, and it
 * pre-fills the SSID and any stored password from the local Wi-Fi table. A broadcast receiver
 * keeps the wifiConnected flag and the form in step with connect and disconnect events, while a
 * drop-down popup lists saved networks. Submitting stores the entry, then routes by the device's
 * protocol, product code or view id to a scan activity or, after a server check, a QR code screen.
 */
package com.obvifen.smarthome_app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.robots.WhiteQrCodeActivity;
import com.obvifen.smarthome_app.activities.scan.BaseScanDeviceActivity;
import com.obvifen.smarthome_app.activities.scan.RM3ScanDeviceActivity;
import com.obvifen.smarthome_app.adapters.WifiSsidListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.db.DaoWifiBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.Md5Util;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import app.util.Logger;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectWifiActivity extends BaseActivity {
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ALTERNATE = 1;
    /**
     * wifi是否连接
     */
    public boolean wifiConnected = false;
    WifiReceiver wifiReceiver = null;
    WifiManager wifiManager = null;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    private DaoWifiBeanDao wifiDao = null;
    /**
     * Saved networks loaded from the database; shared with the popup adapter and indexed by item
     * clicks, so it must be reloaded whenever the table changes.
     */
    private List<DaoWifiBean> savedWifis = null;
    @BindView(R.id.et_ssid)
    EditWithDeleteText etSsid;
    @BindView(R.id.et_password)
    EditWithDeleteText etPassword;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.lly_et)
    LinearLayoutCompat llyEt;
    @BindView(R.id.eye_password)
    ImageView eyePassword;
    @BindView(R.id.lly_ishidden)
    LinearLayout llyIshidden;
    @BindView(R.id.enter_scan_wifi)
    RoundTextView enterScanWifi;
    /**
     * 产品
     */
    private DaoJsonDeviceBean childDevice;
    private boolean passwordVisible = false;
    /**
     * Whether the saved-network popup was last opened by the more button; flipped on each tap and
     * cleared after an item is picked.
     */
    private boolean listShowing = false;
    /**
     * 摄像头序列号
     */
    private String cameraSerialNo = null;
    /**
     * 验证码
     */
    private String cameraSerialCode = null;
    private long animationDuration = 0;
    PopupWindow wifiPopup = null;
    /**
     * Hex suffix of the connected BSSID chosen in refreshCurrentWifi; stored with the submitted
     * network and null until a suffix is found.
     */
    private String voiceMac;

    /**
     * 当前wifi的加密方式,如"WPA2-PSK"
     */
    private String authString;

    /**
     * 加密方式对应的数值
     */
    private byte authMode;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_wifi_input_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.set_wifi_title));

    }

    /**
     * Finishes at once when the launching intent lacks extras or the childDevice bean, since every
     * later step reads childDevice; the camera serial values default to empty strings.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        } else {
            childDevice = (DaoJsonDeviceBean) bundle.getSerializable("childDevice");
            if (childDevice == null) {
                finish();
                return;
            }
            cameraSerialNo = bundle.getString("ysCameraSerialNo", "");
            cameraSerialCode = bundle.getString("ysCameraSerialCode", "");
        }
        wifiDao = DatabaseManager.getInstance(this).getWifiBeanDao();
        savedWifis = wifiDao.loadAll();
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Submit is enabled only while the SSID field holds text.
        etSsid.setDealString(new EditWithDeleteText.TextChangeListener() {
            @Override
            public void accept(String str) {
                setSubmitEnabled(!TextUtils.isEmpty(str));
            }
        });
        // The SSID box is not typed into: with keys ignored and touch focus off, it is filled only
        // by refreshCurrentWifi or a popup pick.
        etSsid.setOnKeyListener(null);
        etSsid.setFocusableInTouchMode(false);
        // Called while passwordVisible is still false, so the password starts masked.
        togglePasswordVisibility(etPassword);
        registerWifiReceiver();
        // The hidden-network checkbox row is shown only for WIFI protocol devices; view id 1064
        // leaves the layout's own visibility as is.
        if (!"1064".equals(childDevice.getViewId())) {
            llyIshidden.setVisibility(childDevice.getProtocol().equals("WIFI") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When not on Wi-Fi, the user is offered the system settings and submit stays disabled;
     * otherwise the form is filled from the current connection.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        wifiConnected = CommonUtils.isWifiConnected(getApplicationContext());
        if (!wifiConnected) {
            showWifiSettingsDialog();
            setSubmitEnabled(false);
        } else {
            refreshCurrentWifi();
        }
    }

    /**
     * Fills the form from the current connection. The SSID is unwrapped, and the first scan result
     * with the same SSID gives the auth label and mode. The BSSID is then narrowed to a suffix
     * that tells it apart from other visible access points.
     */
    public void refreshCurrentWifi() {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String ssid = connectionInfo.getSSID();
        Logger.debug("connect ssid " + ssid);
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        // SSIDs reported in quotes are unwrapped, e.g. "Home" becomes Home.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        String bsid = connectionInfo.getBSSID();
        ScanResult wifiScanResult;
        // bssidList starts with every visible access point's BSSID and is pruned below to find the
        // connected one's distinguishing suffix.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<String> bssidList = new ArrayList<>();
        bssidList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            bssidList.add(scanResults.get(i).BSSID);
        }
        // Only the first scan result with a matching SSID is used; if none matches, authString and
        // authMode keep their earlier values.
        for (int i = 0, len = scanResults.size(); i < len; i++) {
            if (scanResults.get(i).SSID.equals(ssid)) {
                wifiScanResult = scanResults.get(i);
                boolean wpa = wifiScanResult.capabilities.contains("WPA-PSK");
                boolean wpa2 = wifiScanResult.capabilities.contains("WPA2-PSK");
                boolean wpaEap = wifiScanResult.capabilities.contains("WPA-EAP");
                boolean wpa2Eap = wifiScanResult.capabilities.contains("WPA2-EAP");
                // When the connection reports no BSSID or the zero address, the matched access
                // point's BSSID is used instead.
                if (TextUtils.isEmpty(bsid) || bsid.equals("00:00:00:00:00:00")) {
                    bsid = wifiScanResult.BSSID;
                }
                // WEP is tested first, then PSK combinations, then EAP. WEP and open networks both
                // map to mode 0, and combined WPA/WPA2 entries get their own mode.
                if (wifiScanResult.capabilities.contains("WEP")) {
                    authString = "OPEN-WEP";
                    authMode = 0;
                } else {
                    if (wpa && wpa2) {
                        authString = "WPA-PSK WPA2-PSK";
                        authMode = 9;
                    } else if (wpa2) {
                        authString = "WPA2-PSK";
                        authMode = 7;
                    } else if (wpa) {
                        authString = "WPA-PSK";
                        authMode = 4;
                    } else {
                        if (wpaEap && wpa2Eap) {
                            authString = "WPA-EAP WPA2-EAP";
                            authMode = 8;
                        } else if (wpa2Eap) {
                            authString = "WPA2-EAP";
                            authMode = 6;
                        } else if (wpaEap) {
                            authString = "WPA-EAP";
                            authMode = 3;
                        } else {
                            authString = "OPEN";
                            authMode = 0;
                        }
                    }
                }
                break;
            }
        }
        // Walks the octets from last to first, dropping every other access point that differs at
        // that octet; the connected BSSID itself is never dropped. Example: own aa:bb:cc:dd:ee:ff
        // and one other 11:22:33:44:55:ff both have ff at index 5, so the walk goes on. At index 4
        // the other has 55 and is removed, leaving one entry, so voiceMac becomes eeff.
        if (bsid != null) {
            String[] bssidOctets = bsid.split(":");
            breakTag:
            for (int a = bssidOctets.length - 1; a > -1; a--) {
                for (int k = bssidList.size() - 1; k > -1; k--) {
                    if (!bsid.equals(bssidList.get(k))) {
                        String[] otherOctets = bssidList.get(k).split(":");
                        if (!bssidOctets[a].equals(otherOctets[a])) {
                            bssidList.remove(k);
                        }
                    }
                }
                if (bssidList.size() != 1 && bssidList.size() != 0) {
                    continue;
                }
                // Index 5 alone, 4 plus 5, or for any earlier index octets 5, 4 and 3 joined in
                // that reversed order; if no step leaves one or zero entries, voiceMac is not set.
                if (a == 5) {
                    voiceMac = bssidOctets[a];
                    break breakTag;
                } else if (a == 4) {
                    voiceMac = bssidOctets[a] + bssidOctets[a + 1];
                    break breakTag;
                } else {
                    voiceMac = bssidOctets[5] + bssidOctets[4] + bssidOctets[3];
                    break breakTag;
                }
            }
        }
        etSsid.setText(ssid);
        setSubmitEnabled(true);
        // The Wi-Fi table is keyed by SSID, so a stored record restores the hidden flag and
        // password; an unknown SSID clears both.
        DaoWifiBean bean = wifiDao.load(ssid);
        if (bean != null) {
            checkbox.setChecked(bean.isHidden());
            etPassword.setText(TextUtils.isEmpty(bean.getPassword()) ? "" : bean.getPassword());
        } else {
            checkbox.setChecked(false);
            etPassword.getText().clear();
        }
    }

    /**
     * Slides the popup list down from just above its own height over 100 ms per saved network plus
     * 100, capped at 500: 2 networks give 300 ms, while 5 would give 600 and become 500.
     */
    private void animatePopup() {
        ListView wifiListView = (ListView) wifiPopup.getContentView();
        animationDuration = (savedWifis.size() * 100) + 100;
        if (animationDuration > 500) {
            animationDuration = 500;
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, -(wifiListView.getHeight() + 1), 0);
        animation.setDuration(animationDuration);
        wifiListView.startAnimation(animation);
    }

    @OnClick({R.id.base_top_left, R.id.more, R.id.eye_password, R.id.enter_scan_wifi})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.more:
                // The popup toggles only when saved networks exist; listShowing decides whether
                // this tap opens or closes it.
                if (CommonUtils.isNotEmpty(savedWifis)) {
                    listShowing = !listShowing;
                    if (listShowing) {
                        showWifiPopup();
                    } else {
                        dismissPopup();
                    }
                }
                break;
            case R.id.eye_password:
                passwordVisible = !passwordVisible;
                togglePasswordVisibility(etPassword);
                break;
            case R.id.enter_scan_wifi:
                // Without Wi-Fi, submitting reopens the settings dialog instead of sending a
                // network.
                if (wifiConnected) {
                    submitWifi();
                } else {
                    showWifiSettingsDialog();
                }
                break;
            default:
                break;
        }
    }

    private void dismissPopup() {
        if (wifiPopup != null && wifiPopup.isShowing()) {
            wifiPopup.dismiss();
        }
    }

    /**
     * Builds the popup once, sized to the input row's width, and reuses it on later opens. Picking
     * an item closes it and copies that network's SSID, password and hidden flag into the form.
     */
    private void showWifiPopup() {
        if (wifiPopup == null) {
            ListView wifiListView = (ListView) View.inflate(this, R.layout.common_list_layout, null);
            wifiListView.setBackgroundResource(android.R.color.transparent);
            WifiSsidListAdapter wifiSsidListAdapter = new WifiSsidListAdapter(this, savedWifis);
            wifiListView.setAdapter(wifiSsidListAdapter);
            wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    wifiPopup.dismiss();
                    listShowing = false;
                    etSsid.setText(savedWifis.get(position).getSsid());
                    etPassword.setText(savedWifis.get(position).getPassword());
                    checkbox.setChecked(savedWifis.get(position).isHidden());
                }
            });
            wifiPopup = new PopupWindow(wifiListView, llyEt.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            wifiPopup.setOutsideTouchable(true);
            wifiPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_corrners_radius));
        }

        wifiPopup.showAsDropDown(etSsid, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        animatePopup();
    }

    /**
     * Switches masking to match passwordVisible, puts the cursor back at the end of the text and
     * swaps the eye icon to match.
     */
    private void togglePasswordVisibility(EditText editText) {
        String pwd = editText.getText().toString();
        editText.setTransformationMethod(passwordVisible ?
                HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(pwd.length());
        eyePassword.setImageResource(passwordVisible ? R.drawable.show_password : R.drawable.hide_password);
    }

    /**
     * Saves the entered network, overwriting any record with the same SSID. It then builds one
     * intent carrying the bean, the device and the hidden flag for whichever setup screen fits the
     * device.
     */
    private void submitWifi() {
        String ssid = etSsid.getText().toString();
        String password = etPassword.getText().toString();
        DaoWifiBean wifiBean = new DaoWifiBean();
        wifiBean.setSsid(ssid);
        wifiBean.setPassword(password);
        wifiBean.setVoiceMac(voiceMac);
        wifiBean.setHidden(checkbox.isChecked());
        if (wifiDao != null) {
            wifiDao.insertOrReplace(wifiBean);
        }
        Intent intent = new Intent();
        intent.putExtra("wifiDao", wifiBean);
        intent.putExtra("childDevice", childDevice);
        intent.putExtra("isHidden", checkbox.isChecked());
        // Auth extras are added only when refreshCurrentWifi found the network in the scan
        // results.
        if (!TextUtils.isEmpty(authString)) {
            intent.putExtra("mAuthMode", authMode);
            intent.putExtra("mAuthString", authString);
        }
        // The routing checks run in this order, so a WIFI_VIDEO device never reaches the
        // product-code or view-id tests. A device matching no branch starts nothing, but this
        // screen still finishes.
        if (childDevice.getProtocol().equals("WIFI_VIDEO")) {
            if (!TextUtils.isEmpty(cameraSerialNo) && !TextUtils.isEmpty(cameraSerialNo)) {
                intent.putExtra("ysCameraSerialNo", cameraSerialNo);
                intent.putExtra("ysCameraSerialCode", cameraSerialCode);
            }
            intent.putExtra("isWlan", true);
            BaseScanDeviceActivity.startByType(this, BaseScanDeviceActivity.TYPE_CAMERA, intent);
        } else if (childDevice.getProductCode().equals("GZ3200")) {
            intent.putExtra("isWlan", true);
            BaseScanDeviceActivity.startByType(this, BaseScanDeviceActivity.TYPE_MTK, intent);
        } else if (childDevice.getProtocol().equals("WIFI")) {
            if ("1064".equals(childDevice.getViewId())) {
                intent.setClass(this, RM3ScanDeviceActivity.class);
                startActivity(intent);
            } else {
                BaseScanDeviceActivity.startByType(this, BaseScanDeviceActivity.TYPE_WIFI, intent);
            }
        } else if ("1050".equals(childDevice.getViewId())) {
            verifyAndOpenQrCode(intent);
            return;
        }
        finish();
    }

    /**
     * Asks the server for a random code for the logged-in account, then opens the QR code screen
     * with it; nothing happens when no login record exists for the stored key or hashing throws.
     */
    private void verifyAndOpenQrCode(Intent intent) {
        DaoLoginBean loginBean = DatabaseManager.getInstance(this).getLoginBeanDao().load(PrefsManager.getInstance(this).getDbKey());
        if (loginBean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("process", "小白校验码");
        String account;
        String email = loginBean.getEmail();
        // An email account sends email; otherwise area and phone are sent. The chosen value also
        // feeds the validate hash.
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
            account = email;
        } else {
            String phone = loginBean.getPhone();
            params.put("area", loginBean.getArea());
            params.put("phone", phone);
            account = phone;
        }
        String md5Hex;
        try {
            // validate is the MD5 hex of the account followed by a fixed suffix.
            md5Hex = Md5Util.md5Hex(account + "MD5_SALT_PLACEHOLDER");
        } catch (Exception e) {
            return;
        }
        params.put("validate", md5Hex);
        HttpHelper.getInstance().get(ApiUrls.RANDOM_CODE_URL, params, new JsonCallback<SecurityContact>(this, SecurityContact.class, null) {
            @Override
            public void onSuccess(List<SecurityContact> recodes) {
                if (CommonUtils.isNotEmpty(recodes)) {
                    SecurityContact contact = recodes.get(0);
                    if (!TextUtils.isEmpty(contact.randomcode)) {
                        intent.putExtra("accountId", loginBean.getAccountId());
                        intent.putExtra("keyCode", contact.randomcode);
                        intent.setClass(ConnectWifiActivity.this, WhiteQrCodeActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
                onFailure(null, null, null);
            }

            @Override
            public void onFailure(String error, Call handle, Throwable throwable) {
                String message = TextUtils.isEmpty(error) ? getString(R.string.net_error) : error;
                Toast.makeText(ConnectWifiActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Two buttons whose listeners follow the btnText order: the first just closes the dialog, the
     * second also opens the system Wi-Fi settings. The listeners are attached after show().
     */
    private void showWifiSettingsDialog() {
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        dialog.title(getString(R.string.dialog_tips))
                .content(getString(R.string.set_wifi_dialog_content))
                .btnNum(2).btnText(new String[]{
                getString(R.string.set_wifi_cancel),
                getString(R.string.set_wifi_setting)
        }).show();
        dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        }, new DialogButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }});
    }

    /**
     * Run on disconnect: empties both fields and shows a searching hint until a connection refills
     * them.
     */
    private void clearInputs() {
        etSsid.getText().clear();
        etPassword.getText().clear();
        etSsid.setHint(getString(R.string.set_wifi_hint_searching));
    }

    /**
     * Paired with the unregister in onDestroy. WifiReceiver acts only on network-state broadcasts,
     * so Wi-Fi on/off broadcasts pass through unhandled.
     */
    private void registerWifiReceiver() {
        wifiReceiver = new WifiReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    /**
     * Static receiver holding the activity passed in; it flips wifiConnected and either clears or
     * refreshes the form, ignoring states other than connected and disconnected.
     */
    public static class WifiReceiver extends BroadcastReceiver {
        private ConnectWifiActivity activity;

        public WifiReceiver() {
        }

        public WifiReceiver(ConnectWifiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    activity.wifiConnected = false;
                    activity.clearInputs();
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    activity.wifiConnected = true;
                    activity.refreshCurrentWifi();
                }
            }
        }
    }

    /**
     * Enabled gives a green-blue fill, white text and no border; disabled gives a white fill, grey
     * text and a 1 dp border.
     */
    public void setSubmitEnabled(boolean enabled) {
        enterScanWifi.setEnabled(enabled);
        enterScanWifi.getDelegate().setBackgroundColor(getResources().getColor(enabled ? R.color.green_blue : R.color.white));
        enterScanWifi.setTextColor(getResources().getColor(!enabled ? R.color.value_737373 : R.color.white));
        enterScanWifi.getDelegate().setStrokeWidth(enabled ? 0 : ScreenUtils.dpToPx(1.0F));
    }

    /**
     * Main-thread EventBus handler for a published Wi-Fi record. The saved list is always
     * reloaded, but the popup's adapter gets it only if the popup has already been built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiDaoUpdate(DaoWifiBean bean) {
        savedWifis = wifiDao.loadAll();
        if (wifiPopup == null || wifiPopup.getContentView() == null) {
            return;
        }
        Logger.debug("has notify");
        ListView listView = (ListView) wifiPopup.getContentView();
        WifiSsidListAdapter adapter = (WifiSsidListAdapter) listView.getAdapter();
        adapter.setWifiList(savedWifis);
    }

}
