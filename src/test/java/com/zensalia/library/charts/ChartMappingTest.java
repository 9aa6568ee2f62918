/*
 * Checks how ChartView maps values to vertical positions and which point it selects. layout()
 * gives each test a 1080×600 view that has been measured and laid out, because plotY works from
 * the laid-out height. The cases pin the range's max to the top margin plus the dot radius, place
 * values linearly between max and min, and show that setValueMargins widens the range above the
 * max.
 */
package com.zensalia.library.charts;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The history charts: values map linearly onto the plot height, max at the top. */
@RunWith(RobolectricTestRunner.class)
public class ChartMappingTest {

    private ChartView layout() {
        ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
        // Both specs are EXACTLY, so the view takes 1080×600 whatever size it would ask for.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        return chart;
    }

    @Test
    public void rangeMapsTopToBottom() {
        ChartView chart = layout();
        chart.setRange(500, 0, new float[]{100, 300});
        float top = chart.plotY(500);
        float bottom = chart.plotY(0);
        assertTrue(top < bottom);
        assertEquals(ChartConfig.CHART_TOP_MARGIN + ChartConfig.DOT_RADIUS, top, 0.01f);
        assertEquals((top + bottom) / 2, chart.plotY(250), 0.01f);
        // With max 500 and min 0, the value 300 lies (500 − 300) / 500 = 0.4 of the way from top
        // to bottom, and 250 lies half way.
        assertEquals(top + (bottom - top) * 0.4f, chart.plotY(300), 0.01f);
    }

    @Test
    public void valueMarginsWidenTheRange() {
        ChartView chart = layout();
        chart.setRange(100, 0, null);
        float plainTop = chart.plotY(100);
        // A top margin of 0.25 on a 0–100 range lifts the top of the range to 125, so 100 moves
        // below the old top and 125 takes its place.
        chart.setValueMargins(0.25f, 0f);
        assertTrue(chart.plotY(100) > plainTop);
        assertEquals(plainTop, chart.plotY(125), 0.01f);
    }

    @Test
    public void theLastPointIsSelectedAfterData() {
        ChartView chart = layout();
        chart.setRange(10, 0, null);
        chart.setValueFormat("0.0");
        List<ChartPoint> points = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ChartPoint point = new ChartPoint();
            point.setIndex(i);
            point.setValue(i);
            points.add(point);
        }
        List<List<ChartPoint>> series = new ArrayList<>();
        series.add(points);
        // One series of ten points with values 0 to 9, and one int passed for that series.
        chart.setData(series, new int[]{0xFF00C7B3}, false);
        chart.setAxisTexts(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
        // The first child's scroll offset is passed as the position; the expected selection is the
        // last point, value 9, formatted with the pattern 0.0.
        chart.selectPoint(true, chart.getChildAt(0).getScrollX());
        assertEquals("9.0", chart.getSelectedText());
    }
}
