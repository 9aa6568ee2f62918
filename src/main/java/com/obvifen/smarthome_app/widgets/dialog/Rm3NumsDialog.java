/*
 * Shows a bottom-sheet number pad and reports each key as a string to OnNumberClickListener.
 * Whether the dot and back keys work is fixed at construction and applied in setUiBeforShow. The
 * digit keys are never disabled here, and the dialog stays open after a tap.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;

public class Rm3NumsDialog extends BottomBaseDialog<Rm3NumsDialog> {
    private OnNumberClickListener listener;
    /**
     * Set only by the constructor. There is no setter, so a dialog keeps its key setup for its
     * whole lifetime.
     */
    private boolean dotEnabled = false, backEnabled = false;
    @BindView(R.id.actv_tv_nums_p)
    AppCompatTextView actvTvNumsP;
    @BindView(R.id.actv_tv_nums_back)
    AppCompatTextView actvTvNumsBack;

    public Rm3NumsDialog(Context context, boolean dotEnabled, boolean backEnabled) {
        super(context);
        this.dotEnabled = dotEnabled;
        this.backEnabled = backEnabled;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_rm3_tv_nums, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // A disabled key is also dimmed to 40% opacity. Nothing here re-enables a key, since the
        // flags cannot change after construction.
        if (!dotEnabled) {
            actvTvNumsP.setEnabled(false);
            actvTvNumsP.setAlpha(0.4f);
        }
        if (!backEnabled) {
            actvTvNumsBack.setEnabled(false);
            actvTvNumsBack.setAlpha(0.4f);
        }
    }

    @OnClick({R.id.actv_tv_nums_2, R.id.actv_tv_nums_3, R.id.actv_tv_nums_4, R.id.actv_tv_nums_5, R.id.actv_tv_nums_6, R.id.actv_tv_nums_7,
            R.id.actv_tv_nums_8, R.id.actv_tv_nums_9, R.id.actv_tv_nums_p, R.id.actv_tv_nums_0, R.id.actv_tv_nums_back, R.id.actv_tv_nums_1
    })
    public void onViewClicked(View view) {
        String num;
        switch (view.getId()) {
            case R.id.actv_tv_nums_1:
                num = "1";
                break;
            case R.id.actv_tv_nums_2:
                num = "2";
                break;
            case R.id.actv_tv_nums_3:
                num = "3";
                break;
            case R.id.actv_tv_nums_4:
                num = "4";
                break;
            case R.id.actv_tv_nums_5:
                num = "5";
                break;
            case R.id.actv_tv_nums_6:
                num = "6";
                break;
            case R.id.actv_tv_nums_7:
                num = "7";
                break;
            case R.id.actv_tv_nums_8:
                num = "8";
                break;
            case R.id.actv_tv_nums_9:
                num = "9";
                break;
            case R.id.actv_tv_nums_0:
                num = "0";
                break;
            // The back key reports "playback" and the dot key reports "dot" rather than a digit,
            // so listeners must handle these two words besides "0" to "9".
            case R.id.actv_tv_nums_back:
                num = "playback";
                break;
            case R.id.actv_tv_nums_p:
                num = "dot";
                break;
            // Every bound id has its own case, so this branch only runs for an id outside the
            // list, and it then reports "1".
            default:
                num = "1";
                break;
        }
        // Taps are dropped when no listener is set.
        if (listener != null)
            listener.onNumberSelected(num);
    }

    public void setListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    public interface OnNumberClickListener {
        void onNumberSelected(String type);
    }
}
