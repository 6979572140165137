package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseRefreshWindow extends MouseAdapter {
    private final OptionsWindow owner;

    ReleaseRefreshWindow(OptionsWindow window) {
        owner = window;
    }

    /**
     * Unlike the panel version, this applies and saves with no connection check.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        owner.apply();
        owner.save();
        owner.client.chatPanel.userPanel.userList.repaint();
        owner.client.chatPanel.tabs.showTab(0);
    }
}
