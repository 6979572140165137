package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings OK action.
 */
class ReleaseToHandlerA extends MouseAdapter {
    private final Settings owner;

    ReleaseToHandlerA(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.toggleBold(mouseevent);
    }
}
