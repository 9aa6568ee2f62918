/*
 * Shows an air-quality device's live readings and a history chart for one of three sensors over
 * one of three periods. Live state arrives through onStateChanged, which decodes a two-byte hex
 * value and writes it to the view picked by the sensor serial. For the chart, a tab sets
 * selectedTab and a period button picks 0, 1 or 2. loadHistory reads historyCache by period and
 * then tab, and falls back to fetchHistory; both paths end in showHistory, which caches the list
 * and calls the draw method for that tab. pendingRequest holds the latest HTTP call and is
 * cancelled on a new fetch, a tab change, each showHistory and onPreDestroy. The first load waits
 * for onResume and needs periodButtons, which onCreateContent builds, to be set by then.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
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
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.CustomerViewpager;

import okhttp3.Call;
import indicator.IndicatorTitleAdapter;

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
 * 空气检测仪
 */

public class AirQualityTesterActivity extends BaseDaoDeviceActivity {

    // 传感器序列号
    private static final String SN_T = "0104020000";
    /**
     * These serials are compared with StateBody.sensorSn in onStateChanged; SN_7821, SN_PM25 and
     * SN_7828 also pick the history sensor for each chart tab through sensorSns.
     */
    private static final String SN_H = "0104050000";
    private static final String SN_PM25 = "0104C00000";
    private static final String SN_7821 = "0104C00100";
    private static final String SN_7828 = "0104C00110";
    private static final String SN_AQI = "0104C00C00";

    @BindView(R.id.tv_formaldehyde_value)
    TextView tvFormaldehydeValue;
    @BindView(R.id.tv_pm25_value)
    TextView tvPm25Value;
    @BindView(R.id.tv_tvoc_value)
    TextView tvTvocValue;
    @BindView(R.id.tv_aqi)
    TextView tvAqi;
    @BindView(R.id.tv_aqi_level)
    TextView tvAqiLevel;
    /**
     * Holds the day, month and year buttons in that order once onCreateContent has run;
     * selectPeriodButton iterates it, so it must be set before the first onResume.
     */
    private Button[] periodButtons;
    /**
     * Indexed by selectedTab, so the order must match the tab titles in initChartTabs:
     * formaldehyde, PM2.5, TVOC.
     */
    private String[] sensorSns = new String[]{SN_7821, SN_PM25, SN_7828};
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.btn_airtest_day)
    Button btnAirtestDay;
    @BindView(R.id.btn_airtest_month)
    Button btnAirtestMonth;
    @BindView(R.id.btn_airtest_year)
    Button btnAirtestYear;
    @BindView(R.id.cv_airtest)
    ChartView cvAirtest;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.cvViewpager)
    CustomerViewpager cvViewpager;
    /**
     * Index of the chart tab: 0 formaldehyde, 1 PM2.5, 2 TVOC. It indexes sensorSns, is the inner
     * key of historyCache and picks the draw method in showHistory.
     */
    private int selectedTab = 0;
    /**
     * Set in initViews2 and cleared after the first load in onResume, so later resumes keep the
     * user's tab and period instead of resetting to the day view.
     */
    private boolean pendingInitialLoad = false;
    /**
     * Outer key is the period index (0 to 2), inner key is the tab. Entries are replaced but never
     * removed, so once a period and tab pair has loaded, picking it again redraws from memory
     * without a request.
     */
    private SparseArray<SparseArray<List<SensorHistoryBean>>> historyCache = new SparseArray<>(3);
    /**
     * Maps a period index to the key used by fetchHistory, ApiUrls.getHistoryUrl and
     * formatAxisLabel: the day button (0) uses "hour" for the last 24 hours, the month button (1)
     * uses "day" for one month back, and the year button (2) uses "month" for twelve months back.
     */
    private String[] periodKeys = new String[]{"hour", "day", "month"};
    /**
     * The most recent history call, or null before the first fetch; every path that starts or
     * replaces a load cancels it first if it is still live.
     */
    private Call pendingRequest = null;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.actvitiy_qirtester_layout);

        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);

        // The initial chart load is only flagged here and run in onResume.
        pendingInitialLoad = true;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        initChartTabs();
        requestDeviceStates();

        // Built after initChartTabs, so the buttons exist before onResume calls
        // selectPeriodButton.
        periodButtons = new Button[]{btnAirtestDay, btnAirtestMonth, btnAirtestYear};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads: the day period for tab 0, without a loading indicator.
        if (pendingInitialLoad) {
            selectPeriodButton(R.id.btn_airtest_day);
            loadHistory(0, false);
            pendingInitialLoad = false;
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Drops an unfinished history request when the screen is torn down.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        // Empty or null metaData is skipped, so each view keeps its last text.
        String metaData = stateBody.metaData;
        if (!TextUtils.isEmpty(metaData)) {
            try {
                // 低字节在前，交换两个字节后按十六进制解析
                String swappedHex = metaData.substring(2, 4) + metaData.substring(0, 2);
                // Always 0 to 65535, since four hex digits are parsed as unsigned.
                int value = Integer.parseInt(swappedHex, 16);
                switch (stateBody.sensorSn) {
                    case SN_T://temp
                        // Temperature is signed: shortValue reads the same two bytes as 16-bit
                        // two's complement. For metaData "18FC", swappedHex is "FC18", which is
                        // 64536 unsigned but -1000 as a short, and -1000 / 100 gives -10 °C.
                        // Integer division drops the fraction toward zero, so -1050 also shows
                        // -10.
                        BigInteger bigInteger = new BigInteger(swappedHex, 16);
                        int temp = bigInteger.shortValue() / 100;
                        tvTemp.setText(String.valueOf(temp + "°C"));
                        break;
                    case SN_H://humidity
                        // value / 100 is integer division before the "%" is appended, so 4567
                        // shows as "45%".
                        tvHumidity.setText(String.valueOf(value / 100 + "%"));
                        break;
                    case SN_PM25://pm25
                        // PM2.5 is shown as the raw unsigned value, unscaled.
                        tvPm25Value.setText(String.valueOf(value));
                        break;
                    case SN_7821://7821
                        DecimalFormat decimalFormat7821 = new DecimalFormat("0.00");

                        // Scaled by 1/100 and shown with two decimals, so a value of 3 reads
                        // "0.03", the level of the formaldehyde chart's dashed line.
                        tvFormaldehydeValue.setText(decimalFormat7821.format(value / 100f));
                        break;
                    case SN_7828://7828
                        DecimalFormat decimalFormat7828 = new DecimalFormat("0.00");
                        // Same scaling as formaldehyde: a value of 50 reads "0.50", the TVOC
                        // chart's dashed line.
                        tvTvocValue.setText(decimalFormat7828.format(value / 100f));
                        break;
                    case SN_AQI://aqi
                        // aqi level 1-6
                        tvAqi.setText(String.valueOf(value));
                        int aqiLevelColor;
                        int aqiLevelString;
                        // Bands are half-open, [0,50), [50,100), [100,150), [150,200), [200,300),
                        // and everything from 300 up falls to level 6; 120 gives level 3. value is
                        // never negative, so the first test's lower bound always holds.
                        if (value >= 0 && value < 50) {//0-50
                            aqiLevelColor = R.color.aqi_1;
                            aqiLevelString = R.string.aqi_level_1;
                        } else if (value >= 50 && value < 100) {//50-100
                            aqiLevelColor = R.color.aqi_2;
                            aqiLevelString = R.string.aqi_level_2;
                        } else if (value >= 100 && value < 150) {//100-150
                            aqiLevelColor = R.color.aqi_3;
                            aqiLevelString = R.string.aqi_level_3;
                        } else if (value >= 150 && value < 200) {//150-200
                            aqiLevelColor = R.color.aqi_4;
                            aqiLevelString = R.string.aqi_level_4;
                        } else if (value >= 200 && value < 300) {//200-300
                            aqiLevelColor = R.color.aqi_5;
                            aqiLevelString = R.string.aqi_level_5;
                        } else {
                            aqiLevelColor = R.color.aqi_6;
                            aqiLevelString = R.string.aqi_level_6;
                        }

                        tvAqiLevel.setText(aqiLevelString);
                        tvAqiLevel.setTextColor(ContextCompat.getColor(this, aqiLevelColor));
                        break;
                }
            } catch (StringIndexOutOfBoundsException ignored) {
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View view) {
        // The top-left view closes the screen and the top-right image opens the more menu.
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
     * 初始化图表的标签页和指示器
     */
    private void initChartTabs() {
        // Order must match sensorSns and the selectedTab switch in showHistory, since the page
        // position becomes selectedTab.
        int[] tabResIds = new int[]{R.string.formaldehyde, R.string.pm25, R.string.tvoc};
        List<String> tabTitles = new ArrayList<>(3);
        for (int i = 0; i < 3; ++i) {
            tabTitles.add(getString(tabResIds[i]));
        }

        WoWoViewPagerAdapter cvVpAdapter = new WoWoViewPagerAdapter(getSupportFragmentManager());
        // Three pages, one per tab title, so pager positions and indicator positions line up.
        cvVpAdapter.setFragmentsNumber(3);
        cvViewpager.setAdapter(cvVpAdapter);

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new IndicatorTitleAdapter(tabTitles, new IndicatorTitleAdapter.OnPageSelectListener() {
            @Override
            public void onPageSelected(int pos) {
                cvViewpager.setCurrentItem(pos);
                // PM2.5 labels are whole numbers; formaldehyde and TVOC get three decimals. This
                // runs even when the current tab is tapped again.
                cvAirtest.setValueFormat(pos == 1 ? "#" : "0.000");
                // Tapping the current tab changes nothing else; a different tab cancels the live
                // request, resets to the day period and loads it with the loading indicator, from
                // cache when present.
                if (selectedTab != pos) {
                    if (pendingRequest != null && !pendingRequest.isCanceled()) {
                        pendingRequest.cancel();
                    }
                    selectedTab = pos;

                    // 尝试加载当前tab的数据
                    selectPeriodButton(R.id.btn_airtest_day);
                    loadHistory(0, true);
                }
            }
        }));
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step when the pager is scrolled directly.
        ViewPagerHelper.bind(magicIndicator, cvViewpager);
    }

    @OnClick({R.id.btn_airtest_day, R.id.btn_airtest_month, R.id.btn_airtest_year})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_airtest_day:
                // Loads before the highlight update; the button highlight changes whether the load
                // hits the cache, fetches, or finds no sensor.
                loadHistory(0, true);
                break;
            case R.id.btn_airtest_month:
                loadHistory(1, true);
                break;
            case R.id.btn_airtest_year:
                loadHistory(2, true);
                break;
        }
        selectPeriodButton(id);
    }

    private void selectPeriodButton(int id) {
        // Exactly the button whose id matches is selected; an id matching none clears all three.
        for (Button btn : periodButtons) {
            btn.setSelected(btn.getId() == id);
        }
    }

    /**
     * 加载数据
     */
    private void loadHistory(int period, boolean showLoading) {
        // Any period outside 0 to 2 is ignored, which keeps periodKeys and historyCache indexes in
        // range.
        if (period != 0 && period != 1 && period != 2) {
            return;
        }

        // 检查缓存
        SparseArray<List<SensorHistoryBean>> map = historyCache.get(period, null);
        if (map == null) {
            fetchHistory(period, showLoading);
        } else {
            List<SensorHistoryBean> beans = map.get(selectedTab, null);
            if (beans == null) {
                fetchHistory(period, showLoading);
            } else {
                showHistory(period, showLoading, beans);
            }
        }
    }

    /**
     * 在网络上获取数据
     */
    private void fetchHistory(final int period, final boolean showLoading) {
        // 切换传感器的主键
        String sensorSn = sensorSns[selectedTab];
        // Looks up the stored sensor by serial and this device's container id; if none is found,
        // no request is made and the chart is left as it was.
        DaoSensorBean sensor = DeviceDbHelper.getFirstSensor(sensorSn, String.valueOf(getContainerId()));

        if (sensor != null) {
            if (pendingRequest != null && !pendingRequest.isCanceled()) {
                pendingRequest.cancel();
            }

            // 计算请求开始和结束的时间
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = CommonUtils.formatTime(currentTimeMillis, "MM/dd/yyyy,HH");
            long endTime = CommonUtils.parseToMillis("MM/dd/yyyy,HH", timeString);
            long startTime;

            String periodKey = periodKeys[period];
            switch (periodKey) {
                case "hour":// 24小时前
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms; the long suffix keeps the product out
                    // of int arithmetic.
                    startTime = endTime - (24 * 60 * 60 * 1000L);
                    break;

                case "day":// 过去一个月前
                    startTime = getPeriodStart(endTime, true);
                    break;

                case "month":// 过去12个月前
                    startTime = getPeriodStart(endTime, false);
                    break;

                // Not reached for periods 0 to 2; any other key returns without a request.
                default:
                    return;
            }

            // Times are sent as epoch milliseconds in decimal text.
            final Map<String, String> params = new HashMap<>();
            params.put("sensorId", sensor.getSensorId());
            params.put("endTime", String.valueOf(endTime) + "");
            params.put("startTime", String.valueOf(startTime) + "");

            // The TypeToken carries the List<SensorHistoryBean> generic type, which a plain Class
            // object can't express, for parsing a JSON array.
            final Type type = new com.google.gson.reflect.TypeToken<List<SensorHistoryBean>>() {
            }.getType();
            // The URL comes from the period key, and the returned Call replaces pendingRequest so
            // the next load or tab change can cancel it.
            pendingRequest = HttpHelper.getInstance().get(ApiUrls.getHistoryUrl(periodKeys[period]), params, new JsonCallback<SensorHistoryBean>(AirQualityTesterActivity.this, SensorHistoryBean.class, type) {
                @Override
                public void onSuccess(List<SensorHistoryBean> response) {
                    // period and showLoading are the values captured when the request was made.
                    showHistory(period, showLoading, response);
                }

                @Override
                public void onFailure(String msg, Call requestHandle, Throwable throwable) {
                    // A failure shows the server message, or the generic network error when that
                    // is empty; nothing is cached, so choosing the same period again retries.
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.net_error);
                    }
                    Toast.makeText(AirQualityTesterActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 显示数据
     */
    private void showHistory(int period, boolean showLoading, List<SensorHistoryBean> sensorHistoryBeans) {
        // On the cache path this drops any fetch still live from an earlier selection; when called
        // from onSuccess the finished call is passed over, as isCanceled only reports an explicit
        // cancel.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }

        // 请求结果缓存
        SparseArray<List<SensorHistoryBean>> map = historyCache.get(period, null);
        if (map == null) {
            map = new SparseArray<>(3);
        }
        map.put(selectedTab, sensorHistoryBeans);
        historyCache.put(period, map);

        // 判断当前的时间周期
        String periodKey = periodKeys[period];
        // Tab 0 draws formaldehyde, 1 PM2.5, 2 TVOC; each draw method sets the range, limit lines,
        // points and axis labels on the same chart view.
        switch (selectedTab) {
            case 0://七八二一
                drawFormaldehydeChart(periodKey, showLoading, sensorHistoryBeans);
                break;
            case 1://PM25
                drawPm25Chart(periodKey, showLoading, sensorHistoryBeans);
                break;
            case 2://7828
                drawTvocChart(periodKey, showLoading, sensorHistoryBeans);
                break;
        }
    }

    /**
     * 绘制七八二一图表
     */
    private void drawFormaldehydeChart(String periodKey, boolean showLoading, List<SensorHistoryBean> sensorHistoryBeans) {
        // 最高值最小值
        Float maxValue = null;
        Float minValue = null;
        int count = sensorHistoryBeans.size();
        List<String> axisLabels = new ArrayList<>(count);

        List<ChartPoint> dataItems = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);

            SensorHistoryBean bean = sensorHistoryBeans.get(i);
            String avgValue = bean.getAvgValue();

            // 时间标签
            String label = formatAxisLabel(periodKey, bean.getStartTime());
            axisLabels.add(label);

            // A point with no average keeps its index but is hidden, leaving a gap in the line.
            if (TextUtils.isEmpty(avgValue)) {
                // 隐藏当前点
                point.setHidden(true);
            } else {
                float value = Float.valueOf(avgValue);
                if (maxValue == null) {
                    maxValue = value;
                } else {
                    maxValue = Math.max(maxValue, value);
                }

                if (minValue == null) {
                    minValue = value;
                } else {
                    minValue = Math.min(minValue, value);
                }
                point.setValue(value);
            }
            dataItems.add(point);
        }

        // 最大值和最小值
        float realMaxValue = maxValue == null ? 5f : maxValue;
        float realMinValue = minValue == null ? 0f : minValue;
        // 自动缩放视图
        float padding = (realMaxValue - realMinValue) * 0.5f;
        float maxOffsetViewport;
        float minOffsetViewport;
        if (padding == 0) {
            maxOffsetViewport = 5.f;
            minOffsetViewport = 0.f;
        } else {
            maxOffsetViewport = Math.min(5.f, realMaxValue + padding);
            minOffsetViewport = Math.max(0, realMinValue - padding);
        }
        // 绘制数据点
        List<List<ChartPoint>> pointsColumns0 = new ArrayList<>();
        pointsColumns0.add(dataItems);
        // setRange takes the top first, then the bottom, then the dashed-line values or null.
        cvAirtest.setRange(maxOffsetViewport, minOffsetViewport, getFormaldehydeLimits(maxOffsetViewport, minOffsetViewport));
        int color = ContextCompat.getColor(this, R.color.green_blue);
        cvAirtest.setData(pointsColumns0, new int[]{color}, showLoading);
        cvAirtest.setAxisTexts(axisLabels);
    }

    // 当视图范围跨过0.03时，画这条虚线
    private float[] getFormaldehydeLimits(float maxOffsetViewport, float minOffsetViewport) {
        // The line is drawn only when 0.03 lies strictly inside the view.
        return maxOffsetViewport > 0.03f && minOffsetViewport < 0.03f ? new float[]{0.03f} : null;
    }

    /**
     * 绘制PM25图表
     */
    private void drawPm25Chart(String periodKey, boolean showLoading, List<SensorHistoryBean> sensorHistoryBeans) {
        // 最高值最小值
        Float maxValue = null;
        Float minValue = null;
        int count = sensorHistoryBeans.size();
        List<String> axisLabels = new ArrayList<>(count);

        List<ChartPoint> dataItems = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);

            SensorHistoryBean bean = sensorHistoryBeans.get(i);
            String avgValue = bean.getAvgValue();

            // 时间标签
            String label = formatAxisLabel(periodKey, bean.getStartTime());
            axisLabels.add(label);

            if (TextUtils.isEmpty(avgValue)) {
                // 隐藏当前点
                point.setHidden(true);
            } else {
                float value = Float.valueOf(avgValue);
                if (maxValue == null) {
                    maxValue = value;
                } else {
                    maxValue = Math.max(maxValue, value);
                }

                if (minValue == null) {
                    minValue = value;
                } else {
                    minValue = Math.min(minValue, value);
                }
                point.setValue(value);
            }
            dataItems.add(point);
        }

        // 最大值和最小值
        float realMaxValue = maxValue == null ? 500f : maxValue;
        float realMinValue = minValue == null ? 0f : minValue;
        // 自动缩放视图，以最大最小值对称边距
        float padding = (realMaxValue - realMinValue) * 0.5f;
        int maxOffsetViewport;
        int minOffsetViewport;

        Float maxOffsetViewportFloat = realMaxValue + padding;
        Float minOffsetViewportFloat = realMinValue - padding;
        // 最大值向上只有500
        maxOffsetViewport = (int) Math.min(500, maxOffsetViewportFloat);
        // 最小值向下只有0
        minOffsetViewport = (int) Math.max(0, minOffsetViewportFloat);

        // 向上取整、保留原值
        if (maxOffsetViewport % 10 != 0) {
            maxOffsetViewport = (maxOffsetViewport / 10 + 1) * 10;
        }

        // 向下取整
        minOffsetViewport = minOffsetViewport / 10 * 10;
        // With no spread the bounds meet, so the default 0..500 view is used instead.
        if (maxOffsetViewport == minOffsetViewport) {
            // For example, every reading at 40 gives padding 0 and bounds of 40 and 40; readings
            // all at 42 give 50 and 40 and don't reach this reset.
            maxOffsetViewport = 500;
            minOffsetViewport = 0;
        }

        // 绘制数据点
        List<List<ChartPoint>> pointsColumns0 = new ArrayList<>();
        pointsColumns0.add(dataItems);
        cvAirtest.setRange(maxOffsetViewport, minOffsetViewport, getPm25Limits(maxOffsetViewport, minOffsetViewport));
        int color = ContextCompat.getColor(this, R.color.green_blue);
        cvAirtest.setData(pointsColumns0, new int[]{color}, showLoading);
        cvAirtest.setAxisTexts(axisLabels);
    }

    // 根据视图范围返回需要画虚线的位置（100和300）
    private float[] getPm25Limits(int maxOffsetViewport, int minOffsetViewport) {
        float[] limits = null;

        if (maxOffsetViewport > 300) {
            if (!(minOffsetViewport < 300 && minOffsetViewport > 100)) {
                if (minOffsetViewport < 100) {
                    limits = new float[]{100f, 300f};
                }
            } else {
                // 当最小值在100到300之间时，画300这条虚线
                limits = new float[]{300f};
            }
        } else {
            if (maxOffsetViewport > 100 && minOffsetViewport < 100) {
                // 当最小值小于100.0，画这条虚线
                limits = new float[]{100f};
            }
        }

        return limits;
    }

    /**
     * 绘制7828图表
     */
    private void drawTvocChart(String periodKey, boolean showLoading, List<SensorHistoryBean> sensorHistoryBeans) {
        // 最高值最小值
        Float maxValue = null;
        Float minValue = null;
        int count = sensorHistoryBeans.size();
        List<String> axisLabels = new ArrayList<>(count);

        List<ChartPoint> dataItems = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);

            SensorHistoryBean bean = sensorHistoryBeans.get(i);
            String avgValue = bean.getAvgValue();

            // 时间标签
            String label = formatAxisLabel(periodKey, bean.getStartTime());
            axisLabels.add(label);

            if (TextUtils.isEmpty(avgValue)) {
                // 隐藏当前点
                point.setHidden(true);
            } else {
                float value = Float.valueOf(avgValue);
                if (maxValue == null) {
                    maxValue = value;
                } else {
                    maxValue = Math.max(maxValue, value);
                }

                if (minValue == null) {
                    minValue = value;
                } else {
                    minValue = Math.min(minValue, value);
                }
                point.setValue(value);
            }
            dataItems.add(point);
        }

        // 最大值和最小值
        float realMaxValue = maxValue == null ? 5f : maxValue;
        float realMinValue = minValue == null ? 0f : minValue;
        // 自动缩放视图
        float padding = (realMaxValue - realMinValue) * 0.5f;
        float maxOffsetViewport;
        float minOffsetViewport;
        if (padding == 0) {
            maxOffsetViewport = 5.f;
            minOffsetViewport = 0.f;
        } else {
            // The top never goes above 5, even when readings do.
            maxOffsetViewport = Math.min(5.f, realMaxValue + padding);
            minOffsetViewport = Math.max(0, realMinValue - padding);
        }

        // 绘制数据点
        List<List<ChartPoint>> pointsColumns0 = new ArrayList<>();
        pointsColumns0.add(dataItems);
        cvAirtest.setRange(maxOffsetViewport, minOffsetViewport, getTvocLimits(maxOffsetViewport, minOffsetViewport));
        int color = ContextCompat.getColor(this, R.color.green_blue);
        cvAirtest.setData(pointsColumns0, new int[]{color}, showLoading);
        cvAirtest.setAxisTexts(axisLabels);
    }

    // 当视图范围跨过0.5时，画这条虚线
    private float[] getTvocLimits(float maxOffsetViewport, float minOffsetViewport) {
        // The line is drawn only when 0.5 lies strictly inside the view.
        return maxOffsetViewport > 0.5f && minOffsetViewport < 0.5f ? new float[]{0.5f} : null;
    }

    /**
     * 创建时间标签
     */
    private String formatAxisLabel(String periodKey, long time) {
        String timeText;
        // An unknown key is treated as "hour". Each period marks its first slot with a longer
        // format from resources: midnight for hours, the 1st for days, January for months.
        switch (periodKey) {
            case "hour":
            default:
                int hour = CommonUtils.getCalendarField(time, Calendar.HOUR_OF_DAY);
                if (hour == 0) {
                    timeText = CommonUtils.formatTime(time, getString(R.string.chart_xaxis_day));
                } else {
                    // Other hours show as clock time, such as "14:00".
                    timeText = CommonUtils.formatTime(time, "HH:mm");
                }
                break;

            case "day":
                int day = CommonUtils.getCalendarField(time, Calendar.DAY_OF_MONTH);
                if (day == 1) {
                    timeText = CommonUtils.formatTime(time, getString(R.string.chart_xaxis_day));
                } else {
                    // Other days show as two digits, so the 5th reads "05".
                    timeText = String.format(Locale.getDefault(), "%02d", day);
                }
                break;

            case "month":
                int month = CommonUtils.getCalendarField(time, Calendar.MONTH);
                // Calendar.MONTH counts from 0, so the increment turns it into 1 to 12; March
                // reads "03".
                if (++month == 1) {
                    timeText = CommonUtils.formatTime(time, getString(R.string.chart_xaxis_month));
                } else {
                    timeText = String.format(Locale.getDefault(), "%02d", month);
                }
                break;
        }

        return timeText;
    }

    /**
     * 计算开始时间
     * 　tillNow为true时：月份不为1月，直接往前减少一个月；
     * 　月份为1月时，减一年，月份改为12月份。
     * 　tillNow为false时：直接减一年。
     */
    private long getPeriodStart(long time, boolean tillNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // Time of day is left as it is, so the start keeps endTime's hour boundary. The day of
        // month is kept, limited to the length of the earlier month.
        if (tillNow) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Moving to day 1 before changing the month stops a day such as the 31st from rolling
            // forward past a shorter earlier month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int month = calendar.get(Calendar.MONTH);
            if (month == 0) {
                int year = calendar.get(Calendar.YEAR) - 1;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, 11);
            } else {
                calendar.set(Calendar.MONTH, month - 1);
            }
            // March 31 at 14:00 becomes February 28 at 14:00 in a non-leap year, or the 29th in a
            // leap year; a date on the 15th simply moves back a month.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            // Used for the twelve-month view: same month, day and hour, one year earlier.
            int year = calendar.get(Calendar.YEAR) - 1;
            calendar.set(Calendar.YEAR, year);
        }

        return calendar.getTimeInMillis();
    }
}
