/*
 * Shows a TV remote-control screen for one remote item and turns each button press into a control
 * directive. initViews reads the device, the remote item and the scene-mode flag from the intent.
 * It greys out every control and then enables only those named in the item's function list. Every
 * press, whether a click, a rocker direction or a choice in the number or media dialog, goes
 * through sendControlCommand, which builds the directive from the cached paired-device JSON.
 * Outside scene mode the directive is posted to the open proxy, with an optional vibration. In
 * scene mode it is instead packed into a scene result and returned to the caller, and the screen
 * closes.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.app.Service;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rocker.RockerListener;
import okhttp3.Call;

/**
 * 新版遥控[电视控制页面]
 */
public class Rm3TvActivity extends BaseActivity implements View.OnTouchListener, RockerListener {
	@BindView(R.id.top_actv_title)
	AppCompatTextView topActvTitle;
	@BindView(R.id.top_aciv_right)
	AppCompatImageView topAcivRight;
	@BindView(R.id.aciv_tv_open)
	AppCompatImageView acivTvOpen;
	@BindView(R.id.aciv_channel_plus)
	AppCompatImageView acivChannelPlus;
	@BindView(R.id.aciv_channel_minus)
	AppCompatImageView acivChannelMinus;
	@BindView(R.id.ll_tv_channel)
	LinearLayout llTvChannel;
	@BindView(R.id.aciv_tv_mute)
	AppCompatImageView acivTvMute;
	@BindView(R.id.aciv_voice_plus)
	AppCompatImageView acivVoicePlus;
	@BindView(R.id.aciv_voice_minus)
	AppCompatImageView acivVoiceMinus;
	@BindView(R.id.ll_tv_voice)
	LinearLayout llTvVoice;
	@BindView(R.id.aciv_tv_avtv)
	AppCompatTextView acivTvAvtv;
	@BindView(R.id.actv_rm3_ok)
	AppCompatTextView actvRm3Ok;
	@BindView(R.id.aciv_tv_back)
	AppCompatImageView acivTvBack;
	@BindView(R.id.actv_tv_nums)
	AppCompatTextView actvTvNums;
	@BindView(R.id.actv_tv_media)
	AppCompatTextView actvTvMedia;
	@BindView(R.id.rv_plat)
	RockerView rvPlat;
	@BindView(R.id.actv_tv_cust)
	AppCompatTextView actvTvCust;


	/**
	 * The device and remote item come from the intent and feed the directives, the scene result
	 * and the custom-remote screen.
	 */
	private DaoRoomDeviceBean roomDevice;
	private DaoRm3RemoteItemBean remoteItem;
	/**
	 * Position passed in as "index" and handed on to the manager screen; it is -1 when absent.
	 */
	private int childIndex;
	/**
	 * True when the screen is opened to pick a command for a scene; commands are then saved as the
	 * result instead of being sent.
	 */
	private boolean fromSceneDevice;
	/**
	 * The scene entry being edited; it stays null until the first saved command creates it from
	 * roomDevice.
	 */
	private ItemSceneResultBean sceneItemResult = null;
	private int sceneItemPosition = -1;
	private String deviceId;
	/**
	 * Per-controller vibration setting. It is loaded on the first sent command and reset when the
	 * manager screen opens, so it is read again afterwards.
	 */
	private DaoRm3VibratorBean vibratorBean = null;
	/**
	 * Set from the function list and read only when the number dialog is first built.
	 */
	private boolean dotEnabled = false, playbackEnabled = false;
	/**
	 * Each dialog is built once and reused on later presses.
	 */
	private Rm3NumsDialog numsDialog = null;
	private Rm3MediaDialog mediaDialog = null;
	/**
	 * Cache of the wrapper built by getPairedDeviceJson.
	 */
	private JSONObject pairedInfoJson = null;
	private Vibrator vibrator = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_rm3_tv;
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
		// Registered here and unregistered in onDestroy, so delete events reach this screen for as
		// long as it exists.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		fromSceneDevice = intent.getBooleanExtra("fromSceneDevice", false);
		if (fromSceneDevice) {
			sceneItemResult = (ItemSceneResultBean) intent.getSerializableExtra("sceneItemResultBean");
			sceneItemPosition = intent.getIntExtra("sceneItemResultPosition", -1);
		} else {
			// The manager entry is offered only outside scene mode.
			topAcivRight.setVisibility(View.VISIBLE);
		}
		roomDevice = (DaoRoomDeviceBean) intent.getSerializableExtra("device");
		remoteItem = intent.getParcelableExtra("childDevice");
		childIndex = intent.getIntExtra("index", -1);
		deviceId = intent.getStringExtra("deviceId");
		// remoteItem must be present in the intent; its name becomes the title.
		topActvTitle.setText(remoteItem.getName());
		// Everything starts disabled at 0.4 alpha, and enableSupportedFunctions turns back on only
		// what the item supports. The inner plus/minus icons are not in this list, so they are
		// switched separately, with no alpha change.
		setViewsEnabled(false, acivTvOpen, acivTvMute, acivTvAvtv, llTvVoice, llTvChannel, acivTvBack, actvTvMedia,
				actvTvNums, actvTvCust, rvPlat, actvRm3Ok);
		acivVoicePlus.setEnabled(false);
		acivVoiceMinus.setEnabled(false);
		acivChannelPlus.setEnabled(false);
		acivChannelMinus.setEnabled(false);
		enableSupportedFunctions(remoteItem.getAllfunction());
		bindTouchListeners();
	}

	/**
	 * 处理应用遥控界面删除与添加事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
		// Only a deletion event with a non-negative position closes the screen; add events are
		// ignored.
		if (!event.isAddable() && event.getClickPosition() >= 0) { // 删除
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	/**
	 * 场景模式下转发自定义遥控返回的结果并退出界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// Both codes come from starting Rm3CustomActivity in scene mode; its result is passed
			// on unchanged to this screen's caller.
			if (requestCode == 12290 || requestCode == 12293) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * 判断支持功能并置灰或禁用
	 */
	private void enableSupportedFunctions(String strFuncs) {
		try {
			// A null, empty or unparsable list leaves all controls disabled, and a parse error is
			// dropped silently.
			if (!TextUtils.isEmpty(strFuncs)) {
				JSONArray jFuncs = new JSONArray(strFuncs);
				int len = jFuncs.length();
				// Any non-empty list enables the custom-remote entry, even if none of its entries
				// matches a known key.
				if (len != 0) {
					setViewsEnabled(true, actvTvCust);
				}
				for (int i = 0; i < len; i++) {
					String keyFunc = (String) jFuncs.opt(i);
					if (!TextUtils.isEmpty(keyFunc)) {
						enableControlFor(keyFunc);
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * 根据功能启用组件
	 */
	private void enableControlFor(String keyFunc) {
		// Matched by substring, so any key containing "volume" or "channel" enables the whole
		// pair; other keys must match exactly.
		if (keyFunc.contains("volume")) { // 音量加减
			if (!llTvVoice.isEnabled()) {
				setViewsEnabled(true, llTvVoice);
				acivVoicePlus.setEnabled(true);
				acivVoiceMinus.setEnabled(true);
			}
		} else if (keyFunc.contains("channel")) { // 频道加减
			if (!llTvChannel.isEnabled()) {
				setViewsEnabled(true, llTvChannel);
				acivChannelPlus.setEnabled(true);
				acivChannelMinus.setEnabled(true);
			}
		} else {
			switch (keyFunc) {
			case "power": // 开关
				if (!acivTvOpen.isEnabled()) {
					setViewsEnabled(true, acivTvOpen);
				}
				break;
			case "mute": // 静音
				if (!acivTvMute.isEnabled()) {
					setViewsEnabled(true, acivTvMute);
				}
				break;
			case "tv_av": // 切换tv/av
				if (!acivTvAvtv.isEnabled()) {
					setViewsEnabled(true, acivTvAvtv);
				}
				break;
			case "ok": // 确定
				if (!actvRm3Ok.isEnabled()) {
					setViewsEnabled(true, actvRm3Ok);
				}
				break;
			case "back": // 直接退出
				if (!acivTvBack.isEnabled()) {
					setViewsEnabled(true, acivTvBack);
				}
				break;
			// Only "0" and "9" enable the keypad; the other digits do not.
			case "0":
			case "9":
				if (!actvTvNums.isEnabled()) {
					setViewsEnabled(true, actvTvNums);
				}
				break;
			// These two enable no view; they only tell the number dialog to show its extra keys
			// when it is built.
			case "dot":
				dotEnabled = true;
				break;
			case "playback":
				playbackEnabled = true;
				break;
			case "play":
			case "pause":
				if (!actvTvMedia.isEnabled()) {
					setViewsEnabled(true, actvTvMedia);
				}
				break;
			case "up":
			case "down":
			case "left":
			case "right":
				if (!rvPlat.isEnabled()) {
					setViewsEnabled(true, rvPlat);
				}
				break;
			}
		}
	}

	/**
	 * 设置置灰与禁用
	 */
	private void setViewsEnabled(boolean enable, View... views) {
		for (View view : views) {
			view.setEnabled(enable);
			// Disabled views are dimmed to 40% opacity, and enabled ones are restored to full
			// opacity.
			view.setAlpha(enable ? 1 : 0.4f);
		}
	}

	/**
	 * 设置TouchListener与RockerListener
	 */
	private void bindTouchListeners() {
		// These touch listeners only swap backgrounds; clicks on the icons still arrive through
		// onViewClicked.
		acivChannelMinus.setOnTouchListener(this);
		acivChannelPlus.setOnTouchListener(this);
		acivVoiceMinus.setOnTouchListener(this);
		acivVoicePlus.setOnTouchListener(this);
		rvPlat.setRockerListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		case R.id.aciv_voice_minus:
		case R.id.aciv_voice_plus:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressing plus lights the top half of the shared oval background and minus lights
				// the bottom half; release or cancel restores the normal one.
				int imgId = id == R.id.aciv_voice_plus ? R.drawable.rm3_btn_oval_top : R.drawable.rm3_btn_oval_bottom;
				llTvVoice.setBackgroundResource(imgId);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				llTvVoice.setBackgroundResource(R.drawable.rm3_btn_oval_normal);
				break;
			}
			break;
		// Any other view reaching here is a channel icon, since only the four plus/minus icons get
		// this listener.
		default:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int imgId = id == R.id.aciv_channel_plus ? R.drawable.rm3_btn_oval_top : R.drawable.rm3_btn_oval_bottom;
				llTvChannel.setBackgroundResource(imgId);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				llTvChannel.setBackgroundResource(R.drawable.rm3_btn_oval_normal);
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the click still fires.
		return false;
	}

	@Override
	public void onRockerDirection(View v, RockerState which) {
		// Each rocker direction sends its IR function name: TOP maps to "up" and BOTTOM to "down",
		// and other states send nothing.
		switch (which) {
		case LEFT:
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "left");
			break;
		case RIGHT:
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "right");
			break;
		case TOP:
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "up");
			break;
		case BOTTOM:
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "down");
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.aciv_channel_plus, R.id.aciv_channel_minus, R.id.aciv_tv_open, R.id.aciv_tv_mute,
			R.id.aciv_voice_plus, R.id.aciv_voice_minus, R.id.actv_rm3_ok, R.id.aciv_tv_back, R.id.actv_tv_nums,
			R.id.actv_tv_media, R.id.actv_tv_cust, R.id.aciv_tv_avtv, R.id.top_aciv_back, R.id.top_aciv_right })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.aciv_tv_avtv: // avtv
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "tv_av");
			break;
		case R.id.top_aciv_back:
			finish();
			break;
		case R.id.top_aciv_right:
			// Cleared so the next command reloads the vibration setting, which the manager screen
			// may change.
			vibratorBean = null;
			Intent managerIntent = new Intent(this, Rm3ManagerActivity.class);
			managerIntent.putExtra("index", childIndex);
			managerIntent.putExtra("containerId", remoteItem.getControllerId());
			managerIntent.putExtra("deviceId", deviceId);
			startActivity(managerIntent);
			break;
		case R.id.aciv_channel_plus: // 频道加
			// Channel and volume steps are sent as the integers 1 or -1, and getControlLabel
			// compares them with 1.
			sendControlCommand("DNA.ChannelControl", "AdjustChannel", "channelSteps", 1);
			break;
		case R.id.aciv_channel_minus: // 频道减
			sendControlCommand("DNA.ChannelControl", "AdjustChannel", "channelSteps", -1);
			break;
		case R.id.aciv_tv_open: // 开关
			sendControlCommand("DNA.PowerControl", "ChangePowerState", "powerState", "ON");
			break;
		case R.id.aciv_tv_mute: // 静音
			sendControlCommand("DNA.VolumeControl", "SetMute", "mute", true);
			break;
		case R.id.aciv_voice_plus: // 音量加
			sendControlCommand("DNA.VolumeControl", "AdjustVolume", "volumeSteps", 1);
			break;
		case R.id.aciv_voice_minus: // 音量减
			sendControlCommand("DNA.VolumeControl", "AdjustVolume", "volumeSteps", -1);
			break;
		case R.id.actv_rm3_ok:
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "ok");
			break;
		case R.id.aciv_tv_back: // 直接退出
			sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", "back");
			break;
		case R.id.actv_tv_nums: // 数字键盘
			showNumsDialog();
			break;
		case R.id.actv_tv_media: // 视频操作
			showMediaDialog();
			break;
		case R.id.actv_tv_cust: // 自定义遥控器
			Intent intent = new Intent(this, Rm3CustomActivity.class);
			intent.putExtra("fromSceneDevice", fromSceneDevice);
			intent.putExtra("device", roomDevice);
			intent.putExtra("childDevice", remoteItem);
			intent.putExtra("deviceId", deviceId);
			// In scene mode the custom screen is started for a result. It uses code 12293 when an
			// existing scene entry is passed along and 12290 otherwise, and onActivityResult
			// forwards either.
			if (fromSceneDevice) {
				if (sceneItemResult != null) {
					intent.putExtra("sceneItemResultBean", sceneItemResult);
					intent.putExtra("sceneItemResultPosition", sceneItemPosition);
					startActivityForResult(intent, 12293);
				} else {
					startActivityForResult(intent, 12290);
				}
			} else {
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示数字操作界面
	 */
	private void showNumsDialog() {
		// dotEnabled and playbackEnabled take effect only here, when the dialog is first created.
		if (numsDialog == null) {
			numsDialog = new Rm3NumsDialog(this, dotEnabled, playbackEnabled);
			numsDialog.setListener(new Rm3NumsDialog.OnNumberClickListener() {

				@Override
				public void onNumberSelected(String num) {
					sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function", num);
				}
			});
			numsDialog.setCancelable(true);
			numsDialog.setCanceledOnTouchOutside(true);
		}
		numsDialog.show();
	}

	/**
	 * 显示媒体操作界面
	 */
	private void showMediaDialog() {
		if (mediaDialog == null) {
			mediaDialog = new Rm3MediaDialog(this);
			mediaDialog.setListener(new Rm3MediaDialog.OnMediaControlListener() {

				@Override
				public void onMediaAction(String action) {
					// Stop and FastBackward go out as IR functions ("stop" and "fast_backward").
					// Any other action is sent as a PlaybackController command of that name with
					// an empty payload.
					if (action.equals("Stop") || action.equals("FastBackward")) {
						sendControlCommand("DNA.CustomFunctionControl", "IrcodeFunction", "function",
								action.equals("Stop") ? action.toLowerCase() : "fast_backward");
					} else {
						sendControlCommand("DNA.PlaybackController", action, null, null);
					}
				}
			});
			mediaDialog.setCancelable(true);
			mediaDialog.setCanceledOnTouchOutside(true);
		}
		mediaDialog.show();
	}

	/**
	 * 获取配对JSON
	 */
	public JSONObject getPairedDeviceJson() throws JSONException {
		// Built once. It throws JSONException if devicePairedInfo is not a JSON object, and
		// endpointId becomes empty text when there is no "did".
		if (pairedInfoJson == null) {
			JSONObject jsonObject = new JSONObject(remoteItem.getDevicePairedInfo());
			pairedInfoJson = new JSONObject();
			pairedInfoJson.put("devicePairedInfo", jsonObject);
			pairedInfoJson.put("endpointId", jsonObject.optString("did"));
		}
		return pairedInfoJson;
	}

	private Vibrator getVibrator() {
		// Double-checked lock on the class, so the service lookup runs once.
		if (vibrator == null) {
			synchronized (Rm3TvActivity.class) {
				if (vibrator == null) {
					vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
				}
			}
		}
		return vibrator;
	}

	/**
	 * 下发指定命令(场景模式下转发至场景设备响应界面)
	 */
	private void sendControlCommand(String namespace, String command, String contorlKey, Object controlValue) {
		String json = null;
		try {
			JSONObject paired = getPairedDeviceJson();
			JSONObject payload = new JSONObject();
			// The payload stays empty when there is no key or value, as for playback commands.
			if (!TextUtils.isEmpty(contorlKey) && controlValue != null) {
				payload.put(contorlKey, controlValue);
			}
			json = DirectiveBuilder.buildDirective(namespace, command, paired, payload).toString();
			if (fromSceneDevice) {
				try {
					// Keyed commands are labelled by key and value, so channelSteps -1 gives
					// channel_down; keyless commands are labelled by command name.
					String label = !TextUtils.isEmpty(contorlKey) && controlValue != null
							? getControlLabel(contorlKey, controlValue) : getCommandLabel(command);
					saveSceneResult(label, json);
				} catch (JSONException e) {
				}
				// Scene mode stops here, with no vibration and no request.
				return;
			}
		} catch (JSONException e) {
			// Any failure to build the directive drops the press without feedback.
			return;
		}
		if (vibratorBean == null) {
			String containerId = remoteItem.getControllerId();
			vibratorBean = DatabaseManager.getInstance().getRm3VibratorBeanDao().load(containerId);
			if (vibratorBean == null) {
				// When no row is stored, vibration defaults to on.
				vibratorBean = new DaoRm3VibratorBean(containerId, true);
			}
		}
		if (vibratorBean.getVibratorable()) {
			getVibrator().vibrate(250);
		}
		Map<String, String> params = new HashMap<>(4);
		params.put("urlSuffix", "/openproxy/v2/opencontrol");
		params.put("license", "true");
		params.put("jsonBody", json);
		// The directive goes in jsonBody, with the open-control path as urlSuffix.
		HttpHelper.getInstance().post(ApiUrls.OPEN_PROXY_URL, params,
				new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {

					@Override
					public void onSuccess(List<Rm3HttpResultBean> results) {
						// When CommonUtils.isNotEmpty rejects the list or the first result has no
						// context, onFailure runs with a null message and shows the network-error
						// text.
						if (!CommonUtils.isNotEmpty(results) || results.get(0).getContext() == null) {
							onFailure(null, null, null);
						}
					}

					@Override
					public void onFailure(String failureMessage, Call requestHandle, Throwable cause) {
						// Falls back to the generic network-error string when no message is given.
						failureMessage = TextUtils.isEmpty(failureMessage)
								? Rm3TvActivity.this.getString(R.string.net_error) : failureMessage;
						Toast.makeText(Rm3TvActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 操作控制时由控制命令获取其对应结果显示的标签
	 */
	private String getCommandLabel(String cmd) {
		int id;
		// Matching is on the lowercased command, so "FastForward" hits "fastforward"; unknown
		// commands get the no-data string.
		switch (cmd.toLowerCase()) {
		case "play":
			id = R.string.rm3_tv_play;
			break;
		case "pause":
			id = R.string.rm3_tv_pause;
			break;
		case "next":
			id = R.string.rm3_tv_next;
			break;
		case "previous":
			id = R.string.rm3_tv_prev;
			break;
		case "fastforward":
			id = R.string.rm3_tv_fast_forward;
			break;
		default:
			id = R.string.security_none_data;
			break;
		}
		return getString(id);
	}

	/**
	 * 由控制命令获取其对应结果显示的标签
	 */
	private String getControlLabel(String key, Object value) {
		int id;
		switch (key) {
		case "powerState": // 开关
			id = R.string.power;
			break;
		case "channelSteps": // 频道加减
			// value is the boxed step, so Integer 1 selects up and -1 selects down.
			id = (value.equals(1)) ? R.string.channel_up : R.string.channel_down;
			break;
		case "volumeSteps": // 音量加减
			id = value.equals(1) ? R.string.volume_up : R.string.volume_down;
			break;
		case "mute": // 静音
			id = R.string.mute;
			break;
		default:
			// Other keys, such as "function", are labelled through getFunctionLabel when the value
			// is text.
			return (value instanceof String) ? getFunctionLabel((String) value) : getString(R.string.security_none_data);
		}
		return getString(id);
	}

	/**
	 * 由控制功能获取其对应结果显示的标签
	 */
	private String getFunctionLabel(String function) {
		int id;
		// Digits, "ok", "tv_av" and "dot" keep their own text, named directions and actions map to
		// string resources, and anything else becomes the no-data string. The result is
		// lowercased, so "tv_av" gives "tv/av".
		switch (function) {
		case "ok":
			function = "ok";
			break;
		case "back":
			id = R.string.rm3_tv_exit;
			function = getString(id);
			break;
		case "up":
			id = R.string.rm3_tv_up;
			function = getString(id);
			break;
		case "down":
			id = R.string.rm3_tv_down;
			function = getString(id);
			break;
		case "left":
			id = R.string.rm3_tv_left;
			function = getString(id);
			break;
		case "right":
			id = R.string.rm3_tv_right;
			function = getString(id);
			break;
		case "fast_backward":
			id = R.string.rm3_tv_fast_backward;
			function = getString(id);
			break;
		case "stop":
			id = R.string.rm3_tv_stop;
			function = getString(id);
			break;
		case "tv_av":
			function = "tv/av";
			break;
		case "dot":
			function = "\u00b7";
			break;
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
		case "6":
		case "7":
		case "8":
		case "0":
		case "9":
			break;
		default:
			id = R.string.security_none_data;
			function = getString(id);
			break;
		}
		return function.toLowerCase();
	}

	/**
	 * 保存场景模式下发指令的响应结果
	 */
	private void saveSceneResult(String label, String json) throws JSONException {
		// A new scene entry takes the container id, name, avatar, room and view id from
		// roomDevice, and getViewId must parse as an integer.
		if (sceneItemResult == null) {
			sceneItemResult = new ItemSceneResultBean();
			sceneItemResult.setContainerId(roomDevice.getContainerId());
			sceneItemResult.setContainerName(roomDevice.getContainerName());
			sceneItemResult.setContainerAvatar(roomDevice.getContainerAvatar());
			sceneItemResult.setViewId(Integer.parseInt(roomDevice.getViewId()));
			sceneItemResult.setRoomName(roomDevice.getRoomName());
		}
		ItemSceneResultSensorBean sensorBean = sceneItemResult.getResultSensor();
		if (sensorBean == null) {
			sensorBean = new ItemSceneResultSensorBean();
			// If getFirstSensor returns null, the method returns without setting a result and the
			// screen stays open.
			DaoSensorBean daoSensor = DeviceDbHelper.getFirstSensor("0106000000", deviceId);
			if (daoSensor == null) {
				return;
			}
			sensorBean.setContainerId(roomDevice.getContainerId());
			sensorBean.setProtocol(daoSensor.getProtocol());
			// The command id and sensor id are stored as text and parsed to long.
			sensorBean.setCmdId(Long.parseLong(daoSensor.getCmdIdControl()));
			sensorBean.setSensorId(Long.parseLong(daoSensor.getSensorId()));
			sensorBean.setSensorSn(daoSensor.getSensorSn());
			sensorBean.setSensorName(daoSensor.getSensorName());
		}
		sensorBean.setControllerId(remoteItem.getControllerId());
		// The shown selection is the remote name, a colon, then the label; for a remote named "TV"
		// and the mute command this gives "TV:" followed by the mute string.
		sensorBean.setSelected(remoteItem.getName() + ":" + label);
		ItemSceneResultSensorCmdBean sensorCmdBean = sensorBean.getCmdArgs();
		if (sensorCmdBean == null) {
			sensorCmdBean = new ItemSceneResultSensorCmdBean();
		}
		// The directive is stored as a one-element JSON array string.
		JSONArray array = new JSONArray();
		array.put(new JSONObject(json));
		sensorCmdBean.setValue(array.toString());
		sensorBean.setCmdArgs(sensorCmdBean);
		sceneItemResult.setResultSensor(sensorBean);
		// Returns the entry and its original position to the caller, then closes the screen.
		Intent intent = new Intent();
		intent.putExtra("sceneItemResultBean", sceneItemResult);
		intent.putExtra("sceneItemResultPosition", sceneItemPosition);
		setResult(RESULT_OK, intent);
		finish();
	}
}
