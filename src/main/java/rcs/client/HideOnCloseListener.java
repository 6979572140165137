/*
 * Window listener that hides whichever window it gets a close request from.
 */
package rcs.client;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HideOnCloseListener extends WindowAdapter {
    public void windowClosing(WindowEvent windowevent) {
        ((Window)windowevent.getSource()).setVisible(false);
    }
}
