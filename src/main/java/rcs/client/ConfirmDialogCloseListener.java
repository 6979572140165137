/*
 * Closing the confirm dialog's window hides it and stores -1 as the dialog's result, replacing
 * whatever result held before.
 */
package rcs.client;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmDialogCloseListener extends WindowAdapter {
    private final ConfirmDialog owner;

    ConfirmDialogCloseListener(ConfirmDialog cd) {
        owner = cd;
    }

    public void windowClosing(WindowEvent windowevent) {
        ((Window)windowevent.getSource()).setVisible(false);
        owner.result = -1;
    }
}
