/*
 * Callback from a time ruler while it scrolls, carrying the ruler, the formatted time, the second
 * of the day and the touch action.
 */
package listener;

import com.zensalia.library.rulers.TimeRulerView;

/**
 * 时间刻度尺滚动回调：显示文字、当天秒数与触摸动作
 */
public interface TimeListener {
    void onTimeChanged(TimeRulerView view, String timeText, int seconds, int action);
}
