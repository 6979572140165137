/*
 * Mouse listener that passes each button release, with its event, to the create-room dialog's
 * cancelClicked handler.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CreateRoomCancelListener extends MouseAdapter {
    private final CreateRoomDialog owner;

    CreateRoomCancelListener(CreateRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.cancelClicked(mouseevent);
    }
}
