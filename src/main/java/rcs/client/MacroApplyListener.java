/*
 * Apply button of the macro settings: a release sends the macros, then saves them, repaints the
 * user list and switches the chat panels to the first tab.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MacroApplyListener extends MouseAdapter {
    private final MacroSettingsPanel owner;

    MacroApplyListener(MacroSettingsPanel window) {
        owner = window;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.sendMacros();
        owner.saveMacros();
        owner.client.chatPanels.userList.repaint();
        owner.client.chatPanels.tabs.select(0);
    }
}
