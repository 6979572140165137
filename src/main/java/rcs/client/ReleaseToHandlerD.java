package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings image action.
 */
class ReleaseToHandlerD extends MouseAdapter {
    private final Settings owner;

    ReleaseToHandlerD(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.showImagePalette(mouseevent);
    }
}
