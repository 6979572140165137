/*
 * Options apply button: the options are stored and then saved only while the client is connected;
 * repainting the user list and returning to the first tab always happen.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OptionsApplyListener extends MouseAdapter {
    private final OptionsPanel owner;

    OptionsApplyListener(OptionsPanel panel) {
        owner = panel;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        if (owner.client.connected) {
            owner.storeOptions();
            owner.saveSettings();
        }
        owner.client.chatPanels.userList.repaint();
        owner.client.chatPanels.tabs.select(0);
    }
}
