package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseToDialogA extends MouseAdapter {
    private final PrivateChatDialog owner;

    ReleaseToDialogA(PrivateChatDialog dialog) {
        owner = dialog;
    }

    /**
     * Forwards button releases to the private chat dialog's profile action.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        owner.showProfile(mouseevent);
    }
}
