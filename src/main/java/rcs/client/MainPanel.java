/*
 * Hosts the chat display: one ChatPane built for this client fills the centre of a border layout.
 * The client must be non-null, since its strings are read first.
 */
package rcs.client;

import java.awt.BorderLayout;

import rcs.client.rclights.BufferedPanel;

public class MainPanel extends BufferedPanel {
    RealChatClient client;
    StringTable strings;

    ChatPane canvas;
    BorderLayout layout = new BorderLayout();

    public MainPanel() {
        this(null);
    }

    public MainPanel(RealChatClient client) {
        this.client = client;
        this.strings = this.client.strings;

        canvas = new ChatPane(this.client, 900, 1600, true);
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        this.setLayout(layout);
        this.add(canvas, BorderLayout.CENTER);
    }
}
