/*
 * Shows three message settings, share notifications, scene notifications and a quiet period, and
 * syncs them with the server's MESSAGE_SETTING endpoint. initData wires the switches, shows
 * default values, then loadSettings fetches the stored values into the fields and redraws the
 * switches. Each switch change or confirmed time range updates a field and posts the whole set
 * again through saveSettings. refreshSwitches sets the switches without firing events, so a server
 * update never triggers a save.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.MessageSetBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.MessageBottomDialog;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener ,MessageBottomDialog.OnConfirmListener{

    @BindView(R.id.tv_no_disturb_hint)
    TextView tvNoDisturbHint;
    @BindView(R.id.tv_no_disturb_time)
    TextView tvNoDisturbTime;
    @BindView(R.id.msg_switch_devices)
    SwitchButton msgSwitchDevices;
    @BindView(R.id.msg_switch_scene)
    SwitchButton msgSwitchScene;
    @BindView(R.id.msg_switch_disturb)
    SwitchButton msgSwitchDisturb;
    @BindView(R.id.lly_message_layout)
    LinearLayout llyMessageLayout;

    /**
     * Local copies of the three settings: loadSettings fills them, the switches change them, and
     * saveSettings sends all of them.
     */
    private boolean shareEnabled,sceneEnabled,quietEnabled;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_msg_setting);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopCenterText(getString(R.string.msg_setting_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        msgSwitchDevices.setOnCheckedChangeListener(this);
        msgSwitchScene.setOnCheckedChangeListener(this);
        msgSwitchDisturb.setOnCheckedChangeListener(this);
        // Shows the default false values until the server response arrives.
        refreshSwitches();
        loadSettings();
    }

    private void loadSettings() {
        Map<String,String> map = new HashMap<>();
        map.put("shareMode","true");
        map.put("sceneMode","true");
        map.put("quietTimes","true");
        HttpHelper.getInstance().get(
                ApiUrls.MESSAGE_SETTING,
                map,
                new JsonCallback<MessageSetBean>(this,MessageSetBean.class,null) {

                    @Override
                    public void onSuccess(List<MessageSetBean> data) {
                        if (CommonUtils.isNotEmpty(data)) {
                            MessageSetBean setBean = data.get(0);
                            shareEnabled = setBean.isShareMode();
                            sceneEnabled = setBean.isSceneMode();
                            // Reset first, so missing or empty quiet times leave quiet mode off.
                            quietEnabled = false;
                            if (setBean.getQuietTimes() != null) {
                                List<MessageSetBean.QuietTimesBean> quietTimes = setBean.getQuietTimes();
                                if (CommonUtils.isNotEmpty(quietTimes)) {
                                    MessageSetBean.QuietTimesBean quietTimesBean = quietTimes.get(0);
                                    // Quiet mode counts as on only when the status code equals the
                                    // string that saveSettings writes for the enabled state.
                                    quietEnabled = quietTimesBean.getStatusCode().equals("正常");
                                    tvNoDisturbTime.setText(quietTimesBean.getTimeRange());
                                }
                            }
                            refreshSwitches();
                        }
                    }

                    @Override
                    public void onFailure(String msg, Call rh, Throwable t) {
                        String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.net_error) : msg;
                        Toast.makeText(MessageSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * setCheckedNoEvent keeps these updates from reaching onCheckedChanged and posting a save. The
     * time row is darker and clickable only while quiet mode is on.
     */
    private void refreshSwitches() {
        msgSwitchDevices.setCheckedNoEvent(shareEnabled);
        msgSwitchScene.setCheckedNoEvent(sceneEnabled);
        msgSwitchDisturb.setCheckedNoEvent(quietEnabled);
        int color = ContextCompat.getColor(this,(quietEnabled ? R.color.value_4a5c5c : R.color.value_cbcbcb));
        tvNoDisturbHint.setTextColor(color);
        tvNoDisturbTime.setTextColor(color);
        tvNoDisturbTime.setClickable(quietEnabled);
    }

    @OnClick({R.id.base_top_left, R.id.tv_no_disturb_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no_disturb_time:
                showTimeDialog();
                break;
            case R.id.base_top_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog starts with the displayed time range, and the confirmed value comes back through
     * onConfirm.
     */
    private void showTimeDialog() {
        MessageBottomDialog dialog = new MessageBottomDialog(this,llyMessageLayout);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTimeRange(tvNoDisturbTime.getText().toString());
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.msg_switch_devices:
                shareEnabled = isChecked;
                break;
            case R.id.msg_switch_scene:
                sceneEnabled = isChecked;
                break;
            case R.id.msg_switch_disturb:
                quietEnabled = isChecked ? true : false;
                refreshSwitches();
                break;
            default:
                return;
        }
        saveSettings();
    }

    /**
     * Sends the booleans as "true" or "false" and the quiet times as a JSON array with one entry:
     * the status string, the displayed time range and the GMT offset. A success response is
     * ignored; a failure shows the server message or net_error.
     */
    private void saveSettings() {
        Map<String,String> map = new HashMap<>();
        map.put("shareMode","" + shareEnabled);
        map.put("sceneMode","" + sceneEnabled);
        List<MessageSetBean.QuietTimesBean> quietTimesBeans = new ArrayList<>();
        MessageSetBean.QuietTimesBean times = new MessageSetBean.QuietTimesBean();
        times.setStatusCode(quietEnabled ? "正常" : "禁用");
        times.setTimeRange(tvNoDisturbTime.getText().toString());
        times.setTimeZone(CommonUtils.getGmtOffsetString());
        quietTimesBeans.add(times);
        map.put("quietTimes",new Gson().toJson(quietTimesBeans));
        HttpHelper.getInstance().post(
                ApiUrls.MESSAGE_SETTING,
                map,
                new JsonCallback<String>(this,String.class,null) {

                    @Override
                    public void onSuccess(List<String> data) {}

                    @Override
                    public void onFailure(String msg, Call rh, Throwable t) {
                        String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.net_error) : msg;
                        Toast.makeText(MessageSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onConfirm(MessageBottomDialog dialog, String text) {
        tvNoDisturbTime.setText(text);
        saveSettings();
    }
}
