/*
 * Drives a fresh-air device screen. Device state reports arrive through onStateChanged, which
 * decodes little-endian hex readings into the centre PM2.5/CO2 value, temperature and humidity,
 * and animates the power switch between its off and on positions. Readings that arrive while
 * powerOn is false are parked in pendingStates and replayed when the on-animation starts. After
 * the switch settles, a spinning leaf runs until FreshAirHandler, fed by delayed messages, pauses
 * it and then alternates the centre value between PM2.5 and CO2 every 8 seconds. A lazily inflated
 * observation panel shows history charts per sensor and period, fetched over HTTP, cached in
 * historyCache and drawn with per-sensor axis ranges and reference lines.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.SubscriptSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.charts.ChartPoint;
import com.zensalia.library.charts.ChartView;
import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.SensorHistoryBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.ScreenScaler;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;
import com.obvifen.smarthome_app.widgets.DegreeSeekBar;

import indicator.IndicatorTitleAdapter;
import okhttp3.Call;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Acts as the speed slider's listener, so each level chosen on the slider is sent straight to the
 * device as a command.
 */
public class FreshAirActivity extends BaseDaoDeviceActivity implements DegreeSeekBar.OnDegreeSelectedListener {

    @BindView(R.id.fly_bottom)
    FrameLayout flyBottom;

    @BindView(R.id.lly_speed)
    LinearLayout llySpeed;

    //进入观察模式的子视图
    @BindView(R.id.vsub_fresh_air)
    ViewStub vsubFreshAir;

    //新风控制
    @BindView(R.id.iv_fresh_control)
    ImageView ivFreshControl;

    //新风观察
    @BindView(R.id.iv_fresh_viewer)
    ImageView ivFreshViewer;

    @BindView(R.id.lly_temperature_humidity)
    LinearLayout llyTemperatureHumidity;

    @BindView(R.id.rly_parent)
    RelativeLayout rlyParent;

    //中圈图标
    @BindView(R.id.fresh_air_circle)
    ImageView freshAirCircle;

    //浅色背景
    @BindView(R.id.fresh_blur)
    ImageView freshBlur;

    @BindView(R.id.lly_leaf_value)
    LinearLayout llyLeafValue;

    //开关上移虚线
    @BindView(R.id.im_up)
    ImageView imUp;

    //外圈黑色环绕
    @BindView(R.id.fresh_circle_outer)
    ImageView freshCircleOuter;

    //外圈
    @BindView(R.id.fly_outer_circle)
    FrameLayout flyOuterCircle;

    //开关掉落动画叶子
    @BindView(R.id.fly_leaf)
    FrameLayout flyLeaf;

    //开关动画叶子
    @BindView(R.id.im_leaf)
    ImageView imLeaf;

    //开关按钮
    @BindView(R.id.fly_switch)
    FrameLayout flySwitch;

    //底部半圆
    @BindView(R.id.bottom_circle)
    ImageView bottomCircle;

    //开关
    @BindView(R.id.ib_switch)
    ImageButton ibSwitch;

    @BindView(R.id.tv_humidity_value)
    TextView tvHumidityValue;

    @BindView(R.id.tv_temperature_value)
    TextView tvTemperatureValue;

    @BindView(R.id.tv_value)
    TextView tvValue;

    @BindView(R.id.tv_value_tag)
    TextView tvValueTag;

    /**
     * 风速滑块
     */
    @BindView(R.id.myCustomSeekBar)
    DegreeSeekBar myCustomSeekBar;

    /**
     * Indexed by speed level 0 to 4, and each entry is the value sent for that level.
     * onStateChanged maps the same five strings back to levels, so level 4 pairs with "05" in both
     * directions.
     */
    private final static String[] speedValues = new String[]{"00", "01", "02", "03", "05"};
    /**
     * Sensor serial strings matched as whole strings against StateBody.sensorSn in onStateChanged,
     * and used as targets for outgoing commands.
     */
    private final String switchSn = "0100060000", speedSn = "0102020000", pm25Sn = "0104C00000", tempSn = "0104020000",
            humiditySn = "0104050000", co2Sn = "0104C10000";
    // 当前风速等级
    private int speedLevel;
    //电源开关是否按下
    private boolean powerOn = false;
    /**
     * Both stay empty until a decoded reading arrives. animatePower(false) clears pm25Value, and
     * the delayed idle message only reveals the centre value once pm25Value is non-empty.
     */
    private String pm25Value = "", co2Value = "";
    /**
     * Becomes true two seconds after the spin loop starts (message 1). After that point a PM2.5
     * reading pauses the spin at once instead of waiting.
     */
    private boolean leafIdle = false;
    /**
     * Chooses which value showCenterValue displays; message 0 flips it every 8 seconds.
     */
    boolean showPm25 = true;

    private float statusBarHeight = 0;
    /**
     * Vertical offset the switch moves on power-on. It stays 0 until the first on-animation, and
     * animatePower(false) treats 0 as a signal to skip the reverse animation.
     */
    int switchTranslation = 0;

    /**
     * Created with the activity on the main thread, so its messages run on the main looper where
     * views may be touched.
     */
    FreshAirHandler handler = new FreshAirHandler(new WeakReference<>(this));


    /**
     * Endless rotation of the circle and leaf, created when the on-animation ends. It is paused
     * rather than cancelled when the values appear, and cancelled in onDestroy.
     */
    private AnimatorSet leafSpinSet = null;

    /**
     * Keyed by sensor serial, so only the most recent reading per sensor survives while power is
     * off.
     */
    private Map<String, StateBody> pendingStates = new HashMap<>();

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_fresh_air);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setBottomLineVisible(false);


        View rootView = findViewById(R.id.base_container);
        statusBarHeight = ScreenScaler.computeScale(getApplication());
        ScreenScaler.scaleView(rootView);
    }

    /**
     * Writes the label and value for whichever reading showPm25 selects. An empty pm25Value or
     * co2Value leaves the value text blank.
     */
    public void showCenterValue() {
        if (showPm25) {
            tvValueTag.setText(getString(R.string.fresh_air_pm25));
            tvValue.setText(pm25Value);
        } else {
            SpannableString spannableString = new SpannableString(getString(R.string.fresh_air_co2));
            SubscriptSpan subscriptSpan = new SubscriptSpan();
            // Applies SubscriptSpan to the single character at index 1 of the CO2 label, so that
            // label must be at least two characters long or setSpan throws.
            spannableString.setSpan(subscriptSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvValueTag.setText(spannableString);
            tvValue.setText(co2Value);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Control mode is the initial tab, matching the speed and temperature/humidity panels that
        // are shown by default.
        ivFreshControl.setSelected(true);

        /*--mode 风速滑块--*/
        ArrayList<String> degrees = new ArrayList<>();
        // The slider items come from a string array resource. Its order must line up with
        // speedValues, because onDegreeSelected uses the chosen index directly.
        Collections.addAll(degrees, getResources().getStringArray(R.array.fresh_air_speed_array));
        myCustomSeekBar.setItems(degrees);
        myCustomSeekBar.setmSelectedListener(this);
        //默认为0
        myCustomSeekBar.setProgress(0);

        // Posted so it runs after the first layout pass, when getMeasuredHeight returns real sizes
        // for the outer circle, switch and leaf.
        findViewById(R.id.base_container).post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flyOuterCircle.getLayoutParams();
                RelativeLayout.LayoutParams lpSwitch = (RelativeLayout.LayoutParams) flySwitch.getLayoutParams();
                //关闭状态开关的Margin
                lpSwitch.topMargin = lp.topMargin + (flyOuterCircle.getMeasuredHeight() - flySwitch.getMeasuredHeight()) / 2 + ScreenUtils.dpToPx(8.5f);
                // Centres the leaf vertically on the outer circle; the switch above gets the same
                // centring plus 8.5dp. Example: a circle top margin of 100px, circle height of
                // 400px and leaf height of 200px give 100 + (400 - 200) / 2 = 200px.
                RelativeLayout.LayoutParams lpLeaf = (RelativeLayout.LayoutParams) flyLeaf.getLayoutParams();
                lpLeaf.topMargin = lp.topMargin + (flyOuterCircle.getMeasuredHeight() - flyLeaf.getMeasuredHeight()) / 2;

                // Removing and re-adding both views moves them to the end of rlyParent's child
                // list, so they draw above the other children, and applies the new margins.
                rlyParent.removeView(flySwitch);
                rlyParent.removeView(flyLeaf);
                rlyParent.addView(flySwitch, lpSwitch);
                rlyParent.addView(flyLeaf, lpLeaf);
            }
        });
        //处理设备的状态
        requestDeviceStates();
    }

    /**
     * Replays each parked reading through onStateChanged and removes it. It runs from
     * animatePower(true), after powerOn is already true, so the replayed readings pass the power
     * check instead of being parked again.
     */
    private void replayPendingStates() {
        if (!pendingStates.isEmpty()) {
            Iterator<StateBody> iterator = pendingStates.values().iterator();
            while (iterator.hasNext()) {
                StateBody state = iterator.next();
                onStateChanged(state);
                // Removal goes through the iterator, which is how entries can be dropped from the
                // map while it is being iterated.
                iterator.remove();
            }
        }
    }

    /**
     * Routes each report by sensor serial. The switch report sets powerOn and runs the switch
     * animation, and every other known sensor is parked in pendingStates while power is off.
     * Readings are four hex digits with the low byte first, so each branch swaps the two byte
     * pairs before parsing. The catch blocks drop malformed or short strings, leaving the previous
     * display unchanged. Unknown serials fall through with no effect.
     */
    @Override
    protected void onStateChanged(StateBody stateBean) {
        String metaData = stateBean.metaData;
        String sensorSn = stateBean.sensorSn;
        // Reports with no data or no serial are dropped before any state changes.
        if (TextUtils.isEmpty(metaData) || TextUtils.isEmpty(sensorSn)) {
            return;
        }

        switch (sensorSn) {
            case switchSn:
                // Only "01" means on. Any other value is treated as off and runs the off path.
                powerOn = metaData.equals("01");
                animatePower(powerOn);
                // chartView exists only after the observation panel has been inflated once; touch
                // on the chart follows the power state.
                if (null != chartView) {
                    chartView.setOnTouchable(powerOn);
                }
                break;
            case speedSn:
                //风速
                if (!powerOn) {
                    pendingStates.put(sensorSn, stateBean);
                    return;
                }
                // A value outside the five known codes leaves speedLevel at its previous value,
                // and the slider is set to that.
                switch (metaData) {
                    case "00":
                        speedLevel = 0;
                        break;
                    case "01":
                        speedLevel = 1;
                        break;
                    case "02":
                        speedLevel = 2;
                        break;
                    case "03":
                        speedLevel = 3;
                        break;
                    case "05":
                        speedLevel = 4;
                        break;
                }
                myCustomSeekBar.setProgress(speedLevel);
                break;
            case pm25Sn:
                //pm 2.5
                if (!powerOn) {
                    pendingStates.put(sensorSn, stateBean);
                    return;
                }
                try {
                    // Swaps the byte pairs: "3412" becomes "1234", parsed as hex 0x1234 = 4660.
                    String realValue = metaData.substring(2, 4) + metaData.substring(0, 2);
                    pm25Value = String.valueOf(Integer.parseInt(realValue, 16));
                    // If the idle delay has already passed and the spin is still running, this
                    // reading ends the spin. The values fade in, the static circle image replaces
                    // the rotating one, and the 8-second alternation starts. Otherwise message 1
                    // performs the same steps later.
                    if (leafIdle&& leafSpinSet != null && leafSpinSet.isRunning()) {
                        freshBlur.animate().alpha(1f).setDuration(200).start();
                        llyLeafValue.animate().alpha(1f).setDuration(200).start();
                        freshAirCircle.setImageResource(R.drawable.fresh_air_circle);
                        leafSpinSet.pause();
                        handler.sendEmptyMessageDelayed(0, 8000);
                    }
                    // Runs even while CO2 is displayed, in which case it simply redraws the CO2
                    // value.
                    showCenterValue();
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    // 数据格式不对时忽略
                }
                break;
            case tempSn:
                //温度
                if (!powerOn) {
                    pendingStates.put(sensorSn, stateBean);
                    return;
                }
                try {
                    String dataValue = metaData.substring(2, 4) + metaData.substring(0, 2);
                    // shortValue reinterprets the 16 bits as signed, so readings above 0x7FFF
                    // become negative. Example: "F409" gives "09F4" = 2548, i.e. 25.48, shown as
                    // "25.5"; "3CFF" gives 0xFF3C = -196, i.e. -1.96, shown as "-2.0". The pattern
                    // has no integer digit, so 0.5 prints as ".5".
                    float value = ((float) new BigInteger(dataValue, 16).shortValue()) / 100.0f;
                    tvTemperatureValue.setText(new DecimalFormat(".0").format(value));
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    // 数据格式不对时忽略
                }
                break;
            case humiditySn:
                //湿度的
                if (!powerOn) {
                    pendingStates.put(sensorSn, stateBean);
                    return;
                }
                try {
                    String humidityValue = metaData.substring(2, 4) + metaData.substring(0, 2);
                    // Integer division drops the hundredths: "1E14" gives 0x141E = 5150, shown as
                    // "51%".
                    int humidity = Integer.parseInt(humidityValue, 16) / 100;
                    tvHumidityValue.setText(humidity + "%");
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    // 数据格式不对时忽略
                }
                break;
            case co2Sn:
                if (!powerOn) {
                    pendingStates.put(sensorSn, stateBean);
                    return;
                }
                try {
                    // Uses the same byte swap as PM2.5, read as unsigned: "9001" gives 0x0190 =
                    // 400.
                    co2Value = String.valueOf(Integer.parseInt(metaData.substring(2, 4) + metaData.substring(0, 2), 16));
                    showCenterValue();
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    // 数据格式不对时忽略
                }
                break;
        }
    }

    @OnClick({R.id.ib_switch, R.id.iv_fresh_control, R.id.iv_fresh_viewer, R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.ib_switch:
                // 开关按钮
                powerOn = !powerOn;
                showLoading(switchSn);
                extraParams.clear();
                extraParams.put("value", powerOn ? "01" : "00");
                sendCommandWithArgs(switchSn, "1047", extraParams);
                break;
            case R.id.iv_fresh_control:
                //新风控制按钮
                if (powerOn) {
                    ivFreshControl.setSelected(true);
                    ivFreshViewer.setSelected(false);
                    llyTemperatureHumidity.setVisibility(View.VISIBLE);
                    llySpeed.setVisibility(View.VISIBLE);
                    if (viewerView != null) {
                        viewerView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_fresh_viewer:
                //新风观察按钮
                if (powerOn) {
                    ivFreshViewer.setSelected(true);
                    ivFreshControl.setSelected(false);
                    llyTemperatureHumidity.setVisibility(View.INVISIBLE);
                    llySpeed.setVisibility(View.INVISIBLE);
                    // A ViewStub can be inflated only once, so the inflated panel is kept in
                    // viewerView and later toggled by visibility. setupChartView therefore runs
                    // only on that first inflation.
                    if (viewerView == null) {
                        viewerView = vsubFreshAir.inflate();
                        setupChartView(viewerView);
                    } else {
                        viewerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }


    /**
     * The observation-panel fields stay null until the viewer tab is first opened, which is why
     * the methods below null-check chartView and chartStatViews.
     */
    private ChartView chartView;
    private CustomerViewpager chartPager;

    private View viewerView;

    private Button[] dateButtons = null;
    private TextView[] chartStatViews = null;

    /**
     * Binds the inflated panel's views and builds four chart pages whose order (PM2.5, CO2,
     * temperature, humidity) matches sensorSns and chartIndex. It then links the tab indicator to
     * the pager and loads the 24-hour period for the current chartIndex without animation.
     */
    private void setupChartView(View view) {

        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

        chartPager = (CustomerViewpager) view.findViewById(R.id.cvViewpager);
        chartView = (ChartView) view.findViewById(R.id.cv_newair);
        // Positions 0, 1 and 2 of dateButtons correspond to the period indexes 0, 1 and 2 that
        // loadHistory takes.
        dateButtons = new Button[3];
        dateButtons[0] = (Button) view.findViewById(R.id.btn_newair_day);
        dateButtons[1] = (Button) view.findViewById(R.id.btn_newair_month);
        dateButtons[2] = (Button) view.findViewById(R.id.btn_newair_year);
        for (Button btn : dateButtons) {
            btn.setOnClickListener(dateClickListener);
        }
        // Indexes 0, 1 and 2 hold max, average and min; updateStatViews relies on this order.
        chartStatViews = new TextView[3];
        chartStatViews[0] = (TextView) view.findViewById(R.id.tv_new_air_max);
        chartStatViews[1] = (TextView) view.findViewById(R.id.tv_new_air_avg);
        chartStatViews[2] = (TextView) view.findViewById(R.id.tv_new_air_min);

        final int[] titleResIds = new int[]{
                R.string.fresh_air_pm25,
                R.string.fresh_air_co2,
                R.string.fresh_air_temp,
                R.string.fresh_air_humi};
        List<String> titles = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            titles.add(getString(titleResIds[i]));
        }
        WoWoViewPagerAdapter pagerAdapter = new WoWoViewPagerAdapter(getSupportFragmentManager());
        // One fragment per title, so the pager and the indicator both have four pages.
        pagerAdapter.setFragmentsNumber(titleResIds.length);
        // Keeps all four pages alive when switching tabs.
        chartPager.setOffscreenPageLimit(4);
        chartPager.setAdapter(pagerAdapter);


        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        IndicatorTitleAdapter indicatorAdapter = new IndicatorTitleAdapter(titles, pageListener);
        indicatorAdapter.setTextSize(13.0f);
        commonNavigator.setAdapter(indicatorAdapter);

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, chartPager);

        // Initial selection is period 0, which is fetched with the "hour" key for the last 24
        // hours.
        updateDateButtons(R.id.btn_newair_day);
        loadHistory(0, false);
    }

    /**
     * Handles a tab tap. It moves the pager and sets axis margins, number format and stat
     * visibility for the chosen sensor. When the sensor differs from chartIndex, it cancels the
     * outstanding history request, resets to the 24-hour period and loads that sensor's data with
     * animation.
     */
    private IndicatorTitleAdapter.OnPageSelectListener pageListener = new IndicatorTitleAdapter.OnPageSelectListener() {
        @Override
        public void onPageSelected(int position) {
            // 依次是 PM2.5、CO2、温度、湿度
            if (null != chartPager && chartPager.getCurrentItem() != position) {
                chartPager.setCurrentItem(position);
                // Temperature (position 2) gets smaller value margins and shows only the average,
                // matching the 24-hour period it is about to load. The other sensors hide all
                // three stat views.
                if (position == 2) {
                    if (null != chartView) {
                        chartView.setValueMargins(0.1f, 0.01f);
                    }
                    updateStatViews(true);
                } else {//pm2.5,co2,湿度
                    if (null != chartView) {
                        chartView.setValueMargins(0.3f, 0.1f);
                    }
                    if (null != chartStatViews) {
                        for (TextView tv : chartStatViews) {
                            tv.setVisibility(View.GONE);
                        }
                    }
                }

                if (null != chartView) {

                    // Temperature and humidity (positions 2 and 3) show one decimal; PM2.5 and CO2
                    // show whole numbers.
                    chartView.setValueFormat(position > 1 ? "0.0" : "#");
                }

                // The cancel comes before chartIndex changes because showHistory files results
                // under the chartIndex current when they arrive. Without it, a late response for
                // the previous sensor would be stored and drawn as the new one.
                if (chartIndex != position) {
                    // 取消旧请求
                    if (historyRequest != null && !historyRequest.isCanceled()) {
                        historyRequest.cancel();
                    }
                    chartIndex = position;
                    updateDateButtons(R.id.btn_newair_day);
                    loadHistory(0, true);
                }
            }
        }
    };


    /**
     * Plays the switch transition. Going up, it replays parked readings, moves and shrinks the
     * switch toward the bottom frame, and fades in the outer circle, panels, bottom frame and any
     * viewer panel, while the leaf spins and grows. When that finishes, a looping spin starts and
     * message 1 is scheduled two seconds later. Going down, it stops the loop and pending
     * messages, then reverses the move and fades.
     */
    private void animatePower(boolean toUp) {
        if (toUp) {
            replayPendingStates();
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        if (toUp) {
            // Starts from the distance between the switch's top and the bottom frame's top,
            // adjusted by the scaled 12dp margin, half the switch height times a factor, and 7dp.
            // The off-animation reuses the result unchanged to move the switch back.
            switchTranslation = flyBottom.getTop() - flySwitch.getTop();
            switchTranslation -= (int) (ScreenUtils.dpToPx(12.0f) * 0.5208333f);
            switchTranslation -= (int) ((flySwitch.getHeight() / 2) * 0.47916666f);
            switchTranslation += ScreenUtils.dpToPx(7.0f);
            freshCircleOuter.setVisibility(View.GONE);

            ibSwitch.setImageResource(R.drawable.fresh_switch_bottom_selector);

            final ObjectAnimator switchScaleX = ObjectAnimator.ofFloat(flySwitch, "ScaleX", 1, 0.5208333f);
            final ObjectAnimator switchScaleY = ObjectAnimator.ofFloat(flySwitch, "ScaleY", 1, 0.5208333f);
            final ObjectAnimator switchTranslateY = ObjectAnimator.ofFloat(flySwitch, "translationY", 0, switchTranslation);
            switchScaleX.setDuration(600);
            switchScaleY.setDuration(600);
            switchTranslateY.setDuration(600);
            // Rotates the leaf to 405 degrees, where the looping spin in onEnd picks up (405 to
            // 765), so the two animations join without a jump.
            final ObjectAnimator animLeaf = ObjectAnimator.ofFloat(imLeaf, "rotation", 0, 405);
            final ObjectAnimator animLeafScaleX = ObjectAnimator.ofFloat(imLeaf, "ScaleX", 1, 2.12f);
            final ObjectAnimator animLeafScaleY = ObjectAnimator.ofFloat(imLeaf, "ScaleY", 1, 2.12f);
            final ObjectAnimator animCircleOuter = ObjectAnimator.ofFloat(flyOuterCircle, "Alpha", 0, 1);
            ObjectAnimator animSpeed = ObjectAnimator.ofFloat(llySpeed, "Alpha", 0, 1);
            ObjectAnimator animTemperatureHumidity = ObjectAnimator.ofFloat(llyTemperatureHumidity, "Alpha", 0, 1);
            ObjectAnimator animBottom = ObjectAnimator.ofFloat(flyBottom, "Alpha", 0, 1);
            animLeaf.setDuration(1000);
            animLeafScaleX.setDuration(1000);
            animLeafScaleY.setDuration(1000);
            animCircleOuter.setDuration(1000);
            animSpeed.setDuration(1000);
            animTemperatureHumidity.setDuration(1000);
            animBottom.setDuration(1000);

            AnimatorSet.Builder builder = animatorSet.play(switchScaleX);
            builder.with(switchScaleY).with(switchTranslateY).with(animCircleOuter).with(animSpeed).with(animTemperatureHumidity).with(animBottom).with(animLeaf).with(animLeafScaleX).with(animLeafScaleY);
            // The observation panel fades in too if it has already been inflated.
            if (viewerView != null) {
                ObjectAnimator animViewer = ObjectAnimator.ofFloat(viewerView, "Alpha", 0, 1);
                animViewer.setDuration(1000);
                builder.with(animViewer);
            }

            // This fade of the dashed line runs on its own, outside animatorSet, starting 50ms in
            // and lasting 50ms.
            ObjectAnimator animUp = ObjectAnimator.ofFloat(imUp, "Alpha", 0, 1);
            animUp.setDuration(50);
            animUp.setStartDelay(50);

            animUp.setInterpolator(new LinearInterpolator());
            animUp.start();

            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    // A new set is built on every power-on, replacing any earlier one. Both
                    // animators repeat forever, so the loop stops only through pause or cancel.
                    leafSpinSet = new AnimatorSet();

                    ObjectAnimator animCircle = ObjectAnimator.ofFloat(freshAirCircle, "rotation", 0, 360);
                    ObjectAnimator leafSpin = ObjectAnimator.ofFloat(imLeaf, "rotation", 405, 765);

                    animCircle.setDuration(1000);
                    leafSpin.setDuration(1000);

                    leafSpin.setInterpolator(new LinearInterpolator());
                    animCircleOuter.setInterpolator(new LinearInterpolator());
                    animCircle.setRepeatCount(ValueAnimator.INFINITE);
                    leafSpin.setRepeatCount(ValueAnimator.INFINITE);
                    leafSpinSet.playTogether(animCircle, leafSpin);

                    leafSpinSet.setInterpolator(new LinearInterpolator());
                    leafSpinSet.start();
                    // Message 1 marks the leaf idle after two seconds of spinning and, if a PM2.5
                    // value exists by then, shows the values.
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            });
        } else {
            // State is reset before the early return below, so a later power-on starts with no
            // PM2.5 value and no idle flag, and no pending message can pause the spin or toggle
            // the value.
            leafIdle = false;
            pm25Value = "";
            if (leafSpinSet != null && leafSpinSet.isRunning()) {
                leafSpinSet.pause();
            }

            handler.removeMessages(0);
            handler.removeMessages(1);
            // switchTranslation stays 0 until an on-animation has run. An off report when the
            // switch never went up therefore leaves the layout in its resting position.
            if (switchTranslation == 0) {
                return;
            }
            freshBlur.animate().alpha(0).setDuration(200).start();
            llyLeafValue.animate().alpha(0).setDuration(200).start();
            freshCircleOuter.setVisibility(View.VISIBLE);

            final ObjectAnimator switchScaleX = ObjectAnimator.ofFloat(flySwitch, "ScaleX", 0.5208333f, 1);
            final ObjectAnimator switchScaleY = ObjectAnimator.ofFloat(flySwitch, "ScaleY", 0.5208333f, 1);
            final ObjectAnimator switchTranslateY = ObjectAnimator.ofFloat(flySwitch, "translationY", switchTranslation, 0);
            ObjectAnimator animCircleOuter = ObjectAnimator.ofFloat(flyOuterCircle, "Alpha", 1, 0);
            ObjectAnimator animSpeed = ObjectAnimator.ofFloat(llySpeed, "Alpha", 1, 0);
            ObjectAnimator animTemperatureHumidity = ObjectAnimator.ofFloat(llyTemperatureHumidity, "Alpha", 1, 0);
            ObjectAnimator animBottom = ObjectAnimator.ofFloat(flyBottom, "Alpha", 1, 0);
            // Starts from the leaf's current angle, wherever the paused loop left it, and winds
            // back to 0.
            final ObjectAnimator animLeaf = ObjectAnimator.ofFloat(imLeaf, "rotation", imLeaf.getRotation(), 0);
            final ObjectAnimator animLeafScaleX = ObjectAnimator.ofFloat(imLeaf, "ScaleX", 2.12f, 1);
            final ObjectAnimator animLeafScaleY = ObjectAnimator.ofFloat(imLeaf, "ScaleY", 2.12f, 1);

            ObjectAnimator animUp = ObjectAnimator.ofFloat(imUp, "Alpha", 1, 0);
            animUp.setDuration(50);
            // On power-off the dashed line starts fading 250ms in, later than its fade-in on
            // power-on.
            animUp.setStartDelay(250);

            animUp.setInterpolator(new LinearInterpolator());
            animUp.start();
            AnimatorSet.Builder build = animatorSet.play(switchScaleX);
            if (viewerView != null) {
                ObjectAnimator animViewer = ObjectAnimator.ofFloat(viewerView, "Alpha", 1, 0);
                build.with(animViewer);
            }
            build.with(switchScaleY).with(switchTranslateY).with(animCircleOuter).with(animLeaf).with(animSpeed).with(animTemperatureHumidity).with(animBottom).with(animLeafScaleX).with(animLeafScaleY);

            animatorSet.setInterpolator(new LinearInterpolator());
            // setDuration on the set overrides every child's duration, so the whole reversal takes
            // 400ms.
            animatorSet.setDuration(400);
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    // The images are restored only when the reversal completes, so the on-state
                    // switch image stays visible during the move.
                    ibSwitch.setImageResource(R.drawable.fresh_switch_selector);
                    freshAirCircle.setImageResource(R.drawable.fresh_air_circle_rotating);
                }

            });
            animatorSet.start();
        }
    }

    /**
     * Stores the chosen level as speedLevel and sends the matching speedValues entry to the
     * device. degree must be 0 to 4, the range of speedValues.
     */
    @Override
    public void onDegreeSelected(int degree) {
        speedLevel = degree;
        extraParams.clear();
        extraParams.put("value", speedValues[speedLevel]);
        sendCommandWithArgs(speedSn, "1047", extraParams);
    }


    @Override
    protected void onDestroy() {
        // Stops both delayed messages, the endless spin loop and any outstanding history request.
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeMessages(1);
        if (leafSpinSet != null) {
            leafSpinSet.cancel();
        }
        // 取消历史请求
        if (historyRequest != null && !historyRequest.isCanceled()) {
            historyRequest.cancel();
        }
    }


    /**
     * Holds the activity only through a WeakReference, so queued delayed messages do not keep a
     * destroyed activity reachable. Every message first checks that the activity still exists.
     */
    static class FreshAirHandler extends Handler {

        private final WeakReference<FreshAirActivity> activityRef;


        public FreshAirHandler(WeakReference<FreshAirActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                // Message 0 flips between PM2.5 and CO2 and reposts itself every 8 seconds.
                // Removing any queued copy before reposting keeps the toggles from multiplying
                // when another path has already posted one.
                case 0:
                    activityRef.get().showPm25 = !activityRef.get().showPm25;
                    activityRef.get().showCenterValue();
                    if (hasMessages(0)) {
                        removeMessages(0);
                    }
                    sendEmptyMessageDelayed(0, 8000);
                    break;
                // Message 1 arrives two seconds after the spin loop starts. If no PM2.5 reading
                // has arrived yet, it only sets leafIdle, and the next PM2.5 reading in
                // onStateChanged does the reveal instead.
                case 1:
                    activityRef.get().leafIdle = true;
                    if (!TextUtils.isEmpty(activityRef.get().pm25Value) && activityRef.get().leafSpinSet != null && activityRef.get().leafSpinSet.isRunning()) {
                        activityRef.get().freshBlur.animate().alpha(1f).setDuration(200).start();
                        activityRef.get().llyLeafValue.animate().alpha(1f).setDuration(200).start();
                        activityRef.get().leafSpinSet.pause();
                        activityRef.get().freshAirCircle
                                .setImageResource(R.drawable.fresh_air_circle);
                        activityRef.get().handler.sendEmptyMessageDelayed(0, 8000);
                    }
                    break;
            }
        }
    }

    // chart,请求部分

    private int chartIndex = 0;
    /**
     * Two-level cache: the outer key is the period index 0 to 2 and the inner key is the chart
     * index 0 to 3. Nothing in this class removes entries, so once a list is stored it is reused
     * on later selections instead of a new request.
     */
    private SparseArray<SparseArray<List<SensorHistoryBean>>> historyCache = new SparseArray<>(3);

    /**
     * Indexed by period: 0 "hour" covers the last 24 hours, 1 "day" the last month, and 2 "month"
     * the last year. The key also picks the history URL and the axis label format.
     */
    private String[] periodKeys = {"hour", "day", "month"};


    /**
     * Same order as the chart tabs, so chartIndex selects the sensor whose history is fetched.
     */
    private final String[] sensorSns = {pm25Sn, co2Sn, tempSn, humiditySn};

    /**
     * The single outstanding history request. A new fetch, a cache hit, a tab change or
     * destruction cancels it.
     */
    private Call historyRequest = null;

    /**
     * Ignored while the device is off. Each button loads its period for the current sensor. For
     * temperature, the day button shows only the average while the others show max and min,
     * matching the one-line and two-line charts.
     */
    private final View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!powerOn) {
                return;
            }

            int id = v.getId();
            switch (id) {
                case R.id.btn_newair_day:
                    loadHistory(0, true);
                    if (chartIndex == 2) {// 是温度
                        updateStatViews(true);
                    }
                    break;
                case R.id.btn_newair_month:
                    loadHistory(1, true);
                    if (chartIndex == 2) {// 是温度
                        updateStatViews(false);
                    }
                    break;
                case R.id.btn_newair_year:
                    loadHistory(2, true);
                    if (chartIndex == 2) {// 是温度
                        updateStatViews(false);
                    }
                    break;
            }
            updateDateButtons(id);
        }
    };

    /**
     * Marks only the button with the given id as selected; dateButtons must already have been
     * filled by setupChartView.
     */
    private void updateDateButtons(int checkId) {
        for (Button btn : dateButtons) {
            btn.setSelected(btn.getId() == checkId);
        }
    }

    private void updateStatViews(boolean isHourly) {
        if (null != chartStatViews) {
            // true 时只显示平均值，false 时显示最大值和最小值
            chartStatViews[0].setVisibility(isHourly ? View.GONE : View.VISIBLE);
            chartStatViews[2].setVisibility(isHourly ? View.GONE : View.VISIBLE);
            chartStatViews[1].setVisibility(isHourly ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Serves the list from historyCache when both the period and the current chart index are
     * present, otherwise fetches it. Indexes outside 0 to 2 are ignored.
     */
    private void loadHistory(int timePeriod, boolean animate) {
        if (timePeriod != 0 && timePeriod != 1 && timePeriod != 2) {
            return;
        }

        SparseArray<List<SensorHistoryBean>> periodCache =
                historyCache.get(timePeriod, null);
        if (null == periodCache) {
            fetchHistory(timePeriod, animate);
        } else {
            List<SensorHistoryBean> sensorHistory = periodCache.get(chartIndex, null);
            if (sensorHistory == null) {// 不存在请求
                fetchHistory(timePeriod, animate);
            } else {
                showHistory(timePeriod, animate, sensorHistory);
            }
        }
    }

    /**
     * Looks up the local sensor for the current tab and container; without one, no request is made
     * and the chart keeps what it shows. Otherwise it replaces any outstanding request with a GET.
     * On success the list goes to showHistory; on failure a toast is shown.
     */
    private void fetchHistory(final int periodIndex, final boolean animated) {
        DaoSensorBean sensor = DeviceDbHelper.getFirstSensor(sensorSns[chartIndex], String.valueOf(getContainerId()));
        if (null == sensor) {
            return;
        }
        if (historyRequest != null && !historyRequest.isCanceled()) {
            historyRequest.cancel();
        }

        // Formatting to the hour and parsing back truncates the current time to the start of the
        // hour: 14:37 becomes 14:00, which becomes the request's endTime.
        String currentHour = CommonUtils.formatTime(System.currentTimeMillis(), "MM/dd/yyyy,HH");
        long endTime = CommonUtils.parseToMillis("MM/dd/yyyy,HH", currentHour);
        long startTime;
        switch (periodKeys[periodIndex]) {
            case "hour":
                // 86,400,000 ms, exactly 24 hours before endTime.
                startTime = endTime - (24 * 60 * 60 * 1000);// 表示往前推 1 天
                break;
            case "day":
                // Period 1 uses the "day" key, so the data spans one month back from endTime.
                startTime = shiftPeriod(endTime, true);
                break;
            case "month":
                startTime = shiftPeriod(endTime, false);
                break;
            default:
                return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sensorId", sensor.getSensorId());
        params.put("endTime", endTime + "");
        params.put("startTime", startTime + "");

        Type type = new com.google.gson.reflect.TypeToken<List<SensorHistoryBean>>() {
        }.getType();
        // The request handle is kept so later fetches, tab changes and onDestroy can cancel it.
        historyRequest = HttpHelper.getInstance().get(ApiUrls.getHistoryUrl(periodKeys[periodIndex]), params, new JsonCallback<SensorHistoryBean>(this, SensorHistoryBean.class, type) {
            @Override
            public void onSuccess(List<SensorHistoryBean> listEntity) {
                showHistory(periodIndex, animated, listEntity);
            }

            @Override
            public void onFailure(String error, Call handle, Throwable throwable) {
                // Falls back to the generic network error text when the failure carries none.
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.net_error);
                }
                Toast.makeText(FreshAirActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the list under the period and the current chartIndex, then draws it with the
     * sensor-specific method when the chart exists. Cancelling first stops any request still in
     * flight when this call comes from the cache, so its late result cannot overwrite what is
     * drawn now.
     */
    private void showHistory(int periodIndex, boolean animate, List<SensorHistoryBean> history) {
        if (historyRequest != null && !historyRequest.isCanceled()) {
            historyRequest.cancel();
        }

        final SparseArray<List<SensorHistoryBean>> periodHistory =
                historyCache.get(periodIndex, null);
        SparseArray<List<SensorHistoryBean>> chartHistories;
        if (null == periodHistory) {
            chartHistories = new SparseArray<>(4);
        } else {
            chartHistories = periodHistory;
        }

        // Storing before drawing means a later selection of the same period and sensor is served
        // from the cache.
        chartHistories.put(chartIndex, history);
        historyCache.put(periodIndex, chartHistories);

        if (null != chartView) {
            String timePeriod = periodKeys[periodIndex];
            switch (chartIndex) {
                case 0: // PM2.5
                    drawPm25Chart(timePeriod, animate, history);
                    break;
                case 1: // CO2
                    drawCo2Chart(timePeriod, animate, history);
                    break;
                case 2: // 温度
                    drawTemperatureChart(timePeriod, animate, history);
                    break;
                case 3: // 湿度
                    drawHumidityChart(timePeriod, animate, history);
                    break;
            }
        }
    }

    /**
     * Plots one line of average values. Points with an empty value are hidden but keep their axis
     * labels, so positions stay aligned. The range is the data range widened by half its span on
     * each side, clamped to 0 to 500 and rounded outward to tens; with no data it is 0 to 500.
     * Example: values 30 to 150 have a span of 120, widen to -30 and 210, and clamp to 0 and 210.
     */
    private void drawPm25Chart(String timePeriod, boolean animate, List<SensorHistoryBean> history) {
        final int length = history.size();
        List<String> xAxisText = new ArrayList<>(length);//X轴
        List<ChartPoint> valueData = new ArrayList<>(length);
        Float maxValue = null, minValue = null;
        for (int i = 0; i < length; i++) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);
            final SensorHistoryBean item = history.get(i);
            String value = item.getAvgValue();

            xAxisText.add(formatAxisLabel(timePeriod, item.getStartTime()));

            if (TextUtils.isEmpty(value)) { // 值为空不显示
                point.setHidden(true);
            } else {
                float floatValue = Float.valueOf(value);
                maxValue = (null == maxValue) ? floatValue : Math.max(maxValue, floatValue);
                minValue = (null == minValue) ? floatValue : Math.min(minValue, floatValue);
                point.setValue(floatValue);
            }
            valueData.add(point);
        }

        if (null == maxValue) {
            maxValue = 500f;
        }
        if (null == minValue) {
            minValue = 0f;
        }
        float deltaValue = (maxValue - minValue) * 0.5f;
        maxValue += deltaValue;
        minValue -= deltaValue;
        maxValue = Math.min(500f, maxValue);
        minValue = Math.max(0f, minValue);

        int intMaxValue = (int) (Math.min(500f, maxValue));
        int intMinValue = (int) (Math.max(0f, minValue));
        // Rounds the maximum up and the minimum down to tens: 123 becomes 130 and 27 becomes 20,
        // while exact multiples such as 210 stay.
        if (intMaxValue % 10 != 0) {
            intMaxValue = (intMaxValue / 10 + 1) * 10;
        }
        intMinValue = (intMinValue / 10) * 10;

        List<List<ChartPoint>> allPoints = new ArrayList<>();
        allPoints.add(valueData);
        float[] lineValues = buildPm25Lines(intMaxValue, intMinValue);
        chartView.setRange(intMaxValue, intMinValue, lineValues);
        int[] colors = new int[]{ContextCompat.getColor(this, R.color.green_blue)};
        chartView.setData(allPoints, colors, animate);
        chartView.setAxisTexts(xAxisText);
    }

    /**
     * Returns the reference lines at 100 and 300 that fall strictly inside the axis range, or null
     * when none do. Example: range 0 to 210 gives {100}, 0 to 500 gives {100, 300}, and 120 to 350
     * gives {300}.
     */
    private float[] buildPm25Lines(int maxValue, int minValue) {
        // 背景线，100 和 300
        float[] lineValues = null;
        if (maxValue > 300) {
            if (minValue < 300 && minValue >= 100) {
                lineValues = new float[]{300};
            } else if (minValue < 100) {
                lineValues = new float[]{100, 300};
            }
        } else if (maxValue > 100 && minValue < 100) {
            lineValues = new float[]{100};
        }
        return lineValues;
    }

    /**
     * Follows the same steps as the PM2.5 chart, with a 0 to 10000 range and default. Example:
     * values 400 to 1000 widen to 100 and 1300, both within range, and the 800 reference line lies
     * between them.
     */
    private void drawCo2Chart(String timePeriod, boolean animated, List<SensorHistoryBean> history) {
        final int length = history.size();
        List<String> xAxisText = new ArrayList<>(length);
        List<ChartPoint> valueData = new ArrayList<>(length);
        Float maxValue = null, minValue = null;
        for (int i = 0; i < length; i++) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);
            final SensorHistoryBean item = history.get(i);
            String value = item.getAvgValue();

            xAxisText.add(formatAxisLabel(timePeriod, item.getStartTime()));

            if (TextUtils.isEmpty(value)) { // 值为空不显示
                point.setHidden(true);
            } else {
                float floatValue = Float.valueOf(value);
                maxValue = (null == maxValue) ? floatValue : Math.max(maxValue, floatValue);
                minValue = (null == minValue) ? floatValue : Math.min(minValue, floatValue);
                point.setValue(floatValue);
            }
            valueData.add(point);
        }

        if (null == maxValue) {
            maxValue = 10000f;
        }
        if (null == minValue) {
            minValue = 0f;
        }
        float deltaValue = (maxValue - minValue) * 0.5f;
        maxValue += deltaValue;
        minValue -= deltaValue;
        maxValue = Math.min(10000f, maxValue);
        minValue = Math.max(0f, minValue);

        int intMaxValue = (int) (Math.min(10000f, maxValue));
        int intMinValue = (int) (Math.max(0f, minValue));
        if (intMaxValue % 10 != 0) {
            intMaxValue = (intMaxValue / 10 + 1) * 10;
        }
        intMinValue = (intMinValue / 10) * 10;


        List<List<ChartPoint>> allPoints = new ArrayList<>();
        allPoints.add(valueData);
        float[] lineValues = buildCo2Lines(intMaxValue, intMinValue);
        chartView.setRange(intMaxValue, intMinValue, lineValues);
        int[] colors = new int[]{ContextCompat.getColor(this, R.color.green_blue)};
        chartView.setData(allPoints, colors, animated);
        chartView.setAxisTexts(xAxisText);
    }

    /**
     * Returns {800} when 800 lies strictly between min and max, otherwise null.
     */
    private float[] buildCo2Lines(int maxValue, int minValue) {
        // 背景线，800
        float[] lineValues = null;
        if (maxValue > 800 && minValue < 800) {
            lineValues = new float[]{800};
        }
        return lineValues;
    }


    /**
     * For the 24-hour period it plots one line of averages. For longer periods it plots a max
     * series and a min series, taking the axis maximum only from max values and the minimum only
     * from min values. Averages are collected separately in both cases for the mean reference
     * line. The range defaults to -20 to 60 and is clamped to that span after widening.
     */
    private void drawTemperatureChart(String timePeriod, boolean animate, List<SensorHistoryBean> history) {
        final int length = history.size();
        List<String> xAxisText = new ArrayList<>(length);
        List<Float> avgPoints = new ArrayList<>(length);
        List<ChartPoint> mainPoints = new ArrayList<>(length);
        List<ChartPoint> maxPoints = null;

        Float maxValue = null, minValue = null;

        final boolean isHour = "hour".equals(timePeriod);
        if (!isHour) {// 非 hour 画最大值和最小值两条线，hour 只画平均值一条线
            maxPoints = new ArrayList<>(length);
        }
        float floatValue;
        if (isHour) {
            for (int i = 0; i < length; i++) {
                ChartPoint avgPoint = new ChartPoint();
                avgPoint.setIndex(i);
                final SensorHistoryBean item = history.get(i);
                xAxisText.add(formatAxisLabel(timePeriod, item.getStartTime()));
                String value = item.getAvgValue();
                if (TextUtils.isEmpty(value)) { // 值为空不显示
                    avgPoint.setHidden(true);
                } else {
                    floatValue = Float.valueOf(value);
                    avgPoints.add(floatValue);
                    maxValue = (maxValue == null) ? floatValue : Math.max(maxValue, floatValue);
                    minValue = (null == minValue) ? floatValue : Math.min(minValue, floatValue);
                    avgPoint.setValue(floatValue);
                }
                mainPoints.add(avgPoint);
            }
        } else {
            for (int i = 0; i < length; i++) {
                final SensorHistoryBean item = history.get(i);
                xAxisText.add(formatAxisLabel(timePeriod, item.getStartTime()));
                // 平均值的点单独记录，用来画背景线
                String value = item.getAvgValue();
                if (!TextUtils.isEmpty(value)) {
                    avgPoints.add(Float.valueOf(value));
                }
                // max 为黄色，min 为蓝色
                // max
                ChartPoint maxPoint = new ChartPoint();
                maxPoint.setIndex(i);
                value = item.getMaxValue();
                if (TextUtils.isEmpty(value)) {
                    maxPoint.setHidden(true);
                } else {
                    floatValue = Float.valueOf(value);
                    maxValue = (maxValue == null) ? floatValue : Math.max(maxValue, floatValue);
                    maxPoint.setValue(floatValue);
                }
                maxPoints.add(maxPoint);

                // min
                ChartPoint minPoint = new ChartPoint();
                minPoint.setIndex(i);
                value = item.getMinValue();
                if (TextUtils.isEmpty(value)) {
                    minPoint.setHidden(true);
                } else {
                    floatValue = Float.valueOf(value);
                    minValue = (null == minValue) ? floatValue : Math.min(minValue, floatValue);
                    minPoint.setValue(floatValue);
                }
                // Min points go into mainPoints, which is added after the max series.
                mainPoints.add(minPoint);
            }
        }

        if (null == maxValue) {
            maxValue = 60f;
        }
        if (null == minValue) {
            minValue = -20f;
        }
        // Example: 24-hour averages of 18 to 26 widen by 4 to 14 and 30, giving an axis of 10 to
        // 30 after rounding.
        float deltaValue = (maxValue - minValue) * 0.5f;
        maxValue += deltaValue;
        minValue -= deltaValue;
        maxValue = Math.min(60f, maxValue);
        minValue = Math.max(-20f, minValue);

        int intMaxValue = (int) (Math.min(60f, maxValue));
        int intMinValue = (int) (Math.max(-20f, minValue));
        if (intMaxValue % 10 != 0) {
            intMaxValue = (intMaxValue / 10 + 1) * 10;
        }
        // Java integer division truncates toward zero, so negative minimums need the extra -1 step
        // to round downward: -7 becomes (0 - 1) * 10 = -10, while 14 becomes 10.
        if (intMinValue < 0) {
            intMinValue = (intMinValue / 10 - 1) * 10;
        } else {
            intMinValue = (intMinValue / 10) * 10;
        }

        // The max series, when present, is added first so it takes the first colour and the main
        // series takes the second.
        List<List<ChartPoint>> values = new ArrayList<>();
        if (null != maxPoints) {
            values.add(maxPoints);
        }
        values.add(mainPoints);  // 主线，蓝色
        float[] lineValues = buildTemperatureLines(avgPoints);
        chartView.setRange(intMaxValue, intMinValue, lineValues);
        int[] colors;
        if (isHour) {
            colors = new int[]{ContextCompat.getColor(this, R.color.green_blue)};
        } else {
            colors = new int[]{ContextCompat.getColor(this, R.color.value_ffcc77),
                    ContextCompat.getColor(this, R.color.green_blue)};
        }
        chartView.setData(values, colors, animate);
        chartView.setAxisTexts(xAxisText);
    }

    /**
     * Draws one reference line at the rounded mean of the average values, kept only when strictly
     * between -20 and 60. Example: 21.4, 22.8 and 23.1 sum to 67.3 with a mean of 22.43, so the
     * line sits at 22. With no averages it returns null.
     */
    private float[] buildTemperatureLines(List<Float> valuePoints) {
        float[] lineValues = null;
        if (!valuePoints.isEmpty()) {
            int count = valuePoints.size();
            float sum = 0f;//平均值
            for (final Float item : valuePoints) {
                sum += item;
            }

            sum = Math.round(sum / count);
            if (sum < 60f && sum > -20f) {
                lineValues = new float[]{sum};
            }
        }
        return lineValues;
    }

    /**
     * Works like the PM2.5 chart over 0 to 100, but also collects the averages for the mean
     * reference line. Example: readings 40 to 60 widen to 30 and 70, which are already multiples
     * of 10.
     */
    private void drawHumidityChart(String timePeriod, boolean animateNewData, List<SensorHistoryBean> history) {
        final int length = history.size();
        List<Float> avgPoints = new ArrayList<>(length);
        List<String> xAxisText = new ArrayList<>(length);
        List<ChartPoint> valueData = new ArrayList<>(length);
        Float maxValue = null, minValue = null;
        for (int i = 0; i < length; i++) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);
            final SensorHistoryBean item = history.get(i);
            String value = item.getAvgValue();

            xAxisText.add(formatAxisLabel(timePeriod, item.getStartTime()));

            if (TextUtils.isEmpty(value)) { // 值为空不显示
                point.setHidden(true);
            } else {
                float floatValue = Float.valueOf(value);
                avgPoints.add(floatValue);
                maxValue = (null == maxValue) ? floatValue : Math.max(maxValue, floatValue);
                minValue = (null == minValue) ? floatValue : Math.min(minValue, floatValue);
                point.setValue(floatValue);
            }
            valueData.add(point);
        }

        if (null == maxValue) {
            maxValue = 100f;
        }
        if (null == minValue) {
            minValue = 0f;
        }
        float deltaValue = (maxValue - minValue) * 0.5f;
        maxValue += deltaValue;
        minValue -= deltaValue;
        maxValue = Math.min(100f, maxValue);
        minValue = Math.max(0f, minValue);

        int intMaxValue = (int) (Math.min(100f, maxValue));
        int intMinValue = (int) (Math.max(0f, minValue));
        if (intMaxValue % 10 != 0) {
            intMaxValue = (intMaxValue / 10 + 1) * 10;
        }
        intMinValue = (intMinValue / 10) * 10;

        List<List<ChartPoint>> allPoints = new ArrayList<>();
        allPoints.add(valueData);
        float[] lineValues = buildHumidityLines(avgPoints);
        chartView.setRange(intMaxValue, intMinValue, lineValues);
        int[] colors = new int[]{ContextCompat.getColor(this, R.color.green_blue)};
        chartView.setData(allPoints, colors, animateNewData);
        chartView.setAxisTexts(xAxisText);

    }

    /**
     * Mean line for humidity, kept only when strictly inside 0 to 100; with no averages it returns
     * null.
     */
    private float[] buildHumidityLines(List<Float> valuePoints) {
        float[] lineValues = null;
        if (!valuePoints.isEmpty()) {
            int count = valuePoints.size();
            float sum = 0f;
            for (final Float item : valuePoints) {
                sum += item;
            }
            sum = Math.round(sum / count);
            if (sum < 100f && sum > 0f) {
                lineValues = new float[]{sum};
            }
        }
        return lineValues;
    }

    /**
     * Gives most points a short label and boundary points a longer one. Midnight in the 24-hour
     * view, day 1 in the month view and January in the year view use the resource date formats.
     * Other points show HH:mm or a two-digit day or month such as "07". Unknown keys are treated
     * as "hour".
     */
    private String formatAxisLabel(String timePeriod, long timestamp) {
        String axis;
        int field;
        switch (timePeriod) {
            case "hour":
            default:
                // 当小时为0时显示日期
                field = CommonUtils.getCalendarField(timestamp, Calendar.HOUR_OF_DAY);
                if (field == 0) {
                    axis = CommonUtils.formatTime(timestamp, getString(R.string.chart_xaxis_day));
                } else {
                    axis = CommonUtils.formatTime(timestamp, "HH:mm");
                }
                break;
            case "day":
                // 当日为1号时显示日期
                field = CommonUtils.getCalendarField(timestamp, Calendar.DAY_OF_MONTH);
                if (field == 1) {
                    axis = CommonUtils.formatTime(timestamp, getString(R.string.chart_xaxis_day));
                } else {
                    axis = String.format(Locale.getDefault(), "%02d", field);
                }
                break;
            case "month":
                // 当月为一月时显示月份格式
                field = CommonUtils.getCalendarField(timestamp, Calendar.MONTH) + 1;
                if (field == 1) {
                    axis = CommonUtils.formatTime(timestamp, getString(R.string.chart_xaxis_month));
                } else {
                    axis = String.format(Locale.getDefault(), "%02d", field);
                }
                break;
        }
        return axis;
    }

    //向前推一个月或一年
    private long shiftPeriod(long timestamp, boolean isDay) {
        // Example: March 31 at 14:00 moves to February 28 or 29 at 14:00, and January 15 moves to
        // December 15 of the previous year. With isDay false, only the year drops by one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        if (isDay) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Moving to day 1 before changing the month keeps a day such as the 31st from rolling
            // into the following month when the earlier month is shorter. The day is restored
            // below, capped at that month's length.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int month = calendar.get(Calendar.MONTH);
            if (month == 0) {// 一月时退回到上一年的十二月
                int year = calendar.get(Calendar.YEAR);
                calendar.set(Calendar.YEAR, year - 1);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            } else {// 往前推一月
                calendar.set(Calendar.MONTH, month - 1);
            }
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        } else {
            int year = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, year - 1);
        }

        return calendar.getTimeInMillis();
    }
}
