/*
 * Mouse listener that forwards each release event, unchanged, to the settings panel's
 * showImagePalette method.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImagesButtonListener extends MouseAdapter {
    private final Settings owner;

    ImagesButtonListener(Settings s) {
        owner = s;
    }

    public void mouseReleased(MouseEvent mouseevent) {
        owner.showImagePalette(mouseevent);
    }
}
