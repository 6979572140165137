/*
 * Keeps the frame's active flag in step with window focus and minimising, and turns a window close
 * into a client disconnect with code 0 and the S_LOGOUT string.
 */
package rcs.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ChatFrameListener extends WindowAdapter {
    private final ChatFrame owner;

    ChatFrameListener(ChatFrame frame) {
        owner = frame;
    }

    public void windowClosing(WindowEvent windowevent) {
        owner.client.disconnect(0, owner.client.strings.get("S_LOGOUT"));
    }

    /**
     * Minimising or losing focus clears active; restoring or regaining focus sets it again.
     */
    public void windowIconified(WindowEvent windowevent) {
        owner.active = false;
    }

    public void windowDeiconified(WindowEvent windowevent) {
        owner.active = true;
    }

    public void windowDeactivated(WindowEvent windowevent) {
        owner.active = false;
    }

    public void windowActivated(WindowEvent windowevent) {
        owner.active = true;
    }
}
