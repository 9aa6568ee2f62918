/*
 * Paints a light preview: a solid circle in the light colour at 60% of the available radius, drawn
 * over a radial glow of the same colour that fades to transparent at the edge. The glow's starting
 * opacity follows the shadow alpha, which is clamped to 0..1.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 彩灯预览：灯色的圆，外围一圈同色光晕，光晕透明度随亮度（0-1）变化。
 */
public class ColorLightView extends View {
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private float shadowAlpha = 1f;

    public ColorLightView(Context context) {
        this(context, null);
    }

    public ColorLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorLightColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setShadowAlpha(float alpha) {
        // Clamping keeps the alpha computed in onDraw between 0 and 200.
        shadowAlpha = Math.max(0, Math.min(1, alpha));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A zero-size view draws nothing, because the gradient below needs a positive radius.
        if (radius <= 0) {
            return;
        }
        // The glow alpha peaks at 200 rather than 255, so a shadow alpha of 0.5 gives 100.
        int glow = Color.argb((int) (200 * shadowAlpha), Color.red(color), Color.green(color), Color.blue(color));
        // The gradient is rebuilt on each draw so it follows the current size, centre and colour.
        shadowPaint.setShader(new RadialGradient(cx, cy, radius, glow, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, shadowPaint);
        lightPaint.setColor(color);
        canvas.drawCircle(cx, cy, radius * 0.6f, lightPaint);
    }
}
