/*
 * Holds fixed protocol values: integer codes from 4097 to 4133 and from 12289 to 12311, a
 * character set and a digit string, regular expressions that split scanned or web URLs into
 * capture groups, and two fixed letter strings.
 */
package constants;

public class ProtocolConstants {
	/**
	 * Each name repeats its value, and the declaration order is not numeric (4112 sits before
	 * 4103). Values in the gaps, such as 4106 to 4111, have no constant.
	 */
	public static final int code12290 = 12290;
	public static final int code12291 = 12291;
	public static final int code12292 = 12292;
	public static final int code12311 = 12311;

	public static final int code12293 = 12293;
	public static final int code12294 = 12294;
	public static final int code12295 = 12295;
	public static final int code12296 = 12296;
	public static final int code12297 = 12297;
	public static final int code12304 = 12304;
	public static final int code12305 = 12305;
	public static final int code12306 = 12306;
	public static final int code12307 = 12307;
	public static final int code12308 = 12308;
	public static final int code12309 = 12309;
	public static final int code12310 = 12310;

	/**
	 * Lowercase letters, uppercase letters, digits, then ASCII punctuation. The backslash and the
	 * double quote are escaped only in the literal and occur once each in the value.
	 */
	public static final String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/";
	public static final String digits = "0123456789";

	/**
	 * Group 1 takes the text before VCODE=, group 2 the text up to &PCODE= and group 3 the rest.
	 * For "a?VCODE=12&PCODE=34" the groups are "a?", "12" and "34". The patterns below likewise
	 * capture containerId, vendorCode, productCode and sharedKey, or the s and k values.
	 */
	public static final String vcodeUrlPattern = "(.*)VCODE=(.*)&PCODE=(.*)?$";

	// 通配符url
	public static final String containerUrlPattern = "^.*containerId=(\\w+)&vendorCode=(.*)&productCode=(.*)&sharedKey=(.*)?$";
	// http 格式url
	public static final String webUrlPattern = "^http://t\\.(?:t2\\.|)smarthome.example/(.*)?$";
	// qrSignin 格式url
	public static final String qrSigninPattern = "(.*)/qrSignin/code\\?s=(.*)&k=(.*)?$";

	public static final String presetValueA = "ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL";
	public static final String presetValueB = "EFGFFBBOKAIEGHJAEDHJFEEOHMNGDCNJCDFKAKHLEBJHKEKMCAFCDLLLHAOCJPPMBHMNOMCJKGJEBGGHJHIOMFBDNPKNFEGCEGCBGCALMFOHBCGMFK";


	public static final int code4097 = 4097;
	public static final int code4098 = 4098;
	public static final int code4099 = 4099;
	public static final int code4100 = 4100;
	public static final int code4101 = 4101;
	public static final int code4102 = 4102;
	public static final int code4112 = 4112;
	public static final int code4113 = 4113;
	public static final int code4103 = 4103;
	public static final int code4104 = 4104;
	public static final int code4105 = 4105;
	public static final int code4114 = 4114;
	public static final int code4115 = 4115;
	public static final int code4116 = 4116;
	public static final int code4117 = 4117;
	public static final int code4118 = 4118;
	public static final int code4119 = 4119;
	public static final int code4120 = 4120;

	public static final int code4121 = 4121;

	public static final int code4128 = 4128;
	public static final int code4129 = 4129;
	public static final int code4130 = 4130;
	public static final int code4131 = 4131;
	public static final int code4132 = 4132;
	public static final int code4133 = 4133;

	public static final int code12289 = 12289;
}
