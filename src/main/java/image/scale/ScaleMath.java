/*
 * Aspect-ratio helpers that give one side of an image for a new value of the other side. The int
 * overloads compute in double and round to the nearest whole number. The float overloads return
 * the value unrounded.
 */
package image.scale;

public class ScaleMath
{
  public static int heightForWidth(int imageWidth, int imageHeight, int width)
  {
    // Example: heightForWidth(200, 100, 150) = round(0.5 * 150) = 75.
    return (int) Math.round((double) imageHeight / imageWidth * width);
  }

  public static int widthForHeight(int imageWidth, int imageHeight, int height)
  {
    return (int) Math.round((double) imageWidth / imageHeight * height);
  }

  public static float heightForWidth(float imageWidth, float imageHeight, float width)
  {
    return imageHeight / imageWidth * width;
  }

  public static float widthForHeight(float imageWidth, float imageHeight, float height)
  {
    return imageWidth / imageHeight * height;
  }
}
