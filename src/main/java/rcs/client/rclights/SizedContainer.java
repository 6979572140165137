/*
 * Empty spacer whose preferred and minimum sizes are both the width and height given at
 * construction or through the setters. It paints nothing, so it only takes up room in a layout.
 */
package rcs.client.rclights;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

// A simple (empty) container that jams its dimensions to the size
// given.

public class SizedContainer extends Container {
  private int width = 0;
  private int height = 0;

  public SizedContainer() {
    this(0, 0);
  }

  public SizedContainer(int w, int h) {
    width = w;
    height = h;
  }

  public void setWidth(int w) {
    width = w;
  }

  public void setHeight(int h) {
    height = h;
  }

  public Dimension getPreferredSize() {
    return new Dimension(width, height);
  }
  
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    return;
  }
}
