/*
 * Draws a battery: a grey outline, a cap on the right, and an inner bar whose width follows
 * percent and whose colour comes from getLevelColor. The setters store their value and redraw.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池电量：外框加按电量（0-100）填充的电芯；低于 20 显示红色，充电模式（mode 1）显示绿色。
 */
public class BatteryView extends View {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CHARGING = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent = 100;
    private int mode = MODE_NORMAL;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 1.5 dp in pixels; it sets the outline inset and, doubled, the margin
        // around the fill.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
    }

    public void setPercent(float percent) {
        // Clamped to 0–100, so 130 draws a full bar and -5 an empty one.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** 电芯颜色 */
    public int getLevelColor() {
        if (mode == MODE_CHARGING) {
            return 0xFF4CAF50;
        }
        // Charging mode overrides the level colour; otherwise only levels below 20 get the warning
        // colour, so exactly 20 is normal.
        return percent < 20 ? 0xFFE64467 : 0xFF00C7B3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float capWidth = getWidth() * 0.08f;
        float bodyRight = getWidth() - capWidth;
        paint.setColor(0xFF9E9E9E);
        paint.setStyle(Paint.Style.STROKE);
        // Inset by half the stroke so the whole outline stays inside the view.
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap takes the right 8% of the width and the middle 40% of the height.
        canvas.drawRect(bodyRight, getHeight() * 0.3f, getWidth(), getHeight() * 0.7f, paint);
        paint.setColor(getLevelColor());
        float inner = stroke * 2;
        // The fill's width is the inner width times percent/100: with bodyRight 92 and margin 3,
        // 50% gives a right edge of 3 + 86 × 0.5 = 46.
        rect.set(inner, inner, inner + (bodyRight - inner * 2) * percent / 100f, getHeight() - inner);
        canvas.drawRect(rect, paint);
    }
}
