/*
 * Stacks a ClipZoomImageView under a ClipImageBorderView, both filling the layout. It forwards
 * images and clip requests to the zoom view. The same horizontal padding is given to both children
 * in the constructor so that the overlay square and the clip area line up.
 */
package com.obvifen.smarthome_app.photoselector.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView clipZoomImageView;
	private ClipImageBorderView clipBorderView;

	private int horizontalPadding = 0;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		clipZoomImageView = new ClipZoomImageView(context);
		clipBorderView = new ClipImageBorderView(context);
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.addView(clipZoomImageView, lp);
		// Added second, so the border overlay draws above the image.
		this.addView(clipBorderView, lp);

		// horizontalPadding starts at 0, so the dp conversion still gives 0 and both children
		// receive zero padding.
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						horizontalPadding, getResources().getDisplayMetrics());

		clipZoomImageView.setHorizontalPadding(horizontalPadding);
		clipBorderView.setHorizontalPadding(horizontalPadding);

	}

	public void setImageDrawable(Drawable drawable)
	{
		clipZoomImageView.setImageDrawable(drawable);
	}

	public void setImageBitmap(Bitmap bitmap){
		clipZoomImageView.setImageBitmap(bitmap);
	}
	

	/**
	 * Stores the value in this layout only; the children got their padding in the constructor.
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
	}

	public Bitmap getClippedBitmap()
	{
		// Delegates to ClipZoomImageView.clip; ClipImageActivity saves whatever bitmap this
		// returns.
		return clipZoomImageView.clip();
	}

}
