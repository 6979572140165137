package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards button releases to the settings send action.
 */
class SendButtonListener extends MouseAdapter {
    private final Settings owner;

    SendButtonListener(Settings s) {
        owner = s;
    }

    /**
     * Only the release is forwarded; other mouse events fall to the empty MouseAdapter defaults.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        owner.onSendClicked(mouseevent);
    }
}
