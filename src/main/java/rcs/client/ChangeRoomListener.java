/*
 * Mouse listener that hands each release event to the room manager's changeRoom action and keeps
 * no state of its own.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChangeRoomListener extends MouseAdapter {
    private final RoomManager owner;

    ChangeRoomListener(RoomManager tb) {
        owner = tb;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.changeRoom(mouseevent);
    }
}
