/*
 * Mouse listener that forwards each button release to its target, together with the fixed index it
 * was built with.
 */
package rcs.client.rclights;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseHandler extends MouseAdapter {
  private final int index;
  private final MouseTarget target;

  ReleaseHandler(MouseTarget target, int index) {
    this.target = target;
    this.index = index;
  }

  public void mouseReleased(MouseEvent e) {
    target.handleRelease(e, index);
  }
}
