/*
 * Implements a pressable round button made of a CircleButtonChild ring (child 0) and an avatar
 * ImageView (child 1), driven by a small state machine. setState maps each state to the avatar's
 * visibility and a ring look. It also remembers the last state other than hidden, so restoreState
 * can return to it. playTransition first spins and shrinks the avatar away, then switches to the
 * active state and grows the avatar back while fading the ring in, and finally calls the
 * OnFinishedListener. highlight enlarges an active button and runs the ring's progress sweep, and
 * lifting a touch scales the button back.
 */
package com.obvifen.smarthome_app.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvifen.smarthome_app.utils.CommonUtils;

public class CircleButton extends FrameLayout implements View.OnTouchListener {
    /**
     * Called once, after the grow stage of playTransition ends.
     */
    public static interface OnFinishedListener {
        void onFinished();
    }
    public static final int STATE_IDLE = 0;
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ACTIVE = 3;
    public ImageView avatarView;
    public CircleButtonChild childView;
    /**
     * Set by highlight, so that ACTION_UP only animates a button that was enlarged.
     */
    private boolean scaled = false;
    private int state = STATE_IDLE;
    /**
     * Holds the state that restoreState returns to. It is updated by every state except hidden.
     */
    private int savedState = STATE_IDLE;
    private Bitmap bitmap = null;
    private SensorInfo sensorInfo = null;
    ObjectAnimator rotateAnimator = null;
    ObjectAnimator shrinkXAnimator = null;
    ObjectAnimator shrinkYAnimator = null;
    ObjectAnimator shrinkAlphaAnimator = null;
    ObjectAnimator growXAnimator = null;
    ObjectAnimator growYAnimator = null;
    ObjectAnimator growAlphaAnimator = null;
    ObjectAnimator childAlphaAnimator = null;
    AnimatorSet shrinkSet = null;
    AnimatorSet growSet = null;
    OnFinishedListener listener;

    public CircleButton(Context context) {
        super(context);
        initView(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (scaled)
                    animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).start();
                break;
        }
        // Returning false leaves the event unconsumed, so normal click and long-click handling
        // still runs.
        return false;
    }

    public void setCircle(CircleButtonChild circle) {
        childView = circle;
    }

    public void setListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    public void restoreState() {
        // Only undoes hidden. In any other state the call does nothing.
        if (state == STATE_HIDDEN)
            setState(savedState);
    }

    /**
     * childView and avatarView must be set, by inflation or setCircle, before this is called.
     * Calling it with an unknown value only stores the value.
     */
    public void setState(int state) {
        this.state = state;
        switch (this.state) {
            case STATE_IDLE: {
                savedState = state;
                avatarView.setVisibility(View.VISIBLE);
                childView.setState(CircleButtonChild.STATE_DIM);
                break;
            }
            // Hidden leaves savedState alone. For example, ACTIVE then HIDDEN then restoreState
            // brings the button back to ACTIVE.
            case STATE_HIDDEN: {
                avatarView.setVisibility(View.GONE);
                childView.setState(CircleButtonChild.STATE_RING);
                break;
            }
            // Loading keeps whatever ring look the child already shows.
            case STATE_LOADING: {
                savedState = state;
                avatarView.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_ACTIVE: {
                savedState = state;
                avatarView.setVisibility(View.VISIBLE);
                childView.setState(CircleButtonChild.STATE_FILLED);
                break;
            }
        }
    }

    private void initView(Context c) {
        // Listens to its own touches so onTouch can react to the finger lifting.
        super.setOnTouchListener(this);
        super.setClickable(true);
        super.setLongClickable(true);
        super.setFocusable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must put the ring first and the avatar second, or these casts fail.
        childView = (CircleButtonChild)getChildAt(0);
        avatarView = (ImageView)getChildAt(1);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before inflation the bitmap is only stored. getBitmap still returns it, but nothing
        // displays it yet.
        if (avatarView != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    public void setAvatarString(String avatarStr) {
        int resId = CommonUtils.getResourceId(getContext(), avatarStr);
        // A zero id means no resource was found, so the current bitmap stays.
        if (resId != 0) {
            setBitmap(((BitmapDrawable)ContextCompat.getDrawable(getContext(), resId)).getBitmap());
        }
    }


    public void setSensorInfo(SensorInfo sensorInfo) {
        this.sensorInfo = sensorInfo;
    }

    public SensorInfo getSensorInfo() {
        return sensorInfo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void playTransition(BottomImageView bottomImageView) {
        // The animators and both sets are built on the first call and reused on later calls.
        if (shrinkSet == null) {
            // Two full turns (720°) during the shrink stage.
            rotateAnimator = ObjectAnimator.ofFloat(avatarView, "Rotation", 0, 720);
            shrinkXAnimator = ObjectAnimator.ofFloat(avatarView, "ScaleX", 1, 0.5f);
            shrinkYAnimator = ObjectAnimator.ofFloat(avatarView, "ScaleY", 1, 0.5f);
            shrinkAlphaAnimator = ObjectAnimator.ofFloat(avatarView, "Alpha", 1, 0);
            growXAnimator = ObjectAnimator.ofFloat(avatarView, "ScaleX", 0.5f, 1);
            growYAnimator = ObjectAnimator.ofFloat(avatarView, "ScaleY", 0.5f, 1);
            growAlphaAnimator = ObjectAnimator.ofFloat(avatarView, "Alpha", 0, 1);
            childAlphaAnimator =  ObjectAnimator.ofFloat(childView, "Alpha", 0, 1);
            childAlphaAnimator.setDuration(500);
            shrinkSet = new AnimatorSet();
            shrinkSet.playTogether(rotateAnimator, shrinkXAnimator, shrinkYAnimator, shrinkAlphaAnimator);
            // The set's duration applies 1000 ms to each of its four animators.
            shrinkSet.setDuration(1000);
            shrinkSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Switches to ACTIVE between the stages, so the filled ring is what fades in.
                    setState(STATE_ACTIVE);
                    // Chaining here makes the grow stage start only after the shrink stage ends.
                    growSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            growSet = new AnimatorSet();
            growSet.setDuration(1000);
            growSet.play(childAlphaAnimator).with(growXAnimator).with(growYAnimator).with(growAlphaAnimator);
            growSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Leaves the ring fully opaque once it has faded in.
                    childView.setAlpha(1);
                    if (listener != null)
                        listener.onFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        shrinkSet.start();
    }

    public void highlight() {
        // Only active buttons are highlighted. They grow to 1.2× in 500 ms while the ring runs its
        // 1500 ms sweep.
        if (state == STATE_ACTIVE) {
            scaled = true;
            animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).start();
            childView.animateProgress();
        }
    }

}
