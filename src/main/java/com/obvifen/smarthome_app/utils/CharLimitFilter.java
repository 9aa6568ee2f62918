package com.obvifen.smarthome_app.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Same filtering as InputLengthFilter with a single limit and no listener. The length after the
 * last edit is kept in remaining and read through getRemaining.
 */
public class CharLimitFilter implements InputFilter {
	private int remaining;
	private boolean ignoreSpaces = true;
	private int maxLength;
	private String allowedChars;

	/**
	 * Every public constructor sets ignoreSpaces to true.
	 */
	private CharLimitFilter(String allowedChars, int maxLength, boolean ignoreSpaces) {
		this.maxLength = maxLength;
		this.allowedChars = allowedChars;
		this.ignoreSpaces = ignoreSpaces;
	}

	public CharLimitFilter(int maxLength) {
		this(null, maxLength, true);
	}

	public CharLimitFilter(String allowedChars, int maxLength) {
		this(allowedChars, maxLength, true);
	}

	public CharLimitFilter(int maxLength, boolean ignoreSpaces) {
		this(null, maxLength, ignoreSpaces);
	}

	// INFO
	// Source is what we feed in
	// start and end defines what portion of source to use
	// dest is the full destination string that we want to modify
	// dstart and dend define what part of dest to overwrite
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence result = null;
		String sourceText = String.valueOf(source);
		String destText = String.valueOf(dest);
		//如果是删除的时候，记录删除后的长度
		if (sourceText.length() < 1) {
			//计算删除后剩余的长度
			String afterDelete = destText.substring(0,dstart) +
					destText.substring(dend,destText.length());
			// remaining holds the text length, not the free room.
			remaining = afterDelete.length();
			return result;
		}

		//下面表示当处于添加字符的时候

		// dlength为添加前的文本长度
		int dlength = destText.length();
		remaining = dlength - dend + dstart;

		//把输入的字符转换为字符数组
		char[] sourceChars = sourceText.toCharArray();
		//用来存储过滤后字符的数组
		char[] filteredChars = new char[sourceChars.length];
		//用来存放过滤后的字符个数
		int filteredCount = 0;
		for (int i = 0; i < sourceChars.length; i++) {
			if (allowedChars != null) {
				//如果包含在字符串中才拷贝
				if (allowedChars.contains(String.valueOf(sourceChars[i]))) {
					filteredChars[filteredCount] = sourceChars[i];
					filteredCount++;
				}
				//不忽略空格或者不是空格才拷贝
			} else if (!ignoreSpaces || sourceChars[i] != ' ') {
				filteredChars[filteredCount] = sourceChars[i];
				filteredCount++;
			}
		}
		//把过滤数组转换为字符串
		String filteredText = String.valueOf(filteredChars, 0, filteredCount);
		result = filteredText;

		int length = filteredText.length();
		// Verify if the new string exceeds the limit
		int keep = maxLength - (dlength - dend + dstart);
		if (keep <= 0) {
			//没有可以补充的长度
			result =  "";
		} else if (keep >= length) {
			//输入的只有一个空格
			if (length == 0 && sourceText.equals(" ")) {
				//允许空格时保留该空格
				if ((allowedChars != null && allowedChars.contains(" ")) || !ignoreSpaces) {
					//添加一个空格
					remaining += 1;
					// null makes the framework insert the source as typed, here the single space.
					result = null;
				} else {
					//没有补充到空格
					result =  "";
				}
			} else {
				//加上添加的字符的个数
				remaining += length;
			}
		} else{
			//加上实际添加的字符个数
			remaining += keep;
			result = filteredText.subSequence(0, keep);
		}
		return result;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getRemaining() {
		return remaining;
	}
}
