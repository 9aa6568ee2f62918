/*
 * Draws a background bitmap at its own size and a second bitmap rotated by rotateAngle and placed
 * on a circle around the view's center, like a pointer on a dial. Angle, pointer and background
 * come from styleable indexes 0, 1 and 2, and both images are cast to BitmapDrawable. The view
 * measures as a square of the background's larger side, and setRotateAngle triggers a redraw.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obvifen.smarthome_app.R;

public class GrandientDialView extends View {
    private BitmapDrawable backgroundDrawable;
    private int rotatingWidth = 0;
    private BitmapDrawable rotatingDrawable;
    private int rotatingHeight = 0;
    private float rotateAngle = 0.0f;
    /**
     * Used when the layout gives no angle.
     */
    private static final float DEFAULT_ROTATE_ANGLE = 135.0f;

    public GrandientDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GrandientDialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GrandientDialView);

        rotateAngle = array.getFloat(0, DEFAULT_ROTATE_ANGLE);
        // A non-bitmap drawable here fails the cast and throws ClassCastException.
        rotatingDrawable = (BitmapDrawable) array.getDrawable(1);
        backgroundDrawable = (BitmapDrawable) array.getDrawable(2);

        array.recycle();

        // The pointer's size is read once, since no other code changes the drawable.
        measureRotatingDrawable();
    }

    private void measureRotatingDrawable() {
        if (rotatingDrawable != null) {
            rotatingWidth = rotatingDrawable.getIntrinsicWidth();
            rotatingHeight = rotatingDrawable.getIntrinsicHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (backgroundDrawable != null) {
            // The parent's spec is ignored in favor of the background's size; a 300x280 image
            // gives 300x300.
            int size = Math.max(backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画背景
        Bitmap bitmap = backgroundDrawable.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            // 画旋转后的图片
            bitmap = createRotatedBitmap(rotateAngle);
            if (bitmap != null) {
                // Half the width serves as both center coordinates and radius, which relies on the
                // square measure.
                int cx = getWidth() / 2;
                int top = 0, left = 0;
                // Canvas y grows downward, so 90 degrees places the pointer below center. With cx
                // 150 and density 1, top is 150 - h/2 + 130, near the bottom edge. The inset
                // subtracted from the radius differs by half of the dial.
                double sin = Math.sin(Math.toRadians(rotateAngle));
                if (sin > 0) {
                    top = (int) (cx - bitmap.getHeight() / 2.0f + sin * (cx - dpToPx(20.0f)));
                } else {
                    top = (int) (cx - bitmap.getHeight() / 2.0f + sin * (cx - dpToPx(22.0f)));
                }
                double cos = Math.cos(Math.toRadians(rotateAngle));
                if (cos > 0) {
                    left = (int) (cx - bitmap.getWidth() / 2.0f + cos * (cx - dpToPx(17.0f)));
                } else {
                    left = (int) (cx - bitmap.getWidth() / 2.0f + cos * (cx - dpToPx(20.0f)));
                }
                canvas.drawBitmap(bitmap, left, top, null);
            }
        }
    }

    private Bitmap createRotatedBitmap(float rotateAngle) {
        Bitmap bitmap = null;

        if (rotatingDrawable != null) {
            bitmap = rotatingDrawable.getBitmap();

            Matrix matrix = new Matrix();
            // createBitmap sizes the result to the rotated source's bounding box, so it grows at
            // non-right angles; onDraw centers it using its own width and height.
            matrix.postTranslate(rotatingWidth / 2, rotatingHeight / 2);
            matrix.postRotate(rotateAngle);
            // A new filtered bitmap is made on every draw.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, rotatingWidth, rotatingHeight, matrix, true);
        }
        return bitmap;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
        // Any float works, since sin and cos wrap the angle.
        invalidate();
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating.
        return (int) (dp * density + 0.5f);
    }
}
