/*
 * Window listener for a private chat dialog: closing hides the window and then calls the dialog's
 * close; activating it sets the main frame's active flag, when a main frame exists.
 */
package rcs.client;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PrivateChatWindowListener extends WindowAdapter {
    private final PrivateChatDialog owner;

    PrivateChatWindowListener(PrivateChatDialog dialog) {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent) {
        ((Window)windowevent.getSource()).setVisible(false);
        owner.close();
    }

    public void windowActivated(WindowEvent windowevent) {
        if (owner.client.mainFrame != null)
            owner.client.mainFrame.active = true;
    }
}
