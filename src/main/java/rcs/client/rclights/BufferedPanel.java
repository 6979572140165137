/*
 * Panel that keeps its own Style copy and pushes font, colours and whole styles down to its
 * children, optionally painting through an offscreen image. applyStyle sets its own font and
 * colours through the overridden setters, which write each value into the style and onto every
 * direct child, then recurses into children of the styled kinds. When double-buffered, invalidate
 * drops the back buffer and the next paint rebuilds it at the current size.
 */
package rcs.client.rclights;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;

public class BufferedPanel extends Panel {
  protected boolean doubleBuffered = false;
  protected Style style = new Style();

  public static boolean globalFlag;

  /**
   * Children are handed the caller's s rather than this panel's copy, so each builds its own copy.
   * When LightComponent.debugFlag is set, the loop returns before touching any child and skips the
   * revalidation and repaint.
   */
  public void applyStyle(Style s) {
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
    validate();
    repaint();
  }

  public BufferedPanel() {
    super(new BorderLayout());
  }

  public BufferedPanel(LayoutManager mgr) {
    super(mgr);
  }

  public BufferedPanel(boolean db) {
    super(new BorderLayout());
    doubleBuffered = db;

    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  public void setFont(Font font) {
    // The style can be null if this runs before field initializers, i.e. from the superclass
    // constructor. Only direct children get the value here.
    if (style != null)
      style.applyFont(font);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      c[i].setFont(font);

      i++;

      if (LightComponent.debugFlag)
	return;
    }

    invalidate();
    repaint();
  }

  public void setForeground(Color color) {
    if (style != null)
      style.setForeground(color);

    super.setForeground(color);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      c[i].setForeground(color);

      i++;

      if (LightComponent.debugFlag)
	return;
    }

    invalidate();
    repaint();
  }

  public void setBackground(Color color) {
    if (style != null)
      style.setBackground(color);

    super.setBackground(color);

    Component[] c = getComponents();

    for (int i = 0; i < getComponentCount();) {
      c[i].setBackground(color);

      i++;

      if (LightComponent.debugFlag)
	return;
    }

    invalidate();
    repaint();
  }

  Image offscreen;

  /**
   * A double-buffered panel forgets its back buffer here, so after a resize the next paint
   * allocates one that matches the new size.
   */
  public void invalidate() {
    if (!isDoubleBuffered()) {
      super.invalidate();
      return;
    }

    super.invalidate();
    offscreen = null;
  }

  /**
   * Goes straight to paint, which fills its own background in both modes.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (!isDoubleBuffered()) {
      // Not buffered - paint on screen.

      g.setColor(style.background);
      g.fillRect(0, 0, getSize().width, getSize().height);

      super.paint(g);

      return;
    }

    // Is the offscreen image created?

    if (offscreen == null && g != null) {
      // createImage can fail, or return null before the panel is displayable. Either way nothing
      // is painted this time, and the next paint tries again.
      try {
	offscreen = createImage(getSize().width, getSize().height);
      } catch (Exception e) {
	return;
      }
    }

    if (offscreen == null)
      return;

    Graphics off = offscreen.getGraphics();

    off.setColor(style.background);
    off.fillRect(0, 0, getSize().width, getSize().height);

    super.paint(off);
    g.drawImage(offscreen, 0, 0, null);
    off.dispose();
  }

  public boolean isDoubleBuffered() {
    return doubleBuffered;
  }

  public void setDoubleBuffered(boolean doubleBuffered) {
    this.doubleBuffered = doubleBuffered;
  }

}
