/*
 * Adapts Animator.AnimatorListener so subclasses must implement only onEnd and may override
 * onStart; cancel and repeat events are ignored.
 */
package com.obvifen.smarthome_app.utils;

import android.animation.Animator;

public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationStart(final Animator animator) {
		onStart(animator);
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
		// A cancelled animator also reports its end, so onEnd runs after a cancel too.
		onEnd(animator);
	}

	@Override
	public void onAnimationCancel(final Animator animator) {
		// nothing to do
	}

	@Override
	public void onAnimationRepeat(final Animator animator) {
		// nothing to do
	}

	public void onStart(final Animator animator) {
		// nothing to do
	}

	public abstract void onEnd(final Animator animator);

}
