/*
 * Bottom-sheet dialog with two buttons: not_update only dismisses it, while do_update gets no
 * handler here and is exposed through getDoUpdate for the caller to wire.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;

public class UpdateDialog extends BottomBaseDialog<UpdateDialog> {
    @BindView(R.id.do_update)
    Button doUpdate;
    @BindView(R.id.not_update)
    Button notUpdate;

    public UpdateDialog(Context context, View animationView) {
        super(context, animationView);
    }

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        final View view = View.inflate(mContext, R.layout.dialog_update_device_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        notUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null until onCreateView has bound the views, so its listener must be attached after the
     * dialog is created.
     */
    public Button getDoUpdate() {
        return doUpdate;
    }
}
