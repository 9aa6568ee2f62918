/*
 * Animates two filled sine waves that slide sideways across the view, each closed along the bottom
 * edge. start() sets running and triggers a draw. Each onDraw shifts the phase, rebuilds both
 * paths and, while running, posts refreshRunnable, which invalidates again. The loop continues
 * until stop() or detachment removes the pending callback.
 */
package com.zensalia.library.waves;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;

public class WaveView extends View {
	/**
	 * Horizontal step between sampled points in pixels; it has to be positive, since the draw loop
	 * advances by it.
	 */
	private float unit_point;       //相邻两点的x轴相隔
	private float waveCount = 1f;      //波峰的个数
	private float waveRatio = 0.25f;    //波峰和波谷高度和view高度的比例
	private float waveDiffRatio = 0.25f; //上下两个波浪的高度差
	private int aboveColor;            //上面波浪的颜色
	private int belowColor;            //下面波浪的颜色
	/**
	 * Delay in milliseconds between frames; the default 32 gives about 31 frames a second.
	 */
	private int refreshInterval;     //刷新间隔

	private Path topPath;
	private Path bottomPath;
	private Paint topPaint;
	private Paint bottomPaint;

	private DrawFilter drawFilter;    //快速绘图工具
	private boolean running = false;  //是否绘制
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (running) {
				WaveView.this.invalidate();
			}
		}
	};
	/**
	 * Wave offset in radians; lowering it by 0.1 each frame moves the crests toward larger x.
	 */
	private float phase;

	public WaveView(Context context) {
		this(context , null);
	}

	public WaveView(Context context , @Nullable AttributeSet attrs) {
		super(context , attrs);
		final TypedArray ta = context.obtainStyledAttributes(attrs , R.styleable.WaveView);
		aboveColor = ta.getColor(R.styleable.WaveView_wv_aboveColor ,
				0xFFFFFFFF);
		belowColor = ta.getColor(R.styleable.WaveView_wv_belowColor ,
				Color.parseColor("#80FFFFFF"));
		waveCount = ta.getFloat(R.styleable.WaveView_wv_waveCount ,
				1);
		waveRatio = ta.getFloat(R.styleable.WaveView_wv_waveRatio ,
				0.25f);
		waveDiffRatio = ta.getFloat(R.styleable.WaveView_wv_waveDiffRatio ,
				0.25f);
		refreshInterval = ta.getInteger(R.styleable.WaveView_wv_freshtime ,
				32);
		unit_point = ta.getDimensionPixelSize(R.styleable.WaveView_wv_unitPoint ,
				ScreenUtils.dpToPx(10));
		ta.recycle();
		init();
	}

	private void init () {
		topPath = new Path();
		bottomPath = new Path();
		setLayerType(LAYER_TYPE_HARDWARE , null);

		topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		topPaint.setAntiAlias(true);
		topPaint.setColor(aboveColor);
		topPaint.setStyle(Paint.Style.FILL);

		bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomPaint.setAntiAlias(true);
		bottomPaint.setColor(belowColor);
		bottomPaint.setStyle(Paint.Style.FILL);

		drawFilter = new PaintFlagsDrawFilter(0 , Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		canvas.setDrawFilter(drawFilter);

		topPath.reset();
		bottomPath.reset();
		phase -= 0.1f;

		// 路径使用视图自身坐标
		topPath.moveTo(0 , getHeight());
		bottomPath.moveTo(0 , getHeight());

		final int width = getWidth();
		// The width spans waveCount half-periods: with waveCount 1 and width 1000, x covers π
		// radians, so one crest or one trough shows.
		double radiansPerPixel = Math.PI * waveCount / width;
		final int height = getHeight();
		float toY;       //某一点的 y 坐标
		float bottomToY;       //某一点的 y 坐标
		float maxHeight;     //波峰的最大高度

		maxHeight = waveRatio * height;
		for (float x = 0; x <= width; x += unit_point) {
			// Adding π inverts the top wave against the bottom one. With height 200 and ratio
			// 0.25, maxHeight is 50, the top wave's y spans -37.5 to 62.5, and the bottom wave's
			// spans 0 to 100.
			toY = (float) (maxHeight * Math.sin(x * radiansPerPixel + phase + Math.PI) + waveDiffRatio * maxHeight);
			bottomToY = (float) (maxHeight * Math.sin(x * radiansPerPixel + phase) + maxHeight);
			topPath.lineTo(x , toY);
			bottomPath.lineTo(x , bottomToY);
		}
		// Ending at the bottom-right corner, after starting at the bottom-left, makes each fill
		// cover everything below its curve.
		topPath.lineTo(width , height);
		bottomPath.lineTo(width , height);

		//绘制图像
		canvas.drawPath(topPath , topPaint);
		canvas.drawPath(bottomPath , bottomPaint);
		if (running) {
			// One refresh is posted per drawn frame while running.
			postDelayed(refreshRunnable , refreshInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow () {
		super.onDetachedFromWindow();
		// Drops a pending frame after detachment; running keeps its value.
		removeCallbacks(refreshRunnable);
	}

	public void start () {
		if (!running) {
			running = true;
			invalidate();
		}
	}

	public void stop () {
		if (running) {
			running = false;
			removeCallbacks(refreshRunnable);
		}
	}
}
