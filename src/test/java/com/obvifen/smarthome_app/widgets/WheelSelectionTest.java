/*
 * Robolectric tests drive a TimeWhweelView holding the hour labels "00" to "23" with synthetic
 * slow drags sent straight to onTouchEvent, then check getSelectedItem and count listener calls.
 * drag runs the main looper afterwards, so the wheel has settled before any assertion reads it.
 */
package com.obvifen.smarthome_app.widgets;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvifen.smarthome_app.widgets.wheel.OnItemSelectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The time wheels of the timer dialogs: the centred item is the selection, and the wheel loops. */
@RunWith(RobolectricTestRunner.class)
public class WheelSelectionTest {

    private TimeWhweelView wheel;
    /**
     * Counts onItemSelected calls; JUnit builds a new instance for each test, so the count starts
     * at 0 every time.
     */
    private int selections;

    @Before
    public void setUp() {
        wheel = new TimeWhweelView(RuntimeEnvironment.getApplication());
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        wheel.setItems(hours);
        wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected() {
                selections++;
            }
        });
        // The height is left unspecified so the wheel picks its own; the tests divide that height
        // by 7 to get one row.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
    }

    /** Drags by dy pixels (negative = finger moves up) slowly enough not to fling, then lets go. */
    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            // Twenty moves 100 ms apart each go dy/20 further, e.g. 10 pixels for dy = -200,
            // spreading the drag over two seconds.
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 150, y + dy * i / steps, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + steps * 100 + 500, MotionEvent.ACTION_UP, 150, y + dy, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void initialPositionIsTheSelection() {
        wheel.setInitPosition(7);
        assertEquals("07", wheel.getSelectedItem());
    }

    @Test
    public void draggingUpTwoRowsSelectsTwoLaterAndSnaps() {
        wheel.setInitPosition(7);
        float row = wheel.getMeasuredHeight() / 7f;
        // 2.2 rows up lands two rows on: "07" becomes "09", with exactly one callback.
        drag(-row * 2.2f);
        assertEquals("09", wheel.getSelectedItem());
        assertEquals(1, selections);
    }

    @Test
    public void theWheelLoopsPastTheFirstItem() {
        wheel.setInitPosition(0);
        float row = wheel.getMeasuredHeight() / 7f;
        // One row down from index 0 wraps round to index 23.
        drag(row);
        assertEquals("23", wheel.getSelectedItem());
    }
}
