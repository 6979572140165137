/*
 * Holds one chat panel, set at construction, and hands each release event to it unchanged; it
 * keeps no other state.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse releases to ChatPanel.onRoomsTabClick.
 */
class RoomsTabListener extends MouseAdapter
{
    private final ChatPanel owner;

    RoomsTabListener(ChatPanel owner)
    {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.onRoomsTabClick(mouseevent);
    }
}
