/*
 * Computes a center-crop layout. The image is scaled evenly until it covers the whole target, and
 * whatever overflows is cut away equally on both sides. Scaler calls layout with pooled rects:
 * srcRect receives the image-space region that stays visible, and dstRect is always the full
 * target. copy and copy2 both return a new instance built from this one's base-class state.
 */
package image.scale;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import app.imageview.ImageAction;
import app.imageview.ImageDimensions;
import app.imageview.BitmapSource;

class CenterCropScaler extends Scaler
{
  @Override
  public ImageAction copy()
  {
    return copy2();
  }

  public CenterCropScaler(BitmapSource source, int width, int height)
  {
    super(source, width, height);
  }

  protected CenterCropScaler(CenterCropScaler original)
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
    // desiredWidth holds the image height scaled to the target width. It decides which side must
    // fill the target so that no gap is left on either axis.
    int desiredWidth = ScaleMath.heightForWidth(imageWidth, imageHeight, width);
    int fitWidth;
    int fitHeight;

    // Example: a 200x100 image into a 100x100 target gives desiredWidth 50, which is less than
    // 100, so the height fills. fitWidth = widthForHeight(200,100,100) = 200 and fitHeight = 100.
    if (desiredWidth >= height)
    {
      fitWidth = width;
      fitHeight = desiredWidth;
    }
    else
    {
      fitWidth = ScaleMath.widthForHeight(imageWidth, imageHeight, height);
      fitHeight = height;
    }

    // Both offsets are zero or negative, because the fitted image is at least as large as the
    // target on each axis. In the example, fitLeft = (100-200)/2 = -50 and fitTop = 0.
    int fitLeft = (width - fitWidth) / 2;
    int fitTop = (height - fitHeight) / 2;
    float fitScaleX = (float) fitWidth / imageWidth;
    float fitScaleY = (float) fitHeight / imageHeight;

    // Map the visible target area back into image coordinates
    if (srcRect != null)
    {
      // Negating the offset and dividing by the scale turns the target origin into image
      // coordinates. In the example, fitScaleX is 1.0, so srcRect becomes 50,0,150,100: the middle
      // half of the image.
      srcRect.left = Math.round(-fitLeft / fitScaleX);
      srcRect.top = Math.round(-fitTop / fitScaleY);
      srcRect.right = srcRect.left + Math.round(width / fitScaleX);
      srcRect.bottom = srcRect.top + Math.round(height / fitScaleY);
    }

    if (dstRect != null)
    {
      dstRect.set(0, 0, width, height);
    }
  }

  @Override
  public Scaler copy2()
  {
    return new CenterCropScaler(this);
  }
}
