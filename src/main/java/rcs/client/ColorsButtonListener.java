package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings colour palette.
 */
class ColorsButtonListener extends MouseAdapter {
    private final Settings owner;

    ColorsButtonListener(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        // The event goes through unchanged; the palette opens on the release.
        owner.showColorPalette(mouseevent);
    }
}
