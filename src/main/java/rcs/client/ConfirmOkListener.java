/*
 * Mouse listener that forwards each release event, unchanged, to the confirm dialog's okClicked
 * handler.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfirmOkListener extends MouseAdapter {
    private final ConfirmDialog owner;

    ConfirmOkListener(ConfirmDialog cd) {
        owner = cd;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.okClicked(mouseevent);
    }
}
