/*
 * Static helpers for empty checks, digit extraction and reading a var value from script text.
 */
package com.obvifen.smarthome_app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 判断字符串是否为空。
	 * @param string 字符串
	 * @return 如果字符串为空，则返回true，否则返回false。
	 */
	public static boolean isNullOrEmpty(String string) {
		return string == null || string.isEmpty();
	}

	/**
	 * Only the first run of digits is returned, e.g. "ab12cd34" gives "12"; no digits gives an
	 * empty string.
	 */
	public static String extractDigits(String string) {
		String digits = "";
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(string);
		if (matcher.find()) {
			digits = matcher.group(0);
		}
		return digits;
	}

	/**
	 * 查找返回的js中var开头的变量
	 */
	public static String findVarValue(String script, String name) {
		String[] statements = script.split(";");
		for (String statement : statements) {
			statement = statement.trim();//去掉首尾的空格
			if (statement.startsWith("var ")) {
				statement = statement.substring(4, statement.length());
			}
			// This is a prefix match, so name "a" also matches "ab=1". The value after the first
			// "=" comes back untrimmed, e.g. "var x = 5;" gives " 5", and "-1" means not found.
			if (statement.startsWith(name)) {
				statement = statement.substring(statement.indexOf("=") + 1);
				return statement;
			}
		}
		return "-1";
	}
}
