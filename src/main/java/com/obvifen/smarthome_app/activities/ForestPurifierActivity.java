/*
 * Drives the control screen for one purifier device, both reflecting its state and sending
 * commands to it. State updates arrive through onStateChanged, which parses each sensor's hex or
 * decimal payload into the power switch, fan-speed seek bar, water-level label and the PM2.5,
 * TVOC, temperature and humidity readouts. Power and speed commands go out through
 * sendCommandWithArgs, but the screen only changes once the matching state update comes back.
 * setPowerState plays the on/off animation and locks input while it runs. Tapping the viewer icon
 * inflates a chart panel once; its tab and period choices load history over HTTP and cache it by
 * period and tab.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.zensalia.library.charts.ChartPoint;
import com.zensalia.library.charts.ChartView;
import com.zensalia.library.seekbars.PickSeekBarView;
import com.nightonke.wowoviewpager.WoWoViewPagerAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.SensorHistoryBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

import com.google.gson.reflect.TypeToken;
import callback.OnSeekBarValueListener;
import indicator.IndicatorTitleAdapter;
import okhttp3.Call;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Reacts to the seek bar directly as its listener. Shares currentTab, historyCall and historyCache
 * between the chart listeners, the HTTP callback and the drawing methods.
 */
public class ForestPurifierActivity extends BaseDaoDeviceActivity implements OnSeekBarValueListener {

    @BindView(R.id.fresh_circle_outer)
    ImageView freshCircleOuter;
    @BindView(R.id.green_circle)
    ImageView greenCircle;
    @BindView(R.id.im_leaf)
    ImageView imLeaf;
    @BindView(R.id.double_circle)
    ImageView doubleCircle;
    @BindView(R.id.fly_switch)
    FrameLayout flySwitch;
    @BindView(R.id.ib_switch)
    ImageButton ibSwitch;
    @BindView(R.id.ll_speed_seekbar)
    LinearLayout llSpeedSeekbar;
    @BindView(R.id.im_up)
    ImageView imUp;
    @BindView(R.id.tv_water)
    TextView tvWater;
    @BindView(R.id.rtv_forest_bottom)
    RoundTextView rtvForestBottom;
    @BindView(R.id.tv_forest_pm25)
    TextView tvForestPm25;
    @BindView(R.id.tv_forest_tvoc)
    TextView tvForestTvoc;
    @BindView(R.id.rl_forest_bottom)
    RelativeLayout rlForestBottom;
    @BindView(R.id.tv_forest_temp)
    TextView tvForestTemp;
    @BindView(R.id.tv_forest_humi)
    TextView tvForestHumi;
    @BindView(R.id.rl_forest_root)
    RelativeLayout rlForestRoot;
    @BindView(R.id.iv_forest_viewer)
    ImageView ivForestViewer;
    @BindView(R.id.iv_forest_control)
    ImageView ivForestControl;
    @BindView(R.id.vf_forest)
    ViewFlipper vfForest;
    @BindView(R.id.psbv_purifier_speed)
    PickSeekBarView psbvPurifierSpeed;
    @BindView(R.id.vsub_forest)
    ViewStub vsubForest;

    /**
     * Serial matched against incoming state updates and also used as the target of power commands
     * and as the showLoading key.
     */
    private static final String POWER_SN = "0100060000"; // 发送控制指令时的sensorSn
    private static final String SPEED_SN = "0102020000"; // 发送控制指令时的sensorSn
    /**
     * The four environmental serials are matched in onStateChanged and listed again, in tab order,
     * in historySensorSns.
     */
    private static final String TEMP_SN = "0104020000";
    private static final String HUMI_SN = "0104050000";
    private static final String WATER_SN = "01000300C1";
    private static final String PM25_SN = "0104C00000";
    private static final String TVOC_SN = "0104C00110";

    /**
     * Passed as the control type on both the power and the speed commands.
     */
    private static final String CONTROL_TYPE = "1047";

    private static final String CONTROL_TYPE_ALT = "1047";

    /**
     * Set once in onCreateContent. Decides whether the seek bar has four stages or three, whether
     * the sensor readouts are initialised, and whether the bottom panel, flipper and background
     * take part in the power animation.
     */
    private boolean isMainDevice = true;

    /**
     * True from onStart to onEnd of a power animation. While it is set, onViewClicked ignores
     * every click and onKeyUp swallows the back key.
     */
    private boolean isAnimating = false;

    /**
     * Created on first use by setFanRotation, then cancelled and cleared in onPreDestroy.
     */
    private ObjectAnimator rotateAnimator = null;

    /**
     * Parallel with waterLabels and waterColors: the parsed water state indexes all three arrays
     * directly, so only the values 0, 1 and 2 select an entry.
     */
    private int[] waterIcons = new int[]{
            R.drawable.icon_forest_mid,
            R.drawable.icon_forest_low,
            R.drawable.icon_forest_high
    };

    private int[] waterLabels = new int[]{
            R.string.forest_water_mid,
            R.string.forest_water_low,
            R.string.forest_water_high
    };

    private int[] waterColors = new int[]{
            R.color.value_00d7af,
            R.color.value_edd44b,
            R.color.value_1ec6ca
    };

    /**
     * Command codes indexed by seek bar stage, filled in onCreateContent before the listener is
     * registered. On the main device, stage 3 sends "05".
     */
    private String[] speedValues;

    /**
     * 历史图表
     */
    private String[] historySensorSns = new String[]{PM25_SN, TVOC_SN, TEMP_SN, HUMI_SN};

    /**
     * Index of the chart tab whose history was last requested: 0 PM2.5, 1 TVOC, 2 temperature, 3
     * humidity. It selects the sensor in requestHistory, the inner cache key and the draw method
     * in showHistory.
     */
    private int currentTab = 0;

    /**
     * periodButtons, axisLabelViews, chartView and chartPager all stay null until setupChartViews
     * runs after the stub is inflated, which is why the listeners null-check them.
     */
    private Button[] periodButtons = null;

    private TextView[] axisLabelViews = null;

    private ChartView chartView = null;

    /**
     * Inflated chart panel. Keeping it is also what stops vsubForest being inflated a second time.
     */
    private View viewerView = null;

    /**
     * Period index 0, 1 or 2 maps to these keys. Each key picks the API endpoint, the label style
     * in formatAxisLabel and the hourly branch in drawTempChart.
     */
    private String[] periodKeys = new String[]{"hour", "day", "month"};

    /**
     * At most one history request is tracked. It is cancelled on tab change, before a new request,
     * when results are shown and on destroy.
     */
    private Call historyCall = null;

    private CustomerViewpager chartPager = null;

    /**
     * Handles taps on the indicator titles. It turns the pager, tunes the chart margins, number
     * format and axis labels for the chosen tab, and reloads hourly history when the tab changes.
     */
    private IndicatorTitleAdapter.OnPageSelectListener pagerListener = new IndicatorTitleAdapter.OnPageSelectListener() {
        @Override
        public void onPageSelected(int index) {
            // Tapping the title of the page already shown does nothing.
            if (chartPager != null && chartPager.getCurrentItem() != index) {
                chartPager.setCurrentItem(index);
                // Only the temperature tab gets the tighter margins and the hourly-style axis
                // labels, because the reset below always returns it to period 0.
                if (index == 2) {
                    if (chartView != null) {
                        chartView.setValueMargins(0.1F, 0.01F);
                    }
                    updateAxisLabels(true);
                } else {
                    if (chartView != null) {
                        chartView.setValueMargins(0.3F, 0.1F);
                    }
                    if (axisLabelViews != null) {
                        for (TextView item : axisLabelViews) {
                            item.setVisibility(View.GONE);
                        }
                    }
                }
                // 设置小数显示
                if (chartView != null) {
                    // Temperature and humidity tabs show one decimal place, TVOC shows two and
                    // PM2.5 shows whole numbers.
                    chartView.setValueFormat(index > 1 ? "0.0" : (index == 1 ? "0.00" : "#"));
                }
                // currentTab changes only here and starts at 0, so history is reloaded only when
                // the chosen tab differs from the one last loaded.
                if (currentTab != index) {
                    if (historyCall != null && !historyCall.isCanceled()) {
                        historyCall.cancel();
                    }
                    currentTab = index;
                    // Resets the highlighted period to the first button so that it matches the
                    // period 0 load on the next line.
                    selectPeriodButton(R.id.btn_newair_day);
                    loadHistory(0, true);
                }
            }
        }
    };

    /**
     * Period buttons react only while the device is on. They map to periods 0, 1 and 2, and on the
     * temperature tab they also swap between the average label (hourly) and the max/min labels.
     */
    private View.OnClickListener periodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ibSwitch.isSelected()) {
                int id = view.getId();
                switch (id) {
                    case R.id.btn_newair_day:
                        loadHistory(0, true);
                        if (currentTab == 2) {
                            updateAxisLabels(true);
                        }
                        break;
                    case R.id.btn_newair_month:
                        loadHistory(1, true);
                        if (currentTab == 2) {
                            updateAxisLabels(false);
                        }
                        break;
                    case R.id.btn_newair_year:
                        loadHistory(2, true);
                        if (currentTab == 2) {
                            updateAxisLabels(false);
                        }
                        break;
                }
                // Highlights the tapped button after its load has been requested. This runs for
                // every id the listener receives.
                selectPeriodButton(id);
            }
        }
    };

    /**
     * Outer key is the period (0 to 2), inner key the tab (0 to 3). showHistory fills it and
     * nothing in this class removes entries, so a pair that has loaded once is redrawn later
     * without a new request.
     */
    private SparseArray<SparseArray<List<SensorHistoryBean>>> historyCache = new SparseArray<>(3);

    /**
     * Sets up the frame: layout, status bar colour, top-left and top-right images, and a hidden
     * toolbar.
     */
    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_forest_purifier);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setToolbarVisible(false);
    }

    /**
     * Chooses between a main device with four speed stages and readouts and a device with three
     * stages and no readouts, configures the seek bar, then asks for the device states.
     * speedValues must exist before the listener is set, because onValueChanged indexes it.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The main-device check compares the room device's view id with a literal.
        isMainDevice = roomDevice.getViewId().equals("1055");
        String[] speedTexts;
        if (isMainDevice) {
            ivForestControl.setSelected(true);
            speedTexts = new String[]{
                    getString(R.string.forest_speed_low),
                    getString(R.string.forest_speed_mid),
                    getString(R.string.forest_speed_high),
                    getString(R.string.forest_speed_auto)
            };
            // Stage index 3 maps to "05", not "04". onStateChanged reverses this: "05" becomes 4
            // after the decrement, then 3.
            speedValues = new String[]{"01", "02", "03", "05"};
            // PM2.5
            setPm25Text("--");
            // TVOC
            setTvocText("--");
            // 温度
            setTempText("--");
            // 湿度
            setHumiText("--");

        } else {
            speedTexts = new String[]{
                    getString(R.string.forest_speed_low),
                    getString(R.string.forest_speed_mid),
                    getString(R.string.forest_speed_high)
            };
            speedValues = new String[]{"01", "02", "03"};
        }
        // The number of parts is one less than the number of labels, so four labels give stages 0
        // to 3.
        psbvPurifierSpeed.setPartAndLabels(speedTexts.length - 1, speedTexts);
        psbvPurifierSpeed.setOnSeekBarValueListener(this);
        requestDeviceStates();
    }

    /**
     * Dispatches one state update by sensor serial and ignores empty payloads. value starts at 0,
     * so a payload that fails to parse falls back to 0 in every case that uses it.
     */
    @Override
    protected void onStateChanged(StateBody stateBody) {
        String state = stateBody.metaData;
        if (!TextUtils.isEmpty(state)) {
            int value = 0;
            switch (stateBody.sensorSn) {
                case POWER_SN: // 电源
                    try {
                        // Only a payload that parses to 1 turns the display on. Any other number,
                        // or one that does not parse, shows it as off.
                        setPowerState(Integer.parseInt(state) == 1);
                    } catch (NumberFormatException e) {
                        setPowerState(false);
                    }
                    break;
                case SPEED_SN: // 风速
                    try {
                        value = Integer.parseInt(state);
                    } catch (NumberFormatException e) {
                    }
                    // The device reports speed starting at 1, while the seek bar counts stages
                    // from 0. "01" becomes 0, "03" becomes 2, and "05" becomes 4, which the next
                    // check turns into stage 3.
                    value--;
                    if (value == 4) {
                        value--;
                    }
                    // Sets the seek bar only when its stage differs, which skips redundant
                    // updates.
                    if (psbvPurifierSpeed.getValue() != value) {
                        psbvPurifierSpeed.setValue(value);
                    }
                    break;
                case TEMP_SN: // 温度
                    try {
                        // The first four hex digits are byte-swapped, read as a signed 16-bit
                        // value and taken as hundredths. "3408" becomes "0834" = 2100, shown as
                        // 21.0. "18FC" becomes "FC18", whose short value is -1000, shown as -10.0.
                        String temp = state.substring(2, 4) + state.substring(0, 2);
                        value = new BigInteger(temp, 16).shortValue();
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    }
                    // The ".0" pattern always shows one decimal and drops a leading zero, so 0.5
                    // would be shown as ".5".
                    setTempText(new DecimalFormat(".0").format(value / 100F));
                    break;
                case HUMI_SN: // 湿度
                    try {
                        // Byte-swapped like temperature but read unsigned. "1A13" becomes "131A" =
                        // 4890, shown as 48.9.
                        state = state.substring(2, 4) + state.substring(0, 2);
                        value = Integer.parseInt(state, 16);
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    }
                    setHumiText(new DecimalFormat(".0").format(value / 100F));
                    break;
                case PM25_SN: // PM2.5
                    try {
                        // PM2.5 is a byte-swapped unsigned integer shown as is. "2300" becomes
                        // "0023" = 35.
                        state = state.substring(2, 4) + state.substring(0, 2);
                        value = Integer.parseInt(state, 16);
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    }
                    setPm25Text(String.valueOf(value));
                    break;
                case TVOC_SN: // TVOC
                    try {
                        // TVOC is byte-swapped hundredths with two decimals. "0F00" becomes "000F"
                        // = 15, shown as "0.15".
                        state = state.substring(2, 4) + state.substring(0, 2);
                        value = Integer.parseInt(state, 16);
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    }
                    setTvocText(new DecimalFormat("0.00").format(value / 100F));
                    break;
                case WATER_SN: // 水位
                    try {
                        // The water level is a plain decimal that indexes the three parallel icon,
                        // colour and label arrays.
                        value = Integer.parseInt(state);
                    } catch (NumberFormatException e) {
                    }
                    Drawable drawable = ContextCompat.getDrawable(this, waterIcons[value]);
                    // setCompoundDrawables draws a drawable only within its bounds, so they are
                    // set to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvWater.setCompoundDrawables(null, drawable, null, null);
                    tvWater.setTextColor(ContextCompat.getColor(this, waterColors[value]));
                    tvWater.setText(waterLabels[value]);
                    break;
            }
        }
    }

    /**
     * Stops the endlessly repeating rotation and abandons any pending history request before the
     * screen goes away.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (historyCall != null && !historyCall.isCanceled()) {
            historyCall.cancel();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Swallows the back key while a power animation runs, so the screen is not closed in the
        // middle of it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isAnimating)
            return false;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Every click is ignored while a power animation runs. The control and viewer icons switch
     * panels only while the device is on.
     */
    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.iv_forest_control, R.id.iv_forest_viewer, R.id.ib_switch})
    public void onViewClicked(View view) {
        if (!isAnimating) {
            switch (view.getId()) {
                case R.id.base_top_left:
                    finish();
                    break;
                case R.id.base_top_right_img:
                    showMoreMenu();
                    break;
                case R.id.iv_forest_control:
                    if (ibSwitch.isSelected()) {
                        ivForestControl.setSelected(true);
                        ivForestViewer.setSelected(false);
                        tvForestHumi.setVisibility(View.VISIBLE);
                        tvForestTemp.setVisibility(View.VISIBLE);
                        llSpeedSeekbar.setVisibility(View.VISIBLE);
                        if (viewerView != null) {
                            viewerView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case R.id.iv_forest_viewer:
                    if (ibSwitch.isSelected()) {
                        ivForestControl.setSelected(false);
                        ivForestViewer.setSelected(true);
                        tvForestHumi.setVisibility(View.INVISIBLE);
                        tvForestTemp.setVisibility(View.INVISIBLE);
                        llSpeedSeekbar.setVisibility(View.INVISIBLE);
                        // A ViewStub can only be inflated once. The first viewer tap inflates it
                        // and builds the charts, and later taps only show it again.
                        if (viewerView == null) {
                            viewerView = vsubForest.inflate();
                            setupChartViews(viewerView);
                        } else {
                            viewerView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.ib_switch:
                    // The switch sends the opposite of its current selection. Its look changes
                    // only when the resulting power state arrives through onStateChanged and
                    // setPowerState.
                    showLoading(POWER_SN);
                    // extraParams is shared with other commands, so it is cleared first to avoid
                    // sending stale keys.
                    extraParams.clear();
                    extraParams.put("value", view.isSelected() ? "00" : "01");
                    sendCommandWithArgs(POWER_SN, CONTROL_TYPE, extraParams);
                    break;
            }
        }
    }

    /**
     * 设置电源状态
     */
    private void setPowerState(boolean power) {
        // Does nothing when the switch already shows the requested state, so repeated state
        // reports do not replay the animation. Both directions run every animator for 1000 ms at
        // once; set.play and playTogether add them with no ordering.
        if (ibSwitch.isSelected() != power) {
            ibSwitch.setSelected(power);
            setFanRotation(power);
            AnimatorSet set = new AnimatorSet().setDuration(1000);
            if (power) {
                // Moves the switch so its centre lands on the top edge of the bottom panel: half
                // its height plus the gap to that panel. With height 192, switch top 400 and panel
                // top 900, the shift is 96 + 308 = 404, taking the centre from 496 to 900.
                float translateY = (flySwitch.getHeight() * 0.5F) + (rlForestBottom.getTop() - flySwitch.getTop() - flySwitch.getHeight());
                ObjectAnimator animScaleX = ObjectAnimator.ofFloat(flySwitch, "ScaleX", 1, 0.5208333F);
                ObjectAnimator animScaleY = ObjectAnimator.ofFloat(flySwitch, "ScaleY", 1, 0.5208333F);
                ObjectAnimator animTransY = ObjectAnimator.ofFloat(flySwitch, "translationY", 0, translateY);
                // Turning on rotates the leaf from 0 to 405 and turning off from 405 to 720, so
                // one full on/off cycle ends two full turns later, facing the way it started.
                ObjectAnimator animRotate = ObjectAnimator.ofFloat(imLeaf, "rotation", 0, 405);
                ObjectAnimator animLeafScaleX = ObjectAnimator.ofFloat(imLeaf, "ScaleX", 1, 2.12F);
                ObjectAnimator animLeafScaleY = ObjectAnimator.ofFloat(imLeaf, "ScaleY", 1, 2.12F);
                ObjectAnimator animFadeDoubleCircle = ObjectAnimator.ofFloat(doubleCircle, "Alpha", 0, 1);
                ObjectAnimator animFadeGreenCircle = ObjectAnimator.ofFloat(greenCircle, "Alpha", 0, 1);
                ObjectAnimator animFadeSeekBar = ObjectAnimator.ofFloat(llSpeedSeekbar, "Alpha", 0, 1);
                ObjectAnimator animFadeUp = ObjectAnimator.ofFloat(imUp, "Alpha", 0, 1);
                ObjectAnimator animFadeWater = ObjectAnimator.ofFloat(tvWater, "Alpha", 0, 1);
                if (isMainDevice) {
                    set.playTogether(
                            ObjectAnimator.ofFloat(rlForestBottom, "Alpha", 0, 1),
                            ObjectAnimator.ofFloat(tvForestTemp, "Alpha", 0, 1),
                            ObjectAnimator.ofFloat(tvForestHumi, "Alpha", 0, 1)
                    );
                }
                if (viewerView != null) {
                    set.play(ObjectAnimator.ofFloat(viewerView, "Alpha", 0, 1));
                }
                set.playTogether(animScaleX, animScaleY, animTransY, animRotate, animLeafScaleX,
                        animLeafScaleY, animFadeDoubleCircle, animFadeGreenCircle, animFadeSeekBar,
                        animFadeUp, animFadeWater);
                set.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onStart(Animator animation) {
                        // Locks the seek bar and input while the views move. onEnd releases them
                        // and swaps the switch image for the bottom-placed one.
                        psbvPurifierSpeed.setTouchable(false);
                        isAnimating = true;
                        freshCircleOuter.setVisibility(View.GONE);
                        if (isMainDevice) {
                            rlForestRoot.setBackgroundResource(android.R.color.white);
                            rlForestBottom.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd(Animator animation) {
                        isAnimating = false;
                        psbvPurifierSpeed.setTouchable(true);
                        ibSwitch.setImageResource(R.drawable.fresh_switch_bottom_selector);
                        if (isMainDevice) {
                            imLeaf.setVisibility(View.INVISIBLE);
                            vfForest.setVisibility(View.VISIBLE);
                            vfForest.startFlipping();
                        }
                    }
                });
                set.start();
            } else {
                // Turning off locks the seek bar at once, and nothing in the off path unlocks it,
                // so speed cannot be changed while off.
                psbvPurifierSpeed.setTouchable(false);
                // The off animators start from the views' current scale and translation, so they
                // return to rest from wherever the views are.
                ObjectAnimator animScaleX = ObjectAnimator.ofFloat(flySwitch,
                        "ScaleX", flySwitch.getScaleX(), 1);
                ObjectAnimator animScaleY = ObjectAnimator.ofFloat(flySwitch,
                        "ScaleY", flySwitch.getScaleY(), 1);
                ObjectAnimator animTransY = ObjectAnimator.ofFloat(flySwitch,
                        "translationY", flySwitch.getTranslationY(), 0);
                ObjectAnimator animRotate = ObjectAnimator.ofFloat(imLeaf, "rotation", 405, 720);
                ObjectAnimator animLeafScaleX = ObjectAnimator.ofFloat(imLeaf,
                        "ScaleX", imLeaf.getScaleX(), 1);
                ObjectAnimator animLeafScaleY = ObjectAnimator.ofFloat(imLeaf,
                        "ScaleY", imLeaf.getScaleY(), 1);
                ObjectAnimator animFadeDoubleCircle = ObjectAnimator.ofFloat(doubleCircle, "Alpha", 1, 0);
                ObjectAnimator animFadeGreenCircle = ObjectAnimator.ofFloat(greenCircle, "Alpha", 1, 0);
                ObjectAnimator animFadeSeekBar = ObjectAnimator.ofFloat(llSpeedSeekbar, "Alpha", 1, 0);
                ObjectAnimator animFadeUp = ObjectAnimator.ofFloat(imUp, "Alpha", 1, 0);
                ObjectAnimator animFadeWater = ObjectAnimator.ofFloat(tvWater, "Alpha", 1, 0);
                if (isMainDevice) {
                    set.playTogether(
                            ObjectAnimator.ofFloat(rlForestBottom, "Alpha", 1, 0),
                            ObjectAnimator.ofFloat(tvForestTemp, "Alpha", 1, 0),
                            ObjectAnimator.ofFloat(tvForestHumi, "Alpha", 1, 0)
                    );
                }
                if (viewerView != null) {
                    set.play(ObjectAnimator.ofFloat(viewerView, "Alpha", 1, 0));
                }

                set.playTogether(animScaleX, animScaleY, animTransY, animRotate, animLeafScaleX,
                        animLeafScaleY, animFadeDoubleCircle, animFadeGreenCircle, animFadeSeekBar,
                        animFadeUp, animFadeWater);
                set.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onStart(Animator animation) {
                        isAnimating = true;
                        if (isMainDevice) {
                            // On the main device, the start of the off animation restores the
                            // background and leaf and stops the flipper. The bottom panel hides
                            // only at the end, after fading out.
                            rlForestRoot.setBackgroundResource(R.drawable.fresh_air_bg);
                            imLeaf.setVisibility(View.VISIBLE);
                            vfForest.setVisibility(View.INVISIBLE);
                            vfForest.stopFlipping();
                        }
                    }

                    @Override
                    public void onEnd(Animator animation) {
                        isAnimating = false;
                        freshCircleOuter.setVisibility(View.VISIBLE);
                        ibSwitch.setImageResource(R.drawable.fresh_switch_selector);
                        if (isMainDevice) {
                            rlForestBottom.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                set.start();
            }
        }
    }

    /**
     * 开始或暂停旋转动画
     */
    private void setFanRotation(boolean isStart) {
        // Builds a 1.2 s rotation of the green circle on first use that repeats indefinitely.
        // Pausing keeps its angle, and resume is used only once it has started, because a
        // never-started animator needs start.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(greenCircle, "rotation", 0, 360);
            rotateAnimator.setDuration(1200);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (isStart) {
            if (rotateAnimator.isStarted()) {
                rotateAnimator.resume();
            } else {
                rotateAnimator.start();
            }
        } else {
            rotateAnimator.pause();
        }
    }

    /**
     * 滑动风速区域
     */
    @Override
    public void onValueChanged(View speedSeekBarView, int percentValue, int stageValue, String valueText, @android.support.annotation.ColorInt int valueTextColor) {
        if (percentValue == -1) {
            extraParams.clear();
            extraParams.put("value", speedValues[stageValue]);
            sendCommandWithArgs(SPEED_SN, CONTROL_TYPE, extraParams);
        }
    }

    /**
     * 设置PM2.5
     */
    private void setPm25Text(String pm25Text) {
        // Builds a two-line label: the prefix, including its newline, is drawn at 12 dp, and the
        // value keeps the view's own text size.
        String prefix = getString(R.string.pm25) + "\n";
        String content = prefix + pm25Text;
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForestPm25.setText(spannable);
    }

    /**
     * 设置TVOC
     */
    private void setTvocText(String tvocText) {
        String prefix = getString(R.string.tvoc) + "\n";
        String content = prefix + tvocText;
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForestTvoc.setText(spannable);
    }

    /**
     * 设置温度
     */
    private void setTempText(String tempText) {
        // Colours only the prefix. The value goes through the air_temp_c format string, which
        // supplies the unit.
        String tmpPrefix = getString(R.string.fresh_air_temp);
        String tempUnit = getString(R.string.air_temp_c, tempText);
        SpannableString spannable = new SpannableString(tmpPrefix + " " + tempUnit);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.my_text_color)), 0, tmpPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForestTemp.setText(spannable);
    }

    /**
     * 设置湿度
     */
    private void setHumiText(String humiText) {
        String prefix = getString(R.string.fresh_air_humi);
        // Same layout as temperature, with a percent sign appended to the value.
        String content = prefix + " " + humiText + "%";
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.my_text_color)), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForestHumi.setText(spannable);
    }

    /**
     * Runs once, right after the stub is inflated. It wires the period buttons, axis labels,
     * four-page pager and title indicator, then highlights the first period and loads hourly
     * history for tab 0 without animation.
     */
    private void setupChartViews(View chartRootView) {

        MagicIndicator indicators = (MagicIndicator) chartRootView.findViewById(R.id.magic_indicator);

        chartPager = (CustomerViewpager) chartRootView.findViewById(R.id.cvViewpager);

        // 图表View
        chartView = (ChartView) chartRootView.findViewById(R.id.cv_newair);

        // 日、月、年按钮
        periodButtons = new Button[3];
        periodButtons[0] = (Button) chartRootView.findViewById(R.id.btn_newair_day);
        periodButtons[1] = (Button) chartRootView.findViewById(R.id.btn_newair_month);
        periodButtons[2] = (Button) chartRootView.findViewById(R.id.btn_newair_year);
        for (Button button : periodButtons) {
            button.setOnClickListener(periodClickListener);
        }

        // 轴上的文字域，从大到小
        axisLabelViews = new TextView[3];
        axisLabelViews[0] = (TextView) chartRootView.findViewById(R.id.tv_new_air_max);
        axisLabelViews[1] = (TextView) chartRootView.findViewById(R.id.tv_new_air_avg);
        axisLabelViews[2] = (TextView) chartRootView.findViewById(R.id.tv_new_air_min);

        // Title order must match historySensorSns and the tab cases in showHistory and
        // pagerListener.
        int[] titleIds = new int[]{
                R.string.fresh_air_pm25,
                R.string.tvoc,
                R.string.fresh_air_temp,
                R.string.fresh_air_humi
        };
        List<String> titles = new ArrayList<>(4);
        for (int titleId : titleIds) {
            titles.add(getString(titleId));
        }

        WoWoViewPagerAdapter adapter = new WoWoViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentsNumber(4);
        // An offscreen limit of 4 covers all four pages, so none is torn down while switching
        // tabs.
        chartPager.setOffscreenPageLimit(4);
        chartPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        IndicatorTitleAdapter titleAdapter = new IndicatorTitleAdapter(titles, pagerListener);
        titleAdapter.setTextSize(13);
        commonNavigator.setAdapter(titleAdapter);

        indicators.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicators, chartPager);

        selectPeriodButton(R.id.btn_newair_day);

        loadHistory(0, false);
    }

    /**
     * 设置选中的周期按钮
     */
    private void selectPeriodButton(int id) {
        for (Button button : periodButtons) {
            button.setSelected(button.getId() == id);
        }
    }

    /**
     * Hourly charts show only the middle (average) label; day and month charts show the max and
     * min labels.
     */
    private void updateAxisLabels(boolean isHourly) {
        if (axisLabelViews != null) {
            axisLabelViews[0].setVisibility(isHourly ? View.GONE : View.VISIBLE);
            axisLabelViews[2].setVisibility(isHourly ? View.GONE : View.VISIBLE);
            axisLabelViews[1].setVisibility(isHourly ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载历史数据
     *
     * @param period  0,1,2 => 按小时，按天，按月
     * @param animate 是否需要动画
     */
    private void loadHistory(int period, boolean animate) {
        if (period == 0 || period == 1 || period == 2) {
            SparseArray<List<SensorHistoryBean>> periodCache = historyCache.get(period, null);
            if (periodCache == null) {
                requestHistory(period, animate);
            } else {
                List<SensorHistoryBean> tabHistory = periodCache.get(currentTab, null);
                if (tabHistory == null) {
                    requestHistory(period, animate);
                } else {
                    showHistory(period, animate, tabHistory);
                }
            }
        }
    }

    /**
     * 请求历史数据
     */
    private void requestHistory(int period, boolean animate) {
        // Looks up the first stored sensor for the current tab's serial in this container. If
        // there is none, nothing is requested and the chart keeps its content.
        DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor(historySensorSns[currentTab], String.valueOf(getContainerId()));
        if (sensorBean != null) {
            if (historyCall != null && !historyCall.isCanceled()) {
                historyCall.cancel();
            }
            // Formatting and reparsing with an hour-only pattern truncates now to the start of the
            // hour, so 14:37:12 becomes 14:00:00.
            long end = CommonUtils.parseToMillis("MM/dd/yyyy,HH",
                    CommonUtils.formatTime(System.currentTimeMillis(), "MM/dd/yyyy,HH"));
            long start;
            switch (periodKeys[period]) {
                case "hour":
                    // Hourly history covers the last 24 hours, daily history the month before end,
                    // and monthly history the year before end.
                    start = end - 86400000L;
                    break;
                case "day":
                    start = getPeriodStart(end, true);
                    break;
                case "month":
                    start = getPeriodStart(end, false);
                    break;
                default:
                    return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("sensorId", sensorBean.getSensorId());
            params.put("endTime", end + "");
            params.put("startTime", start + "");
            Type type = new TypeToken<List<SensorHistoryBean>>() {
            }.getType();
            // The endpoint is chosen by period key. The callback captures period and animate,
            // while the tab comes from currentTab when the response arrives; a tab change cancels
            // this call first.
            historyCall = HttpHelper.getInstance().get(ApiUrls.getUrl(periodKeys[period]),
                    params, new JsonCallback<SensorHistoryBean>(this, SensorHistoryBean.class, type) {
                        @Override
                        public void onSuccess(List<SensorHistoryBean> result) {
                            showHistory(period, animate, result);
                        }

                        @Override
                        public void onFailure(String responseString,
                                              Call handle, Throwable throwable) {
                            // Falls back to a generic network error text when the failure carries
                            // no message.
                            if (TextUtils.isEmpty(responseString)) {
                                responseString = getString(R.string.net_error);
                            }
                            Toast.makeText(ForestPurifierActivity.this, responseString,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * 显示历史数据
     *
     * @param period  0,1,2 => 按小时，按天，按月
     * @param animate 是否需要动画
     * @param result  需要显示的结果
     */
    private void showHistory(int period, boolean animate, List<SensorHistoryBean> result) {
        // On the cache path this abandons any pending request, so a late response cannot overwrite
        // what is drawn. The result is cached under this period and the current tab before
        // drawing, even if chartView is null.
        if (historyCall != null && !historyCall.isCanceled()) {
            historyCall.cancel();
        }
        SparseArray<List<SensorHistoryBean>> typesCache = historyCache.get(period, null);
        if (typesCache == null) {
            typesCache = new SparseArray<>(4);
        }
        typesCache.put(currentTab, result);
        historyCache.put(period, typesCache);
        if (chartView != null) {
            String periodText = periodKeys[period];
            switch (currentTab) {
                case 0:
                    drawPm25Chart(periodText, animate, result);
                    break;
                case 1:
                    drawTvocChart(periodText, animate, result);
                    break;
                case 2:
                    drawTempChart(periodText, animate, result);
                    break;
                case 3:
                    drawHumiChart(periodText, animate, result);
                    break;
            }
        }
    }

    /**
     * 画PM2.5图表
     */
    private void drawPm25Chart(String periodText, boolean animate, List<SensorHistoryBean> result) {
        // Draws one series of averages. Entries with no average become hidden points but still get
        // an index and an axis label, so the x positions stay aligned with the times.
        int size = result.size();
        Float valueMax = null, valueMin = null;
        List<String> valueTexts = new ArrayList<>(size);
        List<ChartPoint> valuePoints = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ChartPoint valuePoint = new ChartPoint();
            valuePoint.setIndex(i);
            SensorHistoryBean statisticBean = result.get(i);
            String value = statisticBean.getAvgValue();
            valueTexts.add(formatAxisLabel(periodText, statisticBean.getStartTime()));
            if (TextUtils.isEmpty(value)) {
                valuePoint.setHidden(true);
            } else {
                float valueFloat = Float.valueOf(value);
                if (valueMax == null) {
                    valueMax = valueFloat;
                } else
                    valueMax = Math.max(valueMax, valueFloat);
                if (valueMin == null) {
                    valueMin = valueFloat;
                } else
                    valueMin = Math.min(valueMin, valueFloat);
                valuePoint.setValue(valueFloat);
            }
            valuePoints.add(valuePoint);
        }
        // 周期内的最大最小值
        float maxRawValue = valueMax == null ? 500 : valueMax, minRawValue = valueMin == null ? 0 : valueMin;
        // 增加的最大最小值
        float increase = (maxRawValue - minRawValue) * 0.5F;
        float maxLimit = maxRawValue + increase;
        float minLimit = minRawValue - increase;
        // 取10的倍数，且在最大500内
        int max = (int) Math.min(500, maxLimit);
        int min = (int) Math.max(0, minLimit);
        // 最大值取10的倍数
        if (max % 10 != 0)
            max = (max / 10 + 1) * 10;
        // 最小值取10的倍数
        min = min / 10 * 10;
        // 最值点
        List<List<ChartPoint>> series = new ArrayList<>();
        series.add(valuePoints);
        float[] critical = null;
        // Reference lines at 100 and 300 are added only when they fall inside the range. For
        // example, 0 to 500 gets both, 150 to 400 gets only 300, and 50 to 90 gets none.
        if (max > 300) {
            if (min < 300 && min >= 100) {
                critical = new float[]{300};
            } else if (min < 100) {
                critical = new float[]{100, 300};
            }
        } else if (max > 100 && min < 100) {
            critical = new float[]{100};
        }
        // 最值范围
        chartView.setRange(max, min, critical);
        // 值点颜色
        int[] pointColor = new int[]{
                ContextCompat.getColor(this, R.color.green_blue)
        };
        chartView.setData(series, pointColor, animate);

        chartView.setAxisTexts(valueTexts);
    }

    /**
     * 画TVOC图表
     */
    private void drawTvocChart(String periodText, boolean animate, List<SensorHistoryBean> result) {
        // Same point building as the PM2.5 chart, but the range is not rounded because TVOC values
        // are small decimals.
        int size = result.size();
        Float valueMax = null, valueMin = null;
        List<String> valueTexts = new ArrayList<>(size);
        List<ChartPoint> valuePoints = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ChartPoint valuePoint = new ChartPoint();
            valuePoint.setIndex(i);
            SensorHistoryBean statisticBean = result.get(i);
            String value = statisticBean.getAvgValue();
            valueTexts.add(formatAxisLabel(periodText, statisticBean.getStartTime()));
            if (TextUtils.isEmpty(value)) {
                valuePoint.setHidden(true);
            } else {
                float valueFloat = Float.valueOf(value);
                if (valueMax == null) {
                    valueMax = valueFloat;
                } else
                    valueMax = Math.max(valueMax, valueFloat);
                if (valueMin == null) {
                    valueMin = valueFloat;
                } else
                    valueMin = Math.min(valueMin, valueFloat);

                valuePoint.setValue(valueFloat);
            }
            valuePoints.add(valuePoint);
        }

        // 周期内的最大最小值
        float maxRawValue = valueMax == null ? 5F : valueMax, minRawValue = valueMin == null ? 0 : valueMin;
        // 增加的最大最小值
        float increase = (maxRawValue - minRawValue) * 0.5F;
        float maxLimit, minLimit;
        // 最大最小值相同时使用默认范围
        if (increase == 0) {
            maxLimit = 5F;
            minLimit = 0;
        } else {
            maxLimit = maxRawValue + increase;
            minLimit = minRawValue - increase;

            // 限制在0到5之间
            maxLimit = Math.min(5F, maxLimit);
            minLimit = Math.max(0, minLimit);

        }
        // 最值点
        List<List<ChartPoint>> series = new ArrayList<>();
        series.add(valuePoints);
        float[] critical = null;
        if (maxLimit > 0.5F && minLimit < 0.5F) {
            critical = new float[]{0.5F};
        }
        // 最值范围
        chartView.setRange(maxLimit, minLimit, critical);
        // 值点颜色
        int[] pointColor = new int[]{
                ContextCompat.getColor(this, R.color.green_blue)
        };
        chartView.setData(series, pointColor, animate);

        chartView.setAxisTexts(valueTexts);
    }

    /**
     * 画温度图表
     */
    private void drawTempChart(String periodText, boolean animate, List<SensorHistoryBean> result) {
        // Hourly data gives one series of averages. Day and month data give a max series and a min
        // series, with averages collected separately for the reference line only.
        int size = result.size();
        Float valueMax = null, valueMin = null;
        List<String> valueTexts = new ArrayList<>(size);
        List<Float> averages = new ArrayList<>(size);
        List<ChartPoint> minPoints = new ArrayList<>(size);
        List<ChartPoint> maxPoints = null;
        // 按小时显示
        boolean isHour = "hour".equals(periodText);
        if (!isHour) {
            maxPoints = new ArrayList<>(size);
        }

        // 按小时的处理
        if (isHour) {
            for (int i = 0; i < size; i++) {
                ChartPoint avgPoint = new ChartPoint();
                avgPoint.setIndex(i);
                SensorHistoryBean statisticBean = result.get(i);
                valueTexts.add(formatAxisLabel(periodText, statisticBean.getStartTime()));
                String avgValue = statisticBean.getAvgValue();
                if (TextUtils.isEmpty(avgValue)) {
                    avgPoint.setHidden(true);
                } else {
                    float avgFloat = Float.valueOf(avgValue);
                    averages.add(avgFloat);
                    if (valueMax == null) {
                        valueMax = avgFloat;
                    } else
                        valueMax = Math.max(valueMax, avgFloat);
                    if (valueMin == null) {
                        valueMin = avgFloat;
                    } else
                        valueMin = Math.min(valueMin, avgFloat);
                    avgPoint.setValue(avgFloat);
                }
                minPoints.add(avgPoint);
            }
        } else {
            // 按天或月显示的处理
            for (int i = 0; i < size; i++) {
                SensorHistoryBean statisticBean = result.get(i);
                valueTexts.add(formatAxisLabel(periodText, statisticBean.getStartTime()));
                String averageValue = statisticBean.getAvgValue();
                if (!TextUtils.isEmpty(averageValue)) {
                    float temp = Float.valueOf(averageValue);
                    averages.add(temp);
                }
                ChartPoint maxPoint = new ChartPoint();
                maxPoint.setIndex(i);
                String maxValue = statisticBean.getMaxValue();
                if (TextUtils.isEmpty(maxValue)) {
                    maxPoint.setHidden(true);
                } else {
                    float maxFloat = Float.valueOf(maxValue);
                    if (valueMax == null) {
                        valueMax = maxFloat;
                    } else
                        valueMax = Math.max(valueMax, maxFloat);
                    maxPoint.setValue(maxFloat);
                }
                maxPoints.add(maxPoint);
                // 最小值
                ChartPoint minPoint = new ChartPoint();
                minPoint.setIndex(i);
                String minValue = statisticBean.getMinValue();
                // 如果没有值，则不显示
                if (TextUtils.isEmpty(minValue)) {
                    minPoint.setHidden(true);
                } else {
                    float minFloat = Float.valueOf(minValue);
                    if (valueMin == null) {
                        valueMin = minFloat;
                    } else
                        valueMin = Math.min(valueMin, minFloat);
                    minPoint.setValue(minFloat);
                }
                minPoints.add(minPoint);
            }
        }

        // 温度为要取整数，最大最小值取10的倍数
        float maxRawValue = valueMax == null ? 60F : valueMax, minRawValue = valueMin == null ? -20F : valueMin;
        // 增加的最大最小值
        float increase = (maxRawValue - minRawValue) * 0.5F;
        float maxLimit = maxRawValue + increase;
        float minLimit = minRawValue - increase;

        // 限制在-20到60之间
        int max = (int) Math.min(60F, maxLimit);
        int min = (int) Math.max(-20F, minLimit);
        // 最大值取10的倍数
        if (max % 10 != 0)
            max = (max / 10 + 1) * 10;
        // 最小值向下取10的倍数
        if (min < 0 && min % 10 != 0) {
            // Integer division truncates toward zero, so negative minimums subtract one more step
            // to round down. -15 gives (-1 - 1) × 10 = -20, and an exact -20 stays -20.
            min = (min / 10 - 1) * 10;
        } else
            min = min / 10 * 10;

        // 最值点
        List<List<ChartPoint>> valuePoints = new ArrayList<>();
        // 折线点
        if (maxPoints != null) {
            // Max points come first so they take the first colour. The min series, which is also
            // the hourly average series, comes second.
            valuePoints.add(maxPoints);
        }
        valuePoints.add(minPoints);
        // 最值范围
        float[] critical = buildTempCriticalLine(averages);
        chartView.setRange(max, min, critical);

        int[] pointColor;
        // Hourly charts have a single series and one colour. Day and month charts give the max
        // series value_ffcc77 and the min series green_blue.
        if (isHour) {
            pointColor = new int[]{
                    ContextCompat.getColor(this, R.color.green_blue)
            };
            // 如果只有1天内的数据，则显示为一条线
        } else {
            pointColor = new int[]{
                    ContextCompat.getColor(this, R.color.value_ffcc77),
                    ContextCompat.getColor(this, R.color.green_blue)
            };
        }
        chartView.setData(valuePoints, pointColor, animate);

        chartView.setAxisTexts(valueTexts);
    }

    /**
     * Returns the mean of the averages rounded to a whole number, or null when the list is empty
     * or the mean is not strictly between -20 and 60. For example, 21.4, 22.9 and 23.1 average
     * 22.47, giving a line at 22.
     */
    private float[] buildTempCriticalLine(List<Float> averages) {
        float[] critical = null;
        if (!averages.isEmpty()) {
            int size = averages.size();
            float sum = 0F;
            for (float item : averages) {
                sum += item;
            }
            float average = Math.round(sum / size);
            if (average < 60F && average > -20) {
                critical = new float[]{average};
            }
        }
        return critical;
    }

    /**
     * 画湿度图表
     */
    private void drawHumiChart(String periodText, boolean animate, List<SensorHistoryBean> result) {
        // Same as the PM2.5 chart but clamped to 0 to 100, with the reference line at the mean
        // average. Readings from 40 to 70 pad to 25 to 85 and round to 20 to 90.
        int size = result.size();
        Float valueMax = null, valueMin = null;
        List<Float> averages = new ArrayList<>(size);
        List<String> valueTexts = new ArrayList<>(size);
        List<ChartPoint> valuePoints = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ChartPoint valuePoint = new ChartPoint();
            valuePoint.setIndex(i);
            SensorHistoryBean statisticBean = result.get(i);
            String value = statisticBean.getAvgValue();
            valueTexts.add(formatAxisLabel(periodText, statisticBean.getStartTime()));
            if (TextUtils.isEmpty(value)) {
                valuePoint.setHidden(true);
            } else {
                float valueFloat = Float.valueOf(value);
                averages.add(valueFloat);
                if (valueMax == null) {
                    valueMax = valueFloat;
                } else
                    valueMax = Math.max(valueMax, valueFloat);
                if (valueMin == null) {
                    valueMin = valueFloat;
                } else
                    valueMin = Math.min(valueMin, valueFloat);

                valuePoint.setValue(valueFloat);
            }
            valuePoints.add(valuePoint);
        }
        // 周期内的最大最小值
        float maxRawValue = valueMax == null ? 100F : valueMax, minRawValue = valueMin == null ? 0 : valueMin;
        // 增加的最大最小值
        float increase = (maxRawValue - minRawValue) * 0.5F;
        float maxLimit = maxRawValue + increase;
        float minLimit = minRawValue - increase;

        // 取10的倍数，且在最大100内
        int max = (int) Math.min(100F, maxLimit);
        int min = (int) Math.max(0, minLimit);
        // 最大值取10的倍数
        if (max % 10 != 0)
            max = (max / 10 + 1) * 10;
        // 最小值取10的倍数
        min = min / 10 * 10;
        // 最值点
        List<List<ChartPoint>> series = new ArrayList<>();
        series.add(valuePoints);
        float[] critical = buildHumiCriticalLine(averages);
        // 最值范围
        chartView.setRange(max, min, critical);
        // 值点颜色
        int[] pointColor = new int[]{
                ContextCompat.getColor(this, R.color.green_blue)
        };
        chartView.setData(series, pointColor, animate);

        chartView.setAxisTexts(valueTexts);
    }

    /**
     * Returns the mean of the averages rounded to a whole number, or null when the list is empty
     * or the mean is not strictly between 0 and 100.
     */
    private float[] buildHumiCriticalLine(List<Float> averages) {
        float[] critical = null;
        if (!averages.isEmpty()) {
            int size = averages.size();
            float sum = 0F;
            for (float item : averages) {
                sum += item;
            }
            float average = Math.round(sum / size);
            if (average < 100F && average > 0) {
                critical = new float[]{average};
            }
        }
        return critical;
    }

    /**
     * Marks the start of each larger unit with a longer label: midnight in hourly charts, the
     * first of the month in daily charts and January in monthly charts. Other points show HH:mm or
     * a two-digit day or month. Unknown periods are treated as hourly.
     */
    private String formatAxisLabel(String period, long value) {
        String result;
        switch (period) {
            case "hour":
                result = CommonUtils.getCalendarField(value, Calendar.HOUR_OF_DAY) == 0 ?
                        CommonUtils.formatTime(value, getString(R.string.chart_xaxis_day)) : CommonUtils.formatTime(value, "HH:mm");
                break;
            case "day":
                int day = CommonUtils.getCalendarField(value, Calendar.DAY_OF_MONTH);
                result = day == 1 ? CommonUtils.formatTime(value, getString(R.string.chart_xaxis_day)) : String.format(Locale.getDefault(), "%02d", day);
                break;
            case "month":
                // Calendar.MONTH counts from 0, so one is added to get 1 for January.
                int month = CommonUtils.getCalendarField(value, Calendar.MONTH) + 1;
                result = month == 1 ? CommonUtils.formatTime(value, getString(R.string.chart_xaxis_month)) : String.format(Locale.getDefault(), "%02d", month);
                break;
            default:
                result = CommonUtils.getCalendarField(value, Calendar.HOUR_OF_DAY) == 0 ?
                        CommonUtils.formatTime(value, getString(R.string.chart_xaxis_day)) : CommonUtils.formatTime(value, "HH:mm");
                break;
        }
        return result;
    }

    /**
     * true steps one month back and false one year back, keeping the time of day. January is moved
     * to December of the previous year explicitly. For other months, Calendar.add clamps the day,
     * so March 31 becomes the last day of February.
     */
    private long getPeriodStart(long periodEnd, boolean isPreviousMonth) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(periodEnd);
        if (isPreviousMonth) {
            int month = ca.get(Calendar.MONTH);
            if (month == 0) {
                ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1);
                ca.set(Calendar.MONTH, Calendar.DECEMBER);
            } else {
                ca.add(Calendar.MONTH, -1);
            }
        } else {
            ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1);
        }
        return ca.getTimeInMillis();
    }

}
