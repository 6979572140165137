/*
 * About panel: a top strip shows the client title with a clickable link area and, on the east,
 * Java and system details; a server section fills the rest. handleClick opens the client's home
 * page. The client and server texts start empty.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import rcs.client.rclights.BufferedPanel;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.LightLabel;

public class InfoPanel extends BufferedPanel {
    RealChatClient client;
    StringTable strings;

    LightContainer chatClientTitle = new LightContainer();
    LightLabel chatClientText = new LightLabel();

    BufferedPanel topPanel = new BufferedPanel();
    BufferedPanel serverPanel = new BufferedPanel();

    LightContainer chatServerTitle = new LightContainer();
    LightContainer systemInfoTitle = new LightContainer();
    LightLabel systemInfoText = new LightLabel();
    LightLabel chatServerText = new LightLabel();
    LightLabel linkArea = new LightLabel();

    public InfoPanel() {
        this(null);
    }

    /**
     * Reads client.strings at once, so client must be non-null; layout errors are printed rather
     * than thrown, which leaves a partly built panel.
     */
    public InfoPanel(RealChatClient client) {
        this.client = client;
        this.strings = this.client.strings;
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.setLayout(new BorderLayout());

        chatClientTitle.setText("Chat Client:");
        chatClientTitle.setLayout(new BorderLayout());
        chatClientText.setCaption("");

        linkArea.addMouseListener(new HomePageLinkListener(this));
        topPanel.setLayout(new BorderLayout());

        chatServerTitle.setText("Chat Server:");
        chatServerTitle.setLayout(new BorderLayout());

        serverPanel.setLayout(new BorderLayout());

        systemInfoTitle.setText("System Information:");
        systemInfoTitle.setLayout(new BorderLayout());
        // Each value comes from client.getSystemProperty; the lines are Java version, vendor, a
        // blank line, OS name and version, then the browser entry.
        systemInfoText.setText("Java version " + client.getSystemProperty("java.version") + "\n" + client.getSystemProperty("java.vendor") + "\n\n" + client.getSystemProperty("os.name") + " " + client.getSystemProperty("os.version") + "\n" + client.getSystemProperty("browser"));
        chatServerText.setText("");

        linkArea.setCursor(null);
        chatClientTitle.add(chatClientText, BorderLayout.CENTER);
        chatClientTitle.add(linkArea, BorderLayout.SOUTH);
        linkArea.setCursor(new Cursor(Cursor.HAND_CURSOR));

        topPanel.add(systemInfoTitle, BorderLayout.EAST);
        systemInfoTitle.add(systemInfoText, BorderLayout.CENTER);
        // The server section takes the centre region, so it grows with the panel, while the top
        // strip keeps its preferred height in the north.
        this.add(serverPanel, BorderLayout.CENTER);
        serverPanel.add(chatServerTitle, BorderLayout.CENTER);
        chatServerTitle.add(chatServerText, BorderLayout.CENTER);
        this.add(topPanel, BorderLayout.NORTH);
        topPanel.add(chatClientTitle, BorderLayout.CENTER);
    }

    /**
     * Ignores the event and defers to the client to open its home page.
     */
    void handleClick(MouseEvent mouseevent) {
        client.openHomePage();
    }
}
