/*
 * Shows a temperature and humidity sensor screen. Live state updates carry a 4-hex-digit payload,
 * which is decoded into a whole number and shown as text, a comfort message and an animated dial
 * arrow. Tapping either dial's icon plays a one-second animation that swaps that dial for a
 * history panel, inflated on first use, holding a chart and three period buttons. History is
 * fetched over HTTP for each sensor and period, cached, and drawn with a padded range rounded to
 * tens. The animating flag blocks taps while a swap runs, and the two stored request handles are
 * cancelled before each new fetch and when the screen closes.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.charts.ChartPoint;
import com.zensalia.library.charts.ChartView;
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
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;

import okhttp3.Call;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds on BaseDaoDeviceActivity, filling in its hooks for layout setup, content start, state
 * updates and teardown, and using its getContainerId when looking up the sensor for history
 * queries.
 */
public class SensirionActivity extends BaseDaoDeviceActivity {

    /**
     * 温度传感器单位步进变化对应的指针角度(绝对值)
     */
    private static final float TEMP_DEGREES_PER_UNIT = 3.2f;
    /**
     * 湿度传感器单位步进变化对应的指针角度(绝对值)
     */
    private static final float HUMI_DEGREES_PER_UNIT = 2.56f;

    /**
     * Serial keys that route incoming state bodies in onStateChanged and, through sensorSns, pick
     * the sensor for history queries.
     */
    private static final String TEMP_SENSOR_SN = "0804020000";
    private static final String HUMI_SENSOR_SN = "0804050000";

    @BindView(R.id.tv_temperature_degree)
    TextView tvTemperatureDegree;
    @BindView(R.id.tv_temperature_toast)
    TextView tvTemperatureToast;
    @BindView(R.id.temperature_arrow)
    ImageView temperatureArrow;
    @BindView(R.id.tv_humidity_degree)
    TextView tvHumidityDegree;
    @BindView(R.id.tv_humidity_toast)
    TextView tvHumidityToast;
    @BindView(R.id.humidity_arrow)
    ImageView humidityArrow;
    /**
     * Top dial container and its toggle icon; ivTop's selected state records whether the
     * temperature panel is open.
     */
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.v_wave)
    View vWave;
    /**
     * Bottom dial container and its toggle icon; ivBottom's selected state records whether the
     * humidity panel is open.
     */
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.vsub_top)
    ViewStub vsubTop;
    @BindView(R.id.vsub_bottom)
    ViewStub vsubBottom;

    /**
     * Kept so a newer reading can cancel a running sweep, and so onPreDestroy can stop both.
     */
    private ValueAnimator tempArrowAnimator = null;
    private ValueAnimator humiArrowAnimator = null;
    /**
     * 指针旋转的起始角度
     */
    private final float arrowStartAngle = -128f;
    /**
     * Indexed by the which argument of the chart methods: 0 is temperature and 1 is humidity.
     */
    private String[] sensorSns = {TEMP_SENSOR_SN, HUMI_SENSOR_SN};

    /**
     * Null until the first toggleTempPanel inflates vsubTop; tempChart and tempLabels are filled
     * in at the same moment.
     */
    private View topSubView = null;
    private ChartView tempChart = null;
    /**
     * Holds the day, month and year buttons in that order, matching period index 0, 1 and 2.
     */
    private Button[] topButtons = new Button[3];
    private TextView[] tempLabels = null;

    private View bottomSubView = null;
    private ChartView humiChart = null;
    private Button[] bottomButtons = new Button[3];

    /**
     * 标记是否有启动的动画在执行
     */
    private boolean animating = false;

    /**
     * Period buttons of the temperature panel: any fetch still in flight is dropped, then the
     * tapped period is loaded with chart animation.
     */
    private View.OnClickListener topButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!animating) {
                //取消网络加载
                cancelRequest(topRequest);
                //加载表格数据
                int id = v.getId();
                // The day button asks for period index 0 ("hour", the last 24 hours), month for
                // index 1 ("day"), and year for index 2 ("month"); an unknown id returns before
                // the selection changes.
                switch (id){
                    case R.id.btn_pm25_day:
                        loadChartData(0, 0, true);
                        // Only the 24-hour view shows the average label; longer periods show the
                        // max and min labels.
                        switchTempLabels(true);
                        break;
                    case R.id.btn_pm25_month:
                        loadChartData(0, 1, true);
                        switchTempLabels(false);
                        break;
                    case R.id.btn_pm25_year:
                        loadChartData(0, 2, true);
                        switchTempLabels(false);
                        break;
                    default: return;
                }
                //border selected
                for (Button b : topButtons){
                    b.setSelected(b.getId() == id);
                }
            }

        }
    };
    /**
     * Same flow as topButtonListener, but for humidity (which = 1) and bottomRequest, with no
     * label switching.
     */
    private View.OnClickListener bottomButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!animating) {
                //取消网络加载
                cancelRequest(bottomRequest);
                //加载表格数据
                int id = v.getId();
                switch (id){
                    case R.id.btn_pm25_day:
                        loadChartData(1, 0, true);
                        break;
                    case R.id.btn_pm25_month:
                        loadChartData(1, 1, true);
                        break;
                    case R.id.btn_pm25_year:
                        loadChartData(1, 2, true);
                        break;
                    default: return;
                }
                //border selected
                for (Button b : bottomButtons){
                    b.setSelected(b.getId() == id);
                }
            }

        }
    };

    @Override
    protected void initViews2() {
        // Sets the content layout, the status bar colour, and the return and more-menu icons in
        // the title bar.
        setContentLayout(R.layout.activity_sensirion_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);

        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Asks for the current device states; readings then arrive through onStateChanged.
        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody body) {
        String metaData = body.metaData;
        // Only payloads of exactly four hex digits are decoded; anything else is ignored without
        // touching the views.
        if (TextUtils.isEmpty(metaData) || metaData.length() != 4) return;
        int index;
        // Unknown sensor serials map to -1, which matches neither case below, so they are ignored.
        switch (body.sensorSn){
            case TEMP_SENSOR_SN: index = 0; break;
            case HUMI_SENSOR_SN: index = 1; break;
            default: index = -1; break;
        }
        switch (index){
            case 0://温度
                try {
                    // The two bytes are swapped before parsing, so "C409" becomes "09C4", which is
                    // 2500, and 2500/100 shows 25.
                    String temp = metaData.substring(2,4) + metaData.substring(0,2);
                    //有符号的16进制数串
                    int degree = new BigInteger(temp, 16).shortValue()/100;
                    tvTemperatureDegree.setText(String.valueOf(degree));
                    //旋转温度变化指针
                    rotateTemperatureArrow(degree);
                    updateTemperatureToast(degree);
                } catch (NumberFormatException e){
                    //ignore
                } catch (StringIndexOutOfBoundsException e){
                    //ignore
                }
                break;
            case 1: //湿度
                try {
                    String humi = metaData.substring(2,4)+metaData.substring(0,2);
                    //无符号的16进制数串
                    int degree = Integer.parseInt(humi, 16)/100;
                    //旋转湿度变化指针
                    rotateHumidityArrow(degree);
                    tvHumidityDegree.setText(String.valueOf(degree));
                    updateHumidityToast(degree);
                } catch (NumberFormatException e){
                    //ignore
                } catch (StringIndexOutOfBoundsException e){
                    //ignore
                }
                break;
        }
    }

    /**
     * Cancels any running sweep, then animates from the arrow's current rotation, so a new reading
     * continues smoothly from wherever the arrow stopped.
     */
    private void rotateTemperatureArrow(int currDegree){
        cancelAnimator(tempArrowAnimator);
        //温度范围[-20,60]对应256度
        // 创建旋转指针的动画
        if (currDegree < -20) {
            currDegree = -21;
        } else if (currDegree > 60) {
            currDegree = 61;
        }
        // For example, 25 degrees gives -128 + (25 + 20) * 3.2 = 16 degrees.
        final float degreeToRotate = arrowStartAngle + ((currDegree + 20) * TEMP_DEGREES_PER_UNIT);
        tempArrowAnimator = ValueAnimator.ofFloat(temperatureArrow.getRotation(), degreeToRotate).setDuration(2000);
        tempArrowAnimator.setInterpolator(new AccelerateInterpolator());
        tempArrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                temperatureArrow.setRotation((float) animation.getAnimatedValue());
            }
        });
        tempArrowAnimator.start();
    }

    private void rotateHumidityArrow(int currDegree){
        cancelAnimator(humiArrowAnimator);
        //湿度范围[0,100]对应256度
        if (currDegree < 0) {
            currDegree = 0;
        } else if (currDegree > 100) {
            currDegree = 100;
        }
        // For example, 50 percent gives -128 + 50 * 2.56 = 0 degrees, the middle of the dial;
        // clamping keeps the result within -128..128.
        final float degree = arrowStartAngle + currDegree * HUMI_DEGREES_PER_UNIT;
        humiArrowAnimator = ValueAnimator.ofFloat(humidityArrow.getRotation(), degree).setDuration(2000);
        humiArrowAnimator.setInterpolator(new AccelerateInterpolator());
        humiArrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                humidityArrow.setRotation((float)animation.getAnimatedValue());
            }
        });
        humiArrowAnimator.start();
    }

    /**
     * Stops both arrow animators and both history fetches, so no rotation update or chart draw
     * runs against a closing screen.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        cancelAnimator(tempArrowAnimator);
        cancelAnimator(humiArrowAnimator);
        cancelRequest(topRequest);
        cancelRequest(bottomRequest);
    }

    /**
     * Only a running animator is cancelled; a null or finished one is left alone, so the method
     * can be called at any time.
     */
    private void cancelAnimator(ValueAnimator animator){
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

    /**
     * A null handle, meaning no fetch has started yet, and an already cancelled one are both
     * skipped.
     */
    private void cancelRequest(Call handle){
        if (handle != null && !handle.isCanceled()){
            handle.cancel();
        }
    }

    /**
     * Below 40 shows dry, 40 to 70 good, and 71 to 100 damp; a value above 100 leaves the previous
     * text in place.
     */
    private void updateHumidityToast(int degree){
        if (degree < 40) {
            tvHumidityToast.setText(R.string.seneor_temp_dry);
        } else if (degree >= 40 && degree <= 70){
            tvHumidityToast.setText(R.string.seneor_temp_good);
        } else if (degree > 70 && degree <=100){
            tvHumidityToast.setText(R.string.seneor_temp_damp);
        }
    }

    /**
     * Every integer falls into one branch: below 18 cold, 18 to 25 good, above 25 hot.
     */
    private void updateTemperatureToast(int degree){
        if (degree < 18) {
            tvTemperatureToast.setText(R.string.seneor_temp_cold);
        } else if (degree >= 18 && degree <= 25){
            tvTemperatureToast.setText(R.string.seneor_temp_good);
        } else if (degree > 25) {
            tvTemperatureToast.setText(R.string.seneor_temp_hot);
        }
    }

    /**
     * Dial icons toggle their panels only when no swap animation is running; the title bar buttons
     * finish the screen or open the more menu.
     */
    @OnClick({R.id.iv_top, R.id.iv_bottom,
              R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View v){
        switch (v.getId()){
            case R.id.iv_top:
                if (!animating) {
                    toggleTempPanel();
                }
                break;
            case R.id.iv_bottom:
                if (!animating) {
                    toggleHumiPanel();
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
     * Opens or closes the temperature panel. The first call inflates the stub, wires up the period
     * buttons and, when the opening animation ends, loads the 24-hour data.
     */
    private void toggleTempPanel(){
        //置顶
        flTop.bringToFront();
        ivTop.bringToFront();

        // Keeps the humidity panel hidden so only one history panel can show at a time.
        if (bottomSubView != null){
            bottomSubView.setVisibility(View.INVISIBLE);
        }

        // Read once and captured by the listener below; the selection flips only in onEnd, so a
        // half-finished animation never changes the state.
        final boolean expanded = ivTop.isSelected();
        //图表展开/收起 移动的y偏移量
        int transY = ivTop.getBottom() - ScreenUtils.dpToPx(50);
        final boolean created = (topSubView == null);
        if (created){
            topSubView = vsubTop.inflate();
            tempChart = (ChartView) topSubView.findViewById(R.id.cv_temp);

            //取图标文字
            tempLabels = new TextView[3];
            tempLabels[0] = (TextView) topSubView.findViewById(R.id.tv_temp_max);
            tempLabels[1] = (TextView) topSubView.findViewById(R.id.tv_temp_avg);
            tempLabels[2] = (TextView) topSubView.findViewById(R.id.tv_temp_min);
            //取现实模式按钮
            topButtons[0] = (Button) topSubView.findViewById(R.id.btn_pm25_day);
            topButtons[1] = (Button) topSubView.findViewById(R.id.btn_pm25_month);
            topButtons[2] = (Button) topSubView.findViewById(R.id.btn_pm25_year);
            // The day button starts selected, matching the 24-hour load that follows the first
            // opening.
            topButtons[0].setSelected(true);
            for (Button b : topButtons) {
                b.setOnClickListener(topButtonListener);
            }
            // Kept invisible until onStart, so the panel fades in from transparent instead of
            // flashing at full opacity.
            topSubView.setVisibility(View.INVISIBLE);
        }

        // Each animator runs forward when opening and backward when closing: the icon moves by
        // transY and turns 180 degrees, the panel fades in, and the bottom dial, its icon and the
        // wave fade out.
        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(ivTop, "translationY",
                new float[]{expanded ? transY : 0f, expanded ? 0f : transY});
        ObjectAnimator animatorR = ObjectAnimator.ofFloat(ivTop, "rotation",
                new float[]{expanded ? 180f : 0f, expanded ? 0f : 180f});
        ObjectAnimator animatorBottomAlphaF = ObjectAnimator.ofFloat(flBottom, "alpha",
                new float[]{expanded ? 0f : 1f, expanded ? 1f : 0f});
        ObjectAnimator animatorTopAlphaS = ObjectAnimator.ofFloat(topSubView, "alpha",
                new float[]{expanded ? 1f : 0f, expanded ? 0f : 1f});
        ObjectAnimator animatorAlphaBottomI = ObjectAnimator.ofFloat(ivBottom, "alpha",
                new float[]{expanded ? 0f : 1f, expanded ? 1f : 0f});
        //波浪也要动画
        ObjectAnimator waveAlpha = ObjectAnimator.ofFloat(vWave, "alpha",
                new float[]{expanded ? 0f : 1f, expanded ? 1f : 0f});

        AnimatorSet set = new AnimatorSet().setDuration(1000);
        set.play(animatorTY)
                .with(animatorR)
                .with(animatorTopAlphaS)
                .with(animatorBottomAlphaF)
                .with(animatorAlphaBottomI)
                .with(waveAlpha);

        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(Animator animation) {
                // The views that are about to fade in are made visible first.
                animating = true;
                if (expanded) {
                    flBottom.setVisibility(View.VISIBLE);
                    ivBottom.setVisibility(View.VISIBLE);
                    vWave.setVisibility(View.VISIBLE);
                } else {
                    topSubView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(Animator animation) {
                // Views that have faded out are set to INVISIBLE, which keeps their layout space,
                // so the next toggle measures the same positions.
                if (!expanded) {
                    flBottom.setVisibility(View.INVISIBLE);
                    ivBottom.setVisibility(View.INVISIBLE);
                    vWave.setVisibility(View.INVISIBLE);
                } else {
                    topSubView.setVisibility(View.INVISIBLE);
                }
                ivTop.setSelected(!expanded);
                animating = false;
                //如果有新Button加入布局,则首次显示数据
                if (created) {
                    loadChartData(0, 0, false);
                }
            }
        });
        set.start();
    }

    /**
     * Same as toggleTempPanel, but for the humidity panel: the bottom dial slides up into the
     * top dial's place while the top dial fades out.
     */
    private void toggleHumiPanel(){
        //置顶
        flBottom.bringToFront();

        if (topSubView != null){
            topSubView.setVisibility(View.INVISIBLE);
        }

        // Plays the same expanded/created roles as in toggleTempPanel, with ivBottom's selected
        // state.
        final boolean expanded = ivBottom.isSelected();
        final boolean created = (bottomSubView == null);
        if (created){
            //第一次inflate
            bottomSubView = vsubBottom.inflate();
            humiChart = (ChartView) bottomSubView.findViewById(R.id.cv_humi);
            //取现实模式按钮
            bottomButtons[0] = (Button) bottomSubView.findViewById(R.id.btn_pm25_day);
            bottomButtons[1] = (Button) bottomSubView.findViewById(R.id.btn_pm25_month);
            bottomButtons[2] = (Button) bottomSubView.findViewById(R.id.btn_pm25_year);
            bottomButtons[0].setSelected(true);
            for (Button b : bottomButtons){
                b.setOnClickListener(bottomButtonListener);
            }
            bottomSubView.setVisibility(View.INVISIBLE);
        }

        //需要移动的距离 = (底部icon顶部位置y轴坐标 - 顶部icon顶部位置y轴坐标)
        int distance = ivBottom.getTop() - ivTop.getTop();
        // The wave moves up by a fixed 220dp, while the bottom dial moves up by the measured
        // distance, which places its top at ivTop's top.
        int transY = ScreenUtils.dpToPx(220);
        //build animation
        AnimatorSet animatorSet = new AnimatorSet().setDuration(1000);
        // When opening, the bottom dial slides up, the wave rises, the icon turns -180 degrees,
        // the panel fades in, and the top dial fades out; closing plays each of these in reverse.
        ObjectAnimator animatorFB = ObjectAnimator.ofFloat(flBottom, "translationY",
                new float[]{expanded ? -distance : 0f, expanded ? 0f : -distance});
        //波浪自下往上移动
        ObjectAnimator animatorV = ObjectAnimator.ofFloat(vWave, "translationY",
                new float[]{expanded ? -transY : 0f, expanded ? 0f : -transY});
        ObjectAnimator animatorIB = ObjectAnimator.ofFloat(ivBottom, "rotation",
                new float[]{expanded ? -180f : 0f, expanded ? 0f : -180f});
        //隐藏/显示 底部layout
        ObjectAnimator animatorBottomAlphaS = ObjectAnimator.ofFloat(bottomSubView, "alpha",
                new float[]{expanded ? 1f : 0f, expanded ? 0f : 1f});
        ObjectAnimator animatorTopToAlphaF = ObjectAnimator.ofFloat(flTop, "alpha",
                new float[]{expanded ? 0f : 1f, expanded ? 1f : 0f});
        ObjectAnimator animatorTopToAlphaI = ObjectAnimator.ofFloat(ivTop, "alpha",
                new float[]{expanded ? 0f : 1f, expanded ? 1f : 0f});
        animatorSet.play(animatorFB).with(animatorV)
                .with(animatorIB)
                .with(animatorBottomAlphaS)
                .with(animatorTopToAlphaF)
                .with(animatorTopToAlphaI);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(Animator animation) {
                animating = true;
                if (expanded){
                    flTop.setVisibility(View.VISIBLE);
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    bottomSubView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(Animator animation) {
                if (!expanded) {
                    flTop.setVisibility(View.INVISIBLE);
                    ivTop.setVisibility(View.INVISIBLE);
                } else {
                    bottomSubView.setVisibility(View.INVISIBLE);
                }
                // The selection flips only after the animation, so the next tap reads the finished
                // state.
                ivBottom.setSelected(!expanded);
                animating = false;
                //如果有新Button加入布局,则首次显示数据
                if (created) {
                    // First display of humidity history: the 24-hour view, loaded without chart
                    // animation.
                    loadChartData(1, 0, false);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Does nothing before the temperature panel is inflated, since tempLabels is still null then.
     */
    private void switchTempLabels(boolean hourly){
        if (tempLabels != null) {
            //按小时只显示平均值标签,否则显示最大/最小值标签
            tempLabels[0].setVisibility(hourly ? View.GONE : View.VISIBLE);
            tempLabels[2].setVisibility(hourly ? View.GONE : View.VISIBLE);
            tempLabels[1].setVisibility(hourly ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles of the latest history fetch for each panel, replaced on every request so the
     * previous one can be cancelled.
     */
    private Call topRequest = null;
    private Call bottomRequest = null;
    //缓存子图表的数据
    private SparseArray<SparseArray<List<SensorHistoryBean>>> historyCache = new SparseArray<>(2);
    /**
     * Maps period index 0, 1, 2 to the names used for the URL, the query window and the axis
     * labels.
     */
    private String[] periodNames = {"hour", "day", "month"};

    /**
     * Serves a chart from the cache when that sensor and period were already fetched, and only
     * otherwise goes to the network; a which value other than 0 or 1 does nothing.
     */
    private void loadChartData(int which, int index, boolean neetAnim){
        if (which != 0 && which != 1) return;
        //get cache
        SparseArray<List<SensorHistoryBean>> array = historyCache.get(which, null);
        if (array == null) {
            //do load
            requestHistory(which, index, neetAnim);
        } else {
            List<SensorHistoryBean> list = array.get(index, null);
            if (list == null){
                //do load
                requestHistory(which, index, neetAnim);
            } else {
                //show data
                showChartData(which, index, neetAnim, list);
            }
        }
    }

    /**
     * Starts the fetch for one sensor and period and stores the returned Call, so a later request
     * or onPreDestroy can cancel it.
     */
    private void requestHistory(final int which, final int index, final boolean needAnim){
        final String periodName = periodNames[index];
        Map<String, String> queryParams = buildQueryParams(periodName, sensorSns[which]);
        // A null map means no stored sensor matches this serial and container, so no request is
        // made.
        if (queryParams == null) return;
        boolean isTop = which == 0;
        if (isTop) {
            // Cancelling the panel's previous fetch prevents a slower, older response from drawing
            // over the newer period.
            cancelRequest(topRequest);
        } else {
            cancelRequest(bottomRequest);
        }

        // The TypeToken gives the generic list type that JsonCallback needs in order to parse the
        // response into SensorHistoryBean objects.
        Type type = new TypeToken<List<SensorHistoryBean>>(){}.getType();
        Call handle = HttpHelper.getInstance().get(ApiUrls.getHistoryUrl(periodName),
                queryParams, new JsonCallback<SensorHistoryBean>(this, SensorHistoryBean.class, type){
                    @Override
                    public void onSuccess(List<SensorHistoryBean> response) {
                        //success
                        showChartData(which, index, needAnim, response);
                    }

                    @Override
                    public void onFailure(String msg, Call requestHandle, Throwable throwable) {
                        // An empty error message is replaced by the generic network-error text
                        // before it is shown as a long toast; nothing is cached on failure, so the
                        // next tap tries again.
                        if (TextUtils.isEmpty(msg)){
                            msg = getString(R.string.net_error);
                        }
                        Toast.makeText(SensirionActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
        if (isTop) {
            topRequest = handle;
        } else {
            bottomRequest = handle;
        }
    }

    /**
     * Caches the list first, so later taps on the same period skip the network, and then draws the
     * chart for the given sensor.
     */
    private void showChartData(int which, int index, boolean animate, List<SensorHistoryBean> beans){
        //update cache
        SparseArray<List<SensorHistoryBean>> array = historyCache.get(which, null);
        // The inner array for a sensor is created on its first successful response, with room for
        // the three periods.
        if (array == null) {
            array = new SparseArray<>(3);
        }
        array.put(index, beans);
        historyCache.put(which, array);

        String period = periodNames[index];
        switch (which){
            case 0://温度变化
                drawTempChart(period, animate, beans);
                break;
            case 1://湿度变化
                drawHumiChart(period, animate, beans);
                break;
        }
    }

    /**
     * Draws temperature history. The 24-hour view plots the average per entry; longer periods plot
     * a max line and a min line. The y range is padded and rounded to tens within -20..60.
     */
    private void drawTempChart(String period, boolean animate, List<SensorHistoryBean> beans){
        if (tempChart == null) return;
        int size = beans.size();
        boolean hourPeriod = "hour".equals(period);
        //X轴
        List<String> axisTextList = new ArrayList<>(size);
        //有效的平均值
        List<Float> notNullList = new ArrayList<>(size);
        List<List<ChartPoint>> series = new ArrayList<>();
        List<ChartPoint> maxList = null;
        List<ChartPoint> minList = new ArrayList<>(size);
        // maxList exists only for longer periods; in the 24-hour view minList holds the average
        // points.
        if (!hourPeriod){
            maxList = new ArrayList<>(size);
        }
        Float maxValue = null;
        Float minValue = null;
        if (hourPeriod){ //hour
            for (int i=0;i<size;i++){
                ChartPoint point = new ChartPoint();
                point.setIndex(i);
                SensorHistoryBean bean = beans.get(i);
                axisTextList.add(formatAxisLabel(period, bean.getStartTime()));
                String val = bean.getAvgValue();
                // A point with no value is hidden but keeps its index, so the axis labels stay
                // aligned with the entries.
                if (TextUtils.isEmpty(val)) {
                    point.setHidden(true);
                } else {
                    float degree = Float.valueOf(val);
                    notNullList.add(degree);
                    maxValue = maxValue==null ? degree : Math.max(maxValue, degree);
                    minValue = minValue==null ? degree : Math.min(minValue, degree);
                    point.setValue(degree);
                }
                minList.add(point);
            }
        } else {
            for (int i=0;i<size;i++){
                SensorHistoryBean bean = beans.get(i);
                axisTextList.add(formatAxisLabel(period, bean.getStartTime()));

                //平均值只用于计算平均线
                String val;
                val = bean.getAvgValue();
                if (!TextUtils.isEmpty(val)) {
                    notNullList.add(Float.valueOf(val));
                }

                //up
                ChartPoint upPoint = new ChartPoint();
                upPoint.setIndex(i);
                val = bean.getMaxValue();
                if (TextUtils.isEmpty(val)) {
                    upPoint.setHidden(true);
                } else {
                    float degree = Float.valueOf(val);
                    maxValue = maxValue==null ? degree : Math.max(maxValue, degree);
                    upPoint.setValue(degree);
                }
                maxList.add(upPoint);

                ChartPoint downPoint = new ChartPoint();
                downPoint.setIndex(i);
                val = bean.getMinValue();
                if (TextUtils.isEmpty(val)) {
                    downPoint.setHidden(true);
                } else {
                    float degree = Float.valueOf(val);
                    minValue = minValue==null ? degree : Math.min(minValue, degree);
                    downPoint.setValue(degree);
                }
                minList.add(downPoint);
            }
        }

        // With no values at all, the defaults -20 and 60 pad out to -60 and 100, which clamping
        // below brings back to the full -20..60 scale.
        if (maxValue == null) maxValue = 60f;
        if (minValue == null) minValue = -20f;
        // Half the spread is added on each side: values from 20 to 30 become 15 to 35.
        float padding = (maxValue - minValue) * 0.5f;
        maxValue = maxValue + padding;
        minValue = minValue - padding;

        int maxDegree = (int)Math.min(60f, maxValue);
        int minDegree = (int) Math.max(-20f, minValue);

        // The top is rounded up to a multiple of ten and the bottom down, toward more negative: 35
        // becomes 40, 15 becomes 10, and -5 becomes (0 - 1) * 10 = -10.
        maxDegree = maxDegree%10==0 ? maxDegree : (maxDegree/10 +1)*10;
        minDegree = minDegree < 0 ? (minDegree/10 -1)*10 : minDegree/10*10;
        // With no spread the bounds meet, so the full -20..60 scale is used instead.
        if (maxDegree == minDegree) {
            maxDegree = 60;
            minDegree = -20;
        }
        //add point
        if (maxList != null) series.add(maxList);
        series.add(minList);
        //average
        tempChart.setRange(maxDegree, minDegree, averageTemp(notNullList));
        //setting  list
        int[] colors;
        if (hourPeriod){
            colors = new int[]{ContextCompat.getColor(this, R.color.value_4b51fd)};
        } else {
            colors = new int[]{ContextCompat.getColor(this, R.color.value_red),
                    ContextCompat.getColor(this, R.color.value_4b51fd)};
        }
        tempChart.setData(series, colors, animate);
        tempChart.setAxisTexts(axisTextList);
    }

    /**
     * Returns the mean rounded to a whole number, as a one-element array, only when it lies
     * strictly between -20 and 60; an empty list or a mean at or beyond either end gives null.
     */
    private float[] averageTemp(List<Float> list){
        //average
        if (!list.isEmpty()) {
            int len = list.size();
            float total = 0;
            for (float i : list){
                total += i;
            }
            // For example, 21.4, 22.0 and 23.1 total 66.5, and 66.5 / 3 = 22.17 rounds to 22.
            float avg = Math.round(total/len);
            if (avg < 60f && avg > -20f) {
                return new float[]{avg};
            }
        }
        return null;
    }

    /**
     * Draws humidity history as one line of averages for every period, with the range padded and
     * rounded to tens within 0..100.
     */
    private void drawHumiChart(String period, boolean animate, List<SensorHistoryBean> beans){
        if (humiChart == null) return;
        int size = beans.size();
        //有效的平均值
        List<Float> notNullList = new ArrayList<>(size);
        List<List<ChartPoint>> series = new ArrayList<>();
        List<ChartPoint> pointList = new ArrayList<>(size);
        List<String> axisTextList = new ArrayList<>(size);
        Float maxValue = null;
        Float minValue = null;
        for (int i=0;i<size;i++){
            ChartPoint point = new ChartPoint();
            point.setIndex(i);
            SensorHistoryBean bean = beans.get(i);
            String val = bean.getAvgValue();
            axisTextList.add(formatAxisLabel(period, bean.getStartTime()));
            if (TextUtils.isEmpty(val)) {
                point.setHidden(true);
            } else {
                float degree = Float.valueOf(val);
                notNullList.add(degree);
                maxValue = maxValue==null ? degree : Math.max(maxValue, degree);
                minValue = minValue==null ? degree : Math.min(minValue, degree);
                point.setValue(degree);
            }
            pointList.add(point);
        }

        // With no values at all, 0 and 100 pad out to -50 and 150 and are then clamped back to
        // 0..100.
        if (maxValue == null) maxValue = 100f;
        if (minValue == null) minValue = 0f;
        float padding = (maxValue - minValue) * 0.5f;
        maxValue = maxValue + padding;
        minValue = minValue - padding;

        int maxDegree = (int)Math.min(100f, maxValue);
        int minDegree = (int) Math.max(0f, minValue);

        // Values from 50 to 60 pad out to 45 and 65, which round to 40 and 70; the bottom only
        // rounds down because it is never negative after clamping.
        maxDegree = maxDegree%10==0 ? maxDegree : (maxDegree/10 +1)*10;
        minDegree = minDegree/10*10;
        // With no spread the bounds meet, so the full 0..100 scale is used instead.
        if (maxDegree == minDegree) {
            maxDegree = 100;
            minDegree = 0;
        }
        //add point.
        series.add(pointList);
        //average
        humiChart.setRange(maxDegree, minDegree, averageHumi(notNullList));
        //setting  list
        int[] colors = new int[]{ContextCompat.getColor(this, R.color.value_489af5)};
        humiChart.setData(series, colors, animate);
        humiChart.setAxisTexts(axisTextList);
    }

    /**
     * Same as averageTemp, but the rounded mean must lie strictly between 0 and 100.
     */
    private float[] averageHumi(List<Float> list){
        //average
        if (!list.isEmpty()) {
            int len = list.size();
            float total = 0;
            for (float i : list){
                total += i;
            }
            float avg = Math.round(total/len);
            if (avg < 100f && avg > 0f) {
                return new float[]{avg};
            }
        }
        return null;
    }

    /**
     * Builds sensorId, startTime and endTime, as millisecond strings, for a history query; it
     * returns null when no sensor is stored or the period name is unknown.
     */
    private Map<String, String> buildQueryParams(String periodName, String sensorSn){
        Map<String, String> params = null;
        // Looks up the first stored sensor with this serial inside this activity's container.
        DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor(sensorSn, String.valueOf(getContainerId()));
        if (sensorBean != null) {
            final String timeFormat = "MM/dd/yyyy,HH";
            //当前时间截取到整点
            long endTime = CommonUtils.parseToMillis(timeFormat,
                    CommonUtils.formatTime(System.currentTimeMillis(), timeFormat));
            long startTime;
            switch (periodName) {
                case "hour":
                    // The "hour" period covers the 24 hours that end at the current full hour.
                    startTime = endTime - 24 * 3600 * 1000;
                    break;
                case "day":
                    // The "day" period reaches back one calendar month, and "month" reaches back
                    // one year, through getPeriodStart's boolean.
                    startTime = getPeriodStart(endTime, true);
                    break;
                case "month":
                    startTime = getPeriodStart(endTime, false);
                    break;
                default: return params;
            }
            params = new HashMap<>();
            params.put("sensorId", sensorBean.getSensorId());
            params.put("endTime", endTime+"");
            params.put("startTime", startTime+"");
        }
        return params;
    }

    /**
     * Returns the same moment one calendar month earlier when the flag is true, and one year
     * earlier when it is false.
     */
    private long getPeriodStart(long date, boolean month){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(date);
        if (month){
            //回退一个月
            int day = ca.get(Calendar.DAY_OF_MONTH);
            // Moving to day 1 before changing the month keeps a long day, such as the 31st, from
            // spilling into the month after the target.
            ca.set(Calendar.DAY_OF_MONTH, 1);
            int currM = ca.get(Calendar.MONTH);
            if (currM == 0){
                ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1);
                ca.set(Calendar.MONTH, Calendar.DECEMBER);
            } else {
                ca.set(Calendar.MONTH, currM - 1);
            }
            // The original day is restored but capped at the length of the target month: March 31
            // becomes February 28, or 29 in a leap year. January steps back to December of the
            // previous year.
            ca.set(Calendar.DAY_OF_MONTH, Math.min(day, ca.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            //回退一年
            ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1);
        }
        return ca.getTimeInMillis();
    }

    /**
     * Builds one x-axis label for a history entry; the first entry of a larger unit (day 1, month
     * 1, hour 0) uses a full date pattern from resources, and the others show a short number or
     * time.
     */
    private String formatAxisLabel(String period, long timeMills){
        String label = null;
        switch (period){
            case "day":
                int day = CommonUtils.getCalendarField(timeMills, Calendar.DAY_OF_MONTH);
                if (day == 1){
                    label = CommonUtils.formatTime(timeMills, getString(R.string.chart_xaxis_day));
                } else {
                    // Other days show as two digits, for example "07".
                    label = String.format(Locale.getDefault(), "%02d", day);
                }
                break;
            case "month":
                int month = CommonUtils.getCalendarField(timeMills, Calendar.MONTH) + 1;
                if (month == 1){
                    label = CommonUtils.formatTime(timeMills, getString(R.string.chart_xaxis_month));
                } else {
                    label = String.format(Locale.getDefault(), "%02d", month);
                }
                break;
            case "hour":
            // Unknown period names fall through to hourly labels, where midnight shows the day
            // pattern and every other hour shows "HH:mm".
            default:
                int hour = CommonUtils.getCalendarField(timeMills, Calendar.HOUR_OF_DAY);
                if (hour == 0){
                    label = CommonUtils.formatTime(timeMills, getString(R.string.chart_xaxis_day));
                } else {
                    label = CommonUtils.formatTime(timeMills, "HH:mm");
                }
                break;
        }
        return label;
    }
}
