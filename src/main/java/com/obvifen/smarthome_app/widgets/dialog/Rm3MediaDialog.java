/*
 * Shows a bottom sheet of media buttons and turns each tap into a command name such as "Play" or
 * "Next" for OnMediaControlListener. The dialog keeps no state besides the listener, so
 * setUiBeforShow has nothing to prepare. The dialog does not dismiss itself after a tap.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;

public class Rm3MediaDialog extends BottomBaseDialog<Rm3MediaDialog> {
    /**
     * Receives one command name per tap. It may be left null.
     */
    private OnMediaControlListener listener;

    public Rm3MediaDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_rm3_tv_media, null);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    @OnClick({R.id.aciv_tv_media_rewind, R.id.aciv_tv_media_play, R.id.aciv_tv_media_forward, R.id.aciv_tv_media_next, R.id.aciv_tv_media_prev, R.id.aciv_tv_media_stop, R.id.aciv_tv_media_pause})
    public void onViewClicked(View view) {
        String type;
        // The rewind button has no case of its own and reaches the default, so it sends
        // "FastBackward". Any other unlisted id would send the same.
        switch (view.getId()) {
            //play,pause,stop,fastforward,next,fastbackward,previous
            case R.id.aciv_tv_media_play:
                type = "Play";
                break;
            case R.id.aciv_tv_media_prev:
                type = "Previous";
                break;
            case R.id.aciv_tv_media_pause:
                type = "Pause";
                break;
            case R.id.aciv_tv_media_stop:
                type = "Stop";
                break;
            case R.id.aciv_tv_media_forward:
                type = "FastForward";
                break;
            case R.id.aciv_tv_media_next:
                type = "Next";
                break;
            default:
                type = "FastBackward";
                break;
        }
        // Without a listener, the tap is dropped.
        if (listener != null)
            listener.onMediaAction(type);
    }

    public void setListener(OnMediaControlListener listener) {
        this.listener = listener;
    }

    public interface OnMediaControlListener {
        void onMediaAction(String type);
    }
}
