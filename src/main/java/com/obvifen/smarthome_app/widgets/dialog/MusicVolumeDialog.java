/*
 * Volume dialog for one device with two mute icons and two seek bars, shown near the bottom of the
 * screen by showAt. The owner sets icon and bar states through the setters. A user tap or a
 * finished drag builds a command code by putting "01" or "02" in front of a fixed code and posts
 * it through sendCommand. Replies are ignored, and dismissing cancels the latest request.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 调节音量Dialog
 */
public class MusicVolumeDialog extends Dialog {
	private static final String MUTE_CMD_CODE = "000600C7";
	private static final String VOLUME_CMD_CODE = "00080013";

	private View contentView;
	private ImageView muteIcon1 = null;
	private ImageView muteIcon2 = null;
	private SeekBar volumeBar1 = null;
	private SeekBar volumeBar2 = null;

	private Call requestHandle = null;
	private String deviceId;

	private MusicVolumeDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		contentView = getLayoutInflater().inflate(R.layout.layout_popupwindow_music_volume, null, false);
		muteIcon1 = (ImageView) contentView.findViewById(R.id.iv_music_mute_01);
		muteIcon2 = (ImageView) contentView.findViewById(R.id.iv_music_mute_02);
		volumeBar1 = (SeekBar) contentView.findViewById(R.id.sb_volume_progress_01);
		volumeBar2 = (SeekBar) contentView.findViewById(R.id.sb_volume_progress_02);
		// The listener fields are initialized before this constructor body runs, so they are not
		// null here.
		muteIcon1.setOnClickListener(muteClickListener);
		muteIcon2.setOnClickListener(muteClickListener);
		volumeBar1.setOnSeekBarChangeListener(volumeChangeListener);
		volumeBar2.setOnSeekBarChangeListener(volumeChangeListener);
		setContentView(contentView);
	}

	public MusicVolumeDialog(@NonNull Context context, long deviceId) {
		this(context, R.style.loading_dialog);
		this.deviceId = String.valueOf(deviceId);
	}

	/**
	 * Shows first, then positions the window; with gravity BOTTOM, y is the offset up from the
	 * bottom edge. If m20 is 60 px, y becomes y + 30 and the width is the screen width minus 120.
	 */
	public void showAt(int y) {
		super.show();
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			int m20 = ScreenUtils.dpToPx(20.0F);
			WindowManager.LayoutParams params = window.getAttributes();
			params.y = y + m20 / 2;
			params.width = ScreenUtils.getScreenWidth(getContext()) - m20 * 2;
			window.setAttributes(params);
		}
	}

	/**
	 * Only state 1 selects the icon, and the selected state later decides which argument a tap
	 * sends.
	 */
	public void setMuteOneSelected(int state) {
		muteIcon1.setSelected(state == 1);
	}

	public void setMuteTwoSelected(int state) {
		muteIcon2.setSelected(state == 1);
	}

	/**
	 * setProgress does not call onStopTrackingTouch, so setting a value here sends no command.
	 */
	public void setVolumeOne(int volume) {
		volumeBar1.setProgress(volume);
	}

	public void setVolumeTwo(int volume) {
		volumeBar2.setProgress(volume);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
	}

	private View.OnClickListener muteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String cmdCode;
			// 设置当前是静音还是正常状态
			String cmdArg;
			// The argument follows the icon's current selection: "00" when selected, "01"
			// otherwise. The icon's own selection is not changed here.
			if (v.isSelected()) {
				cmdArg = "00";
			} else {
				cmdArg = "01";
			}
			// Icon 1 uses the prefix "01" and icon 2 uses "02"; any other view sends nothing.
			switch (v.getId()) {
				case R.id.iv_music_mute_01:
					cmdCode = "01" + MUTE_CMD_CODE;
					break;
				case R.id.iv_music_mute_02:
					cmdCode = "02" + MUTE_CMD_CODE;
					break;
				default:
					return;
			}
			Map<String, String> params = new HashMap<>();
			params.put("value", cmdArg);
			sendCommand(cmdCode, "1047", new Gson().toJson(params));
		}
	};

	private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Sends once, when the drag ends, rather than on every progress step.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			String cmdCode;
			switch (seekBar.getId()) {
				case R.id.sb_volume_progress_01:
					cmdCode = "01" + VOLUME_CMD_CODE;
					break;
				case R.id.sb_volume_progress_02:
					cmdCode = "02" + VOLUME_CMD_CODE;
					break;
				default:
					return;
			}
			Map<String, String> params = new HashMap<>();
			// Progress is sent as two-digit lowercase hex: 10 becomes "0a" and 255 becomes "ff".
			params.put("value", String.format(Locale.getDefault(), "%02x", seekBar.getProgress()));
			sendCommand(cmdCode, "1047", new Gson().toJson(params));
		}
	};

	private void sendCommand(String code, String cmdId, String cmdArg) {
		Map<String, String> params = new HashMap<>();
		// If no sensor matches the code and device, no request is made and requestHandle keeps its
		// old value.
		DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor(code, String.valueOf(deviceId));
		if (sensorBean != null) {
			params.put("sensorId", sensorBean.getSensorId());
			params.put("cmdId", cmdId);
			if (!TextUtils.isEmpty(cmdArg)) params.put("cmdArgs", cmdArg);
			requestHandle = HttpHelper.getInstance().post(ApiUrls.SEND_COMMAND, params, new JsonCallback<String>(getContext(), String.class, null, false) {

				@Override
				public void onSuccess(List<String> list) {

				}

				@Override
				public void onFailure(String error_msg, Call requestHandle, Throwable throwable) {

				}
			});
		}
	}
}
