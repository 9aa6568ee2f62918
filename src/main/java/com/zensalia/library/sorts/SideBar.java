/*
 * A vertical index strip that draws a comma-separated list of labels one per row and turns touches
 * into row indexes. Labels come from the sb_textArray attribute or from setTextStr/setLetters.
 * onMeasure, onDraw and dispatchTouchEvent all use the same itemHeight rows. The listener fires
 * only when a gesture enters a new row.
 */
package com.zensalia.library.sorts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;

public class SideBar extends View {
	private Paint paint;      //画笔
	private OnLetterChangedListener listener;    //回调函数
	private String[] letters;    //侧边栏显示的字符
	/**
	 * Row height in pixels, the span from the font's top metric to its bottom metric, fixed once
	 * at construction.
	 */
	private int itemHeight;    //每个字符高度度
	private int selectedIndex = -1;  //记录当前选中的位置

	public interface OnLetterChangedListener {
		void onLetterChanged(int index , String letter);
	}

	public SideBar(Context context , @Nullable AttributeSet attrs) {
		super(context , attrs);
		final TypedArray ta = context.obtainStyledAttributes(attrs , R.styleable.SideBar);
		int sideLetterColor = ta.getColor(R.styleable.SideBar_sb_textColor ,
				Color.BLACK);
		int sideLetterSize = ta.getDimensionPixelSize(R.styleable.SideBar_sb_textSize ,
				ScreenUtils.dpToPx(14));
		String textStr = ta.getString(R.styleable.SideBar_sb_textArray);
		if (!TextUtils.isEmpty(textStr)) {
			// Splitting "A,B,C" gives three rows; an empty or absent attribute leaves letters
			// null, and the view then measures as its top padding alone and draws nothing.
			letters = textStr.split(",");
		}
		ta.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(sideLetterColor);
		paint.setTextSize(sideLetterSize);

		itemHeight = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;
	}

	public void setOnTouchingLetterChangedListener (OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure (int widthMeasureSpec , int heightMeasureSpec) {
		int paddingTop = getPaddingTop();
		int height = paddingTop;
		if (letters != null) {
			// With 26 labels, 19 px rows and 10 px top padding the height is 504 px; bottom
			// padding and the height spec are not used.
			height += itemHeight * letters.length;
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth() , widthMeasureSpec) ,
				height);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		if (letters == null || letters.length == 0) {
			return;
		}
		int paddingTop = getPaddingTop();
		int width = getWidth();
		for (int i = 0 , count = letters.length; i < count; i++) {
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Each baseline sits on the bottom edge of its row, so row 0 with 19 px rows and 10 px
			// padding has its baseline at y 29.
			float yPos = paddingTop + i * itemHeight + itemHeight;
			canvas.drawText(letters[i] , xPos , yPos , paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent (MotionEvent event) {
		if (letters == null || letters.length == 0)
			return super.dispatchTouchEvent(event);

		int paddingTop = getPaddingTop();
		float y = event.getY() - paddingTop;         //点击y坐标
		// Touches above the first row get the default handling; all others are consumed, including
		// ones below the last row, which match no index.
		if (y < 0) {
			return super.dispatchTouchEvent(event);
		}
		final int action = event.getAction();
		final int itemIndex = selectedIndex;
		// Floored: with 19 px rows, y 28 gives 1.47 and so index 1.
		int index = (int) (y / itemHeight);
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing on release or cancel lets the next gesture report its first letter even if it
				// repeats the last one.
				selectedIndex = -1;
				break;
			default:
				// A move within the same row or outside the rows changes nothing; entering a new
				// row reports it once and remembers it.
				if (itemIndex != index && index >= 0 && index < letters.length) {
					if (listener != null) {
						listener.onLetterChanged(index , letters[index]);
					}
					selectedIndex = index;
				}
				break;
		}
		return true;
	}

	public void setTextStr (String textStr) {
		String[] textArray = null;
		if (!TextUtils.isEmpty(textStr)) {
			textArray = textStr.split(",");
		}
		setLetters(textArray);
	}

	public void setLetters (String[] letters) {
		this.letters = letters;
		// Needed because the measured height depends on the label count.
		this.requestLayout();
		this.postInvalidate();
	}
}
