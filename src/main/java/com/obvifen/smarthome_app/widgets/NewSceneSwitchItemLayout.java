/*
 * Shows one scene item as an icon, a text label and a progress ring over a switch area, inflated
 * from a layout into this FrameLayout. Attributes set the icon, text, starting state and dimmed
 * alpha. playAnimation runs the ring and a scale pulse of the switch area together and marks the
 * icon selected while the pulse runs.
 */
package com.obvifen.smarthome_app.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import android.animation.AnimatorListenerAdapter;

public class NewSceneSwitchItemLayout extends FrameLayout {
    private ImageView icon;
    private TextView label;
    private CircleProgress progressRing;
    private FrameLayout switchContainer;
    private float disabledAlpha;

    public NewSceneSwitchItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because readAttributes writes into the inflated views.
        initViews(context);
        readAttributes(context, attrs);

    }

    private void initViews(Context context) {
        View container = View.inflate(context, R.layout.widget_new_scene_switch_item, null);
        icon = (ImageView) container.findViewById(R.id.iv_widget_scene_switch);
        label = (TextView) container.findViewById(R.id.tv_widget_scene_switch);
        progressRing = (CircleProgress) container.findViewById(R.id.cp_widget_scene_switch);
        switchContainer = (FrameLayout) container.findViewById(R.id.fl_widget_scene_switch);
        addView(container);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.NewSceneSwitchItemLayout);
        // disabledAlpha is read before setAllViewEnable uses it; enabled defaults to false, so an
        // item starts at 0.3 alpha unless the attribute says otherwise.
        disabledAlpha = styles.getFloat(1, .3f);
        int iconRes = styles.getResourceId(0, 0);
        String labelText = styles.getString(2);
        boolean enabled = styles.getBoolean(3, false);
        styles.recycle();

        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        label.setText(labelText);
        setAllViewEnable(enabled);
    }

    public void playAnimation() {
        // The ring is reset to zero and shown, then started with 360 and 1500, the same length as
        // the pulse below; its end listener hides it again.
        progressRing.setProgress(0);
        progressRing.setVisibility(VISIBLE);
        progressRing.startProgressAnimation(360, 1500);
        progressRing.setAnimationListener(new CircleProgress.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressRing.setVisibility(INVISIBLE);
            }
        });

        // Scale goes 1 → 1.075 → 1.15 → 1 over 1500 ms; DecelerateInterpolator reaches the 1.15
        // keyframe at two thirds of the fraction early, so the return to 1 takes most of the time.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(switchContainer, "ScaleX", 1.0f, 1.075f, 1.15f, 1.0f);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(switchContainer, "ScaleY", 1.0f, 1.075f, 1.15f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                icon.setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                icon.setSelected(false);
            }
        });
        animatorSet.start();
    }

    public void setAllViewEnable(boolean enable) {
        // Only the alpha changes and setEnabled is not called; the icon's selected state is
        // cleared as well.
        setAlpha(enable ? 1.0f : disabledAlpha);
        icon.setSelected(false);
    }

    public void setImageViewSrc(@DrawableRes int id){
        icon.setImageResource(id);
    }

    public void setItemText(String text){
        label.setText(text);
    }

    public String getItemText(){
        return label.getText().toString();

    }

}
