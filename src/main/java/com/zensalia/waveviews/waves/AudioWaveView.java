/*
 * Draws rectCount vertical bars side by side, each reaching from a random top down to the bottom
 * edge, with new heights on every draw. While animating, each onDraw posts a runnable that
 * invalidates again after speed milliseconds. This keeps the redraw loop going until stop() or
 * detachment. onMeasure sizes the width from the bar count and resizes the bars to fill it.
 */
package com.zensalia.waveviews.waves;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;

import java.util.Random;

public class AudioWaveView extends View {
    private int rectCount;
    private int rectOffset;
    /**
     * Delay in milliseconds between redraws while animating.
     */
    private int speed;
    private int rectWidth;
    /**
     * Can start as true from the autoStart attribute; the first onDraw then begins the loop
     * without start().
     */
    private boolean animating = false;

    private Paint paint;
    private Random random;

    /**
     * Bound to the looper of the thread that builds the view, and used only to schedule
     * drawRunnable.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {};
    private Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                invalidate();
            }
        }
    };


    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AudioWaveView, 0, 0);

        rectCount = typedArray.getInt(R.styleable.AudioWaveView_awv_rectCount, 3);
        int color = typedArray.getColor(R.styleable.AudioWaveView_awv_rectColor, Color.GREEN);
        rectWidth = typedArray.getDimensionPixelOffset(R.styleable.AudioWaveView_awv_rectWidth, ScreenUtils.dpToPx(10));
        rectOffset = typedArray.getDimensionPixelOffset(R.styleable.AudioWaveView_awv_offset, ScreenUtils.dpToPx(10));
        speed = typedArray.getInt(R.styleable.AudioWaveView_awv_speed, 300);
        animating = typedArray.getBoolean(R.styleable.AudioWaveView_awv_autoStart, false);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no bars, the size from super is kept, which also avoids dividing by zero below.
        if (rectCount == 0) return;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.UNSPECIFIED) {
                // n bars and n − 1 gaps: a bar width of 30 and an offset of 30 with 3 bars gives
                // 150.
                width = (rectWidth + rectOffset) * rectCount - rectOffset;
            } else {
                width = Math.min((rectWidth + rectOffset) * rectCount - rectOffset, width);
            }
        }
        // Bars are widened or narrowed to fill the width. Width 200, offset 20 and 3 bars gives
        // 220 / 3 = 73, minus 20 = 53; integer division can leave a few pixels unused. The new
        // value then feeds later measures.
        rectWidth = ((width + rectOffset) / rectCount) - rectOffset;
        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // The top 10% is never reached: at height 200, bar tops fall between 20 and 200.
        float timeAxis = height * 0.1f;
        float availableHeight = height - timeAxis;

        float top, radio, left;
        initRandom();
        for (int i = 0; i < rectCount; i++) {
            radio = (float) random.nextDouble();
            top = (float) (availableHeight * random.nextDouble()) + timeAxis;
            // Bar i starts after i bars and i gaps.
            if (i == 0) left = 0; else left = (rectWidth + rectOffset) * i;
            canvas.drawRect(left, top, left + rectWidth, height, paint);
        }

        if (animating) {
            // Removing before posting keeps at most one redraw pending.
            handler.removeCallbacks(drawRunnable);
            handler.postDelayed(drawRunnable, speed);
        }
    }

    private void initRandom() {
        random = new Random();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(drawRunnable);
    }

    // public actions
    public void start() {
        if (!animating) {
            animating = true;
            // Posting at once starts the loop without waiting for an outside invalidate.
            handler.post(drawRunnable);
        }
    }

    public void stop() {
        if (animating) {
            animating = false;
            // Removing the pending runnable ends the loop after the current frame.
            handler.removeCallbacks(drawRunnable);
        }
    }
}
