/*
 * Mouse listener that hands each release event to the room manager's toggleCreateRoomDialog
 * action, keeping no state.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CreateRoomListener extends MouseAdapter {
    private final RoomManager owner;

    CreateRoomListener(RoomManager tb) {
        owner = tb;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.toggleCreateRoomDialog(mouseevent);
    }
}
