/*
 * Builds a stepped slider from a floating text label stacked above a SeekBarTrack in a vertical
 * LinearLayout. The constructor reads the psbv_ XML attributes and splits the comma-separated
 * color and label strings. It sizes the track's side insets from a sample text width, then pushes
 * the configuration into the track through its chained setters before adding both children. After
 * each layout change, the track's side margins and width are recomputed from the label's measured
 * width. Touch reports from the track move and fade the label and pick its text, then go on to the
 * external listener with that text in place of the track's empty string.
 */
package com.zensalia.library.seekbars;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;

import callback.OnSeekBarValueListener;

/**
 * <p>Description: 可选择档位且可拖动的齿轮进度条控件</p>
 */
public class PickSeekBarView extends LinearLayout
{
	/** 文字提示样式 - 不显示 */
	public static final int STYLE_HIDDEN = -1;
	/** 文字提示样式 - 渐隐渐现 */
	public static final int STYLE_FADE = 0;
	/** 文字提示样式 - 始终显示 */
	public static final int STYLE_ALWAYS = 1;
	
	/** 文字提示View */
	private TextView haloText;
	/** 进度条跟踪View */
	private SeekBarTrack track;
	/** 最小值 */
	private int minValue = 0;
	/** 边界内缩量 */
	private int edgeInset = 0;
	/** 文字提示样式 */
	private int haloTextStyle = STYLE_FADE;
	/** 进度改变监听器 */
	private OnSeekBarValueListener seekBarValueListener;
	
	public PickSeekBarView(Context context)
	{
		this(context, null);
	}

	public PickSeekBarView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		
		//创建子View
		haloText = new TextView(context);
		haloText.setGravity(Gravity.CENTER);
		
		track = new SeekBarTrack(context);
		
		//读取配置属性
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PickSeekBarView);
		// These are the defaults used when an attribute is absent; part 1 gives a track with only
		// two positions, index 0 and 1.
		int part = 1;
		boolean barPointable = false;
		boolean pointable = false;
		boolean touchable = true;
		String colorGroup = null;
		String barTextGroup = null;
		int barTextPadding = 0;
		// -1 is 0xFFFFFFFF, opaque white, and serves as the default for the text, outer circle and
		// thumb colors.
		int barTextColor = -1;
		int dotRadius = ScreenUtils.dpToPx(2.5f);
		int thumbRadius = ScreenUtils.dpToPx(3f);
		int outerRadius = ScreenUtils.dpToPx(3f);
		float barLineH = ScreenUtils.dpToPx(4f);
		boolean barCoverable = true;
		int haloBgRes = 0;
		float haloTextSize = 0;
		int haloTextColor = -1;
		int haloTextPadding = 0;
		int haloTextGap = 0;
		int haloTextHeight = 0;
		int haloTextWidth = 0;
		haloTextStyle = STYLE_FADE;
		int outerColor = -1;
		int thumbColor = -1;
		
		Rect bounds = null;//取自SeekBarTrack中复用的Bounds对象，用于辅助计算文字边界
		int barTextSize = ScreenUtils.dpToPx(10);
		int textWidth = 0;
		// This sample text is measured only to size the label inset; its width plus 1.6 dp becomes
		// textWidth.
		String demoText = "甜园";
		String[] textGroup = null;
		
		//读取相关属性
		for (int i = 0; i < ta.getIndexCount(); i++)
		{
			int index = ta.getIndex(i);
			if (index == R.styleable.PickSeekBarView_psbv_part)
			{
				part = ta.getInt(index, part);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_minValue)
			{
				minValue = ta.getInt(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_colors)
			{
				colorGroup = ta.getString(index);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barTexts)
			{
				barTextGroup = ta.getString(index);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barTextPadding)
			{
				barTextPadding = ta.getDimensionPixelSize(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barTextColor)
			{
				//标尺文字与悬浮文字共用同一颜色属性
				barTextColor = ta.getColor(index, barTextColor);
				haloTextColor = ta.getColor(index, -1);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_bigPointRadius)
			{
				outerRadius = ta.getDimensionPixelSize(index, ScreenUtils.dpToPx(3f));
			}
			else if (index == R.styleable.PickSeekBarView_psbv_bigPointColor)
			{
				outerColor = ta.getColor(index, outerColor);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barPointRadius)
			{
				dotRadius = ta.getDimensionPixelSize(index, ScreenUtils.dpToPx(2.5f));
			}
			else if (index == R.styleable.PickSeekBarView_psbv_pointRadius)
			{
				thumbRadius = ta.getDimensionPixelSize(index, ScreenUtils.dpToPx(3f));
			}
			else if (index == R.styleable.PickSeekBarView_psbv_pointColor)
			{
				thumbColor = ta.getColor(index, thumbColor);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barLineH)
			{
				barLineH = ta.getDimensionPixelSize(index, ScreenUtils.dpToPx(4f));
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barTextSize)
			{
				barTextSize = ta.getDimensionPixelSize(index, barTextSize);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barCoverable)
			{
				barCoverable = ta.getBoolean(index, true);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_barPointable)
			{
				barPointable = ta.getBoolean(index, false);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_pointable)
			{
				pointable = ta.getBoolean(index, false);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloBgRes)
			{
				haloBgRes = ta.getResourceId(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloTextSize)
			{
				// The size is read as a plain float and later applied in sp units, so with the
				// default 0 the halo text gets size 0.
				haloTextSize = ta.getFloat(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloTextPadding)
			{
				haloTextPadding = ta.getDimensionPixelSize(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloTextStyle)
			{
				// The values -1, 0 and 1 match STYLE_HIDDEN, STYLE_FADE and STYLE_ALWAYS.
				haloTextStyle = ta.getInt(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloTextGap)
			{
				haloTextGap = ta.getDimensionPixelSize(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloTextHeight)
			{
				haloTextHeight = ta.getDimensionPixelSize(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_haloTextWidth)
			{
				haloTextWidth = ta.getDimensionPixelSize(index, 0);
			}
			else if (index == R.styleable.PickSeekBarView_psbv_touchable)
			{
				touchable = ta.getBoolean(index, true);
			}
		}
		// It is recycled only after the loop, once every attribute has been copied into locals.
		ta.recycle();
		
		//设置渐变色
		String[] colors = null;
		if (!TextUtils.isEmpty(colorGroup))
		{
			colors = colorGroup.split(",");
			// A single color counts as no colors at all; SeekBarTrack.onDraw draws nothing while
			// its color list is null.
			if (colors.length <= 1)
			{
				colors = null;
			}
		}
		
		//设置档位文字提示&标尺文字
		if (!TextUtils.isEmpty(barTextGroup))
		{
			textGroup = barTextGroup.split(",");
			// With fewer than two labels, no labels are drawn and no text inset is reserved, so
			// bounds stays null.
			if (textGroup.length <= 1)
			{
				textGroup = null;
			}
			else
			{
				//计算标尺文字所需要的占用宽度
				Paint textPaint = track.getTextPaint();
				// The track's label paint and shared Rect are borrowed for measuring;
				// setLabelStyle later sets the same text size again.
				bounds = track.getTextBounds();
				textPaint.setTextSize(barTextSize);
				textPaint.getTextBounds(demoText, 0, demoText.length(), bounds);
				textWidth = bounds.width() + ScreenUtils.dpToPx(1.6f);
				// Horizontal padding is the full sample width, later split half per side by the
				// track, and vertical padding is the text height; both are consumed only by
				// SeekBarTrack.measureSize.
				track.setPadding(textWidth, bounds.height());
			}
		}
		
		//边界内缩量
		edgeInset = Math.max(thumbRadius, outerRadius) + ScreenUtils.dpToPx(1);
		if (bounds != null)
		{
			// edgeInset is the distance from the track's edge to its first tick: the larger circle
			// radius plus 1 dp, widened to half the label width when labels exist. For example,
			// radius 9 px, 1 dp = 3 px and textWidth 60 give max(12, 30) = 30.
			edgeInset = (int) Math.max(edgeInset, textWidth * 0.5f);
		}
		
		//应用配置
		track.setColors(barLineH, colors, barCoverable)
				.setLabelStyle(part, textGroup, barTextPadding, barTextSize, barTextColor)
				.setThumb(thumbRadius, thumbColor)
				.setDotRadius(dotRadius, barPointable)
				.setOuter(outerRadius, outerColor, pointable)
				.refresh();
		
		//可拖动性
		track.setTouchable(touchable);
		
		//设置悬浮文字样式
		if (haloBgRes != 0)
		{
			haloText.setBackgroundResource(haloBgRes);
		}
		haloText.setPadding(0, 0, 0, haloTextPadding);
		haloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, haloTextSize);
		haloText.setTextColor(haloTextColor);
		// Only STYLE_ALWAYS starts visible; STYLE_FADE and STYLE_HIDDEN both start transparent,
		// and the touch handler never makes a hidden halo opaque.
		haloText.setAlpha(haloTextStyle == STYLE_ALWAYS ? 1 : 0);
		
		//设置布局参数
		ViewGroup.LayoutParams trackParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These are plain ViewGroup params; addView converts them to LinearLayout.LayoutParams,
		// which updateHaloPosition relies on when it casts.
		track.setLayoutParams(trackParams);

		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (haloTextHeight != 0)
		{
			textParams.height = haloTextHeight;
		}
		if (haloTextWidth != 0)
		{
			textParams.width = haloTextWidth;
		}
		// The bottom margin sets the gap between the halo and the track below it.
		textParams.setMargins(0, 0, 0, haloTextGap);
		haloText.setLayoutParams(textParams);

		//绑定监听
		bindTrackListener();

		//装配
		addView(haloText);
		// The order fixes the vertical layout: halo first, track beneath it.
		addView(track);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		updateHaloPosition();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (changed)
		{
			// This runs only when this view's bounds changed, so the margin and width update,
			// which requests another layout, stops once the bounds settle.
			updateHaloPosition();
		}
	}
	
	private void updateHaloPosition()
	{
		//根据悬浮文本框宽度计算滑动区域的左右边距
		int textWidth = haloText.getMeasuredWidth();
		// The track is inset so the halo, placed at value * stepWidth, has its centre at margin +
		// edgeInset + value * stepWidth, close to the thumb, because the track's startX comes from
		// the same radius and text width. For example, halo width 84 and edgeInset 30 give a 24 px
		// margin (12 px per side), and a 600 px view gives a 576 px track.
		int trackMargin = textWidth - edgeInset * 2;
		LayoutParams lp = (LayoutParams) track.getLayoutParams();
		lp.setMargins(trackMargin / 2, 0, trackMargin / 2, 0);
		track.setLayoutParams(lp);
		int trackWidth = getMeasuredWidth() - trackMargin;
		// The width is stored for SeekBarTrack.onMeasure and a layout is requested, which
		// recomputes trackLength and stepWidth.
		track.setTrackWidth(trackWidth);
	}
	
	private void bindTrackListener()
	{
		// event is the track's press state (0 down, 1 move, -1 up or cancel); the track sends
		// empty text, which is replaced here by the halo label.
		track.setListener(new OnSeekBarValueListener()
		{
			@Override
			public void onValueChanged(View v, int event, int value, String text, @ColorInt int color)
			{
				//设置悬浮标签位置
				haloText.setX(value * track.getStepWidth());
				// The text is refreshed on every event, including release, so the halo shows the
				// snapped position.
				String labelString = updateHaloText(value);
				switch (event)
				{
					//按下
					case 0:
					{
						//显示悬浮文本框
						if (haloTextStyle == STYLE_FADE)
						{
							// Fade-in restores the scale too, because the release animation
							// shrinks the halo to scale 0.
							haloText.animate()
									.setInterpolator(new LinearInterpolator())
									.setDuration(200)
									.alpha(1)
									.scaleX(1)
									.scaleY(1)
									.start();
						}
						break;
					}
					//拖动
					case 1:
					{
						if (haloTextStyle != STYLE_HIDDEN)
						{
							// These values are set directly without animation, so a drag shows the
							// halo at once; both STYLE_FADE and STYLE_ALWAYS reach this.
							haloText.setAlpha(1);
							haloText.setScaleX(1);
							haloText.setScaleY(1);
						}
						break;
					}
					//松开
					case -1:
					{
						if (haloTextStyle == STYLE_FADE)
						{
							//隐藏悬浮文本框
							haloText.animate()
									.setInterpolator(new AccelerateInterpolator(3))
									.setDuration(100)
									.alpha(0)
									.scaleX(0)
									.scaleY(0)
									.start();
						}
						break;
					}
					default:
						break;
				}

				if (seekBarValueListener != null)
				{
					// The outer view, not the track, is reported as the source, with the halo
					// label as the text.
					seekBarValueListener.onValueChanged(PickSeekBarView.this, event, value, labelString, color);
				}
			}
		});
	}

	private String updateHaloText(int value)
	{
		String[] textGroup = track.getLabels();

		String labelString;

		//重要：文本数目恰好等于区间数+1时，悬浮文本框显示与当前档位对应的字符；否则仅显示数字
		if (textGroup != null && textGroup.length == track.getPartCount() + 1)
		{
			// value runs from 0 to partCount, so with exactly partCount + 1 labels it always hits
			// one; for example, part 3 with labels a,b,c,d and value 2 shows c.
			labelString = textGroup[value];
		}
		else
		{
			//比如，区间有4个，minValue为10，则返回值为10至14
			labelString = String.valueOf(minValue + value);
		}
		haloText.setText(labelString);
		return labelString;
	}

	/**
	 * 设置档数最小值
	 * @param minValue 档数最小值
	 */
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;

		int value = track.getIndex();
		// This re-renders the halo label with the new offset; when the labels match the part
		// count, the text does not change.
		updateHaloText(value);

		// Only an always-visible halo is repositioned here; a fading one is positioned at the next
		// touch.
		if (haloTextStyle == STYLE_ALWAYS)
		{
			haloText.setX(value * track.getStepWidth());
		}
	}

	/**
	 * 设置可拖动性
	 * @param touchable true为可拖动
	 */
	public void setTouchable(boolean touchable)
	{
		track.setTouchable(touchable);
	}

	/**
	 * 设置档位数和标尺标签组（为了让标签可以动态切换，仅当原本就设有文字标签组时才有效）
	 *
	 * @param part 档数
	 * @param textGroup 标尺标签
	 */
	public void setPartAndLabels(int part, String[] textGroup)
	{
		// The track resets its index to 0, so the halo returns to the first tick. New labels are
		// kept only if the track already had labels and the new array has at least two entries.
		haloText.setX(0);
		track.setPartLabels(part, textGroup)
				.refresh();
	}

	/**
	 * 设置悬浮提示样式
	 * @param style	样式
	 */
	public void setHaloTextStyle(int style)
	{
		this.haloTextStyle = style;

		if (style == STYLE_ALWAYS)
		{
			haloText.setAlpha(1);
			haloText.setScaleX(1);
			haloText.setScaleY(1);
		}
		invalidate();
	}

	/**
	 * 设置档位position值
	 *
	 * @param value position值
	 */
	public void setValue(int value)
	{
		// The track ignores out-of-range values; this call only redraws and does not update the
		// halo or call the listener.
		track.setIndex(value);
	}

	/**
	 * 获取当前档位position值+最小值
	 *
	 * @return 当前档位position值+最小值
	 */
	public int getValue()
	{
		// This is the position offset by minValue: minValue 10 at index 3 returns 13, while
		// getPosition returns the raw 3.
		return minValue + track.getIndex();
	}

	/**
	 * 获取当前档位position值
	 *
	 * @return 当前档位position值
	 */
	public int getPosition()
	{
		return track.getIndex();
	}

	/**
	 * 获取当前档位档数
	 *
	 * @return 当前档位档数
	 */
	public int getPart()
	{
		return track.getPartCount();
	}

	/**
	 * 获取当前档位颜色
	 *
	 * @return 当前档位颜色
	 */
	@ColorInt
	public int getColor()
	{
		// In gradient mode this is 0 until the track has drawn once, because the colors are parsed
		// during drawing.
		return track.getColor();
	}

	/**
	 * 设置进度改变监听器
	 * @param seekBarValueListener 进度改变监听器
	 */
	public void setOnSeekBarValueListener(OnSeekBarValueListener seekBarValueListener)
	{
		this.seekBarValueListener = seekBarValueListener;
	}
}
