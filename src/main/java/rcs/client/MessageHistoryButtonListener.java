/*
 * Mouse listener for the message history dialog's buttons: it tells them apart by event source and
 * calls the matching dialog action, the two bulk buttons tested first.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 MessageHistoryButtonListener -> dispatches button releases in the message history
 dialog; the per-message actions need a selected list entry
 */
class MessageHistoryButtonListener extends MouseAdapter {
    private final MessageHistoryDialog owner;

    MessageHistoryButtonListener(MessageHistoryDialog mhd) {
        owner = mhd;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        Object obj = mouseevent.getSource();
        // Read before any action, so a per-message button acts on the entry selected at release;
        // -1 means no entry is selected.
        int i = owner.messageList.getSelectedIndex();
        // With debugFlag at 0, approving all leaves the block; since the source is a single
        // object, at most one of the two tests can match.
        buttons: {
            if (obj == owner.approveAllButton) {
                owner.dismissAll();
                if (RealChatClient.debugFlag == 0) {
                    break buttons;
                }
            }
            if (obj == owner.discardAllButton)
                owner.clear();
        }
        // Without a selection, the approve and discard buttons for one message do nothing.
        if (i < 0) {
            return;
        }
        if (obj == owner.approveButton) {
            owner.dismissMessage(i);
            if (RealChatClient.debugFlag == 0) {
                return;
            }
        }
        if (obj == owner.discardButton)
            owner.removeMessage(i);
    }
}
