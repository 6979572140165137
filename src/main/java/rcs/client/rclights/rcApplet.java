/*
 * Applet that keeps a Style and pushes font and colours to its direct children. It applies whole
 * styles to LightComponent, StyledContainer and BufferedPanel children. repaint paints at once on
 * the calling thread instead of scheduling a paint: it revalidates, takes the applet's Graphics
 * and calls update with painting set. update, seeing that flag, paints under lock, notifies any
 * waiters and clears the flag.
 */
package rcs.client.rclights;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

// Applet base class that applies a Style to its components.

public class rcApplet extends Applet {
  /**
   * painting is changed under lock and is true only while repaint waits for update to finish.
   */
  Object lock = new Object();
  boolean painting = false;

  protected Style style = new Style();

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

      i++;

      if (LightComponent.debugFlag)
	break;
    }

    invalidate();
    repaint();
  }

  public void setFont(Font font) {
    if (style != null)
      style.applyFont(font);

    super.setFont(font);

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

  // Paints synchronously and waits until update() has finished.

  public synchronized void repaint() {
    invalidate();
    validate();

    Graphics g = getGraphics();

    synchronized (lock) {
      painting = true;
      update(g);

      // When update ran on this same thread it has already cleared painting, so the loop exits
      // without waiting. An interrupted or failed wait also clears painting and ends the loop.
      while (painting) {
	try {
	  lock.wait();
	} catch (Exception e) {
	  painting = false;
	  continue;
	}

	if (LightComponent.debugFlag)
	  throw new IllegalMonitorStateException();
      }
    }

    // getGraphics returns null when the applet is not displayable, so only a real context is
    // disposed.
    if (g != null)
      g.dispose();
  }

  public void update(Graphics g) {
    if (painting) {
      synchronized (lock) {
	paint(g);
	lock.notifyAll();
	painting = false;
      }
    } else
      paint(g);
  }

  public void setSize(int w, int h) {
    // Validating right after resizing lays the children out at the new size at once.
    super.setSize(w, h);
    validate();
  }
}
