/*
 * Non-modal private chat window with two tabs: a chat pane above an input field and send button,
 * and a profile pane. The constructor stores the title and client; buildLayout then styles and
 * nests the widgets and places a 520 x 240 window centred on the parent. Sending from the button
 * or with Enter hands the dialog to the main chat view's sendMessage. The key handlers add sounds,
 * clear the field when Enter is released and cap its length. close releases both panes and removes
 * the window from the client under its title.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import rcs.client.rclights.LightButton;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.TabPanel;

public class PrivateChatDialog extends Dialog
{
    RealChatClient client;
    /**
     * The key under which the client tracks this window; close passes it to removeWindow.
     */
    String title;
    LightContainer contentPanel;
    TabPanel tabBar;
    LightContainer chatPanel;
    LightContainer profilePanel;
    LightContainer inputPanel;
    LightButton sendButton;
    ChatPane chatArea;
    ChatPane profileArea;
    TextField inputField;

    public PrivateChatDialog(RealChatClient c, String s)
    {
        super(c.parentFrame, s, false);
        title = null;
        contentPanel = new LightContainer(new BorderLayout());
        tabBar = new TabPanel();
        chatPanel = new LightContainer(new BorderLayout());
        profilePanel = new LightContainer(new BorderLayout());
        inputPanel = new LightContainer(new BorderLayout());
        sendButton = new LightButton();
        inputField = new TextField();
        
        title = s;
        client = c;
        addWindowListener(new PrivateChatWindowListener(this));
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        chatArea.release();
        profileArea.release();
        // The panes are nulled after release, so close can run only once per dialog.
        chatArea = null;
        profileArea = null;
        client.removeWindow(title);
    }

    private void buildLayout() throws Exception
    {
        setLayout(new BorderLayout());
        add(contentPanel, "Center");
        tabBar.addTab(client.strings.get("L_PRIVATE_CHAT"), chatPanel, client.buttonIcons[19]);
        tabBar.addTab(client.strings.get("L_USER_PROFILE"), profilePanel, client.buttonIcons[6]);
        contentPanel.add(tabBar, "Center");
        contentPanel.applyStyle(client.dialogColors);
        chatArea = new ChatPane(client, 900, 1000, true);
        chatArea.setBackground(client.chatBackground);
        chatArea.setForeground(client.chatColors[0]);
        chatArea.setFont(client.largeFont);
        profileArea = new ChatPane(client, 300, 296, false);
        profileArea.setBackground(client.dialogColors.background);
        profileArea.setForeground(client.chatColors[0]);
        profileArea.setFont(client.plainFont);
        inputField.setBackground(client.chatBackground);
        inputField.setForeground(client.chatColors[0]);
        inputField.setFont(client.largeFont);
        inputPanel.add(inputField, "Center");
        inputPanel.add(sendButton, "East");
        // Without permission to send, the dialog is still built, but typing and sending are
        // disabled.
        if (!client.canSendPrivate)
        {
            inputField.setEnabled(false);
            sendButton.setEnabled(false);
        }
        chatPanel.add(chatArea, "Center");
        chatPanel.add(inputPanel, "South");
        profilePanel.add(profileArea, "Center");
        inputField.addKeyListener(new PrivateChatKeyListener(this));
        sendButton.applyStyle(client.dialogColors);
        sendButton.setLabel(client.strings.get("B_SEND"));
        sendButton.setHighlighted(true);
        sendButton.addMouseListener(new PrivateChatSendListener(this));
        // Centres on the parent: x is the parent's x plus half its width minus 260, which is half
        // of the 520 width. The parent must be showing, because getLocationOnScreen throws
        // otherwise.
        setBounds((getParent().getLocationOnScreen()).x
                + getParent().getSize().width / 2 - 260, getParent()
            .getLocationOnScreen().y
                + getParent().getSize().height / 2 - 120, 520, 240);
    }

    void sendClicked(MouseEvent mouseevent)
    {
        // The input field is not cleared here; only releasing Enter clears it.
        client.chatPanels.chatView.sendMessage(this);
    }

    void handleKeyPressed(KeyEvent keyevent)
    {
        // Enter sends the message and plays the send sound unless sound is
        // muted or disabled.
        if (keyevent.getKeyCode() == KeyEvent.VK_ENTER)
        {
            sendButton.setPressed(true);
            client.chatPanels.chatView.sendMessage(this);
            if (client.soundDisabled || !client.soundEffects)
            {
                return;
            }
            client.keySound.play();

            // When debugFlag is nonzero, Enter also plays the key sound.
            if (RealChatClient.debugFlag == 0)
            {
                return;
            }
        }
        // Every key other than Enter plays the click sound when sound is on.
        if (!client.soundDisabled && client.soundEffects)
        {
            client.clickSound.play();
        }
    }

    void handleKeyReleased(KeyEvent keyevent)
    {
        if (keyevent.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Clearing on release rather than on press lets the press handler send the text first.
            inputField.setText("");
            sendButton.setPressed(false);
            if (RealChatClient.debugFlag == 0)
            {
                return;
            }
        }
        // The length is capped on every key release: a 201-character entry is cut to its first 199
        // characters, and the caret is moved to the end.
        if (inputField.getText().length() > 200)
        {
            inputField.setText(inputField.getText().substring(0, 199));
            inputField.setCaretPosition(inputField.getText().length());
        }
    }
}
