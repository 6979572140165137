/*
 * Window listener for the colour picker dialog: a close request hides the window, turns the
 * settings colours button off and gives the input area focus.
 */
package rcs.client;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorPickerCloseListener extends WindowAdapter {
    private final ColorPickerDialog owner;

    ColorPickerCloseListener(ColorPickerDialog dialog) {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent) {
        ((Window)windowevent.getSource()).setVisible(false);
        owner.settings.colorsButton.setToggledOn(false);
        owner.settings.inputArea.requestFocus();
    }
}
