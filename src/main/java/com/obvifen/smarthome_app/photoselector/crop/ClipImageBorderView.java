/*
 * Overlay that dims everything outside a centered square and outlines the square in white. The
 * square spans the view's width minus horizontalPadding on each side and is centered vertically.
 * Its size and offset are recomputed on every draw, so padding set before the next draw takes
 * effect.
 */
package com.obvifen.smarthome_app.photoselector.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {

	private int verticalOffset;
	private int squareSize;
	private int horizontalPadding;

	private int borderWidth = 1;
	private int borderColor = Color.parseColor("#FFFFFF");

	private Paint paint;

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Converts the 1 dp default into pixels once, so the border is 3 px on a screen with
		// density 3.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						borderWidth, getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public ClipImageBorderView(Context context)
	{
		// Chains to the three-argument constructor, so the paint and border width are set up
		// whichever constructor is used.
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// For example, width 1080, height 1920 and padding 40 give a 1000 px square starting 460
		// px from the top.
		squareSize = getWidth() - 2 * horizontalPadding;
		verticalOffset = (getHeight() - squareSize)/2;

		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// Four translucent fills cover the left and right strips at full height, then the top and
		// bottom bands between them, so no area is painted twice.
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);

		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalOffset, paint);
		canvas.drawRect(horizontalPadding, getHeight() - verticalOffset, getWidth()
				- horizontalPadding, getHeight(), paint);

		// The outline stroke is centered on the square's edge, half inside and half outside.
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalOffset, getWidth() - horizontalPadding,
				getHeight() - verticalOffset, paint);

	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.horizontalPadding = mHorizontalPadding;
	}

}
