/*
 * Wraps a MaterialRangeSlider and two value labels that must be inflated from XML as children with
 * the ids seekbar, min_text and max_text. onFinishInflate styles the slider from this view's XML
 * attributes and then registers this view as its listener. Slider callbacks move each label so it
 * is centred on its thumb, show the value and cache it in selectMin or selectMax. Thumb press
 * callbacks run scale animations that grow a label to 1.7 or shrink it back to 1: ObjectAnimators
 * write the scale fields through their setters, and update listeners copy each field onto its
 * label.
 */
package com.obvifen.smarthome_app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;

public class DoublePickBarView extends LinearLayout implements MaterialRangeSlider.RangeSliderListener {
    /**
     * Read once in onFinishInflate and recycled there; the one-argument constructor leaves it
     * null, so that constructor only suits views built in code.
     */
    private TypedArray styleAttrs;

    private static final int unpressedRadius = 15;
    private static final int pressedRadius = 40;
    private static final int insideStrokeWidth = 8;
    private static final int outsideStrokeWidth = 4;

    private MaterialRangeSlider rangeSlider;
    private TextView minText;
    private TextView maxText;
    /**
     * Latest values from slider callbacks or the setters; the getters return these and never ask
     * the slider.
     */
    private int selectMin = 0;
    private int selectMax = 0;
    /**
     * Current scale of each label. The animators write these through the setters, and each new
     * animation starts from them, so a release during a grow animation shrinks from the size
     * reached so far.
     */
    private float minScaleX = 1.0f;
    private float minScaleY = 1.0f;
    private float maxScaleX = 1.0f;
    private float maxScaleY = 1.0f;

    /**
     * Kept so that a new press or release can cancel the animation still running on the same
     * label.
     */
    private AnimatorSet minAnimator = null;
    private AnimatorSet maxAnimator = null;

    public DoublePickBarView(Context context) {
        super(context);
    }

    public DoublePickBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        styleAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.DoublePickBarView, 0, 0);
    }

    public DoublePickBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        styleAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.DoublePickBarView, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both labels must exist before the slider callbacks arrive, since onMinChanged and
        // onMaxChanged use them without a null check.
        minText = (TextView) findViewById(R.id.min_text);
        maxText = (TextView) findViewById(R.id.max_text);

        // Attribute indexes 2 to 9 follow the order of R.styleable.DoublePickBarView. A
        // missing colour falls back to 0xFF0000FF and a missing dimension to the pixel constants
        // above. A missing background falls back to resource 0, which clears the label background.
        rangeSlider = (MaterialRangeSlider) findViewById(R.id.seekbar);

        // 传递颜色到内部函数
        rangeSlider.setTargetColor(styleAttrs.getColor(4, 0xFF0000FF));
        rangeSlider.setInsideRangeColor(styleAttrs.getColor(5, 0xFF0000FF));
        rangeSlider.setOutsideRangeColor(styleAttrs.getColor(6, 0xFF0000FF));
        minText.setBackgroundResource(styleAttrs.getResourceId(9, 0));
        maxText.setBackgroundResource(styleAttrs.getResourceId(9, 0));

        // 传输尺寸到内部函数
        rangeSlider.setUnpressedRadius(
                styleAttrs.getDimension(2, unpressedRadius));
        rangeSlider.setPressedRadius(
                styleAttrs.getDimension(3, pressedRadius));
        rangeSlider.setInsideRangeLineStrokeWidth(
                styleAttrs.getDimension(7, insideStrokeWidth));
        rangeSlider.setOutsideRangeLineStrokeWidth(
                styleAttrs.getDimension(8, outsideStrokeWidth));
        // The TypedArray must not be read after recycle, so all attributes are taken above it.
        styleAttrs.recycle();

        rangeSlider.applyStyle();

        // The listener is attached only after styling is applied, so position callbacks from this
        // point reach labels that are already set up.
        rangeSlider.setRangeSliderListener(this);
    }

    public void setRangeColors(int insideColor, int outsideColor) {
        rangeSlider.setInsideRangeColor(insideColor);
        rangeSlider.setOutsideRangeColor(outsideColor);
        invalidate();
    }

    public int getSelectMin() {
        return selectMin;
    }

    /**
     * Pushes the value into the slider and redraws it; this method does not touch minText itself.
     */
    public void setSelectMin(int v) {
        this.selectMin = v;
        rangeSlider.setSelectedMin(selectMin);
        rangeSlider.invalidate();
    }

    public int getSelectMax() {
        return selectMax;
    }

    /**
     * Mirror of setSelectMin for the right thumb; maxText is not updated here either.
     */
    public void setSelectMax(int v) {
        this.selectMax = v;
        rangeSlider.setSelectedMax(selectMax);
        rangeSlider.invalidate();
    }

    public void setRange(int _min, int _max) {
        rangeSlider.setRange(_min, _max);
    }
    public void setMin(int v) {
        rangeSlider.setMin(v);
    }
    public void setMax(int v) {
        rangeSlider.setMax(v);
    }

    @Override
    public void onMaxChanged(int x, int selectMax) {
        // Centres the label on the thumb, e.g. thumb x 300 and label width 80 give setX(260);
        // before layout the width is 0, so the label's left edge sits on x.
        maxText.setX(x-maxText.getWidth()/2);
        this.selectMax = selectMax;
        maxText.setText(String.valueOf(selectMax));
    }

    @Override
    public void onMinChanged(int x, int selectMin) {
        minText.setX(x-minText.getWidth()/2);
        this.selectMin = selectMin;
        minText.setText(String.valueOf(selectMin));
    }

    @Override
    public void onMinThumbPressed(boolean toBig) {
        // Cancelling first stops two sets from writing minScaleX at once; the cancelled run leaves
        // its last value, which createMinAnimator reads as the new start.
        if(minAnimator != null) {
            minAnimator.cancel();
        }
        minAnimator = createMinAnimator(toBig);
        minAnimator.start();
    }

    @Override
    public void onMaxThumbPressed(boolean toBig) {
        if(maxAnimator != null) {
            maxAnimator.cancel();
        }
        maxAnimator = createMaxAnimator(toBig);
        maxAnimator.start();
    }
    public float getMinScaleX() {
        return minScaleX;
    }
    public void setMinScaleX(float minScaleX) {
        this.minScaleX = minScaleX;
    }
    public float getMinScaleY() {
        return minScaleY;
    }
    public void setMinScaleY(float minScaleY) {
        this.minScaleY = minScaleY;
    }
    public float getMaxScaleX() {
        return maxScaleX;
    }
    public void setMaxScaleX(float maxScaleX) {
        this.maxScaleX = maxScaleX;
    }
    public float getMaxScaleY() {
        return maxScaleY;
    }
    public void setMaxScaleY(float maxScaleY) {
        this.maxScaleY = maxScaleY;
    }
    /**
     * Builds a set that scales minText on both axes together from its current scale to 1.7 or 1,
     * with the default duration and an accelerating curve. It also stores the set in minAnimator,
     * the same object it returns.
     */
    private AnimatorSet createMinAnimator(boolean toBig) {
        minAnimator = new AnimatorSet();
        float scaleXFrom = minScaleX;
        float scaleXTo = toBig?1.7f:1f;
        float scaleYFrom = minScaleY;
        float scaleYTo = toBig?1.7f:1f;

        // ObjectAnimator finds setMinScaleX and setMinScaleY by property name, so renaming those
        // setters stops the animation.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "minScaleX", scaleXFrom, scaleXTo);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "minScaleY", scaleYFrom, scaleYTo);

        // The animator only changes the field on this view; this listener copies each new value
        // onto the label.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                minText.setScaleX(minScaleX);
            }
        });
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops both listeners from the finished animator so it no longer refers to the
                // label.
                scaleXAnimator.removeAllListeners();
                super.onAnimationEnd(animation);
            }
        });
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());

        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                minText.setScaleY(minScaleY);
            }
        });
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scaleYAnimator.removeAllListeners();
                super.onAnimationEnd(animation);
            }
        });
        scaleYAnimator.setInterpolator(new AccelerateInterpolator());

        // Pivot at four fifths of the label height, e.g. 40 px for a 50 px label, so the label
        // grows mostly upward from near its bottom.
        minText.setPivotY(minText.getHeight()*4/5);
        minAnimator.play(scaleXAnimator).with(scaleYAnimator);

        return minAnimator;
    }
    /**
     * Same as createMinAnimator, for maxText and the maxScaleX and maxScaleY properties.
     */
    private AnimatorSet createMaxAnimator(boolean toBig) {
        maxAnimator = new AnimatorSet();
        float scaleXFrom = maxScaleX;
        float scaleXTo = toBig?1.7f:1f;
        float scaleYFrom = maxScaleY;
        float scaleYTo = toBig?1.7f:1f;

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "maxScaleX", scaleXFrom, scaleXTo);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "maxScaleY", scaleYFrom, scaleYTo);

        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maxText.setScaleX(maxScaleX);
            }
        });
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scaleXAnimator.removeAllListeners();
                super.onAnimationEnd(animation);
            }
        });
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());

        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maxText.setScaleY(maxScaleY);
            }
        });
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scaleYAnimator.removeAllListeners();
                super.onAnimationEnd(animation);
            }
        });
        scaleYAnimator.setInterpolator(new AccelerateInterpolator());

        maxText.setPivotY(maxText.getHeight()*4/5);
        maxAnimator.play(scaleXAnimator).with(scaleYAnimator);

        return maxAnimator;
    }
}
