/*
 * Container base that keeps a private Style and sizes itself through the subclass's computeSize.
 * Preferred and minimum sizes both come from computeSize. getNaturalSize exposes the layout's own
 * size, so a subclass can compare against it without recursing. setBounds records the given width
 * and height as fixed sizes, which later computeSize calls report. Style setters update the
 * private style and the direct children, and applyStyle also recurses into styled children.
 */
package rcs.client.rclights;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

// Base class for containers that are drawn with a Style and compute
// their own size.

public abstract class StyledContainer extends Container {
  protected Style style = new Style();

  protected String text = "";

  protected int fixedWidth = 0;
  protected int fixedHeight = 0;

  protected int width = 0;
  protected int height = 0;

  protected Dimension size;

  public void addNotify() {
    super.addNotify();

    Dimension size = getSize();

    // Default styling.

    if (style.font == null) {
      // Only a style that lacks a value takes it from the parent, for example one copied from a
      // style with a null font.
      style.applyFont(getParent().getFont());
    }

    if (style.background == null) {
      style.setBackground(getParent().getBackground());
    }

    if (style.foreground == null) {
      style.setForeground(getParent().getForeground());
    }

    // A size already given by a layout or by setBounds is kept; otherwise the computed size is
    // applied.
    if (size.width == 0 || size.height == 0) {
      size = computeSize();
      setSize(size);
    }
  }

  abstract protected Dimension computeSize();

  public void applyStyle(Style s) {
    // Children get the caller's s and copy it themselves. When LightComponent.debugFlag is set,
    // the method returns before any child and skips invalidate and repaint.
    style = new Style(s);

    setFont(style.font);
    setForeground(style.foreground);
    setBackground(style.background);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      if (LightComponent.debugFlag)
	return;

      if (c[i] instanceof LightComponent)
	((LightComponent) c[i]).applyStyle(s);

      if (c[i] instanceof StyledContainer)
	((StyledContainer) c[i]).applyStyle(s);

      if (c[i] instanceof BufferedPanel)
	((BufferedPanel) c[i]).applyStyle(s);

      if (c[i] instanceof MultiColumnList)
	((MultiColumnList) c[i]).applyStyle(s);

      if (c[i] instanceof LightContainer)
	((LightContainer) c[i]).applyStyle(s);

      if (c[i] instanceof Component) {
	c[i].setBackground(s.background);
	c[i].setForeground(s.foreground);
      }

      i++;

      if (LightComponent.debugFlag)
	break;
    }

    invalidate();
    repaint();
  }

  public void setText(String s) {
    text = s;
    repaint();
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    repaint();
  }

  public void update(Graphics g) {
    paint(g);
  }

  public Dimension getMinimumSize() {
    return computeSize();
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    fixedWidth = w;
    fixedHeight = h;
    // The result is discarded, but computeSize updates the width and height fields that subclasses
    // paint with.
    computeSize();
      
    repaint();
  }

  public void setFont(Font font) {
    // The font is kept in the style and reaches only direct children; the superclass setter is not
    // called.
    style.applyFont(font);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      c[i].setFont(font);
      i++;

      if (LightComponent.debugFlag)
	return;
    }

    repaint();
  }

  public void setForeground(Color color) {
    style.setForeground(color);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      c[i].setForeground(color);
      i++;

      if (LightComponent.debugFlag)
	return;
    }

    repaint();
  }

  public void setBackground(Color color) {
    style.setBackground(color);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      c[i].setBackground(color);
      i++;

      if (LightComponent.debugFlag)
	return;
    }

    repaint();
  }

  // Override the native version and handle things ourselves.

  public Dimension getPreferredSize() {
    return computeSize();
  }

  // Returns the result of computing the AWT size of the object
  // without StyledContainer overriding getPreferredSize().

  public Dimension getNaturalSize() {
    return super.getPreferredSize();
  }
}
