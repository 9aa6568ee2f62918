/*
 * Shows a dialog for adding a key whose texts switch between two modes, and reports taps to a
 * listener without closing itself. setAlternateMode picks the mode, and setUiBeforShow applies it
 * to the hint, the description and the two button labels. Each click hands the mode and the tapped
 * view's id to OnKeyActionListener, leaving dismissal to the caller.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BaseDialog;
import com.obvifen.smarthome_app.R;

public class Rm3AddKeyDialog extends BaseDialog<Rm3AddKeyDialog> {
    private OnKeyActionListener listener;
    /**
     * False shows the image hint with the cancel/ok labels. True swaps in the text hint and the
     * deny/yes labels.
     */
    private boolean alternateMode = false;
    @BindView(R.id.aciv_add_key_hint)
    AppCompatImageView acivAddKeyHint;
    @BindView(R.id.actv_add_key_hint)
    AppCompatTextView actvAddKeyHint;
    @BindView(R.id.actv_add_key_descr)
    AppCompatTextView actvAddKeyDescr;
    @BindView(R.id.actv_cancel)
    AppCompatTextView actvCancel;
    @BindView(R.id.actv_affirm)
    AppCompatTextView actvAffirm;

    public Rm3AddKeyDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_rm3_add_key, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * setUiBeforShow reads this flag, so a change only shows once setUiBeforShow runs again.
     */
    public void setAlternateMode(boolean alternateMode) {
        this.alternateMode = alternateMode;
    }

    @Override
    public void setUiBeforShow() {
        acivAddKeyHint.setVisibility(alternateMode ? View.GONE : View.VISIBLE);
        actvAddKeyHint.setVisibility(alternateMode ? View.VISIBLE : View.GONE);
        actvAddKeyDescr.setText(alternateMode ? R.string.rm3_add_key_dialog_descr1 : R.string.rm3_add_key_dialog_descr);
        actvCancel.setText(alternateMode ? R.string.deny : R.string.add_type_cancel);
        actvAffirm.setText(alternateMode ? R.string.yes : R.string.add_type_ok);
    }

    /**
     * The text hint is GONE outside alternate mode, so its id only arrives while alternate mode is
     * shown.
     */
    @OnClick({R.id.actv_cancel, R.id.actv_affirm, R.id.actv_add_key_hint})
    public void onViewClicked(View view) {
        // With no listener set, a tap does nothing, not even dismiss.
        if (listener != null)
            listener.onKeyAction(alternateMode, view.getId());
    }

    public void setListener(OnKeyActionListener listener) {
        this.listener = listener;
    }

    public interface OnKeyActionListener {
        void onKeyAction(boolean alternateMode, int actionId);
    }
}
