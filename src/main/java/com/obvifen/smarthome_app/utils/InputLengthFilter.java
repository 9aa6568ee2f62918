/*
 * Filters and limits text typed into an Android text field and reports each new length. For every
 * edit, filter drops characters not in allowedChars or, when that set is absent, spaces if
 * ignoreSpaces is on. It then cuts the insertion so the text fits a limit chosen per edit:
 * maxLength, or fallbackMaxLength when neither the insertion nor the current text holds a
 * character from the blocks isCjkChar checks. Every outcome, deletions included, passes the
 * resulting text length to the RemainingListener given to setListener, on the thread that calls
 * filter.
 */
package com.obvifen.smarthome_app.utils;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;

public final class InputLengthFilter implements InputFilter {

	/**
	 * 输入框内容长度发生变化时的回调接口
	 */
	public interface RemainingListener {
		void onRemainingChanged(int remaining);
	}

	private boolean ignoreSpaces = true;
	/**可添加的最多字符*/
	private int maxLength ;
	/**可添加的特殊字符*/
	private String allowedChars;
	/**内容长度变化的回调*/
	private RemainingListener listener;
	/**如果输入内容和输入框内所有内容都不包含中文，按照该长度限制计算容量最大值*/
	private int fallbackMaxLength;

	/**
	 * Every other constructor delegates here; those taking one limit pass it as both values, which
	 * turns the CJK-based choice off.
	 */
	public InputLengthFilter(@Nullable String allowedChars, boolean ignoreSpaces,@IntRange(from = 0) int maxLength, @IntRange(from = 0) int fallbackMaxLength) {
		this.allowedChars = allowedChars;
		this.ignoreSpaces = ignoreSpaces;
		this.maxLength = maxLength;
		this.fallbackMaxLength = fallbackMaxLength;
	}
	public InputLengthFilter(@IntRange(from = 0) int maxLength) {
		this(null, false, maxLength, maxLength);
	}
	/**
	 * 是否要忽略空格
	 * @param ignoreSpaces 忽略空格的功能
	 * @param maxLength 容量最大值
	 */
	public InputLengthFilter(boolean ignoreSpaces, @IntRange(from = 0) int maxLength) {
		this(null, ignoreSpaces, maxLength, maxLength);
	}

	/**
	 * 只允许指定的字符
	 * @param allowedChars 允许的字符
	 * @param maxLength 容量最大值
	 */
	public InputLengthFilter(String allowedChars, @IntRange(from = 0) int maxLength) {
		this(allowedChars, false, maxLength, maxLength);
	}

	/**
	 * 根据内容是否包含中文选择容量最大值
	 * @param maxLength 容量最大值
	 * @param fallbackMaxLength 如果输入内容和输入框内所有内容都不包含中文，按照该长度限制计算容量最大值
	 */
	public InputLengthFilter(@IntRange(from = 0) int maxLength, @IntRange(from = 0) int fallbackMaxLength) {
		this(null, false, maxLength, fallbackMaxLength);
	}
	/**
	 * 根据内容是否包含中文选择容量最大值
	 * @param ignoreSpaces 忽略空格的功能
	 * @param maxLength 容量最大值
	 * @param fallbackMaxLength 如果输入内容和输入框内所有内容都不包含中文，按照该长度限制计算容量最大值
	 */
	public InputLengthFilter(boolean ignoreSpaces, @IntRange(from = 0) int maxLength, @IntRange(from=0) int fallbackMaxLength) {
		this(null, ignoreSpaces, maxLength, fallbackMaxLength);
	}
	public void setListener(RemainingListener l) {
		listener = l;
	}

	/**
	 * Following the InputFilter contract, returning null keeps the inserted source as typed, and
	 * returning a CharSequence replaces it, with "" meaning nothing is inserted.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String sourceText = String.valueOf(source);
		String destText = String.valueOf(dest);
		CharSequence result = null;

		//如果是删除，把删除后的长度传出去就可以,并且Result为空
		if (sourceText.length() < 1) {
			//计算删除后剩余的长度
			String afterDelete = destText.substring(0,dstart) +
					destText.substring(dend,destText.length());
			//notify，用改变后的length
			notifyRemaining(afterDelete.length());
			return result;
		}

		// Length of dest once the replaced range dstart..dend is removed, e.g. 5 characters with 2
		// of them selected and replaced gives 3.
		int dlength = destText.length() - (dend - dstart);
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

		// When the two limits differ, a CJK-like character in either the insertion or the existing
		// text selects maxLength; otherwise fallbackMaxLength applies.
		int length = filteredText.length();

		//如果两个maxLength不一样，则说明该maxLength是传的两个
		int length_limit = (maxLength != fallbackMaxLength) ?
				(isNoCjk(filteredText) && isNoCjk(dest.toString()) ? fallbackMaxLength : maxLength)
				: maxLength;

		// Verify if the new string exceeds the limit
		int keep = length_limit - (dest.length() - (dend - dstart));
		// keep is how many characters still fit, e.g. limit 10 with dlength 8 and filtered "abcd"
		// gives keep 2, so "ab" is inserted and 10 reported; keep 0 or less rejects the whole
		// insertion.
		if (keep <= 0) {
			//notify keep没有要补充的maxLength长度
			notifyRemaining(dlength);
			result =  "";
		} else if (keep >= length) {
			//输入的只有一个空格
			if (length == 0 && sourceText.equals(" ")) {
				//允许空格时保留该空格
				if ((allowedChars != null && allowedChars.contains(" ")) || !ignoreSpaces) {
					//notify添加一个空格
					notifyRemaining(dlength + 1);
				} else {
					//notify 没有补充到空格
					notifyRemaining(dlength);
					result =  "";
				}
			} else {
				//notify 添加的字符的个数
				notifyRemaining(dlength + length);
				// If filtering removed nothing, the result stays null, so the source goes in
				// unchanged with its spans.
				if (length != sourceText.length()) {
					result = filteredText;
				}
			}
		} else{
			//notify dlength + keep表示添加后的字符个数
			notifyRemaining(dlength + keep);
			result = filteredText.subSequence(0, keep);
		}
		return result;
	}

	/**
	 * Besides CJK ideographs this also counts general punctuation and half-width or full-width
	 * forms, so typing such punctuation or a full-width letter selects maxLength.
	 */
	private static boolean isCjkChar(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) ||
				(ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) ||
				(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) ||
				(ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) ||
				(ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) ||
				(ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
	}

	/**
	 * @return 如果没有包含上述UnicodeBlock特殊字符则为true
	 */
	private static boolean isNoCjk(String str) {
		// An empty string has no CJK-like characters and yields true.
		boolean noCjk = true;
		char[] strArray = str.toCharArray();
		for (int i = 0; i < str.length(); i++) {
			//判断字符是否为包含在UnicodeBlock字符中
			if (isCjkChar(strArray[i])) {
				noCjk = false;
				break;
			}
		}
		return noCjk;
	}

	private void notifyRemaining(int remaining) {
		if (null != listener) {
			listener.onRemainingChanged(remaining);
		}
	}

}
