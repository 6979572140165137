package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse releases to ChatPanel.onCommandClick.
 */
class LogoutMouseListener extends MouseAdapter
{
    private final ChatPanel owner;

    LogoutMouseListener(ChatPanel owner)
    {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.onCommandClick(mouseevent);
    }
}
