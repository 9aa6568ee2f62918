/*
 * Draws one bitmap, decoded from a resource attribute, squeezed along one axis by a four-corner
 * mapping whose moving edge follows multiple. The constructor reads the image and the mode, and
 * setMultiple clamps the factor and redraws. onDraw rebuilds the mapping from multiple on every
 * frame. The view measures at the bitmap's own pixel size, so the squeezed image is drawn inside
 * an unchanged box.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.obvifen.smarthome_app.R;

public class StretchView extends View {

    /**
     * 纵向，底边固定
     */
    public static final int MODE_TOP = 0;
    /**
     * 纵向，顶边固定
     */
    public static final int MODE_LEFT = 1;
    /**
     * 横向，右边固定
     */
    public static final int MODE_RIGHT = 2;
    /**
     * 横向，左边固定
     */
    public static final int MODE_BOTTOM = 3;



    /**
     * Null when the resource attribute is absent or cannot be decoded; onMeasure then defers to
     * View and onDraw draws nothing.
     */
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Matrix matrix;
    private int stretchMode = MODE_BOTTOM;

    private float multiple=1f;
    public StretchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StretchView,
                defStyle,0);
        int res = a.getResourceId(0,0);
        bitmap = BitmapFactory.decodeResource(getResources(), res);
        // Any mode value other than 0, 1 or 2 falls to the default branch in onDraw.
        stretchMode = a.getInt(1,StretchView.MODE_BOTTOM);
        a.recycle();

        if(bitmap!=null){
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // Created only with a decoded bitmap, so it is used only under the bitmap null check.
            matrix = new Matrix();
        }
    }
    public StretchView(Context context){
        this(context,null);
    }

    public StretchView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**设置拉伸的倍数
     */
    public void setMultiple(float multiple){
        if(multiple<0)
            multiple=0f;
        if(multiple>1f)
            multiple=1f;
        this.multiple = multiple;
        invalidate();
    }
    public float getMultiple(){
        return multiple;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(bitmap==null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            // Ignores both measure specs, so layout params cannot resize the box.
            setMeasuredDimension(bitmapWidth, bitmapHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap!=null){
            float newWidth = multiple * bitmapWidth;
            float newHeight = multiple * bitmapHeight;
            float[] srcPoints = null;
            float[] dstPoints = null;
            switch (stretchMode){
                case MODE_TOP:
                    // Moves the top edge down to newHeight while the bottom stays: for a 200x100
                    // bitmap and multiple 0.25 the image fills y 25 to 100, so a larger multiple
                    // shows less.
                    srcPoints = new float[] { 0, 0, 0,bitmapHeight, bitmapWidth, 0,bitmapWidth, bitmapHeight};
                    dstPoints = new float[] { 0,newHeight, 0,bitmapHeight, bitmapWidth,newHeight,bitmapWidth, bitmapHeight};
                    break;
                case MODE_LEFT:
                    srcPoints = new float[] { 0, 0, 0,bitmapHeight, bitmapWidth, 0,bitmapWidth, bitmapHeight};
                    // Keeps the top edge and pulls the bottom up to newHeight, so multiple 0.25
                    // leaves rows 0 to 25.
                    dstPoints = new float[] { 0, 0, 0,newHeight,  bitmapWidth,0, bitmapWidth,newHeight};
                    break;
                case MODE_RIGHT:
                    srcPoints = new float[] { 0, 0, 0,bitmapHeight, bitmapWidth, 0,bitmapWidth, bitmapHeight};
                    // Keeps the right edge and moves the left edge to newWidth.
                    dstPoints = new float[] { newWidth, 0, newWidth,bitmapHeight,  bitmapWidth,0, bitmapWidth, bitmapHeight};
                    break;
                default:
                    srcPoints = new float[] { 0, 0, 0,bitmapHeight, bitmapWidth, 0,bitmapWidth, bitmapHeight};
                    // Keeps the left edge and moves the right edge to newWidth.
                    dstPoints = new float[] { 0, 0,0,bitmapHeight,  newWidth,0, newWidth,bitmapHeight};
                    break;
            }

            // Maps each of the four source corners to its destination; the bitmap is drawn only
            // when setPolyToPoly reports that a mapping was computed.
            if(matrix.setPolyToPoly(srcPoints,0,dstPoints,0,4)){
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }
}
