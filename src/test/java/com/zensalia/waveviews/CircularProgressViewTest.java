/*
 * Checks that CircularProgressView keeps running when start is called again while a finish is
 * still animating. The view is set as the content of a visible activity, and the test advances the
 * main looper by hand, one second at a time.
 */
package com.zensalia.waveviews;

import android.app.Activity;

import com.zensalia.waveviews.circulars.CircularProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** The feeder's ring: its arc turns while a feed runs. */
@RunWith(RobolectricTestRunner.class)
public class CircularProgressViewTest {

    @Test
    public void aFeedStartedWhileTheLastRingClosesKeepsItsArc() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CircularProgressView ring = new CircularProgressView(screen);
        screen.setContentView(ring);
        ring.start();
        ring.finish();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the closing ring is half way
        ring.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second after the new start, the finish that was already under way must not have
        // stopped the ring.
        assertTrue(ring.isRunning());
    }
}
