/*
 * A tab-like widget that inflates an icon-over-title layout and swaps icon bitmap and text color
 * when setSelected changes. With XML attributes, applyAttributes reads the two icons, title, text
 * size, two text colors, icon size and bar height, then adds the inflated root at that height;
 * without attributes the layout is added unstyled. The setters change the icon and title views
 * only when those exist.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Logger;

import com.obvifen.smarthome_app.R;

public class TitleImageView extends LinearLayout
{

	private ImageView iconView ;
	private TextView titleView ;
	//选中图标
	private BitmapDrawable selectedIcon = null ;
	//未选中图标
	private BitmapDrawable normalIcon = null ;

	//选中时的文本颜色
	private int selectedTextColor = 0;
	//未选中的文本颜色
	private int normalTextColor = 0;
	//文字
	private String title ;

	/**
	 * Height in pixels for the inflated root; it stays 0 when attribute 7 is absent, and that 0 is
	 * passed to addView.
	 */
	private float barHeight;
	
	public TitleImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

		if(attrs!=null) {
			applyAttributes(context, attrs);
		}else{
			//直接引用布局文件
			View rootView = View.inflate(context, R.layout.layout_title_image, null);
			iconView = (ImageView)rootView.findViewById(R.id.title_img) ;
			titleView = (TextView)rootView.findViewById(R.id.title) ;
			addView(rootView);
		}

	}

	/**
	 * Inflates nothing, so iconView and titleView stay null. setIcon, setIconSize and setTitle then do
	 * nothing.
	 */
	public TitleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		FrameLayout rootView = (FrameLayout)View.inflate(context, R.layout.layout_title_image, null);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleImageView);
		iconView = (ImageView)rootView.findViewById(R.id.title_img) ;
		titleView = (TextView)rootView.findViewById(R.id.title) ;
		int indexCount = typedArray.getIndexCount();
		// Visits only the attributes actually set in XML; each case number is the attribute's
		// index in the styleable.
		for(int i=0;i<indexCount;i++) {
			int index = typedArray.getIndex(i);
			switch (index) {
				case 0:
					// The cast requires both icon attributes to resolve to bitmap drawables.
					selectedIcon = (BitmapDrawable) typedArray.getDrawable(index);
					break;
				case 1:
					normalIcon = (BitmapDrawable) typedArray.getDrawable(index);
					if (normalIcon != null) {
						// The unselected icon is shown at once, so the view starts in its
						// unselected look.
						iconView.setImageBitmap(normalIcon.getBitmap());
					}
					break;
				case 2:
					title = typedArray.getString(index);
					titleView.setText(title);

					break;
				case 3:
					int textSize = (int) typedArray.getDimension(index, 14);
					// getDimension already returns pixels, so the truncated size is applied as
					// COMPLEX_UNIT_PX.
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					break;
				case 4:
					//选中文字的颜色
					selectedTextColor = typedArray.getColor(index, Color.parseColor("#000000"));

					break;
				case 5:
					//未选中文字的颜色
					normalTextColor = typedArray.getColor(index, Color.parseColor("#000000"));

					break;
				case 6:
					int icon_size = (int) typedArray.getDimension(index, 50);
					Logger.debug("icon_size = " + icon_size);
					// Square params centered horizontally in the FrameLayout root replace the
					// icon's inflated size.
					FrameLayout.LayoutParams lp_img = new FrameLayout.LayoutParams(icon_size, icon_size);
					lp_img.gravity = Gravity.CENTER_HORIZONTAL;
					iconView.setLayoutParams(lp_img);
					break;
				case 7:
					barHeight = typedArray.getDimension(index, 125);
					break;
			}
		}
		typedArray.recycle();

		// Added after the loop so barHeight is final whatever position its attribute had.
		addView(rootView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) barHeight));

	}
	/** 图标从被资源文件设置
	  */
	public void setIcon(int resid) {
		if(iconView!=null){
			Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), resid);
			iconView.setImageBitmap(bmp);
		}
	}

	/**
	 * 设置图标大小
	  */
	public void setIconSize(int size){
		if(iconView!=null){
			// Edits the icon's existing layout params in place and reapplies them so the new size
			// is laid out.
			ViewGroup.LayoutParams lp = iconView.getLayoutParams();
			lp.width = size;
			lp.height = size;
			iconView.setLayoutParams(lp) ;
		}
	}

	
	/**
	* 设置标题
	*/
	public void setTitle(String title) {
		if(titleView!=null){
			titleView.setText(title);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// A color of 0 counts as unset and keeps the current text color; a null icon keeps the
		// current image.
		if(selected){
			//设置选中时的文本颜色
			if(selectedTextColor!=0){
				titleView.setTextColor(selectedTextColor);
			}
			if(selectedIcon!=null){
				iconView.setImageBitmap(selectedIcon.getBitmap());
			}
		}else{
			if(normalTextColor!=0){
				titleView.setTextColor(normalTextColor);
			}
			if(normalIcon!=null){
				iconView.setImageBitmap(normalIcon.getBitmap());
			}
		}
	}

}
