/*
 * Click handler for chat text: it tests the click against each stored link's bounds. A link with a
 * URL opens in a new browser window through the applet context, while a link without one prefixes
 * its nick to the chat input.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;

class LinkClickListener extends MouseAdapter {
    private final ChatTextArea owner;

    LinkClickListener(ChatTextArea panel) {
        owner = panel;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        Enumeration enumeration = owner.links.keys();
        // Shift the click into the scrolled content's coordinates
        mouseevent.translatePoint(0, -owner.scrollOffset);
        for(;;) {
            if (!enumeration.hasMoreElements()) {
                return;
            }
            String s = (String)enumeration.nextElement();
            ChatLink link = (ChatLink)owner.links.get(s);
            // With debugFlag zero, every link containing the point is handled, and a failed URL
            // open is skipped without effect.
            if (link.bounds.contains(mouseevent.getPoint())) {
                if (link.url != null) {
                    try {
                        // "_blank" asks the browser for a new window; a malformed URL throws here
                        // and lands in the catch.
                        owner.pane.client.getAppletContext().showDocument(new URL(link.url), "_blank");
                        continue;
                    }
                    catch (Exception exception) {
                        if (RealChatClient.debugFlag == 0) {
                            continue;
                        }
                    }
                }
                // Links without a URL address the nick in the input field
                owner.pane.client.chatPanels.chatView.inputArea.setText(link.nick + ": " + owner.pane.client.chatPanels.chatView.inputArea.getText());
                // The caret moves to the end and focus returns to the input, so typing continues
                // after the "nick: " prefix.
                owner.pane.client.chatPanels.chatView.inputArea.setCaretPosition(owner.pane.client.chatPanels.chatView.inputArea.getText().length());
                owner.pane.client.chatPanels.chatView.inputArea.requestFocus();
                if (RealChatClient.debugFlag != 0) {
                    break;
                }
            }
        }
    }
}
