/*
 * Builds one list item from a BottomImageView badge, a title, and an outer ring image that pulses,
 * fades in and spins while the item is active. onFinishInflate looks up the child views by id, so
 * setText, setDrawableResId, activate and deactivate only work on an instance inflated from a
 * layout that contains those ids. activate shows the ring, brightens the badge and starts one
 * AnimatorSet, which is built on first use and reused afterwards. deactivate and pauseRotation
 * hide the ring and pause the spin. The bound SceneBean is only stored for callers.
 */
package com.obvifen.smarthome_app.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.ralmelor.smarthome.beans.scenes.SceneBean;

public class BottomView extends RelativeLayout {

	private BottomImageView circleImage = null;
	private ImageView rotationView = null;
	private View firstChild = null;
	private SceneBean sceneTaskBean = null;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator alphaAnimator;
    public ObjectAnimator rotationAnimator;
	private TextView titleView ;
	private AnimatorSet animatorSet;




	public ImageView getOuterCircle() {
		return rotationView;
	}

	public BottomImageView getBottomImageView() {
		return circleImage;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 先寻找元素
		firstChild = findViewById(R.id.first_child);
		rotationView = (ImageView)findViewById(R.id.image_rotation);
        circleImage = (BottomImageView)findViewById(R.id.circleImageView);
		titleView = (TextView)findViewById(R.id.tv_name);
	}

	public BottomView(Context context) {
		super(context);
	}

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setText(String text) {
		titleView.setText(text);
	}
	public void setDrawableResId(int resId) {
		circleImage.setInnerBitmap(resId);
	}



	/**
	 * Hides the ring, pauses the spin if it is running, and dims the badge. The adapter calls this
	 * before each bind.
	 */
	public void deactivate() {
		rotationView.setVisibility(View.GONE);
		if (rotationAnimator != null && rotationAnimator.isRunning()) {
			rotationAnimator.pause();
		}
        circleImage.setBright(false);
	}

	public void pauseRotation() {
		rotationView.setVisibility(View.GONE);
		if (rotationAnimator != null && rotationAnimator.isRunning()) {
			rotationAnimator.pause();
		}
	}

	public void activate() {

		rotationView.setVisibility(View.VISIBLE);
        circleImage.setBright(true);
		// The set is built lazily, on the first activation. By then rotationView has been found
		// after inflation, so the animators get a real target.
		if (animatorSet == null) {
			initAnimators();
		}
		// Each later call restarts all four animators from their first values.
		animatorSet.start();
	}


	public SceneBean getSceneTaskBean() {
		return sceneTaskBean;
	}

	public void setSceneTaskBean(SceneBean sceneTaskBean) {
		this.sceneTaskBean = sceneTaskBean;
	}

	private void initAnimators() {
		scaleXAnimator = new ObjectAnimator();
		scaleXAnimator.setPropertyName("ScaleX");
		// Scales 1 → 1.2 → 1 over 1000 ms, which is one pulse.
		scaleXAnimator.setFloatValues(1.0f, 1.2f,1f);
		scaleXAnimator.setDuration(1000);
		scaleXAnimator.setTarget(rotationView);

		scaleYAnimator = new ObjectAnimator();
		scaleYAnimator.setPropertyName("ScaleY");
		scaleYAnimator.setFloatValues(1.0f, 1.2f,1f);
		scaleYAnimator.setDuration(1000);
		scaleYAnimator.setTarget(rotationView);

		alphaAnimator = new ObjectAnimator();
		alphaAnimator.setPropertyName("alpha");
		alphaAnimator.setFloatValues(0.4F, 1f);
		alphaAnimator.setDuration(500);
		alphaAnimator.setTarget(rotationView);




		rotationAnimator = new ObjectAnimator();
		rotationAnimator.setPropertyName("rotation");
		rotationAnimator.setFloatValues(0f, 360);
		// A repeat count of -1 spins forever, so the set keeps running until it is cancelled.
		rotationAnimator.setRepeatCount(-1);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		// Makes one full turn every 5 s; the linear interpolator keeps the speed constant across
		// repeats.
		rotationAnimator.setDuration(5000);
		rotationAnimator.setTarget(rotationView);


		animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleXAnimator,scaleYAnimator,rotationAnimator,alphaAnimator);

		animatorSet.addListener(new SimpleAnimatorListener() {
			@Override
			public void onEnd(Animator animation) {
				// Puts the ring back at full opacity, because the alpha animator may have left it
				// anywhere between 0.4 and 1.
				rotationView.setAlpha(1F);
				cancelAnimation();
			}
		});


	}

	public void setActive(boolean visible) {
        // Sets the badge's opacity and bright flag without touching the ring or its animations.
        getBottomImageView().setAlpha(visible ? 1f : 0.4f);
        circleImage.setBright(visible);
	}

	public void cancelAnimation() {
		// Cancels only a set that has been built and started. Before the first activate,
		// animatorSet is null.
		if (animatorSet != null && animatorSet.isStarted()) {
			animatorSet.cancel();
		}
	}
}
