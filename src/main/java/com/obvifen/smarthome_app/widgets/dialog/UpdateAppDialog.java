/*
 * Centered dialog that shows an app version's name and description and offers update or cancel.
 * setVersionInfo must be called before show. setUiBeforShow fills the texts, caps the description
 * height and may hide the cancel button. The confirmed flag is reset on show, set by the buttons
 * and passed to the dismiss listener from dismiss.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.util.AppVersion;

import com.flyco.dialog.widget.base.BaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.DrawableUtils;

public class UpdateAppDialog extends BaseDialog<UpdateAppDialog> {
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_affirm)
    TextView tvAffirm;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private OnDismissListener dismissListener;
    /**
     * Records which button closed the dialog; it stays false unless confirm was tapped since the
     * last show.
     */
    private boolean confirmed;
    private AppVersion versionInfo;
    /**
     * 更新描述视图高度调整
     */
    private Runnable descHeightAdjuster = new Runnable() {
        @Override
        public void run() {
            // Runs through post, after the text is laid out, so getHeight returns the real height.
            // Text taller than 80 dp is clamped to 80 dp and scrolls inside it.
            float height = dp2px(80);
            if (tvDesc.getHeight() > height) {
                tvDesc.getLayoutParams().height = (int) height;
                tvDesc.requestLayout();
            }
        }
    };

    public UpdateAppDialog(Context context) {
        super(context);
        // Width scale is 0.78. The back key and outside taps do not close the dialog, so only the
        // buttons do.
        widthScale(0.78f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This constructor skips the width and cancel settings of the one above.
     */
    public UpdateAppDialog(Context context, boolean payMethod) {
        super(context, payMethod);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    //设置App版本信息模型
    public void setVersionInfo(@android.support.annotation.NonNull AppVersion versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public void setUiBeforShow() {
        if (this.versionInfo == null)
            throw new NullPointerException("Before show dialog,please run setAppVersion()");
        //设置描述文字可滚动
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDesc.post(descHeightAdjuster);
        final float btnRadius = dp2px(3);
        final int hintBorderColor = Color.parseColor("#E3E3E3");
        //更新描述
        final String serverId = versionInfo.getVersionName();
        tvHint.setText(mContext.getString(R.string.upgradle_dialog_new, serverId));
        // "##" in the description marks line breaks, e.g. "Fix A##Fix B" shows as two lines.
        String desc = versionInfo.getDescription()
                .replaceAll("##", "\n");
        tvDesc.setText(desc);
        // When getForceThreshhold exceeds 310, the cancel button is hidden and confirm is the only
        // choice.
        if (versionInfo.getForceThreshhold() > 310)
            tvCancle.setVisibility(View.GONE);

        tvCancle.setBackgroundDrawable(DrawableUtils.getButtonSelector(btnRadius, Color.WHITE, hintBorderColor, -2));
        tvAffirm.setBackgroundDrawable(DrawableUtils.getButtonSelector(btnRadius, Color.WHITE, hintBorderColor, -2));
    }

    @Override
    public void show() {
        super.show();
        // Reset after show so that an earlier confirm does not carry over.
        confirmed = false;
    }

    @Override
    public void dismiss() {
        // The listener runs after every dismiss and receives the flag set by the button that
        // caused it.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismissed(confirmed);
        }
    }

    @OnClick({R.id.tv_cancle, R.id.tv_affirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                confirmed = false;
                dismiss();
                break;
            case R.id.tv_affirm:
                confirmed = true;
                dismiss();
                break;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        public void onDismissed(boolean confirmed);
    }
}
