/*
 * Holds a font with spacing metrics scaled from its point size, and a palette derived from one
 * foreground and one background colour by brightening or dimming them in HSB space. Setting either
 * base colour recomputes its derived shades. The exceptions are foregroundLight and highlight,
 * which are only derived while still null.
 */
package rcs.client.rclights;

import java.awt.Color;
import java.awt.Font;

public class Style {
  // A couple of filters instantiated up front.

  public BackgroundFilter backgroundFilter = new BackgroundFilter(this);
  /**
   * Both filters hold this style itself, so they use its current colours whenever they run.
   */
  public LightenFilter lightenFilter = new LightenFilter(this);

  // Everything Else

  public Font font = null;

  protected int lineHeight;
  protected int descent;
  protected int padding;
  protected int inset;

  public Color background;
  public Color highlight;
  public Color pressed;
  public Color shadow;
  public Color deepShadow;
  public Color glow;

  public Color foreground;
  public Color foregroundLight;
  public Color foregroundDark;

  public Style() {
    applyFont(new Font("Dialog", Font.PLAIN, 12));

    // Defaults: 12 point Dialog, black on light gray.

    setBackground(Color.lightGray);
    setForeground(Color.black);
  }

  public Style(Style s) {
    // Copies only the base colours, light foreground, highlight and font. The remaining shades are
    // recomputed from them.
    this(s.foreground, s.background, s.foregroundLight, s.highlight, s.font);
  }

  public Style(Color fg, Color bg, Font ft) {
    this(fg, bg, null, null, ft);
  }

  public Style(Color fg, Color bg, Color lg, Color hl, Font ft) {
    setForeground(fg);
    setBackground(bg);

    // Do these after setting foreground and background, if necessary.
    if (hl != null)
      highlight = hl;

    if (lg != null)
      foregroundLight = lg;

    // With a null font, font stays null and lineHeight, descent, padding and inset stay 0.
    if (ft != null)
      applyFont(ft);
  }

  public void applyFont(Font ft) {
    font = ft;

    // Integer division truncates: a 12 point font gives lineHeight 16, descent 4, padding 8 and
    // inset 4.
    lineHeight = font.getSize() * 14 / 10;
    descent = font.getSize() * 4 / 10;
    padding = lineHeight * 11 / 20;
    inset = padding * 10 / 17;
  }

  public void setForeground(Color cl) {
    foreground = cl;

    if (foregroundLight == null)
      foregroundLight = lighten(foreground);

    foregroundDark = darken(foreground);
  }

  public void setBackground(Color cl) {
    background = cl;
    shadow = darken(background);
    deepShadow = darken(darken(background));
    glow = lighten(lighten(background));

    if (highlight == null)
      highlight = lighten(background);

    pressed = darken(background);
  }

  /**
   * Hue and saturation are kept. Brightness 0.1 becomes 0.3 and then 0.36, while 0.9 becomes 1.08
   * and is capped at 1.
   */
  public Color lighten(Color cl) {
    float r = cl.getRed(), g = cl.getGreen(), b = cl.getBlue();

    float[] c = Color.RGBtoHSB((int) r, (int) g, (int) b, null);

    // Make it a little bit nonlinear - if it has low brightness,
    // punch it up roughly linearly.

    if (c[2] < 0.2)
      c[2] += 0.2;

    c[2] *= 1.2;

    if (c[2] > 1)
      c[2] = 1;

    return new Color(Color.HSBtoRGB(c[0], c[1], c[2]));
  }

  public Color darken(Color cl) {
    float r = cl.getRed(), g = cl.getGreen(), b = cl.getBlue();

    float[] c = Color.RGBtoHSB((int) r, (int) g, (int) b, null);

    // Brightness 1.0 becomes 0.7. Anything that falls below 0.1 is raised by 0.1, so black becomes
    // 0.1 and darkening never yields pure black.
    c[2] *= 0.7;

    if (c[2] < 0.1)
      c[2] += 0.1;

    return new Color(Color.HSBtoRGB(c[0], c[1], c[2]));
  }
}
