package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings italic toggle.
 */
class ItalicButtonListener extends MouseAdapter {
    private final Settings owner;

    ItalicButtonListener(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        // The event goes through unchanged, and the toggle acts on the release only.
        owner.toggleItalic(mouseevent);
    }
}
