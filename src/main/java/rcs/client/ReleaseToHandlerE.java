package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings defaults action.
 */
class ReleaseToHandlerE extends MouseAdapter {
    private final Settings owner;

    ReleaseToHandlerE(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.showColorPalette(mouseevent);
    }
}
