/*
 * Shows a centred dialog for editing one piece of text. The public constructor delegates to a
 * private one that applies the dialog style, inflates the layout and fills the edit box. That
 * constructor also wires the save button to report only changed text and then dismiss, and keeps
 * save enabled only while the text is non-empty. show then widens the window to the screen width
 * minus a fixed margin on each side.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.EditTextBinder;

public class SpeechEditDialog extends Dialog {
    private String speechText;
    /**
     * Read only when save is clicked, so it can be assigned after the private constructor has
     * wired the click handler.
     */
    private SaveListener listener;

    public SpeechEditDialog(@NonNull Context context, String speechText, SaveListener listener) {
        this(context, R.style.luency_dialog, speechText);
        // Set after delegation because the private constructor takes no listener; the save handler
        // looks the field up at click time.
        this.listener = listener;
    }

    private SpeechEditDialog(@NonNull Context context, @StyleRes int themeResId, String speechText) {
        super(context, themeResId);
        this.speechText = speechText;
        // Both back and an outside touch close the dialog without calling onSave.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_speech_layout, null);
        EditText editText = view.findViewById(R.id.et_speech);
        TextView saveView = view.findViewById(R.id.tv_save);
        // With a null speechText the box starts empty, and any later save reports, because a
        // String never equals null.
        editText.setText(this.speechText);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = editText.getText().toString();
                // only report the text when it was actually changed
                if (listener != null && !result.equals(SpeechEditDialog.this.speechText))
                    listener.onSave(result);
                // Dismisses on every save, whether or not the listener was called.
                dismiss();
            }
        });
        EditTextBinder.bind(new EditTextBinder.TextChangeCallback() {
            @Override
            public void onTextChange(CharSequence s, Editable e, EditText text) {
                // Save is disabled while the text is empty, so onSave is never given an empty
                // string typed by the user.
                saveView.setEnabled(s.length() > 0);
            }
        }, editText);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the screen width minus 17dp on each side; for example, on a 1080px
            // screen where 17dp is 51px, the width is 1080 - 102 = 978.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(17.0F) * 2;
            window.setAttributes(lp);
        }
    }

    public interface SaveListener {
        void onSave(String result);
    }
}
