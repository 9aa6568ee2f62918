/*
 * Runs a callback once a view has been laid out, and runs it at once if no layout is pending. From
 * Honeycomb on, it uses a one-shot OnLayoutChangeListener. On older platforms, LayoutListener
 * combines a global layout listener with repeated posted checks, and whichever sees the layout
 * first cancels the other.
 */
package app.imageview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class LayoutWaiter {
	private static final boolean DEBUG = false;
	public interface LayoutCallback {
		void onLaidOut(View view);
	}

	@SuppressLint("NewApi")
	public static void whenLaidOut(View view, final LayoutCallback callback) {
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new LayoutListener(view, callback).checkLayout();
		}
		else if(!view.isLayoutRequested()) {
			callback.onLaidOut(view);
		}
		else {
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View view, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Remove the listener before calling back so the callback runs once even if
					// the view is laid out again.
					view.removeOnLayoutChangeListener(this);
					callback.onLaidOut(view);
				}
			});
		}
	}

	private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, Runnable {
		/**
		 * A weak reference keeps pending posts and the observer from holding the view; if the view
		 * is collected, the callback never runs.
		 */
		private WeakReference<View> viewRef;
		/**
		 * Bounds at construction time; any change counts as a finished layout even while
		 * isLayoutRequested() still returns true.
		 */
		private int left, top, right, bottom;
		private LayoutCallback callback;

		public LayoutListener(View view, LayoutCallback callback) {
			viewRef = new WeakReference<View>(view);
			left = view.getLeft();
			top = view.getTop();
			right = view.getRight();
			bottom = view.getBottom();
			this.callback = callback;
		}

		public void checkLayout() {
			View view = viewRef.get();
			if (view != null) {
				if(!view.isLayoutRequested()) {
					callback.onLaidOut(view);
				} else {
					view.post(this);
					view.getViewTreeObserver().addOnGlobalLayoutListener(this);
				}
			}
		}

		@Override
		public void run() {
			View view = viewRef.get();
			if(view != null) {
				if(view.isLayoutRequested() &&
				   view.getLeft() == left &&
				   view.getTop() == top &&
				   view.getRight() == right &&
				   view.getBottom() == bottom) {
					//layout still pending, check again in a followup action
					view.post(this);
				}
				else {
					removeListener(view);
					callback.onLaidOut(view);
				}
			}
		}

		@Override
		public void onGlobalLayout() {
			View view = viewRef.get();
			if(view != null) {
				removeListener(view);
				// Cancel the pending posted check so run() cannot call back a second time.
				view.removeCallbacks(this);
				callback.onLaidOut(view);
			}
		}

		private void removeListener(View view) {
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			else{
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}
}
