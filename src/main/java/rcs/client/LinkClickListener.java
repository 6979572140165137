package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;

class LinkClickListener extends MouseAdapter {
    private final ChatArea owner;

    LinkClickListener(ChatArea panel) {
        owner = panel;
    }

    /**
     * Every link whose bounds contain the click is handled, not just the first one.
     */
    public void mouseClicked(MouseEvent mouseevent) {
        Enumeration enumeration = owner.links.keys();
        // Shift the click into the scrolled content's coordinates
        mouseevent.translatePoint(0, -owner.scrollOffset);
        for(;;) {
            if (!enumeration.hasMoreElements()) {
                return;
            }
            String s = (String)enumeration.nextElement();
            ComponentInfo chatlinkatom = (ComponentInfo)owner.links.get(s);
            if (chatlinkatom.bounds.contains(mouseevent.getPoint())) {
                // A link with a URL opens in a new browser window through the applet context; if
                // that throws, the loop moves on to the next link.
                if (chatlinkatom.url != null) {
                    try {
                        ChatArea.getPane(owner).client.getAppletContext().showDocument(new URL(chatlinkatom.url), "_blank");
                        continue;
                    }
                    catch (Exception exception) {
                        if (RealChatClient.controlFlag == 0) {
                            continue;
                        }
                    }
                }
                // Links without a URL address the nick in the input field
                ChatArea.getPane(owner).client.chatPanel.inputPanel.inputField.setText(chatlinkatom.nick + ": " + ChatArea.getPane(owner).client.chatPanel.inputPanel.inputField.getText());
                // Keeps the caret after the prefixed nick so typing continues at the end.
                ChatArea.getPane(owner).client.chatPanel.inputPanel.inputField.setCaretPosition(ChatArea.getPane(owner).client.chatPanel.inputPanel.inputField.getText().length());
                ChatArea.getPane(owner).client.chatPanel.inputPanel.inputField.requestFocus();
                if (RealChatClient.controlFlag != 0) {
                    break;
                }
            }
        }
    }
}
