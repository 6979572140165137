/*
 * Login form: a nick label and field above a login button. The field starts with the guest string,
 * and the button and field get key, mouse and action listeners that are given this panel.
 * submitNickname stores the nick on the client and connects.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.TextField;

import rcs.client.rclights.BufferedPanel;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.LightLabel;
import rcs.client.rclights.LightButton;

public class LoginPanel extends LightContainer {
    RealChatClient client;
    StringTable strings;

    LightButton loginButton = new LightButton();
    TextField nickField = new TextField();

    LightLabel nickLabel = new LightLabel();

    BufferedPanel northPanel = new BufferedPanel(new BorderLayout());
    BufferedPanel centerPanel = new BufferedPanel();

    public LoginPanel() {
        this(null);
    }

    public LoginPanel(RealChatClient client) {
        this.client = client;
        this.strings = client.strings;
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        setText("");
        this.setLayout(new BorderLayout());

        loginButton.setText(strings.get("B_LOGIN"));
        loginButton.addKeyListener(new EnterKeyListener(this));
        loginButton.addMouseListener(new ReleaseActionListener(this));

        nickField.setColumns(10);
        nickField.setText(strings.get("L_GUEST"));
        nickField.repaint();
        nickField.addActionListener(new ActionForwarder(this));

        nickLabel.setText(strings.get("L_NICK"));

        this.add(northPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);

        // FlowLayout alignment 0 is LEFT and 2 is RIGHT, so right-to-left text puts the button on
        // the left and, below, the label on the east side.
        centerPanel.setLayout(new FlowLayout(this.client.rightText ? 0 : 2, 0, 1));
        centerPanel.add(loginButton, null);

        northPanel.add(nickLabel, this.client.rightText ? BorderLayout.EAST : BorderLayout.WEST);
        northPanel.add(nickField, BorderLayout.CENTER);
    }

    /**
     * Nicks over 16 characters are cut to the first 16, e.g. a 20-character entry keeps characters
     * 0 to 15; an empty field is passed on unchanged.
     */
    public void submitNickname() {
        client.nick = nickField.getText();
        if (client.nick.length() > 16) {
            client.nick = client.nick.substring(0, 16);
        }
        client.connect();
    }
}
