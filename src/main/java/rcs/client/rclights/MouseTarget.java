package rcs.client.rclights;

import java.awt.event.MouseEvent;

// Receives the mouse releases that a ReleaseHandler passes on, with the
// index the handler was made with.

interface MouseTarget {
  /**
   * i is the index given to the handler when it was made; TabPanel uses it as the tab index.
   */
  void handleRelease(MouseEvent e, int i);
}
