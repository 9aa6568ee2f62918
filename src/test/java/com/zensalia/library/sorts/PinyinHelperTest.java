/*
 * Checks PinyinHelper.toPinyin: Chinese characters become lowercase pinyin with no tone marks or
 * separators, while Latin letters and digits stay unchanged and keep their place.
 */
package com.zensalia.library.sorts;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** IR brand list: brands are grouped and searched by their pinyin. */
public class PinyinHelperTest {

    @Test
    public void chineseBrandsBecomeTonelessPinyin() {
        assertEquals("geli", PinyinHelper.getInstance().toPinyin("格力"));
        assertEquals("haier", PinyinHelper.getInstance().toPinyin("海尔"));
    }

    @Test
    public void otherCharactersAreKept() {
        assertEquals("TCL", PinyinHelper.getInstance().toPinyin("TCL"));
        assertEquals("3Dhaier", PinyinHelper.getInstance().toPinyin("3D海尔"));
    }
}
