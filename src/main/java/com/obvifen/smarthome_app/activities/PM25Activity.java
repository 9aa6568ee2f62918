/*
 * Shows indoor and outdoor air readings for a PM2.5 sensor and, when the wave panel is collapsed,
 * a history chart. Indoor values arrive through onStateChanged as hex metadata keyed by sensor
 * serial, and outdoor values arrive as PM25Bean events on the main thread. Tapping the expand icon
 * builds an animator that slides layoutWave and rotates the icon. Collapsing inflates the chart
 * panel on first use; the panel loads history per period, caches each period's list, and draws it
 * with a padded y range and threshold lines. On teardown the activity cancels a running animation,
 * sends a fixed command and cancels the pending history request.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalia.library.charts.ChartPoint;
import com.zensalia.library.charts.ChartView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.PM25Bean;
import com.obvifen.smarthome_app.daobeans.SensorHistoryBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.GrandientDialView;

import android.support.v4.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PM2.5详情界面
 */
public class PM25Activity extends BaseDaoDeviceActivity {
	/**
	 * Period codes used only inside loadHistory to pick the start time. The hourly view uses 0,
	 * which falls to the default 24-hour branch.
	 */
	private static final int PERIOD_DAY = 1;
	private static final int PERIOD_MONTH = 2;
	
	@BindView(R.id.pm25_expand_icon)
	ImageView pm25ExpandIcon;
	@BindView(R.id.layout_wave)
	LinearLayout layoutWave;
	@BindView(R.id.vsub_pm25)
	ViewStub vsubPm25;
	@BindView(R.id.rl_in_room)
	RelativeLayout rlInRroom;
	@BindView(R.id.grandient_dial_view)
	GrandientDialView grandientDialView;
	@BindView(R.id.text_pm25_in_pm)
	TextView textPm25InPm;
	@BindView(R.id.text_pm25_in_temp)
	TextView textPm25InTemp;
	@BindView(R.id.text_pm25_in_humidity)
	TextView textPm25InHumidity;
	@BindView(R.id.text_pm25_out_pm)
	TextView textPm25OutPm;
	@BindView(R.id.text_pm25_out_temp)
	TextView textPm25OutTemp;
	@BindView(R.id.text_pm25_out_humidity)
	TextView textPm25OutHumidity;
	
	/**
	 * State of the collapse animation. expanded starts true, expandOffset is the slide distance
	 * measured after layout, and animating blocks new taps while a run is in progress.
	 */
	private AnimatorSet expandAnimator;
	private boolean expanded = true;
	private float expandOffset = .0f;
	private boolean animating = false;
	
	@Override
	protected void onPreDestroy() {
		//退出时取消展开动画
		if (expandAnimator != null && expandAnimator.isRunning()) {
			expandAnimator.cancel();
		}
		
		// A fixed command with value "00" is sent on exit. extraParams is cleared first so entries
		// left from earlier commands are not sent along.
		final String queryCommand = "0104C0000A";
		final String queryParam = "1011";
		extraParams.clear();
		extraParams.put("value", "00");
		sendCommandWithArgs(queryCommand, queryParam, extraParams);
		
		super.onPreDestroy();
		// Cancelling the history request here means no late callback redraws the chart after exit.
		if (historyCall != null && !historyCall.isCanceled()) {
			historyCall.cancel();
		}
	}
	
	@Override
	protected void initViews2() {
		setContentLayout(R.layout.activity_pm25);
		applyStatusBarStyle(R.color.value_FBFCFE, PM25Activity.this);
		setTopLeftImage(R.drawable.btn_return_circle);
		setTopRightImage(R.drawable.curtain_more);
		setBottomLineVisible(false);
	}
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// The icon's bottom is only known after layout, so the offset is read in a posted
		// runnable. Until it runs, expandOffset stays 0 and a collapse would not move the panel.
		layoutWave.post(new Runnable() {
			@Override
			public void run() {
				expandOffset = pm25ExpandIcon.getBottom() + pm25ExpandIcon.getPaddingBottom();
			}
		});
		setTopCenterText(UserSession.getCurrentHomeName());
		
		requestDeviceStates();
	}
	
	@Override
	protected void onStateChanged(StateBody body) {
		String sn = body.sensorSn;
		String state = body.metaData;	//状态
		
		if (TextUtils.isEmpty(state)) return;
		
		String hex;
		int value;
		try {
			// Metadata carries a 16-bit value low byte first, so the first two byte pairs are
			// swapped before parsing. For example "3412" gives hex "1234" and value 4660. Metadata
			// that is too short or not hex is ignored.
			hex = state.substring(2, 4) + state.substring(0, 2);
			value = Integer.parseInt(hex, 16);
		} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
			return;
		}
		
		//室内各种状态传感器
		final String temperatureSn = "0104020000";
		final String humiditySn = "0104050000";
		final String pm25Sn = "0104C00000";
		int snType;
		switch (sn) {
			case temperatureSn:
				snType = 1;
				break;
			case humiditySn:
				snType = 2;
				break;
			case pm25Sn:
				snType = 0;
				break;
			default:
				snType = -1;
		}
		switch (snType) {
			case 0:
				//最大500
				textPm25InPm.setText(String.valueOf(value));
				
				// The dial sweeps 284 degrees starting at 128, scaled to a cap of 500. A value of
				// 250 gives 0.5 and an angle of 270, while 600 is capped and gives 412.
				float percent = value / 500.f;
				percent = percent > 1 ? 1 : percent;
				float rotateAngle = 128 + 284 * percent;
				grandientDialView.setRotateAngle(rotateAngle);
				break;
			case 1:
				// Temperature is read as a signed 16-bit value: hex "FFF6" becomes 65526, then the
				// short -10. Integer division by 100 truncates, so 2350 shows 23°C.
				BigInteger bigInteger = new BigInteger(hex, 16);
				short temp = bigInteger.shortValue();
				textPm25InTemp.setText(String.valueOf((temp / 100) + "°C"));
				break;
			case 2:
				// Humidity uses the unsigned value and is also truncated by integer division, so
				// 6543 shows 65%.
				textPm25InHumidity.setText(String.valueOf((value / 100) + "%"));
				break;
		}
	}
	
	/**
	 * 更新pm25信息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPM25Event(PM25Bean pm25Bean) {
		showOutdoorReading(pm25Bean);
	}
	
	private void showOutdoorReading(PM25Bean reading) {
		// Events can arrive before views are bound, so a null view or a null reading is skipped.
		if (textPm25OutTemp == null) return;
		if (reading == null) return;
		
		textPm25OutTemp.setText(reading.getTmp() + "°C");
		textPm25OutHumidity.setText(reading.getHum() + "%");
		try {
			// A non-numeric outdoor PM2.5 string shows "--" while temperature and humidity are
			// still updated.
			int pmValue = Integer.parseInt(reading.getPm25());
			showPm25Level(pmValue);
		} catch (NumberFormatException e) {
			textPm25OutPm.setText("--");
		}
	}
	
	private void showPm25Level(int pm) {
		int textColor;
		String text;
		String pmStr = String.valueOf(pm);
		
		// Bands break at 50, 100, 150, 200 and 300, each lower bound inclusive. Negative values
		// fall to the last else and are shown as the first band.
		if (pm < 50 && pm >= 0) {
			textColor = R.color.pm_lv1;
			text = pmStr + getString(R.string.pm25_num_a);
		} else if (pm >= 50 && pm < 100) {
			textColor = R.color.pm_lv2;
			text = pmStr + getString(R.string.pm25_num_b);
		} else if (pm >= 100 && pm < 150) {
			textColor = R.color.pm_lv3;
			text = pmStr + getString(R.string.pm25_num_c);
		} else if (pm >= 150 && pm < 200) {
			textColor = R.color.pm_lv4;
			text = pmStr + getString(R.string.pm25_num_d);
		} else if (pm >= 200 && pm < 300) {
			textColor = R.color.pm_lv5;
			text = pmStr + getString(R.string.pm25_num_e);
		} else if (pm >= 300) {
			textColor = R.color.pm_lv6;
			text = pmStr + getString(R.string.pm25_num_f);
		} else {
			textColor = R.color.pm_lv1;
			text = pmStr + getString(R.string.pm25_num_a);
		}
		textPm25OutPm.setText(text);
		textPm25OutPm.setTextColor(getResources().getColor(textColor));
	}
	
	@OnClick({R.id.base_top_left, R.id.pm25_expand_icon, R.id.base_top_right_img})
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.pm25_expand_icon:
				//展开或折叠
				if (!animating) {
					expandAnimator = buildExpandAnimator(!expanded);
					if (expandAnimator != null && !expandAnimator.isRunning()) {
						expandAnimator.start();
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
	 * 展开或收起波浪布局
	 * @param toExpand      true：展开，false：闭合
	 */
	private AnimatorSet buildExpandAnimator(boolean toExpand) {
		//避免重复操作
		if (expanded == toExpand) {
			return null;
		}
		
		AnimatorSet expandAnimator = new AnimatorSet();
		expandAnimator.setDuration(300);
		// Expanding slides layoutWave from expandOffset back to 0, and collapsing does the
		// reverse.
		float fromYOffset = toExpand ? expandOffset : 0;
		float toYOffset = toExpand ? 0 : expandOffset;
		ObjectAnimator offsetAnim = ObjectAnimator.ofFloat(layoutWave, "translationY", fromYOffset, toYOffset);
		// Rotation is reduced mod 360 before adding 180, so repeated toggles keep the angle
		// bounded.
		float fromRotation = pm25ExpandIcon.getRotation() % 360;
		float toRotation = fromRotation + 180;
		ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(pm25ExpandIcon, "rotation", fromRotation, toRotation);
		expandAnimator.play(offsetAnim).with(rotateAnim);
		expandAnimator.setInterpolator(new DecelerateInterpolator());
		expandAnimator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onStart(Animator animation) {
				// Room readings come back as soon as expanding starts, while the chart appears
				// only after collapsing ends.
				if (toExpand) {
					setChartPanelVisible(false);
				}
				animating = true;
			}
			
			@Override
			public void onEnd(Animator animation) {
				if (!toExpand) {
					setChartPanelVisible(true);
				}
				animating = false;
			}
		});
		
		// expanded flips when the animator is built, not when it finishes. The animating flag
		// covers the gap until onEnd.
		expanded = toExpand;
		return expandAnimator;
	}
	
	private View chartPanel;
	private ChartView chartView;
	/**
	 * Filled with the three period buttons when the chart panel is first inflated.
	 */
	private Button[] periodButtons = new Button[3];
	
	/**
	 * Each period button loads its history with animation, then marks only the tapped button as
	 * selected. Any other id returns early and leaves the selection unchanged.
	 */
	private View.OnClickListener periodClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.btn_pm25_day:
					loadHistory("hour", true);
					break;
				case R.id.btn_pm25_month:
					loadHistory("day", true);
					break;
				case R.id.btn_pm25_year:
					loadHistory("month", true);
					break;
				default:
					return;
			}
			for (Button button : periodButtons) {
				button.setSelected(button.getId() == id);
			}
		}
	};
	
	private void setChartPanelVisible(boolean visible) {
		if (visible) {
			// The ViewStub is inflated only once, and later calls reuse chartPanel. chartView is
			// assigned before loadHistory so its null check passes, and the first load draws the
			// hourly history without animation.
			if (chartPanel == null) {
				chartPanel = vsubPm25.inflate();
				chartView = (ChartView) chartPanel.findViewById(R.id.cv_pm25);
				periodButtons[0] = (Button) chartPanel.findViewById(R.id.btn_pm25_day);
				periodButtons[1] = (Button) chartPanel.findViewById(R.id.btn_pm25_month);
				periodButtons[2] = (Button) chartPanel.findViewById(R.id.btn_pm25_year);
				periodButtons[0].setSelected(true);
				loadHistory("hour", false);
				for (Button btn : periodButtons) {
					btn.setOnClickListener(periodClickListener);
				}
			}
			rlInRroom.setVisibility(View.GONE);
			chartPanel.setVisibility(View.VISIBLE);
		} else {
			// chartPanel is still null if the chart was never shown.
			if (chartPanel != null) {
				chartPanel.setVisibility(View.INVISIBLE);
			}
			rlInRroom.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * historyCall holds the single in-flight request. The three lists cache results per period, so
	 * switching back redraws without a new request.
	 */
	private Call historyCall = null;
	private List<SensorHistoryBean> hourHistory = null;
	private List<SensorHistoryBean> dayHistory = null;
	private List<SensorHistoryBean> monthHistory = null;
	private void loadHistory(final String period, final boolean animate) {
		if (chartView == null) return;
		
		// Any earlier request is cancelled first, so a slower response for another period cannot
		// overwrite the chart.
		if (historyCall != null && !historyCall.isCanceled()) {
			historyCall.cancel();
		}
		
		List<SensorHistoryBean> list;
		switch (period) {
			case "hour":
				list = hourHistory;
				break;
			case "day":
				list = dayHistory;
				break;
			case "month":
				list = monthHistory;
				break;
			default:
				return;
		}
		if (list != null) {
			drawChart(period, animate, list);
			return;
		}
		
		
		// History is fetched for the first stored sensor with the PM2.5 serial in this container.
		// Without such a sensor nothing is loaded.
		DaoSensorBean sensor = DeviceDbHelper.getFirstSensor("0104C00000", String.valueOf(getContainerId()));
		if (sensor == null) return;
		
		//截取到整点
		long endTime = System.currentTimeMillis();
		// Formatting to hour precision and parsing back drops minutes and seconds, so 14:37:12
		// becomes 14:00:00.
		String formattedEndTime = CommonUtils.formatTime(endTime, "MM/dd/yyyy,HH");
		endTime = CommonUtils.parseToMillis("MM/dd/yyyy,HH", formattedEndTime);
		
		long startTime;
		int periodInt;
		switch (period) {
			case "hour":
				periodInt = 0;
				break;
			case "day":
				periodInt = PERIOD_DAY;
				break;
			case "month":
				periodInt = PERIOD_MONTH;
				break;
			default:
				return;
		}
		// The day view reaches back one calendar month and the month view one year, both through
		// previousPeriodStart. The hourly view spans exactly 24 hours.
		switch (periodInt) {
			case PERIOD_DAY:
				startTime = previousPeriodStart(endTime, true);
				break;
			case PERIOD_MONTH:
				startTime = previousPeriodStart(endTime, false);
				break;
			default:
				//前24小时
				startTime = endTime - 24 * 60 * 60 * 1000;
				break;
		}
		
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("sensorId", sensor.getSensorId());
		requestParams.put("endTime", endTime + "");
		requestParams.put("startTime", startTime + "");
		
		// On success the list is cached under its period before drawing. On failure only a toast
		// is shown, so the cache stays empty and the next tap retries.
		Type type = new TypeToken<List<SensorHistoryBean>>() {}.getType();
		historyCall = HttpHelper.getInstance().get(ApiUrls.getApiUrl(period), requestParams,
				new JsonCallback<SensorHistoryBean>(this, SensorHistoryBean.class, type) {
					@Override
					public void onSuccess(List<SensorHistoryBean> datas) {
						switch (period) {
							case "hour":
								hourHistory = datas;
								break;
							case "day":
								dayHistory = datas;
								break;
							case "month":
								monthHistory = datas;
								break;
						}
						drawChart(period, animate, datas);
					}
					
					@Override
					public void onFailure(String message, Call httpCall, Throwable exception) {
						String errorText = TextUtils.isEmpty(message) ? getString(R.string.net_error) : message;
						Toast.makeText(PM25Activity.this, errorText, Toast.LENGTH_LONG).show();
					}
				});
		
	}
	
	private void drawChart(String period, boolean animate, List<SensorHistoryBean> datas) {
		// Every entry gets an x label and a point at its index. An empty average hides the point
		// but keeps its slot, and only shown points feed the min and max.
		int count = datas.size();
		List<String> labels = new ArrayList<>(count);
		List<ChartPoint> points = new ArrayList<>(count);
		
		Float maxValue = null, minValue = null;
		for (int i = 0; i < count; i++) {
			ChartPoint point = new ChartPoint();
			point.setIndex(i);
			SensorHistoryBean data = datas.get(i);
			String avgValue = data.getAvgValue();
			String label = formatAxisLabel(period, data.getStartTime());
			labels.add(label);
			if (TextUtils.isEmpty(avgValue)) {
				point.setHidden(true);
			} else {
				float value = Float.valueOf(avgValue);
				maxValue = (maxValue == null) ? value : Math.max(maxValue, value);
				minValue = (minValue == null) ? value : Math.min(minValue, value);
				point.setValue(value);
			}
			points.add(point);
		}
		
		// The y range pads the data by half its spread on each side, clamps to 0..500 and rounds
		// outward to tens. Data 40..80 gives 20..100, and 40..120 gives 0..160. With no values the
		// range is 0..500.
		final float defaultMax = 500f, defaultMin = 0f;
		float max = maxValue == null ? defaultMax : maxValue, min = minValue == null ? defaultMin : minValue;
		float offset = (max - min) * 0.5f;
		max += offset;
		min -= offset;
		max = Math.min(defaultMax, max);
		min = Math.max(defaultMin, min);
		int yMax = (int) max;
		int yMin = (int) min;
		// For example, a yMax of 163 rounds up to 170 and a yMin of 47 rounds down to 40.
		if (yMax % 10 != 0) {
			yMax = (yMax / 10 + 1) * 10;
		}
		yMin = yMin / 10 * 10;
		
		List<List<ChartPoint>> lines = new ArrayList<>();
		lines.add(points);
		float[] thresholdLines = buildThresholdLines(yMax, yMin);
		chartView.setRange(yMax, yMin, thresholdLines);

		int[] colors = new int[1];
		colors[0] = ContextCompat.getColor(this, R.color.green_blue);

		chartView.setData(lines, colors, animate);
		chartView.setAxisTexts(labels);
	}
	
	/**
	 * Labels use the full date format at the start of a larger unit (hour 0, day 1 or January) and
	 * a two-digit number otherwise. Unknown periods fall to the hourly branch.
	 */
	private String formatAxisLabel(String period, long millis) {
		String label;
		switch (period) {
			case "hour":
			default:
				int hour = CommonUtils.getCalendarField(millis, Calendar.HOUR_OF_DAY);
				if (hour == 0) {
					label = CommonUtils.formatTime(millis, getString(R.string.chart_xaxis_day));
				} else {
					label = CommonUtils.formatTime(millis, "HH:mm");
				}
				break;
			case "day":
				int day = CommonUtils.getCalendarField(millis, Calendar.DAY_OF_MONTH);
				if (day == 1) {
					label = CommonUtils.formatTime(millis, getString(R.string.chart_xaxis_day));
				} else {
					label = String.format(Locale.getDefault(), "%02d", day);
				}
				break;
			case "month":
				int month = CommonUtils.getCalendarField(millis, Calendar.MONTH) + 1;
				if (month == 1) {
					label = CommonUtils.formatTime(millis, getString(R.string.chart_xaxis_month));
				} else {
					label = String.format(Locale.getDefault(), "%02d", month);
				}
				break;
		}
		return label;
	}
	
	/**
	 * Steps back one month when the flag is true, otherwise one year. January wraps to December of
	 * the previous year with the same day.
	 */
	private long previousPeriodStart(long timeInMillis, boolean month) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		
		if (month) {
			int currentMonth = calendar.get(Calendar.MONTH);
			if (currentMonth == Calendar.JANUARY) {
				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
				calendar.set(Calendar.MONTH, Calendar.DECEMBER);
			} else {
				calendar.add(Calendar.MONTH, -1);
			}
		} else {
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
		}
		
		return calendar.getTimeInMillis();
	}

	/**
	 * Returns the boundaries at 100 and 300 that fall inside the range, or null. A range of 0..160
	 * gives [100], 120..500 gives [300], 0..500 gives both, and 0..100 or 300..500 gives none.
	 */
	private float[] buildThresholdLines(int max, int min) {
		float[] thresholdLines = null;
		if (max > 300) {
			if (min < 300 && min >= 100) {
				thresholdLines = new float[1];
				thresholdLines[0] = 300;
			} else if (min < 100) {
				thresholdLines = new float[2];
				thresholdLines[0] = 100;
				thresholdLines[1] = 300;
			}
		} else if (max > 100 && min < 100) {
			thresholdLines = new float[1];
			thresholdLines[0] = 100;
		}
		return thresholdLines;
	}
	
}
