/*
 * Places the image at its natural size in the middle of the target, with no scaling. Each axis is
 * handled on its own. Where the image is larger than the target, srcRect takes a centered slice
 * the size of the target and dstRect spans the target. Otherwise srcRect takes the whole image
 * span and dstRect is centered. Edges are written one by one, and either rect may be null.
 */
package image.scale;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import app.imageview.BitmapSource;

class CenterScaler extends Scaler
{
  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public CenterScaler(BitmapSource source, int width, int height)
  {
    super(source, width, height);
  }

  protected CenterScaler(CenterScaler original)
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
    // Example: an image 300 wide in a 200-wide target gives srcRect.left 50 and right 250, drawn
    // to dstRect 0..200.
    boolean cropX = imageWidth > width;

    if (cropX)
    {
      if (srcRect != null)
      {
        srcRect.left = (imageWidth - width) / 2;
        srcRect.right = srcRect.left + width;
      }

      if (dstRect != null)
      {
        dstRect.left = 0;
        dstRect.right = width;
      }
    }
    else
    {
      if (srcRect != null)
      {
        srcRect.left = 0;
        srcRect.right = imageWidth;
      }

      if (dstRect != null)
      {
        // Example: an image 100 wide in a 200-wide target gives dstRect 50..150. Integer division
        // puts any odd leftover pixel on the right.
        dstRect.left = (width - imageWidth) / 2;
        dstRect.right = dstRect.left + imageWidth;
      }
    }

    // The vertical axis is decided separately from the horizontal one. An image can therefore be
    // cropped on one axis while it is padded on the other.
    boolean cropY = imageHeight > height;

    if (cropY)
    {
      if (srcRect != null)
      {
        srcRect.top = (imageHeight - height) / 2;
        srcRect.bottom = srcRect.top + height;
      }

      if (dstRect != null)
      {
        dstRect.top = 0;
        dstRect.bottom = height;
      }
    }
    else
    {
      if (srcRect != null)
      {
        srcRect.top = 0;
        srcRect.bottom = imageHeight;
      }

      if (dstRect != null)
      {
        dstRect.top = (height - imageHeight) / 2;
        dstRect.bottom = dstRect.top + imageHeight;
      }
    }
  }

  @Override
  public Scaler copy2()
  {
    return new CenterScaler(this);
  }
}
