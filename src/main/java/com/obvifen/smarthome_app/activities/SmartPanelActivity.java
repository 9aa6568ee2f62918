/*
 * Shows a smart panel device. The screen holds a three-page pager of switch, scene and target
 * fragments, plus live temperature, PM2.5, alarm and power readouts. Sensor states reaching
 * onStateChanged are matched on their sensor serial and decoded into those views. sendCommands and
 * sendValue are public entry points that forward to the inherited request and command helpers.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.fragments.smartpanels.SceneFragment;
import com.obvifen.smarthome_app.fragments.smartpanels.SwitchFragment;
import com.obvifen.smarthome_app.fragments.smartpanels.TargetFragment;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;
import com.obvifen.smarthome_app.widgets.ViewPagerIndicator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartPanelActivity extends BaseDaoDeviceActivity {

    /**
     * Sensor serials compared with StateBody.sensorSn. Only the temperature, PM2.5, alarm and
     * power serials are decoded in this class.
     */
    public static final String switchSn1 = "0100060000";
    public static final String switchSn2 = "0200060000";
    public static final String switchSn3 = "0300060000";
    public static final String pm25Sn = "0104C00000";
    public static final String tempSn = "0104020000";
    public static final String sceneSn1 = "010013004A";
    public static final String sceneSn2 = "020013004A";
    public static final String sceneSn3 = "030013004A";
    public static final String alarmSn = "01000900F0";
    public static final String statusSn = "01000500C0";
    public static final String extraSn = "01010000D0";
    public static final String powerSn = "0100010035";

    @BindView(R.id.vp_smart_panel)
    CustomerViewpager vpSmartPanel;
    @BindView(R.id.pageindicator)
    ViewPagerIndicator pageindicator;
    @BindView(R.id.tv_smart_panel_pm25)
    TextView tvSmartPanelPm25;
    @BindView(R.id.tv_smart_panel_temp)
    TextView tvSmartPanelTemp;
    @BindView(R.id.iv_smart_panel_alarm)
    ImageView ivSmartPanelAlarm;
    @BindView(R.id.iv_smart_panel_power)
    ImageView ivSmartPanelPower;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_smart_panel);
        applyStatusBarStyle(R.color.curtain_bg_color, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        String[] names = getResources().getStringArray(R.array.smart_panel_frag_list);
        final List<String> tabTitles = new ArrayList<>(3);
        Collections.addAll(tabTitles, names);
        // The pages are created once, and getItem returns the same instances, so each position
        // always maps to one fragment.
        final Fragment[] fragments = {new SwitchFragment(), new SceneFragment(), new TargetFragment()};
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };

        // With three pages, a limit of 3 keeps all of them alive, so switching tabs does not
        // recreate any fragment.
        vpSmartPanel.setOffscreenPageLimit(3);
        vpSmartPanel.setAdapter(fragmentPagerAdapter);

        // Titles come from the smart_panel_frag_list array in order and are matched to the pages
        // by position.
        pageindicator.setTabItemTitles(tabTitles);
        pageindicator.setupWithViewPager(vpSmartPanel, 0);

    }

    @OnClick({R.id.base_top_left, R.id.ll_smart_pm_temp, R.id.base_top_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.ll_smart_pm_temp:
                Intent intent = new Intent(this,SmartPanelChartActivity.class);
                // The chart screen receives the container id as a string, together with the
                // device's display name.
                intent.putExtra("deviceIdStr",String.valueOf(getContainerId()));
                intent.putExtra("deviceName",roomDevice.getContainerName());
                startActivity(intent);
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    @Override
    protected void onStateChanged(StateBody state) {
        String value = state.metaData;
        String sn = state.sensorSn;
        // Empty values are ignored entirely, so each view keeps its last reading.
        if (!TextUtils.isEmpty(value)) {
            switch (sn) {
                case tempSn:
                    try {
                        // the two bytes arrive low byte first
                        String tempStr = value.substring(2, 4) + value.substring(0, 2);
                        // The swapped hex is read as a signed 16-bit value in hundredths of a
                        // degree, then truncated to whole degrees. For example, D209 becomes 09D2
                        // = 2514, shown as 25°C; 18FC becomes FC18, which as a short is -1000,
                        // shown as -10°C.
                        int temp = new BigInteger(tempStr, 16).shortValue() / 100;
                        tvSmartPanelTemp.setText(String.valueOf(temp + "°C"));
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                        // malformed value, keep the previous reading
                    }
                    break;
                case pm25Sn:
                    try {
                        // Uses the same byte swap as temperature, but the result is read unsigned
                        // with no scaling: 2300 becomes 0023, shown as 35. Values shorter than
                        // four characters throw and are skipped.
                        String pm2Str = value.substring(2, 4) + value.substring(0, 2);
                        int pm25 = Integer.parseInt(pm2Str, 16);
                        tvSmartPanelPm25.setText(String.valueOf(pm25));
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                        // malformed value, keep the previous reading
                    }
                    break;
                case alarmSn:
                    // Any value other than exactly 00 counts as an alarm and selects the icon.
                    boolean isAlarm = "00".equals(value) ? false : true ;
                    ivSmartPanelAlarm.setSelected(isAlarm);
                    break;
                case powerSn:
                    // The power icon is hidden for 00 and shown for any other value.
                    ivSmartPanelPower.setVisibility("00".equals(value) ? View.GONE : View.VISIBLE);
                    break;
            }
        }

    }



    public void sendCommands(String... sns) {
        // Forwards every given serial to the inherited staggered request, with a fixed argument of
        // 60.
        requestSensorsStaggered(60L,sns);
    }

    public void sendValue(String deviceId,String value) {
        // extraParams is an inherited map reused across calls. Clearing it first keeps entries
        // from earlier commands out of this one.
        extraParams.clear();
        extraParams.put("value",value);
        // The value is sent under the fixed command code 1047 to whichever device id the caller
        // passes.
        sendCommandWithArgs(deviceId, "1047", extraParams);
    }
}
