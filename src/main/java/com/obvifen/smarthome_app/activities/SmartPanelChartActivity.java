/*
 * Shows temperature and PM2.5 history charts for one device, each with three period buttons that
 * pick the last 24 hours, the last month or the last year. The first load and each click call
 * loadTempData or loadPm25Data. These reuse the cached list for that period, or find the device's
 * sensor through DeviceDbHelper and fetch its records from the history endpoint for that period.
 * Each successful response is cached by period and passed to showTempChart or showPm25Chart, which
 * build point lists, axis labels and a padded, rounded Y range for the ChartView. Each load and
 * onPreDestroy cancel the chart's previous request, so each chart keeps one request handle at a
 * time.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.google.gson.reflect.TypeToken;
import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 智能面板图表界面
 */
public class SmartPanelChartActivity extends BaseActivity {

    @BindView(R.id.btn_temp_day)
    Button btnTempDay;
    @BindView(R.id.btn_temp_month)
    Button btnTempMonth;
    @BindView(R.id.btn_temp_year)
    Button btnTempYear;
    @BindView(R.id.cv_temp)
    ChartView cvTemp;
    @BindView(R.id.tv_temp_max)
    TextView tvTempMax;
    @BindView(R.id.tv_temp_avg)
    TextView tvTempAvg;
    @BindView(R.id.tv_temp_min)
    TextView tvTempMin;
    @BindView(R.id.btn_pm25_day)
    Button btnPm25Day;
    @BindView(R.id.btn_pm25_month)
    Button btnPm25Month;
    @BindView(R.id.btn_pm25_year)
    Button btnPm25Year;
    @BindView(R.id.cv_pm25)
    ChartView cvPm25;

    /**
     * Each group's buttons; the click handlers walk this array so that only the clicked button
     * stays selected.
     */
    private Button[] tempButtons;
    private Button[] pm25Buttons;

    /**
     * Device id from the "deviceIdStr" extra, used to look up the sensors; it falls back to an
     * empty string when the extra is absent.
     */
    private String deviceId;

    /**
     * Temperature responses cached by period ("hour", "day", "month"); null means not fetched yet,
     * and any non-null list, even an empty one, is reused without a new request.
     */
    private List<SensorHistoryBean> tempHourData = null;
    private List<SensorHistoryBean> tempDayData = null;
    private List<SensorHistoryBean> tempMonthData = null;

    /**
     * The same per-period cache for PM2.5 records.
     */
    private List<SensorHistoryBean> pm25HourData = null;
    private List<SensorHistoryBean> pm25DayData = null;
    private List<SensorHistoryBean> pm25MonthData = null;

    /**
     * Latest request handles, kept so that a new load or onPreDestroy can cancel them.
     */
    private Call tempRequest;
    private Call pm25Request;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_smart_panel_chart);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        deviceId = getIntent().getExtras().getString("deviceIdStr", "");
        setTopCenterText(getIntent().getExtras().getString("deviceName", ""));

        tempButtons = new Button[]{btnTempDay, btnTempMonth, btnTempYear};
        pm25Buttons = new Button[]{btnPm25Day, btnPm25Month, btnPm25Year};

        // The day buttons start selected to match the two "hour" loads below, and the first charts
        // are drawn without animation.
        btnTempDay.setSelected(true);
        btnPm25Day.setSelected(true);

        // 加载当日的温度图表
        loadTempData("hour", false);

        // 加载当日的PM25图表
        loadPm25Data("hour", false);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // A request is cancelled only if it is still held and not already cancelled.
        if (tempRequest != null && !tempRequest.isCanceled())
            tempRequest.cancel();
        if (pm25Request != null && !pm25Request.isCanceled())
            pm25Request.cancel();
    }

    @OnClick(R.id.base_top_left)
    public void onFinishClicked() {
        finish();
    }

    /**
     * Button to period: day gives "hour" (last 24 hours), month gives "day" (last month), year
     * gives "month" (last year); after loading, the loop leaves only the clicked button selected.
     */
    @OnClick({R.id.btn_pm25_day, R.id.btn_pm25_month, R.id.btn_pm25_year})
    public void onPm25Clicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_pm25_day:
                loadPm25Data("hour", true);
                break;
            case R.id.btn_pm25_month:
                loadPm25Data("day", true);
                break;
            case R.id.btn_pm25_year:
                loadPm25Data("month", true);
                break;
        }
        for (Button pm25Button : pm25Buttons) {
            pm25Button.setSelected(pm25Button.getId() == id);
        }
    }

    /**
     * Same button-to-period mapping and selection handling as onPm25Clicked, for the temperature
     * chart.
     */
    @OnClick({R.id.btn_temp_day, R.id.btn_temp_month, R.id.btn_temp_year})
    public void onTempClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_temp_day:
                loadTempData("hour", true);
                break;
            case R.id.btn_temp_month:
                loadTempData("day", true);
                break;
            case R.id.btn_temp_year:
                loadTempData("month", true);
                break;
        }
        for (Button tempButton : tempButtons) {
            tempButton.setSelected(tempButton.getId() == id);
        }
    }

    /**
     * Cancels any pending temperature request so only the latest selection's request stays open,
     * then draws the cached list if there is one; otherwise it requests the window ending at the
     * current hour. An unknown period returns without drawing.
     */
    private void loadTempData(final String period, final boolean animate) {
        if (tempRequest != null && !tempRequest.isCanceled())
            tempRequest.cancel();
        switch (period) {
            case "day":
                if (tempDayData != null) {
                    showTempChart(period, animate, tempDayData);
                    return;
                }
                break;
            case "hour":
                if (tempHourData != null) {
                    showTempChart(period, animate, tempHourData);
                    return;
                }
                break;
            case "month":
                if (tempMonthData != null) {
                    showTempChart(period, animate, tempMonthData);
                    return;
                }
                break;
            default:
                return;
        }
        // Takes the device's first sensor for this code; when there is none, nothing is requested
        // and the chart keeps its current contents.
        DaoSensorBean tempSensor = DeviceDbHelper.getFirstSensor("0104020000", deviceId);
        if (tempSensor != null) {
            // 当前时间
            long startTime;
            // Formatting with an hour-precision pattern and parsing the result back drops minutes,
            // seconds and milliseconds, so a load at 14:37:12 ends its window at 14:00:00.
            long endTime = CommonUtils.parseToMillis("MM/dd/yyyy,HH",
                    CommonUtils.formatTime(System.currentTimeMillis(), "MM/dd/yyyy,HH"));

            // 计算起始开始时间
            switch (period) {
                case "day":
                    startTime = computeStartTime(endTime, true);
                    break;
                case "hour":
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, exactly one day, and the int product
                    // stays well below Integer.MAX_VALUE.
                    startTime = endTime - 24 * 60 * 60 * 1000;
                    break;
                case "month":
                    startTime = computeStartTime(endTime, false);
                    break;
                default:
                    return;
            }

            // 请求图表参数
            Map<String, String> params = new HashMap<>();
            // Both times are sent as strings of epoch milliseconds.
            params.put("sensorId", tempSensor.getSensorId());
            params.put("endTime", endTime + "");
            params.put("startTime", startTime + "");

            // 返回结果类型
            Type type = new TypeToken<List<SensorHistoryBean>>() {
            }.getType();

            // The endpoint depends on the period; the returned Call is stored so that a later load
            // or onPreDestroy can cancel it.
            tempRequest = HttpHelper.getInstance().get(ApiUrls.getHistoryUrl(period), params, new JsonCallback<SensorHistoryBean>(this, SensorHistoryBean.class, type) {
                @Override
                public void onSuccess(List<SensorHistoryBean> result) {
                    // Caches the response under its own period, so choosing that period again
                    // draws without a network call.
                    switch (period) {
                        case "day":
                            tempDayData = result;
                            break;
                        case "hour":
                            tempHourData = result;
                            break;
                        case "month":
                            tempMonthData = result;
                            break;
                    }
                    showTempChart(period, animate, result);
                }

                @Override
                public void onFailure(String errorMsg, Call requestHandle, Throwable e) {
                    // A request cancelled by a newer load ends here too; it shows nothing.
                    if (requestHandle.isCanceled()) return;
                    // An empty server message falls back to the generic network-error string.
                    if (TextUtils.isEmpty(errorMsg)) errorMsg = getString(R.string.net_error);
                    Toast.makeText(SmartPanelChartActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * In hourly mode one line of averages is drawn and only the average label is shown. Other
     * periods draw a max line and a min line and show the max and min labels. maxVal and minVal
     * track the extremes of the plotted values and set the Y range, while originData gathers
     * averages for the reference line.
     */
    private void showTempChart(String period, boolean animate, List<SensorHistoryBean> result) {
        if (cvTemp != null) {
            int size = result.size();

            boolean hourly = "hour".equals(period);
            tvTempMax.setVisibility(hourly ? View.GONE : View.VISIBLE);
            tvTempAvg.setVisibility(hourly ? View.VISIBLE : View.GONE);
            tvTempMin.setVisibility(hourly ? View.GONE : View.VISIBLE);

            List<String> xTexts = new ArrayList<>(size);
            List<Float> originData = new ArrayList<>(size);

            List<List<ChartPoint>> dataList;

            // Stays null in hourly mode, so dataList then holds a single line.
            List<ChartPoint> maxLine = null;
            if (!hourly) maxLine = new ArrayList<>(size);
            // In hourly mode this list carries the average values.
            List<ChartPoint> minLine = new ArrayList<>(size);

            Float maxVal = null, minVal = null;

            // 将服务器返回的数据填充至图表数据容器中
            if (hourly) {
                for (int i = 0; i < size; i++) {
                    ChartPoint minPoint = new ChartPoint();
                    minPoint.setIndex(i);

                    SensorHistoryBean bean = result.get(i);

                    // 设置x轴文字
                    String axisText = formatAxisLabel(period, bean.getStartTime());
                    xTexts.add(axisText);

                    // 设置平均值
                    String avgStr = bean.getAvgValue();
                    // An empty value still adds a hidden point at index i, so point indices stay
                    // aligned with xTexts.
                    if (TextUtils.isEmpty(avgStr))
                        minPoint.setHidden(true);
                    else {
                        float avgTemp = Float.valueOf(avgStr);
                        originData.add(avgTemp);

                        maxVal = (maxVal == null ? avgTemp : Math.max(maxVal, avgTemp));
                        minVal = (minVal == null ? avgTemp : Math.min(minVal, avgTemp));

                        minPoint.setValue(avgTemp);
                    }
                    minLine.add(minPoint);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    SensorHistoryBean bean = result.get(i);

                    // 设置x轴文字
                    String axisText = formatAxisLabel(period, bean.getStartTime());
                    xTexts.add(axisText);

                    String avgStr = bean.getAvgValue();
                    // Here averages only feed the reference line; the plotted lines come from the
                    // max and min strings.
                    if (!TextUtils.isEmpty(avgStr)) {
                        float avgVal = Float.valueOf(avgStr);
                        originData.add(avgVal);
                    }

                    // 设置最大值
                    ChartPoint maxPoint = new ChartPoint();
                    maxPoint.setIndex(i);
                    String maxStr = bean.getMaxValue();
                    if (TextUtils.isEmpty(maxStr))
                        maxPoint.setHidden(true);
                    else {
                        float maxTemp = Float.valueOf(maxStr);
                        maxVal = (maxVal == null ? maxTemp : Math.max(maxVal, maxTemp));
                        maxPoint.setValue(maxTemp);
                    }
                    maxLine.add(maxPoint);

                    // 设置最小值
                    ChartPoint minPoint = new ChartPoint();
                    minPoint.setIndex(i);
                    String minStr = bean.getMinValue();
                    if (TextUtils.isEmpty(minStr))
                        minPoint.setHidden(true);
                    else {
                        float minTemp = Float.valueOf(minStr);
                        minVal = (minVal == null ? minTemp : Math.min(minVal, minTemp));

                        minPoint.setValue(minTemp);
                    }
                    minLine.add(minPoint);
                }
            }

            // With no plotted value the range starts from 60 and -20; padding and clamping below
            // then give an axis from -30 to 60.
            if (maxVal == null) maxVal = 60f; // 无数据时的默认最大值
            if (minVal == null) minVal = -20f; // 无数据时的默认最小值

            // 整个图表最终显示的温度上下界限
            Float topBound = maxVal + (maxVal - minVal) * 0.5f;
            // Pads each side by half the data span: a max of 30 and a min of 20 give 35 and 15.
            Float bottomBound = minVal - (maxVal - minVal) * 0.5f;

            // Y轴上下限制区间(-20,60)
            int yTopRange = (int) Math.min(60, topBound);
            // Clamps to [-20, 60], and the int cast truncates toward zero, so -12.5 becomes -12.
            int yBottomRange = (int) Math.max(-20, bottomBound);

            // The top rounds up to a multiple of ten (35 gives 40, 40 stays 40). The bottom rounds
            // down: 15 gives 10, while any negative value drops one further step, so -13 gives
            // -20, -10 gives -20 and -20 gives -30.
            int yTopAxis = yTopRange % 10 != 0 ? (yTopRange / 10 + 1) * 10 : yTopRange;
            int yBottomAxis = yBottomRange < 0 ? (yBottomRange / 10 - 1) * 10 : yBottomRange / 10 * 10;

            float[] avgLines = null;
            // NaN means no reference line is drawn, so avgLines stays null.
            float avgLine = computeAverageLine(originData);
            if (!Float.isNaN(avgLine)) avgLines = new float[]{avgLine};

            // 温度曲线数据
            dataList = new ArrayList<>();
            if (maxLine != null) dataList.add(maxLine);
            dataList.add(minLine);

            cvTemp.setRange(yTopAxis, yBottomAxis, avgLines);

            // Colors match dataList by index: one color for the hourly line, otherwise value_red
            // for the max line and value_4b51fd for the min line.
            int[] originColors = null;
            if (hourly) {
                originColors = new int[]{R.color.value_4b51fd};
            } else {
                originColors = new int[]{R.color.value_red, R.color.value_4b51fd};
            }
            int[] colors = resolveColors(originColors);

            cvTemp.setData(dataList, colors, animate);

            cvTemp.setAxisTexts(xTexts);

        }
    }

    /**
     * Math.round takes the mean to the nearest whole number: 21.4, 22.0 and 23.1 sum to 66.5, so
     * the mean of 22.17 gives a line at 22. An empty list returns NaN.
     */
    private float computeAverageLine(List<Float> originData) {
        float avgLine = Float.NaN;
        if (!originData.isEmpty()) {
            int cnt = originData.size();
            float total = 0;
            for (Float curTempVal : originData) {
                total += curTempVal;
            }

            avgLine = Math.round(total / cnt);

            // 如果平均值不在区间(-20,60)内,则不显示均线
            if (avgLine >= 60 || avgLine <= -20)
                avgLine = Float.NaN;
        }
        return avgLine;
    }

    /**
     * 将颜色资源id数组转换成颜色数组
     *
     * @param originColors 颜色资源数组
     * @return 颜色值数组
     */
    private int[] resolveColors(@ColorRes int[] originColors) {
        // Each resource id is resolved through ContextCompat in input order, so color i still
        // matches line i.
        int[] colors = new int[originColors.length];
        for (int i = 0, len = originColors.length; i < len; i++) {
            colors[i] = ContextCompat.getColor(SmartPanelChartActivity.this, originColors[i]);
        }
        return colors;
    }

    /**
     * 获取指定周期内x轴的文字
     *
     * @param period    显示周期
     * @param startTime 开始时间
     * @return x轴的文字
     */
    private String formatAxisLabel(String period, long startTime) {
        // The first unit of each larger span gets a label from a resource pattern and the rest get
        // a short number. In "day" mode the 1st uses chart_xaxis_day and other days print two
        // digits like "07"; in "hour" mode midnight uses chart_xaxis_day and other hours print
        // "HH:mm" like "14:00"; in "month" mode January uses chart_xaxis_month.
        String axisText;
        Locale locale = Locale.getDefault();
        switch (period) {
            case "day":
                int curDay = CommonUtils.getCalendarField(startTime, Calendar.DATE);
                if (curDay == 1) {
                    axisText = CommonUtils.formatTime(startTime, getString(R.string.chart_xaxis_day));
                } else {
                    axisText = String.format(locale, "%02d", curDay);
                }
                break;
            case "hour":
            // Any unrecognised period is labelled the same way as "hour".
            default:
                int curHours = CommonUtils.getCalendarField(startTime, Calendar.HOUR_OF_DAY);
                if (curHours == 0) {
                    axisText = CommonUtils.formatTime(startTime, getString(R.string.chart_xaxis_day));
                } else {
                    axisText = CommonUtils.formatTime(startTime, "HH:mm");
                }
                break;
            case "month":
                // Calendar.MONTH is zero-based, hence the +1 in both the January test and the
                // printed number, so March prints "03".
                int curMonth = CommonUtils.getCalendarField(startTime, Calendar.MONTH);
                if (curMonth + 1 == 1) {
                    axisText = CommonUtils.formatTime(startTime, getString(R.string.chart_xaxis_month));
                } else {
                    axisText = String.format(locale, "%02d", curMonth + 1);
                }

                break;
        }
        return axisText;
    }

    /**
     * 计算上个区间段的开始时间
     *
     * @param endTime   结束时间
     * @param thisMonth true-以当月作为单位,false-以当年作为单位
     * @return 前一个时间段
     */
    private long computeStartTime(long endTime, boolean thisMonth) {
        // Steps back one month or one year from endTime and keeps the day and hour.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        if (thisMonth) {
            int curMonth = calendar.get(Calendar.MONTH);
            // January becomes December of the previous year. Other months use add, which clamps
            // the day to the shorter month, so the 31st moving into a 30-day month becomes the
            // 30th.
            if (curMonth == Calendar.JANUARY) {
                int curYear = calendar.get(Calendar.YEAR);
                calendar.set(Calendar.YEAR, curYear - 1);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            } else {
                calendar.add(Calendar.MONTH, -1);
            }
        } else {
            int curYear = calendar.get(Calendar.YEAR);
            // Same month, day and hour, one year earlier.
            calendar.set(Calendar.YEAR, curYear - 1);
        }
        return calendar.getTimeInMillis(); // 起始时间
    }

    /**
     * 加载pm25的图表数据
     *
     * @param animate 是否需要启用动画
     * @param period  周期(日、月、年)
     */
    protected void loadPm25Data(final String period, final boolean animate) {
        // Same flow as loadTempData, but with the PM2.5 sensor code, pm25Request and the PM2.5
        // caches.
        if (pm25Request != null && !pm25Request.isCanceled())
            pm25Request.cancel();
        switch (period) {
            case "day":
                if (pm25DayData != null) {
                    showPm25Chart(period, animate, pm25DayData);
                    return;
                }
                break;
            case "hour":
                if (pm25HourData != null) {
                    showPm25Chart(period, animate, pm25HourData);
                    return;
                }
                break;
            case "month":
                if (pm25MonthData != null) {
                    showPm25Chart(period, animate, pm25MonthData);
                    return;
                }
                break;
            default:
                return;
        }
        // With no sensor for this code, nothing is requested and the PM2.5 chart stays as it is.
        DaoSensorBean pm25Sensor = DeviceDbHelper.getFirstSensor("0104C00000", deviceId);
        if (pm25Sensor != null) {
            // 当前时间
            long startTime;
            // Same hour-aligned end time and 24-hour window as in loadTempData.
            long endTime = CommonUtils.parseToMillis("MM/dd/yyyy,HH",
                    CommonUtils.formatTime(System.currentTimeMillis(), "MM/dd/yyyy,HH"));

            // 计算起始开始时间
            switch (period) {
                case "day":
                    startTime = computeStartTime(endTime, true);
                    break;
                case "hour":
                    startTime = endTime - 24 * 60 * 60 * 1000;
                    break;
                case "month":
                    startTime = computeStartTime(endTime, false);
                    break;
                default:
                    return;
            }

            // 请求图表参数
            Map<String, String> params = new HashMap<>();
            params.put("sensorId", pm25Sensor.getSensorId());
            params.put("endTime", endTime + "");
            params.put("startTime", startTime + "");

            // 返回结果类型
            Type type = new TypeToken<List<SensorHistoryBean>>() {
            }.getType();

            pm25Request = HttpHelper.getInstance().get(ApiUrls.getHistoryUrl(period), params, new JsonCallback<SensorHistoryBean>(this, SensorHistoryBean.class, type) {
                @Override
                public void onSuccess(List<SensorHistoryBean> result) {
                    switch (period) {
                        case "day":
                            pm25DayData = result;
                            break;
                        case "hour":
                            pm25HourData = result;
                            break;
                        case "month":
                            pm25MonthData = result;
                            break;
                    }
                    showPm25Chart(period, animate, result);
                }

                @Override
                public void onFailure(String errorMsg, Call requestHandle, Throwable e) {
                    // A cancelled request returns quietly; other failures show a toast, using the
                    // network-error text when the message is empty.
                    if (requestHandle.isCanceled()) return;
                    if (TextUtils.isEmpty(errorMsg)) errorMsg = getString(R.string.net_error);
                    Toast.makeText(SmartPanelChartActivity.this, errorMsg, Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Plots a single line of averages. An empty average becomes a hidden point at its index so the
     * labels stay aligned, and the extremes of the plotted values set the Y range.
     */
    private void showPm25Chart(String period, boolean animate, List<SensorHistoryBean> result) {
        if (cvPm25 != null) {
            int size = result.size();

            List<String> xTexts = new ArrayList<>(size);
            List<ChartPoint> originData = new ArrayList<>(size);

            Float maxVal = null, minVal = null;

            // 数据处理
            for (int i = 0; i < size; i++) {
                ChartPoint curChartPoint = new ChartPoint();
                curChartPoint.setIndex(i);

                SensorHistoryBean bean = result.get(i);
                String avgStr = bean.getAvgValue();

                // 设置x轴文字
                String axisText = formatAxisLabel(period, bean.getStartTime());
                xTexts.add(axisText);

                if (TextUtils.isEmpty(avgStr)) {
                    curChartPoint.setHidden(true);
                } else {
                    Float avgVal = Float.valueOf(avgStr);
                    maxVal = (maxVal == null ? avgVal : Math.max(maxVal, avgVal));
                    minVal = (minVal == null ? avgVal : Math.min(minVal, avgVal));

                    curChartPoint.setValue(avgVal);
                }

                originData.add(curChartPoint);
            }

            // Without data the bounds start at 500 and 0; padding takes them to 750 and -250, and
            // clamping gives an axis from 0 to 500.
            if (maxVal == null) maxVal = 500f; // 无数据时的默认最大值
            if (minVal == null) minVal = 0f; // 无数据时的默认最小值

            // 整个图表最终显示的PM2.5上下界限
            Float topBound = maxVal + (maxVal - minVal) * 0.5f;
            // Pads by half the span: a max of 150 and a min of 50 give 200 and 0.
            Float bottomBound = minVal - (maxVal - minVal) * 0.5f;

            // Y轴上下限制区间(0,500)
            int yTopRange = (int) Math.min(500, topBound);
            // Clamped to [0, 500], so the bottom is never negative and plain integer division
            // rounds it down (25 gives 20), while the top rounds up as in the temperature chart.
            int yBottomRange = (int) Math.max(0, bottomBound);

            int yTopAxis = yTopRange % 10 != 0 ? (yTopRange / 10 + 1) * 10 : yTopRange;
            int yBottomAxis = (yBottomRange) / 10 * 10;

            // pm25图表数据
            List<List<ChartPoint>> dataList = new ArrayList<>();
            dataList.add(originData);

            // For the 0 to 200 axis from the example above, this yields one line at 100.
            float[] thresholdLines = computeThresholdLines(yTopAxis, yBottomAxis);

            cvPm25.setRange(yTopAxis, yBottomAxis, thresholdLines);

            // One color for the single PM2.5 line.
            int[] colors = new int[]{ContextCompat.getColor(SmartPanelChartActivity.this, R.color.green_blue)};

            cvPm25.setData(dataList, colors, animate);

            cvPm25.setAxisTexts(xTexts);

        }

    }

    /**
     * Includes 100 and 300 only when the value lies strictly between yBottomAxis and yTopAxis, in
     * ascending order, and returns null when neither does: 0 to 500 gives both, 100 to 400 gives
     * only 300, and 0 to 100 gives none.
     */
    private float[] computeThresholdLines(int yTopAxis, int yBottomAxis) {
        float[] thresholdLines = null;
        if (yTopAxis > 300) {
            if (yBottomAxis < 300 && yBottomAxis >= 100) {
                thresholdLines = new float[]{300};
            } else if (yBottomAxis < 100) {
                thresholdLines = new float[]{100, 300};
            }
        } else if (yTopAxis > 100) {
            if (yBottomAxis < 100) thresholdLines = new float[]{100};
        }
        return thresholdLines;
    }
}
