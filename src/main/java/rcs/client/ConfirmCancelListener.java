/*
 * Mouse listener that forwards each release event, unchanged, to the confirm dialog's
 * cancelClicked handler.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfirmCancelListener extends MouseAdapter {
    private final ConfirmDialog owner;

    ConfirmCancelListener(ConfirmDialog cd) {
        owner = cd;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.cancelClicked(mouseevent);
    }
}
