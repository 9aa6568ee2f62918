/*
 * Shows three scene buttons (home, leave, sleep) for the device of the hosting SmartPanelActivity
 * and keeps them in step with that device. initData asks the activity for the current scene. A tap
 * sends a new scene value through the activity and selects the tapped button at once. StateBody
 * events from the EventBus then set the selection from the device's report. The activity stored in
 * onAttach is shared by all three paths, and each of them returns early while it is null. Every
 * path leaves at most one button selected.
 */
package com.obvifen.smarthome_app.fragments.smartpanels;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

public class SceneFragment extends BaseLazyFragment {
    @BindView(R.id.iv_scene_home)
    ImageView ivSceneHome;

    @BindView(R.id.iv_scene_sleep)
    ImageView ivSceneSleep;

    @BindView(R.id.iv_scene_leave)
    ImageView ivSceneLeave;

    /**
     * This is null until onAttach runs. The cast there throws if the host activity is not a
     * SmartPanelActivity.
     */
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
        // Registration happens when the view is created, and unregistration happens only in
        // onDestroy. StateBody events are delivered for that whole span.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_smart_scene, container, false);
    }

    @Override
    protected void initData() {
        // Without an attached activity nothing is requested, and the buttons stay unselected until
        // an event arrives.
        if (activity != null)
            activity.sendCommands("01000500C0");
    }

    @OnClick({R.id.iv_scene_home, R.id.iv_scene_sleep, R.id.iv_scene_leave})
    public void onViewClicked(View view) {
        // Tapping the scene that is already selected sends nothing, so a tap never clears the
        // current scene. Only an event with empty metaData does that.
        if (activity == null || view.isSelected())
            return;
        switch (view.getId()) {
            case R.id.iv_scene_home:
                // home sends "01", leave sends "02" and sleep sends "03", all on the same key. The
                // button is selected right away, before any reply comes, and the other two are
                // cleared.
                activity.sendValue("01000500C0", "01");
                view.setSelected(true);
                ivSceneLeave.setSelected(false);
                ivSceneSleep.setSelected(false);
                break;
            case R.id.iv_scene_leave:
                activity.sendValue("01000500C0", "02");
                view.setSelected(true);
                ivSceneHome.setSelected(false);
                ivSceneSleep.setSelected(false);
                break;
            case R.id.iv_scene_sleep:
                activity.sendValue("01000500C0", "03");
                view.setSelected(true);
                ivSceneHome.setSelected(false);
                ivSceneLeave.setSelected(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody body) {
        if (activity == null)
            return;
        // Events for other devices are dropped. sensorSn is not checked, so any state for this
        // device drives the scene buttons. deviceSn must not be null, or equals throws.
        if (!body.deviceSn.equals(activity.getDeviceSn()))
            return;
        String metaData = body.metaData;
        // A null or empty metaData clears all three buttons. A value other than "01", "02" or "03"
        // falls through the switch and leaves the current selection unchanged.
        if (TextUtils.isEmpty(metaData)) {
            ivSceneHome.setSelected(false);
            ivSceneLeave.setSelected(false);
            ivSceneSleep.setSelected(false);
        } else {
            switch (metaData) {
                case "01":
                    ivSceneHome.setSelected(true);
                    ivSceneLeave.setSelected(false);
                    ivSceneSleep.setSelected(false);
                    break;
                case "02":
                    ivSceneHome.setSelected(false);
                    ivSceneLeave.setSelected(true);
                    ivSceneSleep.setSelected(false);
                    break;
                case "03":
                    ivSceneHome.setSelected(false);
                    ivSceneLeave.setSelected(false);
                    ivSceneSleep.setSelected(true);
                    break;
            }
        }
    }
}
