package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings bold toggle.
 */
class BoldButtonListener extends MouseAdapter {
    private final Settings owner;

    BoldButtonListener(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        // The event goes through unchanged; the toggle acts on the release, not on the press.
        owner.toggleBold(mouseevent);
    }
}
