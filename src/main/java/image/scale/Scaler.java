/*
 * Base for scale-type image actions. It wraps a BitmapSource and a target size, and subclasses
 * supply only layout, which maps image dimensions and a size to a source region and a destination
 * region. prepareSource runs layout and crops through the source's decoder when that region is not
 * the whole image; draw, getBitmap and getResultBitmap all go through it. Rects come from a shared
 * pool and are released in the method that acquired them. Enabled, recycled and release calls go
 * to the wrapped source, while width and height report the target size.
 */
package image.scale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.imageview.BitmapSource;
import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import graphics.pool.LoadSource;
import graphics.pool.Pools;

public abstract class Scaler extends ImageAction
{
  private BitmapSource source;
  protected Drawable placeholder;
  protected int targetWidth;
  protected int targetHeight;
  /**
   * Set from the rendered source after each render. It stays null until getBitmap or
   * getResultBitmap succeeds in producing a source.
   */
  protected LoadSource loadSource;

  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public Scaler(BitmapSource source, int width, int height)
  {
    this.source = source;
    this.targetWidth = width;
    this.targetHeight = height;
  }

  /**
   * loadSource is not copied, so a copy returns null from getLoadedFrom until it renders itself.
   */
  protected Scaler(Scaler original)
  {
    source = original.source;
    placeholder = original.placeholder;
    targetWidth = original.targetWidth;
    targetHeight = original.targetHeight;
  }

  /**
   * Returns this so calls can be chained. The placeholder is handed to render on the getBitmap
   * path only.
   */
  public Scaler setPlaceholder(Drawable placeholder)
  {
    this.placeholder = placeholder;
    return this;
  }

  /**
   * Either rect may be null, and an implementation fills only the ones given. Every layout in this
   * package writes all four edges of a non-null srcRect.
   */
  protected abstract void layout
  (
    ImageDimensions dims,
    int width,
    int height,
    @Nullable Rect srcRect,
    @Nullable Rect dstRect
  );

  // Crops the source only when the layout selects part of the image
  private BitmapSource prepareSource(BitmapSource currentSource, ImageDimensions imageDims, int width, int height, Rect dstRect)
  {
    // The pooled rect keeps its old contents, which is harmless only because layout overwrites
    // every edge before the comparison below.
    Rect srcRect = (Rect) Pools.RECT_POOL.acquireWithoutReset();
    layout(imageDims, width, height, srcRect, dstRect);
    BitmapSource croppedSrc = currentSource;

    // If the region equals the full image, the original source is returned uncropped and no
    // decoder work is done.
    if (srcRect.left != 0 || srcRect.top != 0 || srcRect.right != imageDims.getWidth() || srcRect.bottom != imageDims.getHeight())
    {
      croppedSrc = currentSource.getDecoder().crop(srcRect);
    }

    Pools.RECT_POOL.release(srcRect);
    return croppedSrc;
  }

  @Override
  public void draw(Canvas canvas, Rect bounds)
  {
    // The source itself serves as the dimensions, and the layout uses the bounds size, not the
    // target size. dstRect is null, so the cropped source is drawn over the full bounds.
    prepareSource(source, source, bounds.width(), bounds.height(), null).draw(canvas, bounds);
  }

  @Override
  public Bitmap getBitmap()
  {
    return renderBitmap(false);
  }

  /**
   * When isResult is true, dimensions come from getDimensions(); if they are null, the method
   * returns null and leaves loadSource unchanged. When it is false, the source serves as its own
   * dimensions and the bitmap is rendered with the placeholder.
   */
  private Bitmap renderBitmap(boolean isResult)
  {
    BitmapSource renderedSrc = null;
    Rect dstRect = (Rect) Pools.RECT_POOL.acquireWithoutReset();
    Bitmap bitmap = null;

    if (isResult)
    {
      ImageDimensions imageDims = source.getDimensions();

      if (imageDims != null)
      {
        renderedSrc = prepareSource(source, imageDims, targetWidth, targetHeight, dstRect);
        bitmap = renderedSrc.getResultBitmap();
      }
    }
    else
    {
      renderedSrc = prepareSource(source, source, targetWidth, targetHeight, dstRect);
      // dstRect, filled by layout, tells render where to place the possibly cropped image within
      // the targetWidth x targetHeight bitmap.
      bitmap = renderedSrc.render(targetWidth, targetHeight, dstRect, placeholder);
    }

    // Released on both paths once rendering is done; dstRect is not read after this.
    Pools.RECT_POOL.release(dstRect);

    if (renderedSrc != null)
    {
      loadSource = renderedSrc.getLoadedFrom();
    }

    return bitmap;
  }

  @Override
  public Bitmap getResultBitmap()
  {
    return renderBitmap(true);
  }

  @Override
  public boolean getEnabled()
  {
    return source.getEnabled();
  }

  @Override
  public void release()
  {
    source.release();
  }

  @Override
  public boolean isRecycled()
  {
    return source.isRecycled();
  }

  @Override
  public int getWidth()
  {
    return targetWidth;
  }

  @Override
  public int getHeight()
  {
    return targetHeight;
  }

  @Override
  public LoadSource getLoadedFrom()
  {
    return loadSource;
  }

  /**
   * Maps each supported ImageView.ScaleType to a subclass, with the three fit types sharing
   * FitScaler through an alignment code. Comparisons are made as constant.equals(scaleType), so a
   * null type reaches the else branch and throws IllegalArgumentException like any other unmatched
   * type.
   */
  public static Scaler create(BitmapSource source, int width, int height, ImageView.ScaleType scaleType)
  {
    Scaler scaler;

    if (ImageView.ScaleType.MATRIX.equals(scaleType))
    {
      scaler = new MatrixScaler(source, width, height);
    }
    else if (ImageView.ScaleType.FIT_XY.equals(scaleType))
    {
      scaler = new FitXyScaler(source, width, height);
    }
    else if (ImageView.ScaleType.FIT_START.equals(scaleType))
    {
      scaler = new FitScaler(source, width, height, FitScaler.ALIGN_START);
    }
    else if (ImageView.ScaleType.FIT_CENTER.equals(scaleType))
    {
      scaler = new FitScaler(source, width, height, FitScaler.ALIGN_CENTER);
    }
    else if (ImageView.ScaleType.FIT_END.equals(scaleType))
    {
      scaler = new FitScaler(source, width, height, FitScaler.ALIGN_END);
    }
    else if (ImageView.ScaleType.CENTER.equals(scaleType))
    {
      scaler = new CenterScaler(source, width, height);
    }
    else if (ImageView.ScaleType.CENTER_CROP.equals(scaleType))
    {
      scaler = new CenterCropScaler(source, width, height);
    }
    else if (ImageView.ScaleType.CENTER_INSIDE.equals(scaleType))
    {
      scaler = new InsideScaler(source, width, height);
    }
    else
    {
      throw new IllegalArgumentException("scaleType");
    }

    return scaler;
  }

  /**
   * Typed copy that each subclass implements with its copy constructor. copy delegates to it.
   */
  public abstract Scaler copy2();
}
