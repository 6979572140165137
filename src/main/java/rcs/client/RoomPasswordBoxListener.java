/*
 * Mouse listener that forwards each release on the password box to the create-room dialog's
 * toggleProtection method.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RoomPasswordBoxListener extends MouseAdapter {
    private final CreateRoomDialog owner;

    RoomPasswordBoxListener(CreateRoomDialog dialog) {
        owner = dialog;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.toggleProtection(mouseevent);
    }
}
