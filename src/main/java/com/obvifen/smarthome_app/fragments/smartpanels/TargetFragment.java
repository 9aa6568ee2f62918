/*
 * Shows three seek-bar views that mirror three numeric settings of the device in the hosting
 * SmartPanelActivity. initData requests the three values, makes this fragment the listener of each
 * bar and redraws the bars from cached values. A StateBody event from the EventBus is decoded,
 * cached and used to redraw the matching bar. Releasing a bar sends its current value back through
 * the activity. The three int fields form the cache shared by the event handler and initData.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.SmartPanelActivity;
import com.obvifen.smarthome_app.fragments.BaseLazyFragment;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TargetFragment extends BaseLazyFragment implements NewPickSeekBarView.OnBarValueChangeListener {
    @BindView(R.id.npsbv_target_one)
    NewPickSeekBarView npsbvTargetOne;

    @BindView(R.id.npsbv_target_two)
    NewPickSeekBarView npsbvTargetTwo;

    @BindView(R.id.npsbv_target_three)
    NewPickSeekBarView npsbvTargetThree;

    private SmartPanelActivity activity;

    /**
     * These fields hold the last value reported for each bar, starting at 0. initData draws the
     * bars from them, so a report that arrives before initData is not lost.
     */
    private int targetOneValue = 0;
    private int targetTwoValue = 0;
    private int targetThreeValue = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SmartPanelActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_smart_target, container, false);
    }

    @Override
    protected void initData() {
        if (activity != null)
            activity.sendCommands("010013004A", "020013004A", "030013004A");
        // One listener serves all three bars. onBarValueChanged tells them apart by view id.
        npsbvTargetOne.setOnBarValueChangeListener(this);
        npsbvTargetTwo.setOnBarValueChangeListener(this);
        npsbvTargetThree.setOnBarValueChangeListener(this);
        // setValue returns the bar, so refresh redraws it with the value just set.
        npsbvTargetOne.setValue(targetOneValue).refresh();
        npsbvTargetTwo.setValue(targetTwoValue).refresh();
        npsbvTargetThree.setValue(targetThreeValue).refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody body) {
        if (activity == null)
            return;
        if (!body.deviceSn.equals(activity.getDeviceSn()))
            return;
        String metaData = body.metaData;
        // result and target stay at 0 and null when sensorSn matches none of the three keys. The
        // null check below then skips the redraw.
        int result = 0;
        NewPickSeekBarView target = null;
        // the value arrives as two hex bytes, low byte first
        switch (body.sensorSn) {
            case "010013004A":
                // For example, metaData "3412" gives substring(2,4) "12" and substring(0,2) "34",
                // joined as "1234", which parses to 4660. The value is stored in the cache and in
                // result at once. metaData needs at least four characters, or substring throws,
                // and they must be hex digits, or parseInt throws.
                result = targetOneValue = Integer.parseInt(metaData.substring(2, 4) + metaData.substring(0, 2), 16);
                target = npsbvTargetOne;
                break;
            case "020013004A":
                result = targetTwoValue = Integer.parseInt(metaData.substring(2, 4) + metaData.substring(0, 2), 16);
                target = npsbvTargetTwo;
                break;
            case "030013004A":
                result = targetThreeValue = Integer.parseInt(metaData.substring(2, 4) + metaData.substring(0, 2), 16);
                target = npsbvTargetThree;
                break;
        }
        // This returns for reports about any key other than the three target keys, after the
        // device check has passed.
        if (target == null)
            return;
        target.setValue(result).refresh();
    }

    @Override
    public void onBarValueChanged(NewPickSeekBarView target, NewPickSeekBar.TouchPhase phase, int position, int currentValue, int color) {
        // Only the release phase sends a value, so the positions passed through during a drag are
        // not sent.
        if (phase != NewPickSeekBar.TouchPhase.isUp || activity == null)
            return;
        String id = null;
        switch (target.getId()) {
            case R.id.npsbv_target_one:
                id = "010013004A";
                break;
            case R.id.npsbv_target_two:
                id = "020013004A";
                break;
            case R.id.npsbv_target_three:
                id = "030013004A";
                break;
        }
        // Bars with other ids that use this listener are ignored.
        if (id == null)
            return;
        // "%04x" writes lowercase hex padded to four digits: 4660 becomes "1234" and 10 becomes
        // "000a". Values above 0xFFFF produce more digits, and a negative value produces eight.
        activity.sendValue(id, String.format("%04x", currentValue));
    }
}
