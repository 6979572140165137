package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings colour action.
 */
class ReleaseToHandlerC extends MouseAdapter {
    private final Settings owner;

    ReleaseToHandlerC(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.onSendClicked(mouseevent);
    }
}
