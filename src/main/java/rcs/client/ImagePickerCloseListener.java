/*
 * Window listener for the image picker dialog: a close request hides the window, turns the
 * settings images button off and gives the input area focus.
 */
package rcs.client;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImagePickerCloseListener extends WindowAdapter {
    private final ImagePickerDialog owner;

    ImagePickerCloseListener(ImagePickerDialog settings) {
        owner = settings;
    }

    public void windowClosing(WindowEvent windowevent) {
        ((Window)windowevent.getSource()).setVisible(false);
        owner.settings.imagesButton.setToggledOn(false);
        owner.settings.inputArea.requestFocus();
    }
}
