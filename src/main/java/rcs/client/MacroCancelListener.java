/*
 * Cancel button of the macro settings: a release only switches the chat panels back to the first
 * tab and applies nothing.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MacroCancelListener extends MouseAdapter {
    private final MacroSettingsPanel owner;

    MacroCancelListener(MacroSettingsPanel window) {
        owner = window;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.client.chatPanels.tabs.select(0);
    }
}
