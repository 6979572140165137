/*
 * Bordered container with a label row, holding an optional image and text, above its children. It
 * is drawn raised when enabled, or in a pressed look. computeSize measures the label from the
 * style's metrics and lets sizes fixed through setBounds override that. It never goes below what
 * the layout needs for the children. paint draws to the width and height fields that computeSize
 * left, not to getSize. getInsets reserves the label row's height, so the layout places children
 * below it.
 */
package rcs.client.rclights;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LightContainer extends StyledContainer {
  private FontMetrics metrics;

  private Image image = null;      // Drawn when enabled.
  private Image pressedImage = null; // Drawn when disabled.

  private boolean hasImage = false;
  private boolean pressed = false;
  
  private int imageWidth = 0;
  private int imageHeight = 0;

  private Insets insets;

  // Leave room above the children for the label row.

  public Insets getInsets() {
    // With the default 12 point style (lineHeight 16, inset 4) and no image, top is 16 + 8 = 24
    // and the other insets are 8. Empty text drops the label row, leaving a top of 8.
    int top = (imageHeight > style.lineHeight ?
	       imageHeight : style.lineHeight) +
              style.inset * 2;

    if (text == "")
      top = style.inset * 2;

    insets = new Insets(top,
			style.inset * 2,
			style.inset * 2,
			style.inset * 2);

    return insets;
  }

  public LightContainer() {
    this(new BorderLayout());
  }

  public LightContainer(LayoutManager m) {
    this("rcPanel");
    this.setLayout(m);
  }

  public LightContainer(String name) {
    this.setText(text);
    this.setLayout(new BorderLayout());
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  public void setImage(Image img) {
    image = img;

    if (image != null) {
      // An image still loading reports -1 for both sizes. A null image leaves the earlier sizes
      // and hasImage unchanged.
      imageWidth = image.getWidth(this);
      imageHeight = image.getHeight(this);
      hasImage = true;
    }
  }

  public void resetSize() {
    this.fixedWidth = 0;
    this.fixedHeight = 0;
  }

  public Dimension computeSize() {
    metrics = getFontMetrics(style.font);

    // Example: default style, 50 pixel text and no image give width 0 + 32 + 50 = 82 and height 16
    // + 8 = 24.
    width = imageWidth + style.padding * 4 + metrics.stringWidth(text);

    if (hasImage && text != "")
      width += style.padding / 2;

    height = (imageHeight > style.lineHeight ?
	     imageHeight : style.lineHeight) +
              style.inset * 2;

    if (fixedWidth != 0)
      width = fixedWidth;
    if (fixedHeight != 0)
      height = fixedHeight;

    size = new Dimension(width, height);

    // The layout's size for the children wins in either dimension when it is larger, even over a
    // fixed size.
    Dimension slf = getNaturalSize();

    int mw = slf.width;
    int mh = slf.height;

    if (mw > width)
      width = mw;
    if (mh > height)
      height = mh;

    size = new Dimension(width, height);
    return size;
  }

  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (g == null)
      return;

    g.setFont(style.font);

    // Paint the border.

    g.setColor(super.getParent().getBackground());
    g.drawRect(0, 0, width, height);

    g.draw3DRect(1, pressed ? -3 : 1,
		 width - 2, pressed ? height - 1 + 3 : height - 2,
		 false);
    g.setColor(super.getParent().getBackground().darker());
    g.drawRect(2, pressed ? 0 : 2, width - 4, height - 4);

    // If the object is enabled, display normally.  Otherwise,
    // draw it in the disabled look.

    if (isEnabled()) {
      g.setColor(style.background);
      g.fill3DRect(3, pressed ? -3 : 3,
		   width - 5, pressed ? height + 1 : height - 5, true);

      g.setColor(style.foreground);
      // Text starts past the image, with extra inset when there is one. Its baseline is inset + 1
      // + lineHeight - descent, which is 4 + 1 + 16 - 4 = 17 at the default size.
      g.drawString(text, (hasImage ?
			  style.inset * 3 :
			  style.inset * 2) + imageWidth,
                   style.inset + 1 + style.lineHeight - style.descent);

      if (! hasImage) {
        super.paint(g);
	return;
      }

      g.drawImage(image, style.inset * 2, style.inset + 1, this);

      if (!LightComponent.debugFlag) {
	super.paint(g);
	return;
      }
    }

    // Reached when disabled, or when enabled with an image while LightComponent.debugFlag is set.
    // The text is drawn twice for an engraved look: a highlight copy one pixel down and right,
    // then a deep shadow copy on top.
    g.setColor(style.pressed);
    g.fill3DRect(3, 3, width - 5, height - 5, true);

    g.setColor(style.highlight);
    g.drawString(text, (hasImage ?
			style.inset * 3 :
			style.inset * 2) + imageWidth + 1,
		 style.inset + 1 + style.lineHeight - style.descent + 1);
    g.setColor(style.deepShadow);
    g.drawString(text, (hasImage ?
			style.inset * 3 :
			style.inset * 2) + imageWidth,
		 style.inset + 1 + style.lineHeight - style.descent);
    if (hasImage)
      g.drawImage(pressedImage,
		  (text != "" ? style.padding * 2 - 1 : style.inset),
		  style.inset, this);

    super.paint(g);
  }

  public boolean isPressed() {
    return pressed;
  }

  public void setPressed(boolean on) {
    pressed = on;
  }
}
