package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the room manager's refresh action.
 */
class RefreshRoomsListener extends MouseAdapter {
    private final RoomManager owner;

    RefreshRoomsListener(RoomManager tb) {
        owner = tb;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        // The event goes through unchanged, and the refresh runs on the release only.
        owner.refreshRooms(mouseevent);
    }
}
