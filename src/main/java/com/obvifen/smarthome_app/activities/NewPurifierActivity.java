/*
 * Drives one air purifier's control screen. onCreateContent builds a 66-tick arc gauge, loads a
 * per-model JSON config into PurifierBean (bottom toggle items, speed commands, timer labels and
 * commands) and then requests the device's states. Each reported state enters onStateChanged by
 * sensor id and updates the switchStates array, which the click and seek-bar handlers also read
 * and write. While the power state is off, most readings are parked in pendingStates and replayed
 * once power reports on. User taps and seek-bar releases send commands through sendCommandWithArgs
 * with a "value" entry in the shared extraParams, and switching power on schedules a delayed
 * model-specific sensor poll.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.arclayout.ArcLayout;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.PurifierBottomAdapter;
import com.obvifen.smarthome_app.daobeans.PurifierBean;
import com.obvifen.smarthome_app.daobeans.SceneBottomBean;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.model.StateBody;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import app.util.AppUtils;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * desc  : 新空气净化器
 */
public class NewPurifierActivity
        extends BaseDaoDeviceActivity
        implements NewPickSeekBarView.OnBarValueChangeListener
{


    /**
     * Horizontal bottom strip of toggle items; its adapter holds bottomBeans, whose positions
     * match the indexes of switchStates.
     */
    @BindView(R.id.clever_recycler_view)
    CleverRecyclerView cleverRecyclerView;

    /**
     * Receives the 66 tick views built in onCreateContent; showPm25 and setArcColor recolour them
     * by child index.
     */
    @BindView(R.id.arc_layout)
    ArcLayout arcLayout;

    /**
     * Ring that circleAnimator rotates while the device is on; updatePowerState hides it when off.
     */
    @BindView(R.id.open_circle)
    ImageView openCircle;


    /**
     * Shows the last timer label with its final character removed.
     */
    @BindView(R.id.tv_max_time_value)
    TextView tvMaxTimeValue;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    @BindView(R.id.rly_timer)
    RelativeLayout rlyTimer;
    @BindView(R.id.rly_speed)
    RelativeLayout rlySpeed;


    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_hummity)
    TextView tvHummity;

    /**
     * Speed bar: value v selects speedCmds[v - 1], so its range starts at 1.
     */
    @BindView(R.id.seekbar_speed)
    NewPickSeekBarView seekbarSpeed;
    /**
     * Timer bar: value v selects timerCmds[v] directly, starting at 0.
     */
    @BindView(R.id.seekbar_timer)
    NewPickSeekBarView seekbarTimer;

    @BindView(R.id.layout_house_data)
    RelativeLayout layoutHouseData;
    @BindView(R.id.tv_speed_left)
    TextView tvSpeedLeft;
    @BindView(R.id.tv_speed_right)
    TextView tvSpeedRight;

    @BindView(R.id.tv_filter_element)
    TextView tvFilterElement;

    @BindView(R.id.center_horizontal_line)
    View centerHorizontalLine;

    @BindView(R.id.layout_pm25)
    LinearLayout layoutPm25;
    @BindView(R.id.tv_air_qa)
    TextView tvAirQa;
    @BindView(R.id.tv_pm25_value)
    TextView tvPm25Value;


    /** 开关 */
    private static final String powerSensor = "0100060000";
    /** 风速 */
    private static final String speedSensor = "0102020000";
    /**
     * Reports land in switchStates[2]; when on, they clear item 1 and force the speed bar to 1 and
     * the timer bar to 0.
     */
    private static final String childLockSensor = "0100C10000";
    /**负离子*/
    private static final String ionSensor = "0102C00000";
    /**倒计时*/
    private static final String timerSensor = "0100C00000";

    /**重置滤芯*/
    private static final String filterResetSensor = "0104C0000A";
    /**
     * Its reading is passed to showPm25 to drive the arc gauge, not the filter label.
     */
    private static final String filterLifeSensor = "0104C00000";
    /**滤芯百分比*/
    private static final String filterPercentSensor = "0104D00000";
    /**滤芯小时数*/
    private static final String filterHoursSensor = "0104D00003";

    /**相对湿度*/
    private static final String humiditySensor = "0104050000";
    /**环境温度*/
    private static final String temperatureSensor = "0104020000";
    /**
     * Handled with the pendingState/pendingIndex handshake so a report that arrives before the
     * power report is held back.
     */
    private static final String modeSensor = "0101010000";
    /**
     * Reports land in switchStates[5].
     */
    private static final String sleepSensor = "0102C10000";
    /**
     * Reports land in switchStates[3].
     */
    private static final String uvSensor = "0102C20001";
    private static final String pm25Sensor = "0100190012";



    /**
     * Compared against getViewId() and also passed as the model argument of commands. Several
     * constants share one string, and Java forbids duplicate case labels, so a switch can use only
     * one constant per value.
     */
    private static final String modelCode1003 = "1003";
    private static final String modelCode1009A = "1009";
    private static final String modelCode1009B = "1009";
    private static final String modelCode1009C = "1009";
    private static final String modelCode1010 = "1010";
    private static final String modelCode1011A = "1011";
    private static final String modelCode1011B = "1011";
    private static final String modelCode1026A = "1026";
    private static final String modelCode1026B = "1026";
    private static final String modelCode1027 = "1027";
    private static final String modelCode1028 = "1028";
    private static final String modelCode1047 = "1047";




    /**底部导航栏实体集合*/
    private List<SceneBottomBean> bottomBeans;
    /**
     * Gets full lists through setBeans and single-item changes through updateBean.
     */
    private PurifierBottomAdapter bottomAdapter;
    /**底部导航项个数*/
    private int bottomCount;
    /**底部各项的开关状态*/
    private boolean[] switchStates;
    /**睡眠模式是否可以调节其它项目*/
    private boolean insleepCanClick;
    /**空气净化器是否有湿度温度*/
    private boolean hasHumiture;
    /**空气净化器是否是pm25*/
    private boolean hasPm25;
    /**空气净化器是否有童锁*/
    private boolean hasChildLock;
    private int selectedIndex = -1;

    /**风速*/
    private int speedIndex;
    /**定时时间*/
    private int timerIndex;
    /**风速指令*/
    private String[] speedCmds;
    /**定时间隔*/
    private String[] timerTexts;
    /**定时指令*/
    private String[] timerCmds;

    /**圆环旋转动画*/
    private ObjectAnimator circleAnimator;
    /**
     * Gap in milliseconds between the staggered sensor requests sent when the poll message fires.
     */
    private long pollDelay = 50;

    /** 电源关闭时暂存的状态 */
    private Map<String, StateBody> pendingStates = new HashMap<>();
    /**
     * Mode report held until the power report arrives. pendingIndex starts at -1 and becomes 0
     * once power has been seen, after which mode reports apply at once.
     */
    private StateBody pendingState = null;
    private int pendingIndex = -1;


    /**
     * Last value shown by showPm25. setArcColor reads it to pick the colour band, and showPm25
     * reads it to find the previously lit tick.
     */
    private int pm25Value = 0;

    private boolean initialized = false;

    /**
     * Sends a command on filterResetSensor with value "00" before teardown. The ring animator
     * repeats forever, so it is cancelled here so it does not keep running after the screen goes.
     */
    @Override
    protected void onPreDestroy() {
        extraParams.clear();
        extraParams.put("value", "00");
        sendCommandWithArgs(filterResetSensor, modelCode1011A, extraParams);
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        super.onPreDestroy();
    }

    /**
     * Sets the content layout, status-bar colour and title-bar look for this screen.
     */
    @Override
    protected void initViews2() 
    {
        setContentLayout(R.layout.activity_new_purifier);
        applyStatusBarStyle(R.color.purifier_blue, this);
        setBottomLineVisible(false);
        setTopRightImage(R.drawable.purifier_more);
        setTopCenterColor(R.color.white);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) 
    {

        // Lays out 66 ticks of 2×11 dp starting at -138.6° in steps of 4.2°, so the last one sits
        // at -138.6 + 65 × 4.2 = 134.4°. Each view is rotated to the same angle it is placed at,
        // so it points along the arc.
        float gradusAngle = -138.6f;
        for (int i = 0; i < 66; i++) {
            View item = new View(this);

            item.setRotation(gradusAngle);
            item.setBackgroundColor(getResources().getColor(R.color.white));
            ArcLayout.LayoutParams params = new ArcLayout.LayoutParams(ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(11));
            params.angle = gradusAngle;
            item.setLayoutParams(params);

            arcLayout.addView(item);
            gradusAngle += 4.2f;
        }
        arcLayout.invalidate();

        seekbarTimer.setEnableTouch(true);

        // Chooses the raw JSON config by view id. Model 1010 also picks by protocolType, and 1027
        // relabels and shifts the air-quality texts.
        String rawJson = "";
        switch (getViewId()){
            case modelCode1003:
                rawJson = AppUtils.readRawResource(this, R.raw.purifier_100);
                break;
            case modelCode1010:
                if (protocolType == 0)
                    rawJson = AppUtils.readRawResource(this, R.raw.purifier_280);
                else
                    rawJson = AppUtils.readRawResource(this, R.raw.purifier_280w);
                break;
            case modelCode1026A:
                rawJson = AppUtils.readRawResource(this, R.raw.purifier_380w);
                break;
            case modelCode1027:
                rawJson = AppUtils.readRawResource(this, R.raw.purifier_180w);
                tvAirQa.setText(getString(R.string.purif_air_qa));
                tvAirQa.setTranslationY(ScreenUtils.dpToPx(12));
                tvPm25Value.setTranslationY(ScreenUtils.dpToPx(10));
                break;
        }
        final PurifierBean bean = HttpHelper.gson.fromJson(rawJson, PurifierBean.class);

        /*最底部导航实体集合*/
        bottomBeans = bean.getBottomArray();
        // The config stores its flags as strings, so each one is compared with "true".
        insleepCanClick = bean.getInsleepCanClick().equals("true");
        hasHumiture = bean.getHashumiture().equals("true");
        hasPm25 = bean.getHasPm25().equals("true");
        hasChildLock = bean.getHasChildLock().endsWith("true");
        bottomCount = bottomBeans.size();
        // One on/off flag per bottom item, in the same order as bottomBeans. All start off until
        // the device reports.
        switchStates = new boolean[bottomCount];
        for (int i = 0; i < bottomCount; i++) {
            switchStates[i] = false;
        }
        // Right end label of the speed bar: a text for view id "1026", otherwise the number of
        // speed commands (for example, 5 commands shows "5").
        tvSpeedRight.setText(getViewId().equals("1026") ? getString(R.string.purif_top_speed) : String.valueOf(bean.getSpeedCmd().size()));
        /*根据是否有温湿度设置显示*/
        layoutHouseData.setVisibility(hasHumiture ? View.VISIBLE : View.GONE);


        bottomAdapter = new PurifierBottomAdapter(this);
        cleverRecyclerView.setAdapter(bottomAdapter);
        cleverRecyclerView.setOrientation(0);
        cleverRecyclerView.setVisibleChildCount(4);
        cleverRecyclerView.setScrollAnimationDuration(180);
        cleverRecyclerView.setFlingFriction(0.4f);
        cleverRecyclerView.setSlidingThreshold(0f);
        cleverRecyclerView.setVisibility(View.VISIBLE);
        // Queues the adapter fill on the view's message queue instead of running it inline.
        cleverRecyclerView.post(new Runnable()
        {
            @Override
            public void run() {
                bottomAdapter.setBeans(bottomBeans);
            }
        });

        cleverRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(cleverRecyclerView)
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v) {
                if (v != null) {
                    // Ignores taps whose holder has no adapter position (-1) or a position past
                    // the item list.
                    int position = vh.getAdapterPosition();
                    if (position < 0 || position >= bottomCount) {
                        return;
                    }
                    SceneBottomBean bean = bottomBeans.get(position);
                    handleBottomClick(bean, position);


                }
            }
        });


        // Copies the config lists into arrays that are indexed directly by the bar values and by
        // speedIndex/timerIndex.
        speedCmds = bean.getSpeedCmd().toArray(new String[bean.getSpeedCmd().size()]);
        timerTexts = bean.getTimerText().toArray(new String[bean.getTimerText().size()]);
        timerCmds = bean.getTimerCmd().toArray(new String[bean.getTimerCmd().size()]);

        // For example, a last timer label of "8h" shows "8".
        tvMaxTimeValue.setText(timerTexts[timerTexts.length-1].substring(0, timerTexts[timerTexts.length-1].length()-1));
        seekbarSpeed.setRange(speedCmds.length, 1).refresh();
        seekbarTimer.setRange(timerCmds.length - 1, 0).refresh();
        seekbarTimer.setTextshowArray(timerTexts);

        seekbarSpeed.setOnBarValueChangeListener(this);
        seekbarTimer.setOnBarValueChangeListener(this);

        // The animator must exist before any state arrives, because showPoweredOff uses it without
        // a null check.
        createCircleAnimator();
        requestDeviceStates();

    }

    /**
     * Feeds each parked reading back through onStateChanged and removes it through the iterator,
     * which is allowed during iteration. It is called only after switchStates[0] is set, so the
     * replayed states pass the power check and are not parked again. The map keeps one reading per
     * sensor id, the latest one, in no fixed order.
     */
    private void replayPendingStates() {
        if (!pendingStates.isEmpty()) {
            Collection<StateBody> values = pendingStates.values();
            Iterator<StateBody> iterator = values.iterator();
            while (iterator.hasNext()) {
                StateBody next = iterator.next();
                onStateChanged(next);
                iterator.remove();
            }
        }
    }

    /**
     * Updates UI and switchStates for one reported sensor. A null sensor id or metaData is treated
     * as "". Cases that break fall through to the shared bottom-item update at the end, and cases
     * that return skip it.
     */
    @Override
    protected void onStateChanged(final StateBody state) {
        final String sensorId = state.sensorSn;
        final String metaData = state.metaData == null ? "" : state.metaData;
        int index = 0;
        switch (sensorId == null ? "" : sensorId) {
            case powerSensor:
                // Only "01" counts as on. updatePowerState resets every reading label before
                // either branch runs.
                boolean isOn = switchStates[0] = metaData.equals("01");
                updatePowerState(isOn);
                seekbarSpeed.setEnableTouch(switchStates[0]);
                seekbarTimer.setEnableTouch(true);
                // Power off clears every flag and bean and refreshes the whole strip. A held mode
                // report is then applied; otherwise pendingIndex becomes 0 so later mode reports
                // apply at once.
                if (!switchStates[0]) {
                    showPoweredOff();
                    for (int j = 0; j < bottomCount; j++) {
                        switchStates[j] = false;
                        bottomBeans.get(j).setIsOpen(switchStates[j]);
                    }
                    bottomAdapter.setBeans(bottomBeans);
                    if (pendingState == null) {
                        pendingIndex = 0;
                    } else {
                        onStateChanged(pendingState);
                    }
                    return;
                } else {
                    // Replay comes after updatePowerState has reset the labels to placeholders, so
                    // the parked readings fill them back in.
                    replayPendingStates();
                    showPoweredOn();
                    if (pendingState == null) {
                        pendingIndex = 0;
                    } else {
                        onStateChanged(pendingState);
                    }
                }
                break;
            case modeSensor:
                // The first mode report before any power report is held. After that it is applied:
                // mode on disables both bars and every bottom item except index 3.
                if (pendingState == null && pendingIndex == -1) {
                    pendingState = state;
                } else {
                    pendingState = null;
                    pendingIndex = 0;
                    index = 3;
                    switchStates[index] = metaData.equals("01");
                    seekbarSpeed.setEnableTouch(!switchStates[index]);
                    seekbarTimer.setEnableTouch(!switchStates[index]);
                    setBottomItemsClickable(!switchStates[index]);
                }
                break;
            case childLockSensor:
                // Parked while the device is off, to be replayed when power reports on.
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                // Bars stay touchable under child lock only when the config allows adjustments in
                // sleep (insleepCanClick).
                index = 2;
                int indexsub = 1;
                switchStates[index] = metaData.equals("01");
                if (switchStates[index]) {
                    SceneBottomBean bean = bottomBeans.get(indexsub);
                    switchStates[indexsub] = false;
                    updateBottomItem(indexsub, bean, switchStates[indexsub]);
                }
                seekbarSpeed.setEnableTouch(insleepCanClick || !switchStates[index]);
                seekbarTimer.setEnableTouch(insleepCanClick || !switchStates[index]);
                if (switchStates[index]) {
                    seekbarSpeed.setValue(1).refresh();
                    seekbarTimer.setValue(0).refresh();
                }

                break;
            case sleepSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                // Sleep reports drive bottom item 5 through the shared update at the end.
                index = 5;
                switchStates[index] = metaData.equals("01");
                break;
            case uvSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                index = 3;
                switchStates[index] = metaData.equals("01");
                break;
            case ionSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                // Model 1003 keeps this item at index 3; other models keep it at index 4.
                index = getViewId().equals(modelCode1003) ? 3 : 4;
                switchStates[index] = metaData.equals("01");
                break;
            case speedSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                // "05" turns item 1 on and clears item 2. Any other value is looked up in
                // speedCmds: with ["01","02","03"], a report of "02" gives speedIndex 1 and bar
                // value 2. With no match, the previous speedIndex stays.
                switchStates[1] = metaData.equals("05");
                indexsub = 2;
                if (switchStates[1]) {
                    SceneBottomBean bean = bottomBeans.get(indexsub);
                    switchStates[indexsub] = false;
                    updateBottomItem(indexsub, bean, switchStates[indexsub]);
                }
                index = 1;
                if (!switchStates[index]) {
                    for (int i = 0, size = speedCmds.length; i < size; i++) {
                        if (speedCmds[i].equals(metaData)) {
                            speedIndex = i;
                            break;
                        }
                    }
                    seekbarSpeed.setValue(speedIndex + 1).refresh();
                }
                break;
            case filterLifeSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                // Model 1027 reports a two-state value mapped to 49 or 199, which fall in
                // different colour bands and text labels. Other models send two hex bytes low byte
                // first: "7800" becomes "0078", which is 120.
                if (getViewId().equals(modelCode1027)){
                    if (metaData.equals("0000")){
                        showPm25(49);
                    } else {
                        showPm25(199);
                    }
                } else {
                    int value = Integer.parseInt(metaData.substring(2, 4) + metaData.substring(0, 2), 16);
                    showPm25(value);
                }

                // Returns so the bottom strip is left untouched.
                return;
            case filterPercentSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                // Models 1003 and 1027 report a hex percentage ("50" is 80, shown as "80 %").
                // Model 1010 reports "00" for a good filter, and any other value shows the change
                // text in the warning colour. A parse failure leaves the label as it was.
                try {
                    if (getViewId().equals(modelCode1003)) {
                        final String value_str = String.valueOf(Integer.parseInt(state.metaData, 16)) + " %";
                        tvFilterElement.setText(getString(R.string.purif_filter, value_str));
                    } else if (getViewId().equals(modelCode1010)) {
                        boolean filterReplaced = metaData.equals("00");
                        String filterText = getString(filterReplaced ? R.string.purif_filter_enough : R.string.purif_filter_change);
                        int filterColor = filterReplaced ? R.color.green_blue : R.color.value_fbc167;
                        tvFilterElement.setText(filterText);
                        tvFilterElement.setTextColor(getResources().getColor(filterColor));
                    } else if (getViewId().equals(modelCode1027)){
                        final String value_str = String.valueOf(Integer.parseInt(state.metaData, 16)) + " %";
                        tvFilterElement.setText(getString(R.string.purif_filter, value_str));
                    }
                } catch (NumberFormatException e) {

                }
                return;
            // Not parked while off. Bytes are swapped before parsing: "E803" becomes "03E8", which
            // is 1000 hours. Values shorter than four characters throw
            // StringIndexOutOfBoundsException, which is caught and ignored.
            case filterHoursSensor:
                try {
                    final String value_hour = String.valueOf(Integer.parseInt(metaData.substring(2, 4) + metaData.substring(0, 2), 16));
                    tvFilterElement.setText(getString(R.string.purif_filter_hour, value_hour));
                } catch (NumberFormatException e) {

                } catch (StringIndexOutOfBoundsException e) {

                }
                break;
            // Not parked while off. An unknown command value leaves timerIndex and the bar
            // unchanged.
            case timerSensor:
                for (int i = 0, size = timerCmds.length; i < size; i++) {
                    if (timerCmds[i].equals(metaData)) {
                        timerIndex = i;
                        break;
                    }
                }
                seekbarTimer.setValue(timerIndex).refresh();
                return;
            case humiditySensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                try {
                    // Byte-swapped hundredths, truncated: "5A17" becomes 0x175A = 5978, shown as
                    // "59 %".
                    final int humidity = Integer.parseInt(state.metaData.substring(2, 4) + state.metaData.substring(0, 2), 16) / 100;
                    tvHummity.setText(String.valueOf(humidity + " %"));
                } catch (NumberFormatException e) {

                } catch (StringIndexOutOfBoundsException e) {

                }
                return;
            case temperatureSensor:
                if (!switchStates[0]) {
                    pendingStates.put(sensorId, state);
                    return;
                }
                try {
                    String swappedHex = metaData.substring(2, 4) + metaData.substring(0, 2);
                    // shortValue reads the swapped bytes as signed 16-bit, so negative
                    // temperatures work: "0CFE" becomes 0xFE0C = -500, shown as "-5 °C". Division
                    // truncates toward zero.
                    int hundredths = new BigInteger(swappedHex, 16).shortValue();
                    final int temperature = hundredths / 100;
                    tvTemperature.setText(String.valueOf(temperature + " °C"));
                } catch (NumberFormatException e) {

                } catch (StringIndexOutOfBoundsException e) {

                }
                return;
            default:
                return;
        }
        // Shared end for the cases that break: pushes switchStates[index] into the matching bean
        // only if it changed.
        SceneBottomBean bean = bottomBeans.get(index);
        updateBottomItem(index, bean, switchStates[index]);
    }

    /**
     * Title-bar back closes the screen, and the right image opens the more menu.
     */
    @OnClick(value = {R.id.base_top_left, R.id.base_top_right_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    /**
     * Created with the looper of the thread that builds the activity. It also runs the delayed
     * tick-colouring runnables. Message 0x1007 polls a model-specific sensor set, spaced pollDelay
     * ms apart; other view ids poll nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x1007) {
                if (getViewId().equals(modelCode1003)){
                    requestSensorsStaggered(pollDelay, filterResetSensor, filterPercentSensor);
                } else if (getViewId().equals(modelCode1010)) {
                    requestSensorsStaggered(pollDelay, filterResetSensor, filterPercentSensor, humiditySensor, temperatureSensor);
                } else if (getViewId().equals(modelCode1026A)){
                    requestSensorsStaggered(pollDelay, filterResetSensor, filterHoursSensor);
                } else if (getViewId().equals(modelCode1027)){
                    requestSensorsStaggered(pollDelay, filterResetSensor, filterPercentSensor, uvSensor);
                }

            }
        }
    };

    /**
     * One linear turn every 5000 ms, repeating indefinitely. It is only created here;
     * showPoweredOn starts or resumes it.
     */
    private void createCircleAnimator()
    {
        circleAnimator = ObjectAnimator.ofFloat(openCircle, "rotation", 0f, 360.0f);
        circleAnimator.setDuration(5000);
        circleAnimator.setInterpolator(new LinearInterpolator());
        circleAnimator.setRepeatCount(Animation.INFINITE);

    }

    /**
     * A value of zero or less whitens every tick, shows "--" and stores the value, so the next
     * reading animates up from tick 0. Otherwise it shows the number when hasPm25 is set, or a
     * text with a 50 threshold, then redraws only the ticks that differ from the previous reading.
     */
    private void showPm25(int pm){

        int tick;
        int previousTick;
        if (pm <= 0){
            for (int i = 0; i < arcLayout.getChildCount(); i++) {
                arcLayout.getChildAt(i).setBackgroundResource(R.color.white);
            }
            tvPm25Value.setText("--");
            pm25Value = pm;
        } else {

            if (hasPm25){
                tvPm25Value.setText(String.valueOf(pm));
            } else {
                tvPm25Value.setTextSize(24);
                int resId = pm < 50 ? R.string.purif_air_high : R.string.purif_air_low;
                tvPm25Value.setText(getString(resId));
            }

            // Tick index from the reading: up to 200 it is pm / 5 (120 → 24). Above 200 it is 40 +
            // (pm - 200) / 10 (450 → 65). It is capped at 65, the last tick, and ticks 0..lastTick
            // are lit.
            if (pm <= 200){
                tick = pm / 5;
                // The previous tick uses the same formula on the old pm25Value, so the two are
                // directly comparable.
                previousTick = pm25Value <= 200 ? pm25Value / 5 : 40 + (pm25Value - 200) / 10;
            } else {
                tick = 40 + (pm - 200) / 10;
                previousTick = pm25Value <= 200 ? pm25Value / 5 : 40 + (pm25Value - 200) / 10;
            }

            int lastTick = Math.min(tick, 65);
            int previousLastTick = Math.min(previousTick, 65);
            // Stored before any colouring, so setArcColor, including the delayed calls, uses the
            // new value's band.
            pm25Value = pm;
            // 从大到小减少
            if (previousLastTick > lastTick){
                // Falling value: ticks above lastTick turn white after i × 20 ms, and the
                // remaining ticks are recoloured at once because the band may have changed. For
                // 120 down to 50, ticks 11 to 24 whiten between 220 and 480 ms, and ticks 0 to 10
                // are recoloured now.
                for (int i = previousLastTick; i >= 0; i--) {
                    if (i <=  arcLayout.getChildCount()-1) {
                        if (i > lastTick) {
                            final int finalI = i;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    arcLayout.getChildAt(finalI).setBackgroundResource(R.color.white);

                                }
                            }, i * 20);
                        } else {
                            setArcColor(i);
                        }
                    }
                }
            } else if (previousLastTick < lastTick) {
                // Rising value: ticks 0 to lastTick are coloured one by one at i × 20 ms. For 50
                // up to 120, ticks 0 to 24 colour over 0 to 480 ms. With an equal tick count
                // nothing is redrawn.
                for (int i = 0; i <= lastTick; i++) {
                    if (i <=  arcLayout.getChildCount()-1) {

                        final int finalI = i;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setArcColor(finalI);
                            }
                        }, i * 20);

                    }
                }
            }

        }
    }

    /**
     * Bands by pm25Value: below 50, 50–99, 100–149, 150–199, and 200 or more. A negative value
     * leaves the tick unchanged.
     */
    public void setArcColor(int i){
        if (pm25Value < 50 && pm25Value >= 0){
            arcLayout.getChildAt(i).setBackgroundResource(R.color.pm_lv1);
        } else if (pm25Value >= 50 && pm25Value < 100){
            arcLayout.getChildAt(i).setBackgroundResource(R.color.pm_lv2);
        } else if (pm25Value >= 100 && pm25Value < 150){
            arcLayout.getChildAt(i).setBackgroundResource(R.color.pm_lv3);
        } else if (pm25Value >= 150 && pm25Value < 200){
            arcLayout.getChildAt(i).setBackgroundResource(R.color.pm_lv4);
        } else if (pm25Value >= 200){
            arcLayout.getChildAt(i).setBackgroundResource(R.color.pm_lv5);
        }
    }


    /**
     * Flips the tapped item's flag first and builds the command value. Guards return early when
     * power is off, when the model has a child lock and switchStates[3] is set, or in the
     * sleep-related cases. A command is sent only when a value was produced.
     */
    public void handleBottomClick(SceneBottomBean bean, int index) {
        if (bean != null) {
            boolean isOpen = bean.isIsOpen();
            String sensorSn = bean.getSensorSn();
            String value = null;
            switch (sensorSn) {
                case powerSensor:
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    switchStates[index] = !isOpen;
                    value = isOpen ? "00" : "01";
                    break;
                case ionSensor:
                    if (!switchStates[0]){
                        return;
                    }
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    // The flag is flipped before the switchStates[2] check, so in that state the
                    // change stays local and no command is sent.
                    switchStates[index] = !isOpen;
                    if (switchStates[2]) {//睡眠模式下
                        return;
                    }
                    value = switchStates[index] ? "01" : "00";
                    break;
                case modeSensor:
                    if (!switchStates[0]){
                        return;
                    }
                    if (switchStates[2]){
                        return;
                    }
                    switchStates[index] = !isOpen;
                    // Protocol 0 sends "00" for on; other protocols send "01". While mode is on,
                    // the bars and the other bottom items are locked, matching the reported-state
                    // handling.
                    if (protocolType == 0) {
                        value = switchStates[index] ? "00" : "01";
                    } else {
                        value = switchStates[index] ? "01" : "00";
                    }
                    seekbarSpeed.setEnableTouch(!switchStates[index]);
                    seekbarTimer.setEnableTouch(!switchStates[index]);
                    setBottomItemsClickable(!switchStates[index]);
                    break;
                case speedSensor:
                    if (!switchStates[0]) {
                        return;
                    }
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    switchStates[index] = !isOpen;
                    if (switchStates[index]) {
                        SceneBottomBean bean2 = bottomBeans.get(2);
                        switchStates[2] = false;
                        updateBottomItem(2, bean2, switchStates[2]);
                        seekbarSpeed.setEnableTouch(true);
                        seekbarTimer.setEnableTouch(true);
                    }
                    // On sends "05" and clears item 2; off sends the bar's current speed command,
                    // so the chosen speed is restored.
                    value = (switchStates[index] == true ? "05" : speedCmds[speedIndex]);
                    break;
                case uvSensor:
                    if (!switchStates[0]){
                        return;
                    }
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    switchStates[index] = !isOpen;
                    value = switchStates[index] ? "01" : "00";
                    break;
                case childLockSensor:
                    if (!switchStates[0]) {
                        return;
                    }
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    // Turning on clears item 1 and resets the bars to speed 1 and timer 0. Turning
                    // off re-sends the speed sensor command.
                    switchStates[index] = !isOpen;
                    if (switchStates[index]) {
                        SceneBottomBean bean2 = bottomBeans.get(1);
                        switchStates[1] = false;
                        updateBottomItem(1, bean2, switchStates[1]);
                    }
                    seekbarSpeed.setEnableTouch(insleepCanClick || !switchStates[index]);
                    seekbarTimer.setEnableTouch(insleepCanClick || !switchStates[index]);
                    value = switchStates[index] ? "01" : "00";
                    if (!switchStates[index]) {
                        sendSensorCommandById(speedSensor);
                    } else {
                        seekbarSpeed.setValue(1).refresh();
                        seekbarTimer.setValue(0).refresh();
                    }
                    break;
                case sleepSensor:
                    if (!switchStates[0]) {
                        return;
                    }
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    switchStates[index] = !isOpen;
                    // Unless the config allows adjustments in sleep, no command is sent while
                    // switchStates[2] is set.
                    if (!insleepCanClick) {
                        if (switchStates[2]) {//睡眠模式下
                            return;
                        }
                    }
                    value = switchStates[index] ? "01" : "00";
                    break;
                // Unknown items only flip their local flag; nothing is sent.
                default:
                    if (!switchStates[0]) {
                        return;
                    }
                    if (hasChildLock){
                        if (switchStates[3]){
                            return;
                        }
                    }
                    switchStates[index] = !isOpen;
                    return;
            }

            // extraParams is a shared map, so it is cleared before each command to drop keys left
            // from earlier sends.
            if (!TextUtils.isEmpty(value)) {
                showLoading(sensorSn);

                extraParams.clear();
                extraParams.put("value", value);
                sendCommandWithArgs(sensorSn, bean.getCmdId(), extraParams);
                // 打开总电源5秒后查询滤芯等状态
                if (index == 0) {
                    if (switchStates[0]) {
                        if (handler.hasMessages(0x1007)) {
                            handler.removeMessages(0x1007);
                        }
                        handler.sendEmptyMessageDelayed(0x1007, 5000);
                    } else {
                        if (handler.hasMessages(0x1007)) {
                            handler.removeMessages(0x1007);
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows or hides the ring and filter label, and resets the readings to placeholders.
     * showPm25(0) also whitens the arc and zeroes pm25Value.
     */
    private void updatePowerState(boolean isOn) {
        openCircle.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        tvFilterElement.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        tvFilterElement.setText(null);
        showPm25(0);
        tvPm25Value.setText("--");
        if (hasHumiture) {
            tvTemperature.setText("-- °C");
            tvHummity.setText("-- %");
        }
    }

    /**
     * Resuming keeps the ring's current angle, while start begins from 0°. The timer bar returns
     * to 0 and the speed row is shown.
     */
    private void showPoweredOn() {
        if (circleAnimator != null) {
            if (circleAnimator.isPaused()) {
                circleAnimator.resume();
            } else {
                circleAnimator.start();
            }
            seekbarTimer.setValue(0).refresh();
            rlySpeed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pausing keeps the ring's angle so showPoweredOn can resume from it. The speed row is hidden
     * but keeps its space.
     */
    private void showPoweredOff() {
        // Relies on circleAnimator built by createCircleAnimator in onCreateContent.
        if (circleAnimator.isRunning()) {
            circleAnimator.pause();
        }
        seekbarTimer.setValue(0).refresh();
        rlySpeed.setVisibility(View.INVISIBLE);
    }




    /**
     * Ignores positions outside the list and skips unchanged states, so only real changes reach
     * the adapter as single-item updates. Callers pass bottomBeans.get(position) as bean.
     */
    private void updateBottomItem(int position, SceneBottomBean bean, boolean set) {
        if (position > -1 && position < bottomBeans.size()) {
            if (bean.isIsOpen() != set) {
                bean.setIsOpen(set);
                bottomAdapter.updateBean(position, bean);
            }
        }
    }

    /**
     * Acts only when the finger lifts, and only if the value changed. The speed bar value v
     * becomes speedIndex v - 1, the model code depends on protocolType, and item 1 is cleared
     * locally. The timer bar value is used as the timerCmds index.
     */
    @Override
    public void onBarValueChanged(NewPickSeekBarView view, NewPickSeekBar.TouchPhase touchPhase, int position, int current, int color) {
        if (touchPhase == NewPickSeekBar.TouchPhase.isUp) {
            String sensorSn = null, model = null, value = null;
            switch (view.getId()) {
                case R.id.seekbar_speed:
                    if (speedIndex != current - 1) {
                        speedIndex = current - 1;
                        sensorSn = speedSensor;
                        model = protocolType == 0 ? modelCode1009A : modelCode1047;
                        value = speedCmds[speedIndex];

                        // 先handle一个开关的状态
                        SceneBottomBean bean = bottomBeans.get(1);
                        switchStates[1] = false;
                        updateBottomItem(1, bean, switchStates[1]);
                    } else {
                        return;
                    }
                    break;
                case R.id.seekbar_timer:
                    if (timerIndex != current) {
                        timerIndex = current;
                        sensorSn = timerSensor;
                        model = protocolType == 0 ? modelCode1010 : modelCode1047;
                        value = timerCmds[timerIndex];
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }


            extraParams.clear();
            extraParams.put("value", value);
            sendCommandWithArgs(sensorSn, model, extraParams);

        }

    }

    /**
     * 设置底部各项是否可点击，第4项始终可点击
     */
    public void setBottomItemsClickable(boolean itemsClickable) {
        // Called with the inverse of the mode flag, so while mode is on the other items are
        // locked. The whole list is re-pushed to the adapter.
        for (int j = 0; j < bottomCount; j++) {
            SceneBottomBean bean = bottomBeans.get(j);
            if (j == 3){
                bean.setClickable(true);
            } else {
                bean.setClickable(itemsClickable);
            }
        }
        bottomAdapter.setBeans(bottomBeans);
    }

}
