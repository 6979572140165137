package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings cancel action.
 */
class ReleaseToHandlerB extends MouseAdapter {
    private final Settings owner;

    ReleaseToHandlerB(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.toggleItalic(mouseevent);
    }
}
