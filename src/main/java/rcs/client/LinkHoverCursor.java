/*
 * Switches the text area's cursor to a hand while the pointer is over any stored link's bounds,
 * and back to the default otherwise.
 */
package rcs.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;

class LinkHoverCursor extends MouseMotionAdapter {
    private final ChatTextArea owner;

    LinkHoverCursor(ChatTextArea panel) {
        owner = panel;
    }

    public void mouseMoved(MouseEvent mouseevent) {
        Enumeration enumeration = owner.links.keys();
        // Shift the pointer into the scrolled content's coordinates
        mouseevent.translatePoint(0, -owner.scrollOffset);
        for(;;) {
            if (!enumeration.hasMoreElements()) {
                return;
            }
            String s = (String)enumeration.nextElement();
            if (((ChatLink)owner.links.get(s)).bounds.contains(mouseevent.getPoint())) {
                // With debugFlag zero the scan stops at the first hit, and each miss before it
                // sets the default cursor, so the hand wins if any link contains the point.
                owner.setCursor(ChatPane.handCursor);
                if (RealChatClient.debugFlag == 0) {
                    break;
                }
            }
            owner.setCursor(ChatPane.defaultCursor);
            if (RealChatClient.debugFlag != 0) {
                return;
            }
        }
    }
}
