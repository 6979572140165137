package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the create-room dialog's protection toggle.
 */
class ReleaseToPanelC extends MouseAdapter {
    private final CreateRoomDialog owner;

    ReleaseToPanelC(CreateRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.toggleProtection(mouseevent);
    }
}
