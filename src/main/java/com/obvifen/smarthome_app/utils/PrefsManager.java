/*
 * Keeps app settings in one private SharedPreferences file, through a single instance that holds
 * one shared Editor. Setters only queue values on that editor and return the instance for
 * chaining. Nothing is saved, and getters keep returning the old values, until commit() applies
 * the queued edits. The typed getters supply fixed defaults when a key is missing. putValue and
 * getValue pick the SharedPreferences method from the runtime type of the value passed in.
 */
package com.obvifen.smarthome_app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.obvifen.smarthome_app.BaseApplication;

import java.util.IllegalFormatFlagsException;

/**
 * SharedPrefrence辅助类
 * 
 */
public class PrefsManager {
	/**
	 * 存放本地配置数据的SharedPreferences名称
	 */
	public static final String PREFS_NAME = "default_data_prefrence";

	private static SharedPreferences prefs;

	/**
	 * One editor serves the whole app: every setter, from any caller, adds to the same pending
	 * batch, which the next commit() applies.
	 */
	private static SharedPreferences.Editor editor;

	private static PrefsManager instance;

	/**
	 * Both fields are static but are assigned here, so they are set only once the first
	 * getInstance call has run.
	 */
	@SuppressLint("CommitPrefEdits")
	private PrefsManager() {
		prefs = BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 得到PrefsManager实例，并且提供Context
	 * 
	 * @param context Context
	 * @return PrefsManager
	 */
	public static PrefsManager getInstance(Context context) {
		// The context argument is never used; the preferences always come from BaseApplication's
		// instance.
		if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
					instance = new PrefsManager();
                }
            }
		}
		return instance;
	}

    public static PrefsManager getInstance() {
        if (instance == null) {
            getInstance(null);
        }
        return instance;
    }


	public String getDbKey(){
		return prefs.getString("dbKey", "");
	}

	public PrefsManager setDbKey(String dbKey){
		editor.putString("dbKey", dbKey);
		return instance;
	}

	/**
	 * HttpHelper sends this value as the apiKey; with the empty default it adds none.
	 */
	public String getToken(){
		return prefs.getString("token", "");
	}
	public PrefsManager setToken(String token){
		editor.putString("token", token);
		return instance;
	}

	public String getPhoneNum() {
		return prefs.getString("phoneNum", "");
	}

	public PrefsManager setPhoneNum(String phoneNum) {
		editor.putString("phoneNum", phoneNum);
		return instance;
	}



	public boolean isLoginAgain() {
		// 默认为true
		return prefs.getBoolean("isLoginAgain", true);
	}

	public PrefsManager setLoginAgain(boolean loginAgain) {
		editor.putBoolean("isLoginAgain", loginAgain);
		return instance;
	}

	public String getVersionName() {
		return prefs.getString("versionName", "failed");
	}

	public PrefsManager setVersionName(String versionName) {
		editor.putString("versionName", versionName);
		return instance;
	}

	public int getVersionCode() {
		return prefs.getInt("versionCode", 0);
	}

	public PrefsManager setVersionCode(int versionCode) {
		editor.putInt("versionCode", versionCode);
		return instance;
	}

	public int getNetVersionCode() {
		return prefs.getInt("netVersionCode", 0);
	}

	public PrefsManager setNetVersionCode(int versionCode) {
		editor.putInt("netVersionCode", versionCode);
		return instance;
	}

	public String getNetVersionName() {
		return prefs.getString("netVersionName", "3.1.0");
	}

	public PrefsManager setNetVersionName(String versionCode) {
		editor.putString("netVersionName", versionCode);
		return instance;
	}

	/**
	 * 当传入object不为允许的类型时，抛出异常
	 */
	public PrefsManager putValue(String key, Object object) {
		// Only Boolean, Integer, String, Long and Float are accepted; anything else, including
		// null, fails every instanceof check and throws. Example: putValue("n", 5) stores an int,
		// while putValue("n", 5L) stores a long under the same key.
		if (object instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) object).booleanValue());
		} else if (object instanceof Integer) {
			editor.putInt(key, ((Integer) object).intValue());
		} else if (object instanceof String) {
			editor.putString(key, ((String) object));
		} else if (object instanceof Long) {
			editor.putLong(key, ((Long) object).longValue());
		} else if (object instanceof Float) {
			editor.putFloat(key, ((Float) object).floatValue());
		} else {
			throw new IllegalFormatFlagsException("Do not support this format !");
		}
		return instance;
	}

	/**
	 * 当传入object不为允许的类型时，抛出异常
	 */
	public Object getValue(String key, Object object) {
		// The default's runtime type picks the getter, so it must match the stored type:
		// getValue("n", 0) on a key saved as a long throws ClassCastException from
		// SharedPreferences. A null default throws here.
		if (object instanceof Boolean) {
			return prefs.getBoolean(key, ((Boolean) object).booleanValue());
		} else if (object instanceof Integer) {
			return prefs.getInt(key, ((Integer) object).intValue());
		} else if (object instanceof String) {
			return prefs.getString(key, ((String) object));
		} else if (object instanceof Long) {
			return prefs.getLong(key, ((Long) object).longValue());
		} else if (object instanceof Float) {
			return prefs.getFloat(key, ((Float) object).floatValue());
		} else {
			throw new IllegalFormatFlagsException("Do not support this format !");
		}

	}

	/**
	 * 将参数配置信息提交
	 */
	public void commit() {

		// apply() updates the in-memory values at once and writes to disk in the background,
		// without reporting failure.
		editor.apply();
	}

	public String getDex2Sha1() {
		return prefs.getString("dex2SHA1", "");
	}

	public PrefsManager setDex2Sha1(@NonNull String dex2SHA1) {
		editor.putString("dex2SHA1", dex2SHA1);
		return instance;
	}
}
