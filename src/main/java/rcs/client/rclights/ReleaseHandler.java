package rcs.client.rclights;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseHandler extends MouseAdapter {
  private final int i;
  private final MouseTarget n;

  ReleaseHandler(MouseTarget target, int i) {
    n = target;
    this.i = i;
  }

  public void mouseReleased(MouseEvent e) {
    n.handleRelease(e, i);
  }
}
