package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 ListMouseHandler -> dispatches button releases in the message history
 dialog; the per-message actions need a selected list entry
 */
class ListMouseHandler extends MouseAdapter {
    private final MessageHistoryDialog owner;

    ListMouseHandler(MessageHistoryDialog mhd) {
        owner = mhd;
    }

    /**
     * The two list-wide actions run before the selection check, so they work with nothing
     * selected; the per-message actions below need an index of 0 or more.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        Object obj = mouseevent.getSource();
        int i = owner.messageList.getSelectedIndex();
        buttons: {
            if (obj == owner.secondButton) {
                owner.dismissAll();
                if (RealChatClient.debugFlag == 0) {
                    break buttons;
                }
            }
            if (obj == owner.fourthButton)
                owner.clear();
        }
        // getSelectedIndex is negative when no entry is selected, so the per-message actions are
        // skipped.
        if (i < 0) {
            return;
        }
        if (obj == owner.firstButton) {
            owner.dismissMessage(i);
            if (RealChatClient.debugFlag == 0) {
                return;
            }
        }
        if (obj == owner.thirdButton)
            owner.removeMessage(i);
    }
}
