/*
 * Drives MaterialRangeSlider and DegreeSeekBar directly: values are set, the view is laid out at a
 * fixed width, and touches go straight to onTouchEvent. The tests check value-to-x mapping both
 * ways, clamping, thumb ordering, which thumb a touch moves, and the snapping of the four-level
 * bar.
 */
package com.obvifen.smarthome_app.widgets;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Value mapping of the range slider (scene temperature/humidity ranges) and the fan speed bar. */
@RunWith(RobolectricTestRunner.class)
public class SeekBarMappingTest {

    /**
     * Adds the view to a new FrameLayout, measures it at an exact width with unconstrained height,
     * and lays it out at that size so that positions on the track are defined.
     */
    private static void layout(View view, int width) {
        new FrameLayout(view.getContext()).addView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    /**
     * Sends one touch at x, halfway down the view, with the same down time and event time.
     */
    private static void tap(View view, float x, int action) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void rangeSliderMapsValuesLinearlyOntoTheTrack() {
        MaterialRangeSlider slider = new MaterialRangeSlider(RuntimeEnvironment.getApplication());
        slider.setRange(0, 40);
        layout(slider, 1000);
        float start = slider.valueToX(0);
        float end = slider.valueToX(40);
        // On a 0 to 40 range, the value 20 should sit within half a pixel of the midpoint between
        // the x of 0 and the x of 40.
        assertEquals((start + end) / 2, slider.valueToX(20), 0.5f);
        assertEquals(10, slider.xToValue(slider.valueToX(10)));
        // Off the track the value is clamped to the range.
        assertEquals(0, slider.xToValue(-50));
        assertEquals(40, slider.xToValue(5000));
    }

    @Test
    public void thumbsCannotCross() {
        MaterialRangeSlider slider = new MaterialRangeSlider(RuntimeEnvironment.getApplication());
        slider.setRange(0, 100);
        slider.setSelectedMax(60);
        // With max already at 60, asking for min 80 leaves min at 60; below, asking for max 10 is
        // held at the min of 60.
        slider.setSelectedMin(80);
        assertEquals(60, slider.getSelectedMin());
        slider.setSelectedMax(10);
        assertEquals(60, slider.getSelectedMax());
    }

    @Test
    public void draggingTheNearerThumbMovesIt() {
        MaterialRangeSlider slider = new MaterialRangeSlider(RuntimeEnvironment.getApplication());
        slider.setRange(0, 100);
        slider.setSelectedMin(20);
        slider.setSelectedMax(80);
        layout(slider, 1000);
        // A touch at 75 is 5 from the max thumb at 80 and 55 from the min thumb at 20, so the max
        // thumb is picked and dragged to 50.
        tap(slider, slider.valueToX(75), MotionEvent.ACTION_DOWN);
        tap(slider, slider.valueToX(50), MotionEvent.ACTION_MOVE);
        tap(slider, slider.valueToX(50), MotionEvent.ACTION_UP);
        assertEquals(20, slider.getSelectedMin());
        assertEquals(50, slider.getSelectedMax());
    }

    @Test
    public void speedBarSnapsToTheNearestLevelAndReportsIt() {
        DegreeSeekBar bar = new DegreeSeekBar(RuntimeEnvironment.getApplication());
        bar.setItems(Arrays.asList("Off", "Low", "Mid", "High"));
        final int[] reported = {-1};
        bar.setmSelectedListener(new DegreeSeekBar.OnDegreeSelectedListener() {
            @Override
            public void onDegreeSelected(int index) {
                reported[0] = index;
            }
        });
        layout(bar, 900);
        // This point is halfway between levels 1 and 2, and ten pixels further right is nearer
        // level 2, so the bar should snap to 2 and report it.
        float between = (bar.indexToX(1) + bar.indexToX(2)) / 2;
        tap(bar, between + 10, MotionEvent.ACTION_DOWN);
        tap(bar, between + 10, MotionEvent.ACTION_UP);
        assertEquals(2, reported[0]);
        assertEquals(2, bar.getProgress());
        // Index 9 is past the last of four items and is held at 3.
        bar.setProgress(9);
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void thumbsOnOneValueSpreadToTheSideDragged() {
        MaterialRangeSlider slider = new MaterialRangeSlider(RuntimeEnvironment.getApplication());
        slider.setRange(0, 100);
        slider.setSelectedMin(50);
        slider.setSelectedMax(50);
        layout(slider, 1000);
        // Both thumbs sit at 50; dragging left to 30 moves the min thumb and leaves max at 50.
        tap(slider, slider.valueToX(50), MotionEvent.ACTION_DOWN);
        tap(slider, slider.valueToX(30), MotionEvent.ACTION_MOVE);
        tap(slider, slider.valueToX(30), MotionEvent.ACTION_UP);
        assertEquals(30, slider.getSelectedMin());
        assertEquals(50, slider.getSelectedMax());
    }
}
