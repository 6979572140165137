/*
 * Mouse listener that passes each button release, with its event, to the create-room dialog's
 * submitClicked handler.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CreateRoomOkListener extends MouseAdapter {
    private final CreateRoomDialog owner;

    CreateRoomOkListener(CreateRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.submitClicked(mouseevent);
    }
}
