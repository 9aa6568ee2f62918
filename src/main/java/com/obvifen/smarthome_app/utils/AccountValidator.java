/*
 * Static format checks on account strings with precompiled patterns; null or empty input always
 * fails before any pattern runs.
 */
package com.obvifen.smarthome_app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号（邮箱、手机号）格式校验
 */
public class AccountValidator {
    /**
     * A local part, an @, a domain containing a dot, and a final label of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 中国大陆手机号 */
    private static final Pattern MAINLAND_PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Any 6 to 15 digits, with no plus sign or separators.
     */
    private static final Pattern PHONE = Pattern.compile("^\\d{6,15}$");

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && MAINLAND_PHONE.matcher(phone).matches();
    }

    /**
     * @param areaCode 区号，如 "+86"；大陆号码按大陆手机号校验，其他地区只校验位数
     */
    public static boolean isValidPhone(String phone, String areaCode) {
        // A null area code, "86" or "+86" uses the mainland rule (1 then ten digits); "+852"
        // becomes "852" and only its digit count is checked.
        if (areaCode == null || areaCode.replace("+", "").equals("86")) {
            return isValidPhone(phone);
        }
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
