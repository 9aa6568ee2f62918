/*
 * Factory bound to one ImageView.ScaleType. Each create call passes that fixed type to
 * Scaler.create, so an unsupported type throws only when create runs, not when the factory is
 * built.
 */
package image.scale;

import android.widget.ImageView;

import app.imageview.BitmapSource;

public class ScaleTypeScalerFactory extends ScalerFactory
{
  private ImageView.ScaleType scaleType;

  public ScaleTypeScalerFactory(ImageView.ScaleType scaleType)
  {
    this.scaleType = scaleType;
  }

  @Override
  public Scaler create(BitmapSource source, int width, int height)
  {
    return Scaler.create(source, width, height, scaleType);
  }
}
