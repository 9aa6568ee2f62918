/*
 * Draws the image unscaled from the top-left corner, clipped to the target. Both rects get the
 * same box at the origin, sized to the smaller of image and target on each axis. Scaler therefore
 * crops only when the image is larger than the target on some axis.
 */
package image.scale;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import app.imageview.BitmapSource;

class MatrixScaler extends Scaler
{
  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public MatrixScaler(BitmapSource source, int width, int height)
  {
    super(source, width, height);
  }

  protected MatrixScaler(MatrixScaler original)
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
    // Example: a 300x50 image in a 200x100 target gives a 200x50 box for both srcRect and dstRect.
    int imageWidth = Math.min(dims.getWidth(), width);
    int imageHeight = Math.min(dims.getHeight(), height);

    if (srcRect != null)
    {
      srcRect.set(0, 0, imageWidth, imageHeight);
    }

    if (dstRect != null)
    {
      dstRect.set(0, 0, imageWidth, imageHeight);
    }
  }

  @Override
  public Scaler copy2()
  {
    return new MatrixScaler(this);
  }
}
