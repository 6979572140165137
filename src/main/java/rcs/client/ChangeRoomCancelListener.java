/*
 * Mouse listener that passes each button release, with its event, to the room-change dialog's
 * cancelClicked handler.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChangeRoomCancelListener extends MouseAdapter {
    private final ChangeRoomDialog owner;

    ChangeRoomCancelListener(ChangeRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.cancelClicked(mouseevent);
    }
}
