package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the confirm dialog's cancel action.
 */
class ReleaseToFrameB extends MouseAdapter {
    private final ConfirmDialog owner;

    ReleaseToFrameB(ConfirmDialog cd) {
        owner = cd;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.cancelClicked(mouseevent);
    }
}
