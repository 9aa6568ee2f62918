/*
 * Password dialog with one text field and an OK button that stays disabled until at least six
 * characters are entered. setUiBeforShow clears the field, applies a character filter, and wires a
 * text callback to updateButtonState, which switches the button's clickability, selected state and
 * colors. Clicking OK passes the dialog and the typed text to the listener, hides the keyboard,
 * and closes the dialog.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.CharLimitFilter;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.EditWithDeleteText;

public class LockPwdRoundDialog extends BaseDialog<LockPwdRoundDialog> {

    @BindView(R.id.ewdt_lock)
    EditWithDeleteText ewdtLock;

    @BindView(R.id.rtv_lock_ok)
    RoundTextView rtvLock;
    private OnPwdConfirmListener listener;

    public LockPwdRoundDialog(Context context) {
        super(context);
        widthScale(0.78f);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_pwd_lock_round, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        //设置button样式
        ewdtLock.setText("");
        // Runs after ButterKnife.bind has attached the click handler, because attaching a click
        // listener makes a view clickable again; this way the button starts disabled.
        updateButtonState(false);
        CharLimitFilter filter = new CharLimitFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#$%^&*()_-+={}[]|\\;:'\"<>,.?/", 16);
        ewdtLock.setFilters(new InputFilter[]{filter});

        com.obvifen.smarthome_app.widgets.EditWithDeleteText.TextChangeListener listener = new com.obvifen.smarthome_app.widgets.EditWithDeleteText.TextChangeListener() {
            @Override
            public void accept(String text) {
                // For example, five characters keep the button disabled, the sixth enables it, and
                // deleting back to five disables it again.
                boolean enable = text.length() >= 6;
                updateButtonState(enable);
            }
        };
        ewdtLock.setDealString(listener);
    }

    private void updateButtonState(boolean enable) {
        //根据是否正常配置高亮样式
        rtvLock.setClickable(enable);
        rtvLock.setSelected(enable);

        // Enabled uses a green_blue fill with a green_blue stroke; disabled uses the lucency fill
        // with a gray_holo_light stroke.
        int resBgId = enable ? R.color.green_blue : R.color.lucency;
        int resStrokeId = !enable ? R.color.gray_holo_light : R.color.green_blue;

        //更新背景
        rtvLock.getDelegate().setBackgroundColor(
                ContextCompat.getColor(mContext, resBgId)
        );
        //更新文字
        rtvLock.getDelegate().setStrokeColor(
                ContextCompat.getColor(mContext, resStrokeId)
        );
    }

    @OnClick(R.id.rtv_lock_ok)
    public void onViewClicked() {
        if (listener != null) {
            listener.onConfirm(this, ewdtLock.getText().toString());
            // The keyboard is hidden only when a listener is set; dismiss runs either way.
            CommonUtils.hideKeyboard(ewdtLock);
        }
        dismiss();
    }

    public void setListener(OnPwdConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnPwdConfirmListener {
        //当前dialog,输入的密码
        void onConfirm(Dialog dialog, String password);
    }
}
