/*
 * Turns a square drawable into a knob spun by finger, reporting the colour under a fixed point
 * near the top. The drawable is redrawn into a bitmap at the current rotation, the view is sized
 * to the drawable's diagonal, and onDraw centres that bitmap. Moves inside a ring update rotation,
 * rebuild the bitmap and sample the pixel 3 px below its top centre, then pass the action, colour
 * and angle to OnRotateListener. setDegree rotates from code without notifying the listener.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvifen.smarthome_app.R;

public class RotatView extends View {
    /**
     * These are the act codes given to OnRotateListener; STATE_UP is also reported for any action
     * other than down and move.
     */
    public static final int STATE_DOWN = 0;
    public static final int STATE_MOVE = 1;
    public static final int STATE_UP = 2;

    private float lastAngle;
    private Bitmap bitmap;
    private float centerX;
    private float centerY;
    private float rotation = 0;
    private Drawable drawable;
    private int drawableWidth;
    private int drawableHeight;
    private int innerRadius;

    private int color;
    /**
     * This is the drawable's diagonal in px, which is also the view's measured width and height.
     */
    private double diameter;

    private OnRotateListener listener;

    /**
     * 手指滑动时候的回调监听
     */
    public interface OnRotateListener {
        void onRotate(RotatView v, int act, int mColor, float degree);
    }

    public RotatView(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RotatView, defStyle, 0);
        drawable = a.getDrawable(0);
        innerRadius = a.getDimensionPixelSize(1, dpToPx(5));

        updateBitmap();
        a.recycle();
        updateSize();
    }

    public RotatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatView(Context context) {
        this(context, null);
    }

    private void updateSize() {
        if (drawable != null){
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            computeCenter();
        }
    }

    private void computeCenter() {
        diameter = Math.sqrt(drawableWidth * drawableWidth + drawableHeight
                * drawableHeight);
        // A 300×300 drawable gives a diagonal of about 424.3, so the centre is (212.1, 212.1).
        centerX = (float) (diameter / 2);
        centerY = (float) (diameter / 2);
    }

    private void updateBitmap() {
        bitmap = getRotateBitmap();
        if (bitmap != null) {
            int x = bitmap.getWidth() / 2;
            // Sampling 3 px down from the top centre of the rotated bitmap reads whatever part of
            // the image is currently turned to the top.
            color = bitmap.getPixel(x, 3);
        }
    }

    public void setDrawableResId(int resId) {
        setBitmapDrawable(getResources().getDrawable(resId));
    }

    /**
     * 设置背景图片(滑动用)
     */
    public void setBitmapDrawable(Drawable drawable) {
        this.drawable = drawable;
        // A new image starts unrotated, and requestLayout is needed because its diagonal sets the
        // measured size.
        rotation = 0;
        updateSize();
        updateBitmap();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawable == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The size comes only from the diagonal and ignores the parent's measure specs; the
            // cast truncates 424.26 to 424.
            setMeasuredDimension((int) (diameter), (int) (diameter));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The canvas is offset so the bitmap's centre lands on (centerX, centerY); a 300 px
            // bitmap with centre 212.1 starts at about (62.1, 62.1).
            int x = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
            float sx = centerX - x;
            float sy = centerY - x;
            canvas.translate(sx, sy);

            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.save();
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();
        // Only touches inside the ring are handled, so a move that leaves the ring falls to
        // default handling and does not rotate.
        if (!isTouchInRing(x, y)) {
            return super.onTouchEvent(event);
        }
        int act = STATE_UP;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastAngle = angleBetween(centerX, centerY, x, y);
                act = STATE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                float angle = angleBetween(centerX, centerY, x, y);
                float delta = angle - lastAngle;
                // This corrects jumps across the 0°/360° seam: moving from 355° to 5° gives −350,
                // which becomes +10.
                if (delta < -270) {
                    delta += 360;
                } else if (delta > 270) {
                    delta -= 360;
                }

                addRotation(delta);

                // The bitmap is rebuilt on each move, so drawing and the colour sample both follow
                // the new rotation.
                bitmap = getRotateBitmap();
                lastAngle = angle;
                invalidate();

                act = STATE_MOVE;
        }
        if (listener != null) {
            int sampleX = bitmap.getWidth() / 2;
            color = bitmap.getPixel(sampleX, 3);
            listener.onRotate(this, act, color, rotation);
        }
        // Returning true on a down inside the ring keeps the following move and up events coming
        // to this view.
        return true;

    }

    private boolean isTouchInRing(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        double r = Math.sqrt(dx * dx + dy * dy);
        // The outer limit is 90% of the centre coordinate; with centerX 212.1, touches up to about
        // 190.9 px from the centre count.
        return r >= innerRadius && r <= 0.9 * centerX;
    }

    float angleBetween(float centerX, float centerY, float targetX,
                       float targetY) {
        float diffX = targetX - centerX;
        float diffY = targetY - centerY;

        double radianGradient = 0;
        // Gives the angle in degrees measured clockwise on screen, in [0, 360) when diffX is
        // non-zero; for example, diffX 10 and diffY −10 give atan 1 = 45°, so the result is 360 −
        // 45 = 315.
        if (diffX != 0) {
            float abs = Math.abs(diffY / diffX);
            if (diffX > 0) {
                if (diffY >= 0) {
                    radianGradient = Math.atan(abs) + 0;
                } else {
                    radianGradient = 2 * Math.PI - Math.atan(abs);
                }
            } else {
                if (diffY >= 0) {
                    radianGradient = Math.PI - Math.atan(abs);
                } else {
                    radianGradient = Math.PI + Math.atan(abs);
                }
            }
        } else {
            // On the vertical axis the result is 90 below the centre and −90 above it or at the
            // centre itself.
            if (diffY > 0) {
                radianGradient = Math.PI / 2;
            } else {
                radianGradient = -Math.PI / 2;
            }
        }
        return (float) (radianGradient * 180 / Math.PI);
    }

    private void addRotation(float delta) {
        rotation += delta;
        // Java's % keeps the sign, so 370 becomes 10 and −370 becomes −10, while exactly ±360
        // stays.
        if (rotation > 360 || rotation < -360)
            rotation = rotation % 360;
    }

    public void setDegree(float degree) {
        float diff = Math.abs(rotation - degree);
        if (diff < 0.01f)
            return;
        // Adding the difference makes rotation equal degree (then wrapped); updateBitmap also
        // refreshes the sampled colour.
        addRotation(degree - rotation);
        updateSize();
        updateBitmap();
        invalidate();
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 5 dp at density 2.75 gives 13.75 + 0.5,
        // so 14 px.
        return (int) (dp * density + 0.5f);
    }

    public void setOnRotateListener(OnRotateListener listener) {
        this.listener = listener;
    }

    public int getmColor() {
        return color;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detaching, the bitmap is gone, so nothing is drawn and touches pass through until
        // setBitmapDrawable or setDegree rebuilds it.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }

    }

    private Bitmap getRotateBitmap() {
        if (drawable == null)
            return null;

        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A non-square drawable yields no bitmap, which turns off both drawing and touch handling.
        if (width != height)
            return null;

        // Opaque drawables use the 16-bit RGB_565 format, while any transparency keeps an alpha
        // channel in ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(rotation, width / 2, height / 2);
        drawable.setBounds(0, 0, width - 1, height - 1);
        drawable.draw(canvas);
        canvas.save();
        return bitmap;
    }
}
