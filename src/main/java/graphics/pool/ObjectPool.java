/*
 * Keeps per-type stacks of reusable graphics objects so callers can borrow and return them instead
 * of allocating. acquire pops the most recently released item, or calls create when the stack is
 * empty, and can reset it first. release asks canRecycle, then pushes the item, doubling the
 * backing array when full. Every pool adds itself to a static list in its constructor, so
 * clearAllPools can empty them all. Subclasses supply create and may override resetItem and
 * canRecycle; static instances cover Paint, Rect, RectF, Point, Matrix, BitmapFactory.Options and
 * Canvas.
 */
package graphics.pool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**Pool of reusable objects.*/
public abstract class ObjectPool<T> {
    /**
     * These static pools are built in declaration order during class initialization, and each
     * constructor registers itself in ALL_POOLS.
     */
    public static final PaintPool PAINT_POOL = new PaintPool();
    public static final RectPool RECT_POOL = new RectPool();
    public static final RectFPool RECTF_POOL = new RectFPool();
    public static final PointPool POINT_POOL = new PointPool();
    /**
     * Matrices are reset to identity on acquire, not on release, so an idle pooled matrix keeps
     * its last values.
     */
    public static final ObjectPool<Matrix> MATRIX_POOL = new ObjectPool<Matrix>() {
        @Override
        protected Matrix create() {
            return newMatrix();
        }

        @Override
        protected void resetItem(Matrix item) {
            resetMatrix(item);
        }

        protected Matrix newMatrix() {
            return new Matrix();
        }

        protected void resetMatrix(Matrix matrix) {
            matrix.reset();
        }
    };
    /**
     * Resetting happens on acquire through resetItem, but reference fields are nulled on release
     * through canRecycle, which returns true. This keeps idle options from holding a bitmap or
     * temp buffer.
     */
    public static final ObjectPool<BitmapFactory.Options> OPTIONS_POOL = new ObjectPool<BitmapFactory.Options>() {
        @Override
        protected BitmapFactory.Options create() {
            return newOptions();
        }

        @Override
        @SuppressLint("NewApi")
        protected void resetItem(BitmapFactory.Options options) {
            resetOptions(options);
        }

        @Override
        @SuppressLint("NewApi")
        protected boolean canRecycle(BitmapFactory.Options object) {
            return clearForRecycle(object);
        }

        protected BitmapFactory.Options newOptions() {
            return new BitmapFactory.Options();
        }

        @SuppressLint("NewApi")
        protected void resetOptions(BitmapFactory.Options options) {
            // The nested checks assign each field only on API levels where it exists.
            if (Build.VERSION.SDK_INT >= 10) {
                options.inPreferQualityOverSpeed = false;

                if (Build.VERSION.SDK_INT >= 11) {
                    options.inMutable = false;

                    if (Build.VERSION.SDK_INT >= 19) {
                        options.inPremultiplied = true;
                    }
                }
            }

            // Clears the inputs and outputs of the previous decode so they do not carry into the
            // next one.
            options.inDensity = 0;
            options.inDither = true;
            options.inInputShareable = false;
            options.inJustDecodeBounds = false;
            options.inPurgeable = false;
            options.inSampleSize = 0;
            options.inScaled = true;
            options.inScreenDensity = 0;
            options.inTargetDensity = 0;

            // Cleared so a cancel request on a previous decode does not affect the next one.
            options.mCancel = false;
            options.outHeight = 0;
            options.outWidth = 0;
        }

        @SuppressLint("NewApi")
        protected boolean clearForRecycle(BitmapFactory.Options options) {
            if (Build.VERSION.SDK_INT >= 11) {
                options.inBitmap = null;
            }
            options.inPreferredConfig = null;
            options.inTempStorage = null;
            options.outMimeType = null;
            return true;
        }
    };
    public static final CanvasPool CANVAS_POOL = new CanvasPool();
    /**
     * Capacity of the backing array that is allocated on the first release.
     */
    private static final int INITIAL_POOL_SIZE = 4;
    /**
     * This field has no initializer on purpose. An initializer here would run after the pools
     * above were constructed and would drop their registrations.
     */
    private static ArrayList<ObjectPool<?>> ALL_POOLS;
    /**
     * Number of stored items: slots 0 to size-1 hold objects, and every slot above is null.
     */
    private int size = 0;
    /**
     * Null until the first release and again after clear, so an empty pool holds no array.
     */
    private Object[] objects;

    /**
     * Locks on the class because the registry list is shared by all pools. Registration is
     * permanent, so the list keeps every pool reachable.
     */
    public ObjectPool() {
        synchronized (ObjectPool.class) {
            if (ALL_POOLS == null) {
                ALL_POOLS = new ArrayList<ObjectPool<?>>();
            }

            ALL_POOLS.add(this);
        }
    }

    /**
     * Drops stored items only; each pool stays registered and usable afterwards.
     */
    public static void clearAllPools() {
        synchronized (ObjectPool.class) {
            if (ALL_POOLS != null) {
                for (ObjectPool<?> pool : ALL_POOLS) {
                    pool.clear();
                }
            }
        }
    }

    protected abstract T create();

    protected void resetItem(T item) {

    }

    /**
     * Runs in release before the lock is taken. Returning false discards the object, and overrides
     * may also change it in place.
     */
    protected boolean canRecycle(T object) {
        return true;
    }

    public T acquire() {
        return obtain(true);
    }

    public T acquireWithoutReset() {
        return obtain(false);
    }

    @SuppressWarnings("unchecked")
    T obtain(boolean resetItem) {
        synchronized (this) {
            T instance = null;
            if (this.objects == null || this.size == 0) {
                // A newly created object is not tracked; the pool only knows objects after they
                // are released.
                return create();
            }

            instance = (T) this.objects[--this.size];
            // Nulls the vacated slot so the pool does not keep a reference to an object that is on
            // loan.
            this.objects[this.size] = null;

            if (resetItem) {
                resetItem(instance);
            }
            return instance;
        }
    }

    public void release(T object) {
        // A null object is ignored, and so is one that canRecycle rejects.
        if (object == null || !canRecycle(object)) {
            return;
        }

        synchronized (this) {
            if (this.objects == null) {
                this.objects = new Object[INITIAL_POOL_SIZE];
            }

            // For example, with capacity 4 the fifth release allocates 8 slots and copies the four
            // existing items.
            if (this.size >= this.objects.length) {
                Object[] temp = new Object[this.objects.length * 2];
                System.arraycopy(this.objects, 0, temp, 0, this.objects.length);
                this.objects = temp;
            }

            // There is no check for duplicates. An object released twice is stored twice and can
            // be handed to two callers.
            this.objects[this.size++] = object;
        }
    }

    public void clear() {
        synchronized (this) {
            this.objects = null;
            this.size = 0;
        }
    }

    public static class PaintPool extends ObjectPool<Paint> {
        @Override
        protected Paint create() {
            return newPaint();
        }

        @Override
        protected void resetItem(Paint paint) {
            resetPaint(paint);
        }

        protected Paint newPaint() {
            return new Paint();
        }

        protected void resetPaint(Paint paint) {
            paint.reset();
        }

        /**
         * acquire has already called Paint.reset, so the result carries only the given flags.
         */
        public Paint obtainWithFlags(int flags) {
            Paint paint = acquire();
            paint.setFlags(flags);
            return paint;
        }
    }

    public static class RectPool extends ObjectPool<Rect> {
        @Override
        protected Rect create() {
            return newRect();
        }

        @Override
        protected void resetItem(Rect rect) {
            resetRect(rect);
        }

        protected Rect newRect() {
            return new Rect();
        }

        protected void resetRect(Rect rect) {
            rect.set(0, 0, 0, 0);
        }

        public Rect obtainWithBounds(int l, int t, int r, int b) {
            // Skips the reset because all four bounds are overwritten at once.
            Rect rect = acquireWithoutReset();
            rect.set(l, t, r, b);
            return rect;
        }

        public Rect obtainCopy(Rect other) {
            // Copies other's bounds into a pooled Rect; other is left untouched.
            Rect rect = acquireWithoutReset();
            rect.set(other);
            return rect;
        }
    }

    public static class RectFPool extends ObjectPool<RectF> {
        @Override
        protected RectF create() {
            return newRectF();
        }

        @Override
        protected void resetItem(RectF rect) {
            resetRectF(rect);
        }

        protected RectF newRectF() {
            return new RectF();
        }

        protected void resetRectF(RectF rect) {
            rect.set(0f, 0f, 0f, 0f);
        }

        public RectF obtainWithBounds(float l, float t, float r, float b) {
            RectF rect = acquireWithoutReset();
            rect.set(l, t, r, b);
            return rect;
        }
    }

    public static class PointPool extends ObjectPool<Point> {
        @Override
        protected Point create() {
            return newPoint();
        }

        @Override
        protected void resetItem(Point point) {
            resetPoint(point);
        }

        protected Point newPoint() {
            return new Point();
        }

        protected void resetPoint(Point point) {
            point.set(0, 0);
        }

        public Point obtainWithCoords(int x, int y) {
            // Skips the reset because both coordinates are set at once.
            Point point = acquireWithoutReset();
            point.set(x, y);
            return point;
        }
    }

    public static class CanvasPool extends ObjectPool<Canvas> {
        /**
         * Reflective handles used only below API 11, looked up lazily and cached per pool
         * instance.
         */
        private Field nativeCanvasField;
        private Field glField;
        private Field densityField;
        private Field bitmapField;
        private Method initRasterMethod;
        private Method finalizerMethod;

        @Override
        protected boolean canRecycle(Canvas canvas) {
            return prepareCanvas(canvas);
        }

        @Override
        protected Canvas create() {
            return newCanvas();
        }

        @Override
        protected void resetItem(Canvas canvas) {
            resetCanvas(canvas);
        }

        protected Canvas newCanvas() {
            return new Canvas();
        }

        /**
         * Decides by API level whether a returned canvas is pooled. From 14 it detaches the bitmap
         * and accepts the canvas. From 11 to 13 it always refuses, so release drops the canvas.
         * Below 11 it replaces the native canvas by reflection.
         */
        protected boolean prepareCanvas(Canvas canvas) {
            boolean canRecycle = false;
            if (Build.VERSION.SDK_INT >= 14) {
                canvas.setBitmap(null);
                canRecycle = true;
            } else if (Build.VERSION.SDK_INT >= 11) {
                //do nothing as that canvas can't be recycled
            } else {
                //Reinitialize the native canvas through reflection so it can be reused.
                try {
                    if (nativeCanvasField == null) {
                        nativeCanvasField = Canvas.class.getDeclaredField("mNativeCanvas");
                        nativeCanvasField.setAccessible(true);
                    }

                    if (bitmapField == null) {
                        bitmapField = Canvas.class.getDeclaredField("mBitmap");
                        bitmapField.setAccessible(true);
                    }

                    if (glField == null) {
                        glField = Canvas.class.getDeclaredField("mGL");
                        glField.setAccessible(true);
                    }

                    if (initRasterMethod == null) {
                        initRasterMethod = Canvas.class.getDeclaredMethod("initRaster", int.class);
                        initRasterMethod.setAccessible(true);
                    }

                    if (densityField == null) {
                        densityField = Canvas.class.getDeclaredField("mDensity");
                        densityField.setAccessible(true);
                    }

                    if (finalizerMethod == null) {
                        finalizerMethod = Canvas.class.getDeclaredMethod("finalizer", int.class);
                        finalizerMethod.setAccessible(true);
                    }

                    // Only a canvas whose mGL is null is reinitialized; otherwise canRecycle stays
                    // false.
                    if (glField.get(canvas) == null) {
                        int nativeCanvas = nativeCanvasField.getInt(canvas);
                        // A zero handle means there is no native canvas to free before a new
                        // raster canvas is made.
                        if (nativeCanvas != 0) {
                            finalizerMethod.invoke(null, nativeCanvas);
                        }

                        nativeCanvas = ((Integer) initRasterMethod.invoke(null, 0)).intValue();
                        nativeCanvasField.set(canvas, nativeCanvas);
                        bitmapField.set(canvas, null);
                        densityField.set(canvas, 0);
                        canRecycle = true;
                    }
                } catch (Exception e) {

                }
            }

            // If any reflective step throws before the final assignment, canRecycle stays false
            // and release discards the canvas.
            return canRecycle;
        }

        protected void resetCanvas(Canvas canvas) {
            // Intersects the clip with the largest int rectangle, then clears the draw filter and
            // sets the matrix to identity.
            canvas.clipRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
            canvas.setDrawFilter(null);
            canvas.setMatrix(null);
        }

        public Canvas obtainForBitmap(Bitmap bitmap) {
            // Resets before attaching the bitmap. On API 11 to 13 no canvas is ever pooled, so
            // this always creates a new Canvas.
            Canvas canvas = obtain(true);
            canvas.setBitmap(bitmap);
            return canvas;
        }
    }
}
