/*
 * Closing the message history window hides it and then sends the connection the code 146, with no
 * further data.
 */
package rcs.client;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageHistoryCloseListener extends WindowAdapter {
    private final MessageHistoryDialog owner;

    MessageHistoryCloseListener(MessageHistoryDialog dialog) {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent) {
    	((Window)windowevent.getSource()).setVisible(false);
    	owner.client.connection.send(146);
    }
}
