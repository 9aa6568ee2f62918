/*
 * Draws a four-way direction pad and reports which direction the finger is on. The pad is an outer
 * ring with one icon at each side, a filled inner circle and an optional glowing oval behind the
 * pressed side. Touch positions are tested against a small circle around each icon centre. Each
 * change of state repaints the view and is passed once to the listener. onMeasure sets the centre,
 * outRadius and iconOffset, so touch handling and drawing depend on it having run first.
 */
package com.zensalia.library.rockers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;
import rocker.RockerListener;

/**
 * 四方向摇杆：外圈上下左右各有一个图标区域，触摸到某个区域时切换状态并回调
 */
public class RockerView extends View {

    /**
     * Created only when the shadow is enabled in initPaints, then reused on every draw so onDraw
     * allocates nothing.
     */
    private RectF shaderRect;
    // 颜色
    private int outColor, inColor, shaderColor;
    // 尺寸
    private int size, validRadius, inRadius, outRadius, ringWidth, shaderRadius;
    // 图标到边界的距离
    private int iconCenterToBorder;

    // 中心坐标
    private float centerX, centerY;

    // 获取左、上、右、下图标
    private Bitmap leftIcon, topIcon, rightIcon, bottomIcon;
    /**
     * Shown in place of the normal icon while state equals that icon's direction.
     */
    private Bitmap leftIconPressed, topIconPressed, rightIconPressed, bottomIconPressed;
    // 画笔
    private Paint centerPaint, ringPaint, shaderPaint = null;
    // 四个图标中心坐标与主圆圆心的X坐标、Y坐标的偏移量
    private int iconOffset;

    /**
     * May stay null; notifyListener checks for it.
     */
    private RockerListener rockerListener;
    /**
     * NONE until a touch hits an icon zone, then a direction or CANCEL; it selects both the
     * pressed bitmap and the shadow position.
     */
    private RockerState state = RockerState.NONE;

    /**
     * Every size defaults to a dp value converted to pixels. Icons must be read before
     * a.recycle(), and paints built after the colours, because initPaints reads them.
     */
    public RockerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // setShadowLayer 需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RockerView, 0, 0);

        // Radius of the circular hit zone around each icon centre, not the size of the icon image.
        validRadius = a.getDimensionPixelSize(R.styleable.RockerView_rv_validRadius, ScreenUtils.dpToPx(10f));
        inRadius = a.getDimensionPixelSize(R.styleable.RockerView_rv_inRadius, ScreenUtils.dpToPx(10f));
        outRadius = a.getDimensionPixelSize(R.styleable.RockerView_rv_outRadius, ScreenUtils.dpToPx(50f));
        ringWidth = a.getDimensionPixelSize(R.styleable.RockerView_rv_ringWidth, ScreenUtils.dpToPx(10f));
        // The default of 0 turns the shadow off, because initPaints builds the shadow paint only
        // when this is positive.
        shaderRadius = a.getDimensionPixelSize(R.styleable.RockerView_rv_shaderRadius, 0);
        // Defaulting to half the ring width puts each icon centre on the ring's centre line, the
        // same radius onDraw strokes the ring at.
        iconCenterToBorder = a.getDimensionPixelSize(R.styleable.RockerView_rv_iconCenterToBorder,
                ringWidth / 2);

        loadIcons(a);

        outColor = a.getColor(R.styleable.RockerView_rv_outColor, Color.WHITE);
        inColor = a.getColor(R.styleable.RockerView_rv_inColor, Color.WHITE);
        shaderColor = a.getColor(R.styleable.RockerView_rv_shaderColor, Color.GRAY);

        a.recycle();

        initPaints();
    }

    public void setRockerListener(RockerListener listener) {
        this.rockerListener = listener;
    }

    /**
     * An attribute that is not set yields resource id 0. The draw methods skip any direction whose
     * normal or pressed bitmap is null.
     */
    private void loadIcons(TypedArray typedArray) {
        int iconId = typedArray.getResourceId(R.styleable.RockerView_rv_leftIcon, 0);
        int pressedIconId = typedArray.getResourceId(R.styleable.RockerView_rv_leftIconed, 0);
        leftIcon = BitmapFactory.decodeResource(getResources(), iconId);
        leftIconPressed = BitmapFactory.decodeResource(getResources(), pressedIconId);
        iconId = typedArray.getResourceId(R.styleable.RockerView_rv_topIcon, 0);
        pressedIconId = typedArray.getResourceId(R.styleable.RockerView_rv_topIconed, 0);
        topIcon = BitmapFactory.decodeResource(getResources(), iconId);
        topIconPressed = BitmapFactory.decodeResource(getResources(), pressedIconId);
        iconId = typedArray.getResourceId(R.styleable.RockerView_rv_rightIcon, 0);
        pressedIconId = typedArray.getResourceId(R.styleable.RockerView_rv_rightIconed, 0);
        rightIcon = BitmapFactory.decodeResource(getResources(), iconId);
        rightIconPressed = BitmapFactory.decodeResource(getResources(), pressedIconId);
        iconId = typedArray.getResourceId(R.styleable.RockerView_rv_bottomIcon, 0);
        pressedIconId = typedArray.getResourceId(R.styleable.RockerView_rv_bottomIconed, 0);
        bottomIcon = BitmapFactory.decodeResource(getResources(), iconId);
        bottomIconPressed = BitmapFactory.decodeResource(getResources(), pressedIconId);
    }

    /**
     * The ring is a stroke of ringWidth and the inner disc a fill. The shadow paint is a fill
     * whose shadow layer has the same radius and colour, so it draws as a soft glow.
     */
    private void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(outColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        // A colour of 0 is fully transparent, so the shadow is also skipped when the colour is 0
        // and the radius is non-zero.
        if (shaderRadius > 0 && shaderColor != 0) {
            shaderRect = new RectF();
            shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shaderPaint.setAntiAlias(true);
            shaderPaint.setColor(shaderColor);
            shaderPaint.setStyle(Paint.Style.FILL);
            shaderPaint.setShadowLayer(shaderRadius, 0, 0, shaderColor);
        }

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(inColor);
    }

    /**
     * Forces a square view. The preferred side is (outRadius + shaderRadius) * 2, capped by an
     * AT_MOST limit and replaced by an EXACTLY size. Example: outRadius 150, shaderRadius 10 gives
     * a preferred side of 320. With AT_MOST 400 for width and EXACTLY 280 for height, size is 280,
     * centre 140, outRadius 130, and iconOffset is 115 if iconCenterToBorder is 15.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                width = (outRadius + shaderRadius) * 2;
            } else {
                width = Math.min((outRadius + shaderRadius) * 2, widthSize);
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                height = (outRadius + shaderRadius) * 2;
            } else {
                height = Math.min((outRadius + shaderRadius) * 2, heightSize);
            }
        }

        size = Math.min(width, height);
        centerX = centerY = size * 0.5f;
        // outRadius is reassigned so the ring plus the shadow margin fits the square. After this,
        // centerX minus outRadius equals shaderRadius, which drawShader relies on.
        outRadius = size / 2 - shaderRadius;
        iconOffset = outRadius - iconCenterToBorder;
        setMeasuredDimension(size, size);
    }

    /**
     * The test is strict, so a touch exactly on the outer edge counts as outside.
     */
    private boolean isInsideRocker(float x, float y) {
        return isPointInCircle(x, y, centerX, centerY, outRadius);
    }

    /**
     * A disabled view falls back to default handling. Otherwise the view returns true and keeps
     * the gesture, except where a position outside the ring returns the default result instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN resets to NONE without notifying, so the first callback of a gesture is
                    // always a direction.
                    state = RockerState.NONE;
                    float x = event.getX();
                    float y = event.getY();
                    if (!isInsideRocker(x, y)) {
                        return super.onTouchEvent(event);
                    }
                    updateStateAt(x, y);

                    break;

                // Leaving the ring switches to CANCEL and notifies just once however many moves
                // follow outside. Coming back in only changes state when the finger lands inside
                // an icon zone.
                case MotionEvent.ACTION_MOVE:
                    x = event.getX();
                    y = event.getY();
                    if (!isInsideRocker(x, y)) {
                        if (state != RockerState.CANCEL) {
                            this.state = RockerState.CANCEL;
                            invalidate();
                            notifyListener();
                        }
                        return super.onTouchEvent(event);
                    }
                    updateStateAt(x, y);
                    break;

                // The listener gets CANCEL on release only if a direction was active. A tap that
                // never touched an icon zone produces no callback.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state != RockerState.CANCEL && state != RockerState.NONE) {
                        state = RockerState.CANCEL;
                        invalidate();
                        notifyListener();
                    }
                    break;

                default:
                    break;

            }
            return true;
        }
    }

    /**
     * Uses the Euclidean distance with strict less-than. Example: a point 3,4 from the centre is 5
     * away, so it is inside for r = 6 but not for r = 5.
     */
    private boolean isPointInCircle(float x, float y, float centerX, float centerY, float r) {
        float diffX = x - centerX;
        float diffY = y - centerY;
        return Math.sqrt(diffX * diffX + diffY * diffY) < r;
    }

    /**
     * Zones are tried in the order left, right, top, bottom, so if a large validRadius makes zones
     * overlap, the earlier one wins. A point in no zone leaves state unchanged, so sliding from an
     * icon into the gap keeps the last direction. Repeating the current direction neither repaints
     * nor notifies.
     */
    private void updateStateAt(float x, float y) {
        float centerX_left = centerX - iconOffset;
        float centerY_left = centerY;
        if (isPointInCircle(x, y, centerX_left, centerY_left, validRadius)) {
            if (state != RockerState.LEFT) {
                state = RockerState.LEFT;
                invalidate();
                notifyListener();
            }
        } else {
            float centerX_right = centerX + iconOffset;
            float centerY_right = centerY;
            if (isPointInCircle(x, y, centerX_right, centerY_right, validRadius)) {
                if (state != RockerState.RIGHT) {
                    state = RockerState.RIGHT;
                    invalidate();
                    notifyListener();
                }
            } else {
                float centerX_top = centerX;
                float centerY_top = centerY - iconOffset;
                if (isPointInCircle(x, y, centerX_top, centerY_top, validRadius)) {
                    if (state != RockerState.TOP) {
                        state = RockerState.TOP;
                        invalidate();
                        notifyListener();
                    }
                } else {
                    float centerX_bottom = centerX;
                    float centerY_bottom = centerY + iconOffset;
                    if (isPointInCircle(x, y, centerX_bottom, centerY_bottom, validRadius)) {
                        if (state != RockerState.BOTTOM) {
                            state = RockerState.BOTTOM;
                            invalidate();
                            notifyListener();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the state as it is at call time, so callers set state before calling this.
     */
    private void notifyListener() {
        if (rockerListener != null)
            rockerListener.onRockerDirection(this, state);
    }

    /**
     * Later draws cover earlier ones: the shadow goes first so it sits behind the ring, and the
     * inner disc goes last so it sits on top of everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawShader(canvas);
        // 画外圈
        float radius = outRadius - ringWidth * 0.5f;
        // A stroke is centred on its path, so a radius of outRadius - ringWidth/2 keeps the ring's
        // outer edge at outRadius. Example: outRadius 130 and ringWidth 30 give radius 115, which
        // paints from 100 to 130.
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        // 画图标图片
        drawLeftIcon(canvas);
        drawTopIcon(canvas);
        drawRightIcon(canvas);
        drawBottomIcon(canvas);
        // 画内圈
        canvas.drawCircle(centerX, centerY, inRadius, centerPaint);
    }

    /**
     * Places an oval under the pressed side of the ring. Its thickness is ringWidth, its length is
     * 2 * outRadius / 3, and its outer edge sits at the ring's outer edge. Example: outRadius 130
     * gives an oval about 86.7 long. NONE and CANCEL return before drawing anything.
     */
    private void drawShader(Canvas canvas) {
        if (shaderPaint == null || shaderRect == null)
            return;
        shaderRect.setEmpty();
        float x = outRadius / 3f;
        switch (state) {
            case LEFT:
                shaderRect.left = shaderRadius;
                shaderRect.right = shaderRadius + ringWidth;
                shaderRect.top = centerY - x;
                shaderRect.bottom = centerY + x;
                break;

            case TOP:
                shaderRect.top = shaderRadius;
                shaderRect.bottom = shaderRadius + ringWidth;
                shaderRect.left = centerX - x;
                shaderRect.right = centerX + x;
                break;

            case RIGHT:
                shaderRect.right = size - shaderRadius;
                shaderRect.left = size - shaderRadius - ringWidth;
                shaderRect.top = centerY - x;
                shaderRect.bottom = centerY + x;
                break;

            case BOTTOM:
                shaderRect.top = size - shaderRadius - ringWidth;
                shaderRect.bottom = size - shaderRadius;
                shaderRect.left = centerX - x;
                shaderRect.right = centerX + x;
                break;

            default:
                return;
        }
        canvas.drawOval(shaderRect, shaderPaint);
    }

    /**
     * The bitmap is drawn at its own pixel size, centred on (centerX - iconOffset, centerY). That
     * is the same point updateStateAt tests the left zone around.
     */
    private void drawLeftIcon(Canvas canvas) {
        if (leftIcon == null || leftIconPressed == null) {
            return;
        }
        Bitmap bitmap = (state == RockerState.LEFT ? leftIconPressed : leftIcon);
        float left = centerX - iconOffset - bitmap.getWidth() * 0.5f;
        float top = centerY - bitmap.getHeight() * 0.5f;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * The same as the left icon, centred iconOffset above the centre.
     */
    private void drawTopIcon(Canvas canvas) {
        if (topIcon == null || topIconPressed == null) {
            return;
        }
        Bitmap bitmap = (state == RockerState.TOP ? topIconPressed : topIcon);
        float left = centerX - bitmap.getWidth() * 0.5f;
        float top = centerY - iconOffset - bitmap.getHeight() * 0.5f;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * Centred iconOffset to the right of the centre, matching the right hit zone.
     */
    private void drawRightIcon(Canvas canvas) {
        if (rightIcon == null || rightIconPressed == null) {
            return;
        }
        Bitmap bitmap = (state == RockerState.RIGHT ? rightIconPressed : rightIcon);
        float left = centerX + iconOffset - bitmap.getWidth() * 0.5f;
        float top = centerY - bitmap.getHeight() * 0.5f;
        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * Centred iconOffset below the centre, matching the bottom hit zone.
     */
    private void drawBottomIcon(Canvas canvas) {
        if (bottomIcon == null || bottomIconPressed == null) {
            return;
        }
        Bitmap bitmap = (state == RockerState.BOTTOM ? bottomIconPressed : bottomIcon);
        float left = centerX - bitmap.getWidth() * 0.5f;
        float top = centerY + iconOffset - bitmap.getHeight() * 0.5f;
        canvas.drawBitmap(bitmap, left, top, null);
    }

}
