package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the change-room dialog's submit action.
 */
class ReleaseToListA extends MouseAdapter {
    private final ChangeRoomDialog owner;

    ReleaseToListA(ChangeRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.submitClicked(mouseevent);
    }
}
