/*
 * InputFilter that keeps only characters from allowedChars, or, when that is null, drops spaces if
 * ignoreSpaces is set, then caps input by width, where each CJK ideograph counts as two. The
 * static factories wrap a single instance in a one-element array ready for setFilters.
 * EmptyTextWatcher is a TextWatcher whose callbacks do nothing.
 */
package app.util;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 自定义文本输入框过滤器
 */
public final class TextInputFilter implements InputFilter {
    /**
     * When allowedChars is set it alone decides which characters stay; ignoreSpaces is read only
     * when it is null.
     */
    private final String allowedChars;
    private final boolean ignoreSpaces;
    private final int maxLength;

    public static InputFilter[] ofMaxLength(@IntRange(from = 0) int maxLength) {
        return create(null, false, maxLength);
    }

    public static InputFilter[] ofAllowedChars(@Nullable String allowedChars) {
        return create(allowedChars, false, Integer.MAX_VALUE);
    }

    public static InputFilter[] ofIgnoreSpacesMax(boolean ignoreSpaces, @IntRange(from = 0) int maxLength) {
        return create(null, ignoreSpaces, maxLength);
    }

    public static InputFilter[] ofAllowedCharsMax(@Nullable String allowedChars, @IntRange(from = 0) int maxLength) {
        return create(allowedChars, false, maxLength);
    }

    public static InputFilter[] ofIgnoreSpaces(boolean ignoreSpaces) {
        return create(null, ignoreSpaces, Integer.MAX_VALUE);
    }

    private static InputFilter[] create(String allowedChars, boolean ignoreSpaces, int maxLength) {
        return new InputFilter[]{new TextInputFilter(allowedChars, ignoreSpaces, maxLength)};
    }

    private TextInputFilter(String allowedChars, boolean ignoreSpaces, int maxLength) {
        super();

        this.allowedChars = allowedChars;
        this.ignoreSpaces = ignoreSpaces;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Null tells the framework to accept the source as typed.
        CharSequence result = null;

        // Empty source, as on deletion, is always accepted.
        if (!TextUtils.isEmpty(source)) {
            final String allChars = String.valueOf(source);
            final char[] chars = allChars.toCharArray();
            final char[] newChars = new char[chars.length];
            int index = 0;

            for (int i = 0, len = chars.length; i < len; i++) {
                if (allowedChars != null) {
                    if (allowedChars.contains(String.valueOf(chars[i]))) {
                        newChars[index++] = chars[i];
                    } // end if
                } else {
                    if (!ignoreSpaces || chars[i] != ' ') {
                        newChars[index++] = chars[i];
                    } // end if
                } // end if
            } // end for

            // Unfilled slots of newChars hold the zero char, which trim removes along with leading
            // and trailing spaces.
            final String newString = String.valueOf(newChars).trim();
            // Width counts an ideograph twice: "ab中" is 3 chars plus 1 ideograph, width 4.
            final int total = AppUtils.countChineseChars(newString) + newString.length();
            final int destLength = dest.length() + AppUtils.countChineseChars(dest);
            // Room left once the replaced range is taken out; e.g. maxLength 10 and dest "中文ab"
            // (width 6) with nothing replaced gives max 4. The replaced range counts plain chars,
            // not width.
            final int max = maxLength - (destLength - (dend - dstart));

            // No room at all, so the whole insertion is rejected.
            if (max <= 0) {
                return "";
            }

            if (max < total) {
                CharSequence tempString;

                result = "";

                // This keeps the longest prefix, at most max chars, whose width does not
                // exceed max.
                for (int i = 0; i <= max; i++) {
                    // Example with start 0, max 3 and newString "中ab": widths run 0, 2, 3, 4, so
                    // the loop stops at i = 3 and keeps "中a".
                    tempString = newString.subSequence(start, start + i);

                    if (tempString.length() + AppUtils.countChineseChars(tempString) > max) {
                        break;
                    }

                    result = tempString;
                }
            } else {
                // Only when a character was dropped is the filtered, trimmed string returned;
                // otherwise result stays null and the typed text, spaces included, is kept.
                if (index < chars.length) {
                    result = newString;
                }

                // A lone typed space trims to nothing. It is kept when allowedChars contains a
                // space, or when allowedChars is unset and ignoreSpaces is not set.
                if (total == 0 && allChars.equals(" ")) {
                    if (allowedChars != null && allowedChars.contains(" ")) {
                        // do nothing...
                    } else if (ignoreSpaces) {
                        result = "";
                    } // end if
                }
            } // end if
        } // end if

        return result;
    }

    /**
     * Lets a caller override only the TextWatcher callbacks it needs.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
