/*
 * Fits the whole image inside the target, keeping its aspect ratio, then places the scaled box at
 * the start, center or end according to alignment. srcRect always covers the full image, so only
 * dstRect depends on the fit. The copy constructor carries alignment over, so copy2 keeps the same
 * placement.
 */
package image.scale;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import app.imageview.BitmapSource;

class FitScaler extends Scaler
{
  /**
   * Alignment codes taken by the constructor. Any value other than ALIGN_CENTER or ALIGN_END takes
   * the default branch and behaves like ALIGN_START.
   */
  public static final int ALIGN_START = 0, ALIGN_CENTER = 1, ALIGN_END = 2;

  private int alignment;

  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public FitScaler(BitmapSource source, int width, int height, int alignment)
  {
    super(source, width, height);
    this.alignment = alignment;
  }

  protected FitScaler(FitScaler original)
  {
    super(original);
    alignment = original.alignment;
  }

  @Override
  protected void layout
  (
    ImageDimensions dims,
    int width,
    int height,
    @Nullable Rect srcRect,
    @Nullable Rect dstRect
  )
  {
    int imageWidth = dims.getWidth();
    int imageHeight = dims.getHeight();

    if (srcRect != null)
    {
      srcRect.set(0, 0, imageWidth, imageHeight);
    }

    if (dstRect != null)
    {
      int desiredWidth = ScaleMath.heightForWidth(imageWidth, imageHeight, width);
      int fitWidth;
      int fitHeight;

      // This is the reverse of the center-crop test: width limits the fit when the width-fitted
      // height still fits. Example: a 200x100 image in 100x100 gives desiredWidth 50, which is at
      // most 100, so the fit is 100x50.
      if (desiredWidth <= height)
      {
        fitWidth = width;
        fitHeight = desiredWidth;
      }
      else
      {
        fitWidth = ScaleMath.widthForHeight(imageWidth, imageHeight, height);
        fitHeight = height;
      }

      switch (alignment)
      {
        // End alignment pins the bottom-right corner. The 100x50 fit in a 100x100 target gives
        // dstRect 0,50,100,100.
        case ALIGN_END:
          dstRect.right = width;
          dstRect.bottom = height;
          dstRect.left = dstRect.right - fitWidth;
          dstRect.top = dstRect.bottom - fitHeight;
          break;
        case ALIGN_CENTER:
          // In the same example, center alignment gives dstRect 0,25,100,75.
          dstRect.left = (width - fitWidth) / 2;
          dstRect.top = (height - fitHeight) / 2;
          dstRect.right = dstRect.left + fitWidth;
          dstRect.bottom = dstRect.top + fitHeight;
          break;
        default:
          dstRect.set(0, 0, fitWidth, fitHeight);
          break;
      }
    }
  }

  @Override
  public Scaler copy2()
  {
    return new FitScaler(this);
  }
}
