/*
 * Shows a white, rounded dialog with a single-line text field preloaded with initialText, plus
 * right-aligned cancel and OK buttons. onCreateView builds and stores the views, and
 * setUiBeforShow then fills in the text, places the cursor and wires the buttons, so it needs
 * those views to exist. OK passes the current text to the listener and dismisses; cancel only
 * dismisses.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * description：文字输入对话框，确定时回调输入内容
 */
public class TextInputDialog extends BaseDialog<TextInputDialog> {

    public interface TextInputListener {
        void onTextConfirmed(String content);
    }

    private final String initialText;
    private final TextInputListener listener;
    private EditText input;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * widthScale(0.85f) hands the width fraction to the base dialog; listener may be null, in
     * which case OK just closes the dialog.
     */
    public TextInputDialog(Context context, String initialText, TextInputListener listener) {
        super(context);
        this.initialText = initialText;
        this.listener = listener;
        widthScale(0.85f);
    }

    /**
     * Returns null until onCreateView has built the field.
     */
    public EditText getInputField() {
        return input;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(10));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(3));
        root.setBackground(bg);
        input = new EditText(mContext);
        input.setSingleLine();
        root.addView(input);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.RIGHT);
        cancelButton = new TextView(mContext);
        okButton = new TextView(mContext);
        // Cancel is added before OK, so with right gravity OK ends up at the far right.
        for (TextView button : new TextView[]{cancelButton, okButton}) {
            button.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(8));
            button.setTextColor(Color.parseColor("#00c7b3"));
            buttons.addView(button);
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        input.setText(initialText);
        // Moves the cursor past the preloaded text so typing appends rather than inserting at the
        // start.
        input.setSelection(input.getText().length());
        cancelButton.setText(android.R.string.cancel);
        okButton.setText(android.R.string.ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read at click time, so edits made through getInputField are
                    // included.
                    listener.onTextConfirmed(input.getText().toString());
                }
                dismiss();
            }
        });
    }
}
