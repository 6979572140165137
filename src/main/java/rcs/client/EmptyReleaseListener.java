/*
 * Mouse adapter with an empty release handler; registering it adds no behaviour.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EmptyReleaseListener extends MouseAdapter {
    public void mouseReleased(MouseEvent mouseevent) {}
}
