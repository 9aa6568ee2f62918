package com.zensalia.library.sorts;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to toneless lower-case pinyin, for sorting and searching by letter. Characters
 * without a pinyin reading are kept as they are.
 */
public class PinyinHelper {

  private static final PinyinHelper INSTANCE = new PinyinHelper();

  private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

  private PinyinHelper() {
    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
  }

  public static PinyinHelper getInstance() {
    return INSTANCE;
  }

  /** "格力" -> "geli"; the first reading of a character with several is used. */
  public String toPinyin(String text) {
    StringBuilder builder = new StringBuilder();
    for (char c : text.toCharArray()) {
      String[] readings = null;
      try {
        readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
      } catch (BadHanyuPinyinOutputFormatCombination ignored) {
      }
      if (readings != null && readings.length > 0) {
        builder.append(readings[0]);
      } else {
        builder.append(c);
      }
    }
    return builder.toString();
  }
}
