/*
 * Abstract factory that builds a Scaler for a source and a target width and height.
 */
package image.scale;

import app.imageview.BitmapSource;

public abstract class ScalerFactory
{
  public abstract Scaler create(BitmapSource source, int width, int height);
}
