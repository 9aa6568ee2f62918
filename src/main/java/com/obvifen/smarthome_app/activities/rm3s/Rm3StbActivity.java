/*
 * Shows a set-top-box style infrared remote for one remote item and enables only the buttons that
 * its "allfunction" JSON array lists. Each button press, rocker direction or dialog choice becomes
 * a directive through sendControlCommand. When the screen is opened with fromSceneDevice true, the
 * directive is not sent: saveSceneResult wraps it in an ItemSceneResultBean, returns it as
 * RESULT_OK and finishes. Otherwise the screen vibrates according to the stored setting, posts the
 * directive to the open proxy URL and shows a toast on failure. initViews must run first, because
 * it reads the intent extras that every later step uses and registers with EventBus, which
 * onDestroy unregisters.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.rockers.RockerState;
import com.zensalia.library.rockers.RockerView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3VibratorBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.Rm3MediaDialog;
import com.obvifen.smarthome_app.widgets.dialog.Rm3NumsDialog;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rocker.RockerListener;

/**
 * Implements OnTouchListener only to redraw the volume and channel pill backgrounds while a half
 * is pressed, and RockerListener to receive the direction pad.
 */
public class Rm3StbActivity extends BaseActivity implements View.OnTouchListener, RockerListener {
    /**
     * 控制器相关参数
     */
    @BindView(R.id.top_aciv_right)
    AppCompatImageView topAcivRight;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.aciv_tv_open)
    AppCompatImageView acivTvOpen;
    @BindView(R.id.aciv_tv_mute)
    AppCompatImageView acivTvMute;
    @BindView(R.id.aciv_tv_menu)
    AppCompatTextView acivTvMenu;
    @BindView(R.id.ll_tv_voice)
    LinearLayout llTvVoice;
    @BindView(R.id.aciv_voice_plus)
    AppCompatImageView acivVoicePlus;
    @BindView(R.id.aciv_voice_minus)
    AppCompatImageView acivVoiceMinus;
    @BindView(R.id.ll_tv_channel)
    LinearLayout llTvChannel;
    @BindView(R.id.aciv_channel_plus)
    AppCompatImageView acivChannelPlus;
    @BindView(R.id.aciv_channel_minus)
    AppCompatImageView acivChannelMinus;
    @BindView(R.id.actv_tv_home)
    AppCompatTextView actvTvHome;
    @BindView(R.id.aciv_tv_back)
    AppCompatImageView acivTvBack;
    @BindView(R.id.rv_plat)
    RockerView rvPlat;
    @BindView(R.id.actv_rm3_ok)
    AppCompatTextView actvRm3Ok;
    @BindView(R.id.actv_tv_media)
    AppCompatTextView actvTvMedia;
    @BindView(R.id.actv_tv_nums)
    AppCompatTextView actvTvNums;
    @BindView(R.id.actv_tv_cust)
    AppCompatTextView actvTvCust;

    /** 传递过来的房间设备和遥控器 */
    private DaoRoomDeviceBean device;
    /**
     * Read from the "childDevice" extra and must be present, because initViews reads its name and
     * allfunction directly and later steps use its controller id and paired info.
     */
    private DaoRm3RemoteItemBean remoteItem;
    /** 从scene入口进入则为true */
    private boolean fromSceneDevice;
    /** 从scene入口进入,保存或提交当前选择的遥控器对应的方案 */
    private ItemSceneResultBean sceneItemResult = null;
    /** 从scene入口进入,保存或提交当前选择的遥控器对应的方案,对应下的列表中的位置 */
    private int sceneItemResultPosition = -1;
    /** 遥控器索引号 */
    private int index;
    /** 传递的控制器的deviceId */
    private String deviceId;
    /** 遥控器震动类设置 */
    private DaoRm3VibratorBean vibratorSetting = null;
    /** 振动器 */
    private Vibrator vibrator = null;
    /** 特殊按钮的控制 */
    private boolean dotEnabled = false;
    /**
     * Read only when showNumsDialog first builds the dialog; enableForCommand sets both flags
     * during initViews, so they are fixed before any dialog exists.
     */
    private boolean playbackEnabled = false;
    /** 数字键盘和媒体控制 */
    private Rm3NumsDialog numsDialog = null;
    /**
     * Both dialogs are created on first use and then reused, so each listener is attached only
     * once.
     */
    private Rm3MediaDialog mediaDialog = null;

    /** 云端控制按钮参数 */
    private JSONObject endpointInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_stb;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    /**
     * Reads the launch extras, greys out every control, re-enables only the controls named in
     * allfunction, and then attaches the touch and rocker listeners. Everything must be disabled
     * first, because enableForCommand only enables a view whose isEnabled is still false.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; the subscriber method is onRemoteAddDeleteEvent.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        this.fromSceneDevice = intent.getBooleanExtra("fromSceneDevice",false);
        // The top-right icon, which opens Rm3ManagerActivity, is made visible only outside scene
        // mode.
        if (this.fromSceneDevice) {
            /* 从scene入口进入是,返回提交或保存当前所选中 */
            sceneItemResult = (ItemSceneResultBean) intent.getSerializableExtra("sceneItemResultBean");
            // Defaults to -1 when the caller passes no position; the value is returned unchanged
            // with the scene result.
            this.sceneItemResultPosition = intent.getIntExtra("sceneItemResultPosition",-1);
        } else {
            /** 显示更多图标设置 */
            topAcivRight.setVisibility(View.VISIBLE);
        }
        // device is used only by saveSceneResult to fill the container fields, and it is forwarded
        // to the custom-button screen.
        device = (DaoRoomDeviceBean) intent.getSerializableExtra("device");
        remoteItem = intent.getParcelableExtra("childDevice");
        // Defaults to -1 and is forwarded unchanged to Rm3ManagerActivity.
        index = intent.getIntExtra("index",-1);
        // deviceId selects the sensor used for a new scene entry and is forwarded to the child
        // screens.
        deviceId = intent.getStringExtra("deviceId");
        topActvTitle.setText(remoteItem.getName());
        /* 关闭所有控制按钮, 获取allfunction参数内容后依次打开 */
        setViewsEnabled(false, acivTvOpen, acivTvMute, acivTvMenu, llTvVoice, llTvChannel, acivTvBack, actvTvHome,actvTvMedia, actvTvNums, actvTvCust, rvPlat, actvRm3Ok);
        // The inner plus/minus icons are disabled directly; their dimming comes from the alpha
        // that setViewsEnabled applies to the enclosing llTvVoice and llTvChannel layouts.
        acivVoicePlus.setEnabled(false);
        acivVoiceMinus.setEnabled(false);
        acivChannelPlus.setEnabled(false);
        acivChannelMinus.setEnabled(false);
        /* 根据allfunction参数打开对应的控件 */
        enableControlsFor(remoteItem.getAllfunction());
        /* 参数控件触摸监听设置 */
        bindTouchListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        // Only a delete event (not addable) that carries a non-negative click position closes this
        // screen; add events and negative positions are ignored. It runs on the main thread
        // because of ThreadMode.MAIN.
        if (!event.isAddable() && event.getClickPosition() >= 0) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // vibrator is non-null only after getVibrator has run, which happens when a command is
        // sent outside scene mode; cancel stops a 250 ms buzz that is still running.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* 保存成功 */
        if (resultCode == RESULT_OK && data != null) {
            // 12290 and 12293 are the request codes used when Rm3CustomActivity is started in
            // scene mode; a successful result is handed straight to this screen's caller, so the
            // scene result travels up two levels.
            if (requestCode == 12290 || requestCode == 12293) {
                setResult(RESULT_OK, data);
                Rm3StbActivity.this.finish();
            }
        }
    }

    /**
     * 根据接收的allfunction参数(json数组)打开对应的控件.
     */
    private void enableControlsFor(String jsonString) {
        // Any non-empty array enables the custom button, even if no entry matches a known command.
        // For example, ["power","volume_up"] enables custom, power and the volume pill. If the
        // string does not parse as JSON, every control stays disabled.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                int asize;
                if ((asize = jsonArray.length()) != 0) {
                    setViewsEnabled(true, actvTvCust);
                }
                for (int i = 0; i < asize; i++) {
                    // Entries are cast to String, and empty entries are skipped.
                    String command = (String) jsonArray.opt(i);
                    if (!TextUtils.isEmpty(command)) {
                        enableForCommand(command);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
    /**
     * allfunction每一个参数的考察:
     * power标记开关置为true，否则为false,以下类似.
     */
    private void enableForCommand(String command) {
        // This is a substring match: "volume_up" or "volume_down" enables both volume buttons
        // together, and the same holds for "channel". These strings are tested before the
        // exact-match switch and never reach it.
        if (command.contains("volume")) {
            // The isEnabled guards make repeated entries harmless.
            if (!llTvVoice.isEnabled()) {
                setViewsEnabled(true, llTvVoice);
                acivVoicePlus.setEnabled(true);
                acivVoiceMinus.setEnabled(true);
            }
        } else if (command.contains("channel")) {
            if (!llTvChannel.isEnabled()) {
                setViewsEnabled(true, llTvChannel);
                acivChannelPlus.setEnabled(true);
                acivChannelMinus.setEnabled(true);
            }
        } else {
           switch (command) {
               case "power":
                   if (!acivTvOpen.isEnabled())
                       setViewsEnabled(true, acivTvOpen);
                   break;
               case "mute":
                   if (!acivTvMute.isEnabled())
                       setViewsEnabled(true, acivTvMute);
                   break;
               case "menu":
                   if (!acivTvMenu.isEnabled())
                       setViewsEnabled(true, acivTvMenu);
                   break;

               // Any one direction enables the whole rocker, so a remote that lists only "up" can
               // still send all four directions.
               case "up":
               case "right":
               case "down":
               case "left":
                   if (!rvPlat.isEnabled())
                       setViewsEnabled(true, rvPlat);
                   break;
               case "ok":
                   if (!actvRm3Ok.isEnabled())
                       setViewsEnabled(true, actvRm3Ok);
                   break;

               case "home":
                   if (!actvTvHome.isEnabled())
                       setViewsEnabled(true, actvTvHome);
                   break;
               case "back":
                   if (!acivTvBack.isEnabled())
                       setViewsEnabled(true, acivTvBack);
                   break;

               // Either "play" or "pause" unlocks the media dialog button.
               case "pause":
               case "play":
                   if (!actvTvMedia.isEnabled())
                       setViewsEnabled(true, actvTvMedia);
                   break;

               // "dot" and "playback" enable no view; they only set flags that add keys to the
               // number dialog.
               case "dot":
                   dotEnabled = true;
                   break;
               case "playback":
                   playbackEnabled = true;
                   break;
               // Only "0" or "9" enables the number pad; entries "1" to "8" on their own do not.
               case "0":
               case "9":
                   if (!actvTvNums.isEnabled()) setViewsEnabled(true, actvTvNums);
                   break;
               default:
                   break;
           }
        }
    }

    /* 依次处理每个控件的enable属性设置*/
    private void setViewsEnabled(boolean isEnable, View...views) {
        // Enabled state and look always change together: a disabled view drops to 40% opacity and
        // an enabled one returns to full.
        for (View view : views) {
            view.setEnabled(isEnable);
            view.setAlpha(isEnable?1f:0.4f);
        }
    }

    /**
     * 特殊按钮的控制
     */
    private void bindTouchListeners() {
        // Only the four plus/minus icons get touch listeners, because only they share a pill
        // background that must be redrawn while pressed; their clicks still go to onViewClicked.
        acivChannelMinus.setOnTouchListener(this);
        acivChannelPlus.setOnTouchListener(this);
        acivVoiceMinus.setOnTouchListener(this);
        acivVoicePlus.setOnTouchListener(this);
        rvPlat.setRockerListener(this);
    }

    /**
     * Returning false leaves the event unconsumed, so the click handler in onViewClicked still
     * fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            // The default branch is reached only by the two channel icons, because no other view
            // registers this listener.
            case R.id.aciv_voice_minus:
            case R.id.aciv_voice_plus:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing plus highlights the top half of the pill and minus the bottom
                        // half; release or cancel restores the normal shape.
                        llTvVoice.setBackgroundResource(id == R.id.aciv_voice_plus?
                                R.drawable.rm3_btn_oval_top:R.drawable.rm3_btn_oval_bottom);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llTvVoice.setBackgroundResource(R.drawable.rm3_btn_oval_normal);
                        break;
                }
                break;
            default:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        llTvChannel.setBackgroundResource(id == R.id.aciv_channel_plus?
                                R.drawable.rm3_btn_oval_top:R.drawable.rm3_btn_oval_bottom);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llTvChannel.setBackgroundResource(R.drawable.rm3_btn_oval_normal);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * 方向键四周的控制:TOP,RIGHT,BOTTOM,LEFT
     */
    @Override
    public void onRockerDirection(View rockerView, RockerState rockerState) {
        // Each of the four directions sends an IrcodeFunction with "function" set to the direction
        // word; any other rocker state sends nothing.
        switch (rockerState) {
            case TOP:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "up");
                break;
            case RIGHT:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "right");
                break;
            case BOTTOM:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "down");
                break;
            case LEFT:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "left");
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves every bound button. Disabled views deliver no clicks, so the remote
     * buttons reach this code only when allfunction enabled them.
     */
    @OnClick({R.id.aciv_channel_plus, R.id.aciv_channel_minus, R.id.aciv_tv_open, R.id.aciv_tv_mute, R.id.aciv_tv_menu, R.id.aciv_voice_plus,
            R.id.aciv_voice_minus, R.id.actv_rm3_ok, R.id.aciv_tv_back, R.id.actv_tv_home, R.id.actv_tv_nums, R.id.actv_tv_media,
            R.id.actv_tv_cust, R.id.top_aciv_back, R.id.top_aciv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aciv_tv_open:
                // Power always sends ON; the screen has no separate off command.
                sendControlCommand("DNA.PowerControl", "ChangePowerState", "powerState", "ON");
                break;
            case R.id.aciv_tv_mute:
                // Mute always sends true.
                sendControlCommand("DNA.VolumeControl", "SetMute", "mute", true);
                break;
            case R.id.aciv_tv_back:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "back");
                break;
            case R.id.actv_tv_home:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "home");
                break;
            case R.id.aciv_tv_menu:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "menu");
                break;
            case R.id.aciv_voice_plus:
                // The steps are the Integers 1 and -1, which getControlLabel relies on when it
                // labels scene results.
                sendControlCommand("DNA.VolumeControl", "AdjustVolume", "volumeSteps", 1);
                break;
            case R.id.aciv_voice_minus:
                sendControlCommand("DNA.VolumeControl", "AdjustVolume", "volumeSteps" , -1);
                break;
            case R.id.aciv_channel_plus:
                sendControlCommand("DNA.ChannelControl", "AdjustChannel" , "channelSteps" , 1);
                break;
            case R.id.aciv_channel_minus:
                sendControlCommand("DNA.ChannelControl", "AdjustChannel" , "channelSteps" , -1);
                break;
            case R.id.actv_rm3_ok:
                sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", "ok");
                break;
            case R.id.actv_tv_nums:
                showNumsDialog();
                break;
            case R.id.actv_tv_media:
                showMediaDialog();
                break;
            case R.id.actv_tv_cust:
                /* 查看控制器的自定义按钮内容 */
                Intent intent = new Intent(Rm3StbActivity.this,Rm3CustomActivity.class);
                intent.putExtra("fromSceneDevice",fromSceneDevice);
                intent.putExtra("device",device);
                intent.putExtra("childDevice",remoteItem);
                intent.putExtra("deviceId",deviceId);
                if (fromSceneDevice) {
                    if (sceneItemResult != null) {
                        intent.putExtra("sceneItemResultBean", sceneItemResult);
                        intent.putExtra("sceneItemResultPosition", sceneItemResultPosition);
                        startActivityForResult(intent, 12293);
                    } else {
                        startActivityForResult(intent, 12290);
                    }
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.top_aciv_back:
                this.finish();
                break;
            case R.id.top_aciv_right:
                // Clearing vibratorSetting makes sendControlCommand reload it from the database,
                // so a change made in the manager screen applies on the next press.
                vibratorSetting = null;
                Intent managerIntent = new Intent(this, Rm3ManagerActivity.class);
                managerIntent.putExtra("index", index);
                // The manager screen receives the remote's controller id under the key
                // "containerId".
                managerIntent.putExtra("containerId",remoteItem.getControllerId());
                managerIntent.putExtra("deviceId", deviceId);
                startActivity(managerIntent);
                break;
        }
    }

    /**
     * 数字键盘控件的显示
     */
    private void showNumsDialog() {
        // The dialog is built once with the dot and playback flags as they stand; each number
        // chosen is sent as a "function" value, for example "7".
        if (numsDialog == null) {
            numsDialog = new Rm3NumsDialog(this,dotEnabled,playbackEnabled);
            numsDialog.setListener(new Rm3NumsDialog.OnNumberClickListener() {
                @Override
                public void onNumberSelected(String number) {
                    sendControlCommand("DNA.CustomFunctionControl","IrcodeFunction", "function", number);
                }
            });
            numsDialog.setCancelable(true);
            numsDialog.setCanceledOnTouchOutside(true);
        }
        numsDialog.show();
    }

    /**
     * 控制媒体的控件展示
     */
    private void showMediaDialog() {
        if (mediaDialog == null) {
            mediaDialog = new Rm3MediaDialog(this);
            mediaDialog.setListener(new Rm3MediaDialog.OnMediaControlListener() {
                @Override
                public void onMediaAction(String action) {
                   // Stop and FastBackward are sent as IR functions with the values "stop" and
                   // "fast_backward". Every other action name becomes the command of the
                   // PlaybackController namespace with an empty payload, so "Play" gives cmd
                   // "Play".
                   if (action.equals("Stop") || action.equals("FastBackward")) {
                        sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction",
                                "function",action.equals("Stop")?action.toLowerCase():"fast_backward");
                    } else {
                        sendControlCommand("DNA.PlaybackController",action , null, null);
                    }
                }
            });
            mediaDialog.setCancelable(true);
            mediaDialog.setCanceledOnTouchOutside(true);
        }
        mediaDialog.show();
    }

    /**
     * 获取云端控制需要的设备信息
     */
    public JSONObject getEndpointInfo() throws JSONException {
        // Parsed once from devicePairedInfo and cached, with endpointId taken from its "did"
        // field. If devicePairedInfo does not parse as JSON, JSONException is thrown, and
        // sendControlCommand then returns without acting.
        if (endpointInfo == null) {
            JSONObject json = new JSONObject(remoteItem.getDevicePairedInfo());
            endpointInfo = new JSONObject();
            endpointInfo.put("devicePairedInfo", json);
            endpointInfo.put("endpointId", json.optString("did"));
        }
        return endpointInfo;
    }

    /**
     * 获取系统震动器
     */
    private Vibrator getVibrator() {
        // Fetched once from the application context and kept so that onDestroy can cancel it.
        if (vibrator == null) {
            synchronized (Rm3StbActivity.class) {
                if (vibrator == null) {
                    vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
        }
        return vibrator;
    }

    /**
     * 发送控制指令: 从scene入口进入时保存为场景结果, 否则请求云端控制
     */
    private void sendControlCommand(String namespace, String cmd, String cmdKey, Object cmdValue) {
        // Builds the directive JSON first in both modes; a JSONException returns before anything
        // is saved, vibrated or posted.
        String json = "";
        try {
            JSONObject endpointInfo = getEndpointInfo();
            JSONObject item = new JSONObject();
            // A null key or null value leaves the payload empty, which is the case on the
            // PlaybackController path.
            if (!TextUtils.isEmpty(cmdKey) && cmdValue != null) {
                item.put(cmdKey, cmdValue);
            }
            JSONObject jsonBody = DirectiveBuilder.buildDirective(namespace, cmd, endpointInfo, item);
            json = jsonBody.toString();
            if (fromSceneDevice) {
                String label = "";
                // The label uses the same test: a keyed command is labelled from its key and
                // value, and a keyless command from its command name.
                if (!TextUtils.isEmpty(cmdKey) && cmdValue != null) {
                    label = getControlLabel(cmdKey, cmdValue);
                } else {
                    label = getMediaActionLabel(cmd);
                }
                // Scene mode returns here, so nothing is vibrated or posted; saveSceneResult also
                // finishes the screen.
                saveSceneResult(label, json);
                return;
            }
        } catch (JSONException e) {
            return;
        }

        // Loaded by controller id on first use. When no row is stored, vibration defaults to on,
        // and the new bean is not saved here.
        if (vibratorSetting == null) {
            String controllerId = remoteItem.getControllerId();
            vibratorSetting = DatabaseManager.getInstance().getRm3VibratorBeanDao().load(controllerId);
            if (vibratorSetting == null) {
                vibratorSetting = new DaoRm3VibratorBean(controllerId, true);
            }
        }
        if (vibratorSetting.getVibratorable()) {
            // A 250 ms buzz gives press feedback before the request is sent.
            getVibrator().vibrate(250);
        }
        // The directive travels as jsonBody together with the license flag and the opencontrol
        // suffix, posted to OPEN_PROXY_URL.
        Map<String, String> params = new HashMap<>(4);
        params.put("urlSuffix", "/openproxy/v2/opencontrol");
        params.put("license", "true");
        params.put("jsonBody", json);
        final Context context = Rm3StbActivity.this;
        HttpHelper.getInstance().post(ApiUrls.OPEN_PROXY_URL, params, new JsonCallback<Rm3HttpResultBean>(Rm3StbActivity.this,Rm3HttpResultBean.class,null){

            @Override
            public void onSuccess(List<Rm3HttpResultBean> results) {
                // An empty result list, or a first result with a null context, counts as failure
                // and shows the same toast as a network error.
                if (!CommonUtils.isNotEmpty(results)) onFailure(null,null,null);
                else if (results.get(0).getContext() == null) onFailure(null,null,null);
            }
            @Override
            public void onFailure(String errorMsg, Call request, Throwable error) {
                // Shows the server's message when there is one, otherwise the generic
                // network-error string.
                Toast.makeText(context, TextUtils.isEmpty(errorMsg)?Rm3StbActivity.this.getString(R.string.net_error):errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reached only for keyless commands, that is PlaybackController actions. The action is
     * lower-cased so that "FastForward" matches "fastforward"; unknown actions get the no-data
     * string.
     */
    private String getMediaActionLabel(String action) {
        int resId;
        switch (action.toLowerCase()) {
            case "play":
                resId = R.string.rm3_tv_play;
                break;
            case "pause":
                resId = R.string.rm3_tv_pause;
                break;
            case "previous":
                resId = R.string.rm3_tv_prev;
                break;
            case "next":
                resId = R.string.rm3_tv_next;
                break;
            case "fastforward":
                resId = R.string.rm3_tv_fast_forward;
                break;
            default:
                resId = R.string.security_none_data;
                break;
        }
        return getString(resId);
    }

    /**
     * The key chooses the label. For "function" commands the string value decides through
     * getButtonLabel, so key "function" with value "left" gives rm3_tv_left.
     */
    private String getControlLabel(String key, Object value) {
        int resId;
        switch (key) {
            case "powerState":
                resId = R.string.power;
                break;
            case "mute":
                resId = R.string.mute;
                break;
            case "channelSteps":
                // value.equals(1) is true only for an Integer 1. Any other value, such as -1, gives
                // the "down" label.
                resId = value.equals(1)?R.string.channel_up:R.string.channel_down;
                break;
            case "volumeSteps":
                resId = value.equals(1)?R.string.volume_up:R.string.volume_down;
                break;
            default:
                // Only String values reach getButtonLabel; any other value falls through to the
                // no-data string.
                if (value instanceof String) {
                    return getButtonLabel((String) value);
                }
                resId = R.string.security_none_data;
                break;
        }
        return getString(resId);
    }

    /**
     * The result is lower-cased, so "ok" and the digits pass through unchanged while localized
     * labels are lower-cased too. Commands without a case, such as "home" or "menu", get the
     * no-data string.
     */
    private String getButtonLabel(String cmd) {
        String label;
        switch (cmd) {
            case "up":
                label = getString(R.string.rm3_tv_up);
                break;
            case "down":
                label = getString(R.string.rm3_tv_down);
                break;
            case "left":
                label = getString(R.string.rm3_tv_left);
                break;
            case "right":
                label = getString(R.string.rm3_tv_right);
                break;
            case "back":
                label = getString(R.string.rm3_tv_exit);
                break;
            case "tv_av":
                label = "tv/av";
                break;
            case "dot":
                label = "·";
                break;
            case "stop":
                label = getString(R.string.rm3_tv_stop);
                break;
            case "fast_backward":
                label = getString(R.string.rm3_tv_fast_backward);
                break;
            case "ok":
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                label = cmd;
                break;
            default:
                label = getString(R.string.security_none_data);
                break;
        }
        return label.toLowerCase();
    }

    /**
     * Creates or updates sceneItemResult with the chosen command, returns it with its position as
     * RESULT_OK, and finishes. When an existing item is being edited, it keeps its container and
     * sensor data, and only the controller id, selected text and command value are replaced.
     */
    private void saveSceneResult(String label, String json) throws JSONException {
        if (this.sceneItemResult == null) {
            this.sceneItemResult =  new ItemSceneResultBean();
            this.sceneItemResult.setContainerId(device.getContainerId());
            this.sceneItemResult.setContainerName(device.getContainerName());
            this.sceneItemResult.setContainerAvatar(device.getContainerAvatar());
            // viewId is held as a string on the device and parsed to an int here.
            this.sceneItemResult.setViewId(Integer.parseInt(device.getViewId()));
            this.sceneItemResult.setRoomName(device.getRoomName());
        }
        ItemSceneResultSensorBean resultSensor = this.sceneItemResult.getResultSensor();
        if (resultSensor == null) {
            resultSensor = new ItemSceneResultSensorBean();
            // A new sensor entry needs the first matching sensor for this deviceId. If there is
            // none, the method returns without setting a result or finishing, so the press has no
            // visible effect.
            DaoSensorBean bean = DeviceDbHelper.getFirstSensor("0106000000", deviceId);
            if (bean == null) return;
                resultSensor.setContainerId(device.getContainerId());
                resultSensor.setProtocol(bean.getProtocol());
                resultSensor.setCmdId(Long.parseLong(bean.getCmdIdControl()));
                resultSensor.setSensorId(Long.parseLong(bean.getSensorId()));
                resultSensor.setSensorSn(bean.getSensorSn());
                resultSensor.setSensorName(bean.getSensorName());
        }
        resultSensor.setControllerId(remoteItem.getControllerId());
        // The selected text is the remote name, a colon and the label; a remote named "TV" and the
        // "7" key give "TV:7".
        resultSensor.setSelected(remoteItem.getName() + ":" + label);
        ItemSceneResultSensorCmdBean argsBean = resultSensor.getCmdArgs();
        if (argsBean == null) {
            argsBean = new ItemSceneResultSensorCmdBean();
        }
        // The value becomes a one-element JSON array that wraps the directive, replacing any
        // earlier value.
        JSONArray values = new JSONArray();
        JSONObject jsonDesc = new JSONObject(json);
        values.put(jsonDesc);
        argsBean.setValue(values.toString());
        resultSensor.setCmdArgs(argsBean);
        this.sceneItemResult.setResultSensor(resultSensor);
        // The result extras use the same keys that initViews reads, so the scene caller gets back
        // the keys it sent.
        Intent intent = new Intent();
        intent.putExtra("sceneItemResultBean", sceneItemResult);
        intent.putExtra("sceneItemResultPosition", this.sceneItemResultPosition);
        setResult(RESULT_OK, intent);
        Rm3StbActivity.this.finish();
    }
}
