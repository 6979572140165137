package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the room manager's create-room action.
 */
class ReleaseToToolbarB extends MouseAdapter {
    private final RoomManager owner;

    ReleaseToToolbarB(RoomManager tb) {
        owner = tb;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.toggleCreateRoomDialog(mouseevent);
    }
}
