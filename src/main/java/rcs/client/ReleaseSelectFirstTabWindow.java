package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseSelectFirstTabWindow extends MouseAdapter {
    private final MacroSettingsPanel owner;

    ReleaseSelectFirstTabWindow(MacroSettingsPanel window) {
        owner = window;
    }

    /**
     * Returns the chat tabs to the first one without applying the window's settings.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        owner.client.chatPanels.tabs.select(0);
    }
}
