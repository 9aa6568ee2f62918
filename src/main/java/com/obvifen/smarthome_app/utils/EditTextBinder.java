/*
 * Attaches one TextWatcher to each given EditText. Each one reports every finished edit to a
 * shared callback and passes along the field that changed, so one callback can serve several
 * inputs.
 */
package com.obvifen.smarthome_app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 给输入框加上文字变化监听，变化后回调TextChangeCallback
 */
public class EditTextBinder {

    public interface TextChangeCallback {
        void onTextChange(CharSequence s, Editable editable, EditText view);
    }

    public static void bind(final TextChangeCallback callback, EditText... views) {
        for (final EditText view : views) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged reports, and the same Editable is passed as both the
                    // text and the editable argument.
                    callback.onTextChange(s, s, view);
                }
            });
        }
    }
}
