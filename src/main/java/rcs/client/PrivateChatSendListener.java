package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PrivateChatSendListener extends MouseAdapter {
    private final PrivateChatDialog owner;

    PrivateChatSendListener(PrivateChatDialog dialog) {
        owner = dialog;
    }

    /**
     * Forwards button releases to the private chat dialog's send action.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        // The event goes through unchanged, and the send runs on the release, not on the press.
        owner.sendClicked(mouseevent);
    }
}
