/*
 * Mouse listener that passes each button release, with its event, to the room-change dialog's
 * submitClicked handler.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChangeRoomOkListener extends MouseAdapter {
    private final ChangeRoomDialog owner;

    ChangeRoomOkListener(ChangeRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.submitClicked(mouseevent);
    }
}
