/*
 * Draws a timed cross-fade from an optional start drawable to a required end drawable, using a
 * four-state machine. Until setDuration() is called, only the start image is drawn. After that,
 * each draw() blends both layers by elapsed time and calls invalidateSelf() to request the next
 * frame. Once the duration has passed, only the end image is drawn and the optional end callback
 * is posted through scheduleSelf(). Bounds and alpha set here are forwarded to both children.
 */
package app.imageview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CrossFadeDrawable extends Drawable {
	private static final int STATE_IDLE = 0;
	private static final int STATE_STARTING = 1;
	private static final int STATE_FADING = 2;
	private static final int STATE_DONE = 3;

	private Drawable startDrawable;
	private Drawable endDrawable;
	private int duration;
	private int state = STATE_IDLE;
	/**
	 * -1 means no fade start has been recorded; it is set on the first frame drawn after
	 * setDuration().
	 */
	private long startTime = -1L;
	private int alpha = 255;


	private Runnable endCallback;

	public CrossFadeDrawable(@Nullable Drawable startDrawable, @NonNull Drawable endDrawable) {
		this.startDrawable = startDrawable;
		this.endDrawable = endDrawable;
	}

	public void setDuration(int duration) {
		this.duration = duration;
		// Calling this again, even after the fade has finished, restarts the fade from the start
		// image on the next draw.
		this.state = STATE_STARTING;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if(state == STATE_IDLE) {
			if(startDrawable != null) {
				startDrawable.draw(canvas);
			}
		} else if(state == STATE_DONE) {
			endDrawable.draw(canvas);
		} else {
			boolean done;
			int count;
			if(state == STATE_STARTING) {
				done = false;
				count = 0;
				startTime = SystemClock.uptimeMillis();
				state = STATE_FADING;
			}
			else if (startTime >= 0) {
				// Example: with a duration of 300 and 150 ms elapsed, ratio is 0.5 and count is
				// 127, so start is drawn at alpha 128 and end at alpha 127.
				float ratio = ((float) (SystemClock.uptimeMillis() - startTime)) / duration;
				done = ratio >= 1.0f;
				count = (int) (255.0f * Math.min(ratio, 1.0f));
			}
			else {
				done = false;
				count = 0;
			}

			if(done) {
				state = STATE_DONE;
				endDrawable.draw(canvas);
				if(endCallback != null) {
					scheduleSelf(endCallback, 0);
				}
			}
			else {
				Drawable start = startDrawable;
				if(start != null) {
					start.setAlpha(255 - count);
					start.draw(canvas);
					// Put back the overall alpha from setAlpha() so the temporary fade value does
					// not stay on the child.
					start.setAlpha(alpha);
				}
				// On the first fading frame count is 0, so end is skipped and start shows at full
				// alpha.
				if(count != 0){
					Drawable end = endDrawable;
					end.setAlpha(count);
					end.draw(canvas);
					end.setAlpha(alpha);
				}
				invalidateSelf();
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if(this.alpha != alpha) {
			this.alpha = alpha;
			if(startDrawable != null) {
				startDrawable.setAlpha(alpha);
			}
			endDrawable.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public void setEndCallback(Runnable endCallback) {
		this.endCallback = endCallback;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		if(startDrawable != null) {
			startDrawable.setBounds(bounds);
		}
		endDrawable.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return startDrawable == null ? endDrawable.getIntrinsicWidth() :
			   Math.max(startDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicWidth());
	}

	@Override
	public int getIntrinsicHeight() {
		return startDrawable == null ? endDrawable.getIntrinsicHeight() :
			   Math.max(startDrawable.getIntrinsicHeight(), endDrawable.getIntrinsicHeight());
	}
}
