/*
 * Password-setting dialog with a caller-supplied title. Its OK text button becomes clickable and
 * green_blue once six characters are typed and stays save_gray otherwise. setTitle should be
 * called before showing, because setUiBeforShow copies the title into the header, then clears the
 * field and installs the character filter and text callback. On OK, the listener receives the
 * dialog and the typed text, the keyboard is hidden, and the dialog closes.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

public class LockPwdSetDialog extends BaseDialog<LockPwdSetDialog> {

    @BindView(R.id.tv_lock_title)
    TextView tvLockTitle;

    @BindView(R.id.ewdt_lock)
    EditWithDeleteText ewdtLock;

    @BindView(R.id.tv_lock_ok)
    TextView rtvLock;

    /**
     * Defaults to an empty string, so the header is blank if setTitle is never called.
     */
    private String title = "";
    private OnPwdSetListener listener;

    public LockPwdSetDialog(Context context) {
        super(context);
        widthScale(0.78f);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_pwd_lock_set, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUiBeforShow() {
        tvLockTitle.setText(getTitle());

        ewdtLock.setText("");
        CharLimitFilter filter = new CharLimitFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/", 16);
        ewdtLock.setFilters(new InputFilter[]{filter});

        // The listener is attached after the text is cleared, so it is run once on the empty text
        // to start the OK button gray and not clickable.
        com.obvifen.smarthome_app.widgets.EditWithDeleteText.TextChangeListener listener = new com.obvifen.smarthome_app.widgets.EditWithDeleteText.TextChangeListener() {
            @Override
            public void accept(String text) {
                // Only clickability and text color change here, with no background or stroke: 6
                // characters give green_blue text and 5 give save_gray.
                boolean enable = text.length() >= 6;
                rtvLock.setClickable(enable);

                int resId = enable ? R.color.green_blue : R.color.save_gray;
                rtvLock.setTextColor(ContextCompat.getColor(mContext, resId));
            }
        };
        // Here listener is the local text callback, which shadows the OnPwdSetListener field of
        // the same name; onViewClicked still uses the field.
        ewdtLock.setDealString(listener);
        listener.accept("");
    }

    @OnClick(R.id.tv_lock_ok)
    public void onViewClicked() {
        if (listener != null) {
            listener.onConfirm(this,ewdtLock.getText().toString());
            CommonUtils.hideKeyboard(ewdtLock);
        }
        dismiss();
    }

    public void setListener(OnPwdSetListener listener) {
        this.listener = listener;
    }

    public interface OnPwdSetListener {
        //当前dialog,输入的密码
        void onConfirm(Dialog dialog, String password);
    }
}
