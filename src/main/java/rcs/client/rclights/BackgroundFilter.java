package rcs.client.rclights;

import java.awt.image.RGBImageFilter;

// Filters out absolutely everything but what is in the background
// color.

public class BackgroundFilter extends RGBImageFilter {
  private final Style style;

  public BackgroundFilter(Style s) {
    style = s;
    canFilterIndexColorModel = true;
  }

  /**
   * Keeps only the bits each pixel shares with the background's ARGB value; x and y are unused, so
   * palette entries can be filtered directly.
   */
  public int filterRGB(int x, int y, int rgb) {
    return rgb & style.background.getRGB();
  }
}
