/*
 * Centers the image in the target. It stays at natural size when it fits on both axes; otherwise
 * it is shrunk evenly to fit, as with center fitting, so it is never enlarged. srcRect always
 * covers the full image, and only dstRect varies.
 */
package image.scale;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import app.imageview.BitmapSource;

class InsideScaler extends Scaler
{
  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public InsideScaler(BitmapSource source, int width, int height)
  {
    super(source, width, height);
  }

  protected InsideScaler(InsideScaler original)
  {
    super(original);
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
      // Both sides must fit for natural size; if only one exceeds the target, the image is scaled
      // down. Example: an 80x60 image in 100x100 gives dstRect 10,20,90,80.
      if (imageWidth <= width && imageHeight <= height)
      {
        dstRect.left = (width - imageWidth) / 2;
        dstRect.top = (height - imageHeight) / 2;
        dstRect.right = dstRect.left + imageWidth;
        dstRect.bottom = dstRect.top + imageHeight;
      }
      else
      {
        // Example: a 200x100 image in 100x100 gives desiredWidth 50, which fits. The box is 100x50
        // and dstRect is 0,25,100,75.
        int desiredWidth = ScaleMath.heightForWidth(imageWidth, imageHeight, width);
        int fitWidth;
        int fitHeight;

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

        dstRect.left = (width - fitWidth) / 2;
        dstRect.top = (height - fitHeight) / 2;
        dstRect.right = dstRect.left + fitWidth;
        dstRect.bottom = dstRect.top + fitHeight;
      }
    }
  }

  @Override
  public Scaler copy2()
  {
    return new InsideScaler(this);
  }
}
