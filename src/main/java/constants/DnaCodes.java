/*
 * Groups fixed strings into three nested holders: function names, control names and parameter
 * keys. Every control name starts with "DNA.", while the function names and keys have no prefix.
 * Each member is a compile-time String constant, so its value is copied into each class that reads
 * it. A changed value therefore only reaches that code once it is recompiled.
 */
package constants;

public final class DnaCodes {

	public static final class FunctionNames {

		public static final String ircodeFunctionName = "IrcodeFunction";

		/**
		 * 电源.换台.音量控制
		 */
		public static final String changePowerStateName = "ChangePowerState"; // 开关
		public static final String setMuteName = "SetMute"; // 静音
		public static final String adjustVolumeName = "AdjustVolume"; // 音量增减
		public static final String adjustChannelName = "AdjustChannel"; // 频道增减

		/**
		 * 空调
		 */
		public static final String setModeName = "SetMode"; // 模式
		public static final String setWindSpeedName = "SetWindSpeed"; // 风速
		public static final String setFixedTargetTemperatureName = "SetFixedTargetTemperature"; // 预置温度

	}

	public static final class ControlNames {

		public static final String customFunctionControlName = "DNA.CustomFunctionControl"; // 自定义能力

		/**
		 * 电源、换台、音量控制和影音控制
		 */
		public static final String powerControlName = "DNA.PowerControl"; // 电源控制
		public static final String channelControlName = "DNA.ChannelControl"; // 频道加减控制
		public static final String volumeControlName = "DNA.VolumeControl"; // 音量加减控制
		public static final String playbackControllerName = "DNA.PlaybackController"; // 影音播放控制

		/**
		 * 空调.风扇
		 */
		public static final String thermostatControlName = "DNA.ThermostatControl"; // 空调
		public static final String windSpeedControlName = "DNA.WindSpeedControl"; // 风扇

	}

	public static final class ParamKeys {
		public static final String functionKey = "function"; // 功能
		// 电源.换台.音量控制
		public static final String powerStateKey = "powerState"; // 开关
		public static final String muteKey = "mute"; // 静音
		/**
		 * Keys are matched as exact, case-sensitive camelCase strings. "channelSteps" and
		 * "volumeSteps" are spelled differently from the function names AdjustChannel and
		 * AdjustVolume, so a lookup must use these keys.
		 */
		public static final String channelStepsKey = "channelSteps"; // 频道条数
		public static final String volumeStepsKey = "volumeSteps"; // 音量条数
		// 空调
		public static final String modeKey = "mode"; // 模式
		public static final String windSpeedKey = "windSpeed"; // 风速
		public static final String fixedTargetTemperatureKey = "fixedTargetTemperature"; // 预置温度
	}

}
