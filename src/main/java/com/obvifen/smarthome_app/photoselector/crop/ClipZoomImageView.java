/*
 * Image view for cropping. The picture is first scaled to cover a square whose side is the view
 * width minus twice the padding. After that, one finger drags it and a pinch zooms it about the
 * fingers, both through one shared matrix. clip() renders the view to a bitmap and cuts out that
 * square, centred vertically.
 */
package com.obvifen.smarthome_app.photoselector.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image under ClipImageBorderView: pinch to zoom and drag to move; clip() returns the centred
 * square inside the horizontal padding.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private int horizontalPadding;
	private float lastX, lastY;
	/**
	 * Set once the first fit is applied, so later layouts keep the user's pan and zoom; a new
	 * drawable resets it.
	 */
	private boolean fitted;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitted = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable d = getDrawable();
		if (fitted || d == null || getWidth() == 0) return;
		// The smaller side covers the square, centred in the view.
		int side = getWidth() - 2 * horizontalPadding;
		// The larger ratio makes the image's shorter side equal the square's side. For example,
		// width 1080 with padding 40 gives side 1000, and a 2000x1000 image takes max(0.5, 1.0) =
		// 1.0, so its height fills the square and it overflows sideways.
		float scale = Math.max((float) side / d.getIntrinsicWidth(), (float) side / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
		fitted = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// When the first pointer lifts, the remaining finger is index 1 in this event, so its
		// position is recorded here; this prevents a jump on the next one-finger move.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Scaling about the focus point keeps the spot between the fingers still on screen while
		// the image grows or shrinks.
		matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		// Must match the square from onLayout. For example, a 1080x1920 view with padding 40 cuts
		// out 1000x1000 starting at (40, 460).
		int side = getWidth() - 2 * horizontalPadding;
		return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - side) / 2, side, side);
	}
}
