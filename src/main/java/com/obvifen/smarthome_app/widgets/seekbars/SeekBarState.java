/*
 * Carries a seek bar's geometry, range, progress, touch flag and colours through Android's
 * saved-instance-state mechanism. A view builds it from the parent state and twelve values, and
 * writeToParcel writes them after the superclass data. CREATOR rebuilds an instance through the
 * private Parcel constructor, which reads the values back in the same order. The view then reads
 * them through the getters to restore itself.
 */
package com.obvifen.smarthome_app.widgets.seekbars;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * DoubleCenterSeekBar 的保存状态
 */
public class SeekBarState extends View.BaseSavedState {
    /**
     * All fields are final, so a state object is a fixed snapshot taken at save time.
     */
    private final int strokeWidth;
    private final int trackLength;
    private final int thumbRadius;
    private final int progress;
    private final int minValue;
    private final int maxValue;
    private final int minRange;
    private final int maxRange;
    private final boolean touchable;
    private final int activeColor;
    private final int inactiveColor;
    private final int thumbColor;

    public SeekBarState(Parcelable superState, int strokeWidth, int trackLength, int thumbRadius, int progress,
                        int minValue, int maxValue, int minRange, int maxRange, boolean touchable,
                        int activeColor, int inactiveColor, int thumbColor) {
        // The parent state is kept so the View base class can restore its own part.
        super(superState);
        this.strokeWidth = strokeWidth;
        this.trackLength = trackLength;
        this.thumbRadius = thumbRadius;
        this.progress = progress;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.touchable = touchable;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.thumbColor = thumbColor;
    }

    /**
     * Reads must follow writeToParcel's order exactly, because Parcel values carry no names; one
     * field out of place shifts every later field.
     */
    private SeekBarState(Parcel in) {
        super(in);
        strokeWidth = in.readInt();
        trackLength = in.readInt();
        thumbRadius = in.readInt();
        progress = in.readInt();
        minValue = in.readInt();
        maxValue = in.readInt();
        minRange = in.readInt();
        maxRange = in.readInt();
        // Booleans travel as ints: 1 means true and any other value means false.
        touchable = in.readInt() == 1;
        activeColor = in.readInt();
        inactiveColor = in.readInt();
        thumbColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Superclass data goes first, matching super(in) in the reading constructor.
        super.writeToParcel(out, flags);
        out.writeInt(strokeWidth);
        out.writeInt(trackLength);
        out.writeInt(thumbRadius);
        out.writeInt(progress);
        out.writeInt(minValue);
        out.writeInt(maxValue);
        out.writeInt(minRange);
        out.writeInt(maxRange);
        out.writeInt(touchable ? 1 : 0);
        out.writeInt(activeColor);
        out.writeInt(inactiveColor);
        out.writeInt(thumbColor);
    }

    /**
     * Android looks up this public static field by name to recreate the state from a Parcel.
     */
    public static final Creator<SeekBarState> CREATOR = new Creator<SeekBarState>() {
        @Override
        public SeekBarState createFromParcel(Parcel in) {
            return new SeekBarState(in);
        }

        @Override
        public SeekBarState[] newArray(int size) {
            return new SeekBarState[size];
        }
    };

    /**
     * Plain getters; the restoring view applies these values itself.
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getTrackLength() {
        return trackLength;
    }

    public int getThumbRadius() {
        return thumbRadius;
    }

    public int getProgress() {
        return progress;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinRange() {
        return minRange;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public int getThumbColor() {
        return thumbColor;
    }
}
