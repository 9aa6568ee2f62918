/*
 * Stretches the whole image over the whole target without keeping its aspect ratio. Because
 * srcRect always equals the image dimensions, Scaler's crop test never crops for this layout.
 */
package image.scale;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import app.imageview.BitmapSource;

class FitXyScaler extends Scaler
{
  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public FitXyScaler(BitmapSource source, int width, int height)
  {
    super(source, width, height);
  }

  protected FitXyScaler(FitXyScaler original)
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
    if (srcRect != null)
    {
      srcRect.set(0, 0, dims.getWidth(), dims.getHeight());
    }

    if (dstRect != null)
    {
      dstRect.set(0, 0, width, height);
    }
  }

  @Override
  public Scaler copy2()
  {
    return new FitXyScaler(this);
  }
}
