/*
 * Top-level AWT window for the chat client, painted in the client's main background colour with a
 * border layout; a listener tracks focus state and logs out when the window is closed.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;

public class ChatFrame extends Frame {
    RealChatClient client;
    boolean active = true;

    public ChatFrame() {
        this(null);
    }

    /**
     * Widens every platform inset by client.border pixels, e.g. a border of 4 turns a top inset of
     * 20 into 24.
     */
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return new Insets(insets.top + client.border, insets.left + client.border, insets.bottom + client.border, insets.right + client.border);
    }

    public ChatFrame(RealChatClient client) {
        this.client = client;
        this.setBackground(this.client.mainColors.background);
        this.setLayout(new BorderLayout());
        this.addWindowListener(new ChatFrameListener(this));
    }
}
