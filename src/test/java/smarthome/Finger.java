package smarthome;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * Taps as a user's finger would on the 360×640 dp screen (robolectric.properties): only a view that is shown, laid
 * out with a width and a height, and at least partly on the screen. Tests tap through this, not performClick.
 */
public final class Finger {

    private Finger() {
    }

    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(seen) && !seen.isEmpty());
        view.performClick();
    }

    /** A tap on a list's laid-out row: the list takes a tap on a row with no listener of its own as an item click. */
    public static View tapRow(AbsListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        tap(row);
        if (!row.hasOnClickListeners()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        ShadowLooper.idleMainLooper();
        return row;
    }
}
