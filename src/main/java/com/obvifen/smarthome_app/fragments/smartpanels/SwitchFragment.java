/*
 * Controls three on/off channels and an open/pause/close action for the device of the hosting
 * SmartPanelActivity. initData asks the activity for the state of the three channels. A tap on a
 * channel sends "01" or "00" for that channel's key and flips its selected flag at once. The open,
 * pause and close buttons send a fixed value on one shared key and change no view. StateBody
 * events from the EventBus set each channel's flag from the reported value, and every path returns
 * early until onAttach has stored the activity.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.SmartPanelActivity;
import com.obvifen.smarthome_app.fragments.BaseLazyFragment;
import com.obvifen.smarthome_app.model.StateBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchFragment extends BaseLazyFragment {
    @BindView(R.id.iv_channel_one)
    ImageView ivChannelOne;

    @BindView(R.id.iv_channel_two)
    ImageView ivChannelTwo;

    @BindView(R.id.iv_channel_three)
    ImageView ivChannelThree;

    private SmartPanelActivity activity;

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
        return inflater.inflate(R.layout.fragment_smart_switch, container, false);
    }

    @OnClick({R.id.iv_channel_one, R.id.iv_channel_two, R.id.iv_channel_three, R.id.iv_channel_open, R.id.iv_channel_pause
            , R.id.iv_channel_close})
    public void onViewClicked(View view) {
        if (activity == null)
            return;
        // The state is read before the switch, so the value sent and the flag set both come from
        // the state before the tap. If the channel is selected it sends "00" and becomes
        // unselected; if not, it sends "01" and becomes selected.
        boolean isSelected = view.isSelected();
        switch (view.getId()) {
            case R.id.iv_channel_one:
                // The flag flips right away, without waiting for a reply. A later StateBody for
                // this key overwrites it with the device's actual value.
                activity.sendValue("0100060000", isSelected ? "00" : "01");
                view.setSelected(!isSelected);
                break;
            case R.id.iv_channel_two:
                activity.sendValue("0200060000", isSelected ? "00" : "01");
                view.setSelected(!isSelected);
                break;
            case R.id.iv_channel_three:
                activity.sendValue("0300060000", isSelected ? "00" : "01");
                view.setSelected(!isSelected);
                break;
            // open sends "01", pause sends "10" and close sends "00", all on the same key. No view
            // holds their state, so they can be tapped again and again.
            case R.id.iv_channel_open:
                activity.sendValue("01010000D0", "01");
                break;
            case R.id.iv_channel_pause:
                activity.sendValue("01010000D0", "10");
                break;
            case R.id.iv_channel_close:
                activity.sendValue("01010000D0", "00");
                break;
        }
    }

    @Override
    protected void initData() {
        // Only the three channel keys are requested. The open/pause/close key has no state shown
        // here.
        if (activity != null)
            activity.sendCommands("0100060000", "0200060000", "0300060000");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody body) {
        if (activity == null)
            return;
        if (!body.deviceSn.equals(activity.getDeviceSn()))
            return;
        String metaData = body.metaData;
        // sensorSn picks which channel to update. Reports for any other key, including the
        // open/pause/close key, are ignored.
        switch (body.sensorSn) {
            case "0100060000":
                // Only exactly "01" selects the channel. "00", any other value or a null metaData
                // unselects it.
                ivChannelOne.setSelected("01".equals(metaData));
                break;
            case "0200060000":
                ivChannelTwo.setSelected("01".equals(metaData));
                break;
            case "0300060000":
                ivChannelThree.setSelected("01".equals(metaData));
                break;
        }
    }
}
