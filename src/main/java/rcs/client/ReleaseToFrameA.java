package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the confirm dialog's OK action.
 */
class ReleaseToFrameA extends MouseAdapter {
    private final ConfirmDialog owner;

    ReleaseToFrameA(ConfirmDialog cd) {
        owner = cd;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.okClicked(mouseevent);
    }
}
