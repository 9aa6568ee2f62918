/*
 * Builds a ButtonPanelDialog in a Robolectric activity and finds its buttons by their visible text
 * in the window's view tree. It checks that a tap runs the listener given for that button's
 * position. With one button and no listener, the tap dismisses the dialog instead.
 */
package com.obvifen.smarthome_app.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The confirm dialog most screens use: texts and listeners go to the buttons in order. */
@RunWith(RobolectricTestRunner.class)
public class DialogButtonsTest {

    /**
     * A depth-first search from root returns the first visible TextView whose text matches
     * exactly, or null. A hidden view with the same text is skipped, so only a shown button can be
     * found.
     */
    private static TextView findButton(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findButton(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachButtonCallsItsListener() {
        // Robolectric creates and resumes a plain activity to host the dialog.
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> clicked = new ArrayList<>();
        ButtonPanelDialog dialog = new ButtonPanelDialog(activity);
        // Texts and listeners pair by position: Cancel goes with the first listener and Delete
        // with the second.
        dialog.title("Remove device").content("Delete this device?").btnNum(2).btnText("Cancel", "Delete")
                .setButtonListeners(new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        clicked.add("cancel");
                    }
                }, new DialogButtonListener() {
                    @Override
                    public void onClick() {
                        clicked.add("delete");
                    }
                });
        dialog.show();
        // Runs pending main-looper tasks so the dialog's views exist before they are searched.
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        assertTrue(findButton(root, "Delete this device?") != null);
        smarthome.Finger.tap(findButton(root, "Delete"));
        assertEquals("delete", clicked.get(0));
        // Exactly one entry shows that the Cancel listener did not also run.
        assertEquals(1, clicked.size());
    }

    @Test
    public void aSingleButtonWithoutListenerDismisses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ButtonPanelDialog dialog = new ButtonPanelDialog(activity);
        dialog.isTitleShow(false).content("Saved").btnNum(1).btnText("OK");
        dialog.show();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(findButton(dialog.getWindow().getDecorView(), "OK"));
        // Runs the main-thread work the tap queued before checking that the dialog is gone.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
