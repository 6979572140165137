package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the room manager's change-room action.
 */
class ReleaseToToolbarA extends MouseAdapter {
    private final RoomManager owner;

    ReleaseToToolbarA(RoomManager tb) {
        owner = tb;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.changeRoom(mouseevent);
    }
}
