/*
 * Image filter that passes each pixel through the style's lighten rule. The result is opaque,
 * since Color(int) ignores the alpha byte.
 */
package rcs.client.rclights;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

// Lightens every pixel using the style.

public class LightenFilter extends RGBImageFilter {
  private final Style style;

  public LightenFilter(Style s) {
    style = s;
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    Color c = new Color(rgb);
    c = style.lighten(c);

    return c.getRGB();
  }
}
