/*
 * Wraps a NewPickSeekBar and a TextView label, inflated from one layout, in a LinearLayout, and
 * floats the label above the thumb to show the current value or a matching string. The constructor
 * reads this view's own styled attributes, pushes them into the seek bar through its chained
 * setters, then installs a listener that moves, updates and animates the label and forwards every
 * event to an OnBarValueChangeListener. onLayout narrows the seek bar so the label can follow the
 * thumb across the view's width. Most public setters pass straight through to the seek bar.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;

/**
 * customerized controller view which put the textview and NewPickSeekBar widget together
 */
public class NewPickSeekBarView extends LinearLayout {

    /**
     * MODE_HIDE keeps the label hidden until a touch starts; MODE_SHOW keeps it visible and turns
     * off the seek bar's glow.
     */
    private final static int MODE_HIDE = 0;

    private final static int MODE_SHOW = 1;

    private final static int DEFAULT_TRACK_COLOR = 0xffcccccc;

    private final static int DEFAULT_THUMB_COLOR = 0xffffffff;

    private final static int DEFAULT_PROGRESS_COLOR = 0xff444444;

    private final static int DEFAULT_GLOW_COLOR = 0xff00ff00;

    private final static int DEFAULT_MIN = 0;

    private final static int DEFAULT_MAX = 100;

    private final static int DEFAULT_VALUE = 0;

    private TextView valueLabel;


    private NewPickSeekBar seekBar;

    /**
     * The radii are kept to compute edgeSpacing, which must equal the seek bar's own
     * horizontalPadding for the label to line up with the thumb.
     */
    private int glowRadius, glowShadowRadius, thumbRadius, thumbShadowRadius, mode;

    private int edgeSpacing;

    private OnBarValueChangeListener barListener;

    public NewPickSeekBar getNewPickSeekBar() {
        return seekBar;
    }

    /**
     * When set, the label shows labels[value] instead of the number, so it needs an entry at every
     * index from min to max.
     */
    private String[] labels = null;

    public int getMode() {
        return mode;
    }

    /**
     * Only changes which animation branch the listener takes; the seek bar's show mode and the
     * label's current scale and alpha stay as the constructor left them.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public NewPickSeekBarView(Context context) {
        this(context, null);
    }

    public NewPickSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPickSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getChildCount() > 0) {
            throw new IllegalArgumentException("The NewPickSeekBarView can not have a child");
        }
        // Inflated without a parent and added as the single child at the end of the constructor.
        View container = LayoutInflater.from(context).inflate(R.layout.layout_new_pickseekbar_view, null);
        valueLabel = (TextView) container.findViewById(R.id.new_text_pickbar);
        seekBar = (NewPickSeekBar) container.findViewById(R.id.new_pick_seekbar);
        // Attributes are read by index into R.styleable.NewPickSeekBarView, so the indexes must
        // follow the order the attributes are declared in.
        TypedArray styles = getContext().obtainStyledAttributes(attrs,
                R.styleable.NewPickSeekBarView, defStyleAttr, 0);
        int glowColor = styles.getColor(0, DEFAULT_GLOW_COLOR);
        int thumbColor = styles.getColor(1, DEFAULT_THUMB_COLOR);
        int trackColor = styles.getColor(2, DEFAULT_TRACK_COLOR);
        int progressColor = styles.getColor(3, DEFAULT_PROGRESS_COLOR);
        int textColor = styles.getColor(4, 0xffffffff);
        float glowAlpha = styles.getFloat(10, 1f);
        float glowShadowAlpha = styles.getFloat(11, .5f);
        float thumbAlpha = styles.getFloat(12, 1f);
        float thumbShadowAlpha = styles.getFloat(13, .5f);
        glowRadius = styles.getDimensionPixelSize(5, dpToPx(4));
        glowShadowRadius = styles.getDimensionPixelSize(6, 0);
        thumbRadius = styles.getDimensionPixelSize(7, dpToPx(2));
        thumbShadowRadius = styles.getDimensionPixelSize(8, 0);
        int trackWidth = styles.getDimensionPixelSize(9, dpToPx(2));
        int maxValue = styles.getInt(14, DEFAULT_MAX);
        int minValue = styles.getInt(15, DEFAULT_MIN);
        NewPickSeekBar.BarStyle barStyle = styles.getInt(19, MODE_HIDE) == MODE_HIDE ?
                NewPickSeekBar.BarStyle.cover : NewPickSeekBar.BarStyle.gradient;
        // Read as a plain integer and applied as sp.
        int textSize = styles.getInt(16, 12);
        int viewDrawable = styles.getResourceId(18, 0);
        boolean touchEnabled = styles.getBoolean(17, true);
        mode = styles.getInt(20, MODE_HIDE);
        int glowOffset = glowRadius + glowShadowRadius;
        int thumbOffset = thumbRadius + thumbShadowRadius;
        edgeSpacing = Math.max(glowOffset, thumbOffset);
        valueLabel.setTextColor(textColor);
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        valueLabel.setBackgroundResource(viewDrawable);
        seekBar.setShowMode(mode == MODE_SHOW);
        // Show mode overrides the text size with 10 sp; hide mode starts the label collapsed and
        // transparent so the touch-down animation can grow it in.
        if (mode == MODE_SHOW) {
            valueLabel.setTextSize(10);
        } else {
            valueLabel.setScaleX(0f);
            valueLabel.setScaleY(0f);
            valueLabel.setAlpha(0f);
        }
        // The chain runs before bindValueListener, so setValue(minValue) reaches no listener and
        // the label is not moved yet; setRange takes max first, as the seek bar does.
        seekBar.setBarStyle(barStyle)
                .setColors(trackWidth, trackColor, progressColor)
                .setGlow(glowRadius, glowAlpha, glowColor, glowShadowRadius, glowShadowAlpha)
                .setThumb(thumbRadius, thumbAlpha, thumbColor, thumbShadowRadius, thumbShadowAlpha)
                .setRange(maxValue, minValue)
                .setTouchEnabled(touchEnabled)
                .setValue(minValue)
                .refresh();
        styles.recycle();
        bindValueListener();
        addView(container);
    }

    public void setTextshowArray(String [] labels){
        this.labels = labels;
    }

    public void setTextDrawable(int sourceId){
        valueLabel.setBackgroundResource(sourceId);
    }
    private void bindValueListener() {
        seekBar.setOnValueChangeListener(new NewPickSeekBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(NewPickSeekBar colorBar, NewPickSeekBar.TouchPhase touchPhase,
                                       int position, int value, int color) {
                // Centres the label over the thumb: position is relative to the seek bar, so the
                // seek bar's left edge in this layout is added; getWidth is 0 until the label has
                // been laid out.
                valueLabel.setX(position - valueLabel.getWidth() / 2 + seekBar.getLeft());
                // On touch down the text is set and the label pops: in show mode it grows to 1.3x
                // about a pivot three quarters down its height, in hide mode it fades and scales
                // in from zero, both over 200 ms.
                if (touchPhase == NewPickSeekBar.TouchPhase.isDown) {
                    if (labels!=null){
                        valueLabel.setText(labels[value]);
                    }else {
                        valueLabel.setText(String.valueOf(value));
                    }
                    if (mode == MODE_SHOW) {
                        valueLabel.setPivotY(valueLabel.getHeight() * 3 / 4);
                        valueLabel.animate().setInterpolator(new LinearInterpolator()).setDuration(200)
                                .scaleX(1.3f).scaleY(1.3f).start();
                    } else {
                        valueLabel.setGravity(Gravity.CENTER);
                        valueLabel.animate().setInterpolator(new LinearInterpolator()).setDuration(200)
                                .alpha(1f).scaleX(1f).scaleY(1f).start();
                    }

                } else if (touchPhase == NewPickSeekBar.TouchPhase.isMoving) {
                    // While moving only the text changes; setValue calls on the seek bar also
                    // arrive here as isMoving.
                    if (labels!=null){
                        valueLabel.setText(labels[value]);
                    }else {
                        valueLabel.setText(String.valueOf(value));
                    }
                } else {
                    // On release, show mode shrinks back to 1x and hide mode fades and collapses
                    // to zero, both over 100 ms with a strongly accelerating curve.
                    if (mode == MODE_SHOW) {
                        valueLabel.animate().setInterpolator(new AccelerateInterpolator(3f)).setDuration(100)
                                .scaleX(1f).scaleY(1f).start();
                    } else {
                        valueLabel.animate().setInterpolator(new AccelerateInterpolator(3f)).setDuration(100)
                                .alpha(0f).scaleX(0f).scaleY(0f).start();
                    }
                }
                // Every phase is forwarded, after the label has been handled.
                if (barListener != null) {
                    barListener.onBarValueChanged(NewPickSeekBarView.this, touchPhase, position, value, color);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When bounds change, the seek bar is narrowed by the difference between the label width
        // and twice edgeSpacing and centred with equal margins: label 60 and edgeSpacing 10 give
        // delta 40 and margin 20, so at the minimum the label's x is 10 - 30 + 20 = 0, flush with
        // this view's left edge after the relayout that setLayoutParams requests.
        if (changed) {
            int offset = edgeSpacing * 2;
            int labelWidth = valueLabel.getWidth();
            int delta = Math.max(labelWidth, offset) - Math.min(labelWidth, offset);
            int margin = delta / 2;
            LayoutParams newLP = new LayoutParams(getMeasuredWidth() - delta, LayoutParams.WRAP_CONTENT);
            newLP.setMargins(margin, 0, margin, 0);
            seekBar.setLayoutParams(newLP);
        }
    }

    public void setOnBarValueChangeListener(OnBarValueChangeListener listener) {
        this.barListener = listener;
    }

    public NewPickSeekBarView setBarStyle(NewPickSeekBar.BarStyle mode) {
        seekBar.setBarStyle(mode);
        return this;
    }


    public NewPickSeekBarView setColors(int trackWidthDp, int trackColor, int progressColor) {
        seekBar.setColors(trackWidthDp, trackColor, progressColor);
        return this;
    }

    public NewPickSeekBarView setGlow(int radiusDp, float alpha, int color, int shadowRadiusDp, float shadowAlpha) {
        this.glowRadius = radiusDp;
        this.glowShadowRadius = shadowRadiusDp;
        // Recomputed the same way the seek bar derives its padding; the new value is used at the
        // next layout whose bounds change.
        edgeSpacing = Math.max(glowRadius + glowShadowRadius, thumbRadius + thumbShadowRadius);
        seekBar.setGlow(radiusDp, alpha, color, shadowRadiusDp, shadowAlpha);
        return this;
    }

    public NewPickSeekBarView setThumb(int radiusDp, float alpha, int color, int shadowRadiusDp, float shadowAlpha) {
        this.thumbRadius = radiusDp;
        this.thumbShadowRadius = shadowRadiusDp;
        edgeSpacing = Math.max(glowRadius + glowShadowRadius, thumbRadius + thumbShadowRadius);
        seekBar.setThumb(radiusDp, alpha, color, shadowRadiusDp, shadowAlpha);
        return this;
    }

    /**
     * Argument order is max then min, as in the seek bar.
     */
    public NewPickSeekBarView setRange(int maxValue, int minValue) {
        seekBar.setRange(maxValue, minValue);
        return this;
    }

    public NewPickSeekBarView setValue(int value) {
        seekBar.setValue(value);
        return this;
    }

    public void refresh() {
        seekBar.refresh();
    }

    public void setEnableTouch(boolean enable) {
        seekBar.setTouchEnabled(enable);
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public interface OnBarValueChangeListener {
        void onBarValueChanged(NewPickSeekBarView colorBar, NewPickSeekBar.TouchPhase touchPhase,
                               int position, int value, int color);
    }

    public int getBarViewMax() {
        return seekBar.getMax();
    }

    public int getBarViewMin() {
        return seekBar.getMin();
    }

    public int getBarViewColor() {
        return seekBar.getColor();
    }

    public int getBarViewPosition() {
        return seekBar.getPosition();
    }

    public int getBarViewValue() {
        return seekBar.getValue();
    }

    public boolean isTouchEnabled() {
        return seekBar.isTouchEnabled();
    }
}
