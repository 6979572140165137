/*
 * Cancel button of the options panel: a release only switches the chat panels back to the first
 * tab and stores nothing.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OptionsCancelListener extends MouseAdapter {
    private final OptionsPanel owner;

    OptionsCancelListener(OptionsPanel panel) {
        owner = panel;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.client.chatPanels.tabs.select(0);
    }
}
