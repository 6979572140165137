/*
 * Builds the chat input bar: a one-row text area, a send button, and a toolbar of bold, italic,
 * colour, image and sound toggles. It also turns what the user types into server messages.
 * Listener objects call back into the handlers here, and both Enter and the send button reach
 * sendMessage. sendMessage records the line in a bounded history, then does one of three things:
 * maps a slash command to a numeric server request, sends a ':' line as an emote, or sends styled
 * text to the room or to a private chat dialog. The bold and italic fields hold Font style bits,
 * and both the input font and the outgoing style prefix are derived from them. Up and Down browse
 * the history through historyIndex.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.LightButton;
import rcs.client.rclights.BufferedPanel;
import rcs.client.rclights.SizedContainer;

public class Settings extends LightContainer
{

    public Settings()
    {
        this(null);
    }

    /**
     * Fields get their defaults before buildLayout runs, because it reads the buttons and the
     * string table. A layout exception is printed, leaving a partly built bar instead of failing
     * construction.
     */
    public Settings(RealChatClient realchatclient)
    {
        boldStyle = 0;
        italicStyle = 0;
        sendPanel = new BufferedPanel(true);
        inputArea = new TextArea("", 20, 2, TextArea.SCROLLBARS_NONE);
        sendButton = new LightButton();
        imagesButton = new LightButton(true);
        colorsButton = new LightButton(true);
        italicButton = new LightButton(true);
        toolBar = new BufferedPanel(true);
        boldButton = new LightButton(true);
        soundButton = new LightButton(true);
        statusPanel = new BufferedPanel(new BorderLayout());
        historyIndex = 0;
        historySize = 0;
        // At most 50 lines are kept; sendMessage drops the oldest once this count is reached.
        historyLimit = 50;
        history = new Vector();
        client = realchatclient;
        store = client.strings;
        try
        {
            buildLayout();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Runs once the peer exists, so the font the text area actually received is known. The toggle
     * buttons and style bits are synced to that font so the first click flips the real state.
     */
    public void addNotify()
    {
        super.addNotify();
        if(inputArea.getFont().isBold())
        {
            boldButton.setToggledOn(true);
            boldStyle = 1;
        }
        if(inputArea.getFont().isItalic())
        {
            italicButton.setToggledOn(true);
            italicStyle = 2;
        }
    }

    void buildLayout()
        throws Exception
    {
        setText("");
        setLayout(new BorderLayout(2, 4));
        sendPanel.setLayout(new BorderLayout());
        inputArea.setColumns(25);
        inputArea.setRows(1);
        inputArea.addKeyListener(new KeyForwardListener(this));
        sendButton.setLabel(store.get("B_SEND"));
        sendButton.setLatching(true);
        sendButton.addMouseListener(new SendButtonListener(this));
        imagesButton.setTexts("", store.get("T_IMAGES"));
        imagesButton.addMouseListener(new ImagesButtonListener(this));
        colorsButton.setTexts("", store.get("T_COLORS"));
        colorsButton.addMouseListener(new ColorsButtonListener(this));
        italicButton.setTexts("", store.get("T_ITALIC"));
        italicButton.addMouseListener(new ItalicButtonListener(this));
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        boldButton.setTexts("", store.get("T_BOLD"));
        boldButton.addMouseListener(new BoldButtonListener(this));
        add(inputArea, "Center");
        // With hasFontAndImagesButtons off, the toolbar shows no bold, italic, colour or image
        // buttons, although their listeners were attached above.
        if(client.getBooleanParam("hasFontAndImagesButtons", true))
        {
            toolBar.add(boldButton, null);
            toolBar.add(italicButton, null);
            toolBar.add(colorsButton, null);
            toolBar.add(imagesButton, null);
        }
        // The sound toggle mutes the sounds; without sound support none were loaded to mute.
        if(!client.soundDisabled)
            toolBar.add(soundButton, null);
        // The listener is attached even when the sound button was not added to the toolbar.
        soundButton.addMouseListener(new SoundButtonListener(this));
        // rightText mirrors the bar: the send panel goes west and the toolbar east, the reverse of
        // the default.
        add(sendPanel, client.rightText ? "West" : "East");
        sendPanel.add(sendButton, "Center");
        sendPanel.add(new SizedContainer(0, 40), "West");
        statusPanel.add(toolBar, client.rightText ? "East" : "West");
        add(statusPanel, "South");
    }

    void toggleBold(MouseEvent mouseevent)
    {
        // Flips between 0 and Font.BOLD. The OR below keeps the italic bit, so bold 1 with italic
        // 2 gives style 3, bold italic.
        boldStyle = boldStyle != 0 ? 0 : 1;
        // An open colour dialog's preview is redrawn so it reflects the new style.
        if(client.chatPanels.colorsDialog.isVisible())
            client.chatPanels.colorsDialog.colorPicker.preview.repaint();
        inputArea.setFont(new Font(inputArea.getFont().getName(), boldStyle | italicStyle, inputArea.getFont().getSize()));
        inputArea.requestFocus();
    }

    void toggleItalic(MouseEvent mouseevent)
    {
        // Flips between 0 and Font.ITALIC, keeping the bold bit through the OR below.
        italicStyle = italicStyle != 0 ? 0 : 2;
        if(client.chatPanels.colorsDialog.isVisible())
            client.chatPanels.colorsDialog.colorPicker.preview.repaint();
        inputArea.setFont(new Font(inputArea.getFont().getName(), boldStyle | italicStyle, inputArea.getFont().getSize()));
        inputArea.requestFocus();
    }

    void toggleSound(MouseEvent mouseevent)
    {
        // A toggled-on button means muted; the key handlers check soundDisabled before playing
        // anything.
        client.soundDisabled = soundButton.isToggledOn();
    }

    void onSendClicked(MouseEvent mouseevent)
    {
        // Passing null makes sendMessage read and clear the main input area rather than a dialog's
        // field.
        sendMessage(null);
    }

    void sendMessage(PrivateChatDialog privatechatdialog)
    {
        // With debugFlag at 0, each labelled break or return below ends its path. Other values let
        // control fall into later blocks.
        int i = RealChatClient.debugFlag;
        // Newlines become spaces before trimming, so "  hi\nthere " becomes "hi there".
        String s = privatechatdialog != null ? privatechatdialog.inputField.getText().replace('\n', ' ').trim() : inputArea.getText().replace('\n', ' ').trim();
        // Empty and one-character lines are ignored and never reach the history.
        if(s.length() < 2)
            return;
        try
        {
            // Dropping the oldest entry first keeps the history at the 50-line limit after the
            // add.
            if(history.size() >= historyLimit)
                history.removeElementAt(0);
label0:
            {
                // An empty history takes the line without comparing; otherwise a line equal to the
                // newest entry is not stored twice.
                if(history.size() == 0)
                {
                    history.addElement(s);
                    if(i == 0)
                        break label0;
                }
                if(!((String)history.lastElement()).equals(s))
                    history.addElement(s);
            }
            historySize = history.size();
        }
        catch(Exception _ex) { }
        // Parking the cursor past the newest entry makes the next Up show the line just sent.
        historyIndex = historySize;
        // A leading "//" skips command handling, so the line is sent as ordinary text with its
        // slashes.
        if(s.startsWith("/") && !s.startsWith("//"))
        {
            try
            {
                // Each prefix is tested separately, and each substring offset equals its prefix
                // length including the space. For example, "/kick bob" sends code 121 with "bob".
                if(s.startsWith("/pass "))
                    client.connection.send(127, s.substring(6));
                if(s.startsWith("/status"))
                    client.connection.send(131);
                if(s.startsWith("/user"))
                    client.connection.send(134);
                if(s.startsWith("/liftbans"))
                    client.connection.send(145);
                if(s.startsWith("/warn "))
                    client.connection.send(119, s.substring(6));
                if(s.startsWith("/kick "))
                    client.connection.send(121, s.substring(6));
                if(s.startsWith("/freeze "))
                    client.connection.send(120, s.substring(8));
                if(s.startsWith("/ban "))
                    client.connection.send(122, s.substring(5));
                if(s.startsWith("/op "))
                    client.connection.send(118, s.substring(4));
                if(s.startsWith("/moderate"))
                    client.connection.send(146);
                if(s.startsWith("/broadcast "))
                    client.connection.send(125, s.substring(11));
                if(s.startsWith("/motd "))
                    client.connection.send(126, s.substring(6));
                if(s.startsWith("/exec "))
                    client.connection.send(132, s.substring(6));
                if(s.startsWith("/info "))
                    client.connection.send(147, s.substring(6));
                // These chat-style commands only apply while ircDisabled is false.
                if(!client.ircDisabled)
                {
                    if(s.equals("/time") || s.equals("/date"))
                        client.connection.send(130);
                    if(s.equals("/ping"))
                        client.connection.send(200, new Date());
                    if(s.equals("/clear"))
                        client.chatPanels.clearChat();
                    if(s.equals("/save"))
                        client.chatPanels.showSessionLog();
                    if(s.startsWith("/me "))
                        client.connection.send(128, s.substring(4));
                    if(s.startsWith("/whois "))
                        client.connection.send(113, s.substring(7));
                    // Both prefixes are six characters long, so substring(6) serves either.
                    if(s.startsWith("/join ") || s.startsWith("/goto "))
                        client.connection.send(107, s.substring(6));
                    if(s.equals("/who"))
                        client.connection.send(112);
                    if(s.startsWith("/msg "))
                    {
                        // The nick ends at the first space. With no space, indexOf gives -1,
                        // substring throws, and the catch below drops the message.
                        String s1 = s.substring(5);
                        String s2 = s1.substring(0, s1.indexOf(' '));
                        String s4 = s1.substring(s1.indexOf(' ') + 1);
                        // colour codes run from 'a' to 'q'
                        char c1 = (char)(91 + client.chatPanels.colorsDialog.textColor);
                        if(c1 < 'a' || c1 > 'q')
                            c1 = 'a';
                        String s5 = "`" + c1 + s4;
                        // style prefix: `0 plain, `1 bold, `2 italic, `3 bold italic
                        if((boldStyle | italicStyle) == 0)
                            s5 = "`0" + s5;
                        if((boldStyle | italicStyle) == 1)
                            s5 = "`1" + s5;
                        if((boldStyle | italicStyle) == 2)
                            s5 = "`2" + s5;
                        if((boldStyle | italicStyle) == 3)
                            s5 = "`3" + s5;
                        c1 = (char)(91 + client.chatPanels.colorsDialog.nickColor);
                        if(c1 < 'a' || c1 > 'q')
                            c1 = 'b';
                        // The nick colour travels as its own argument; for example, nickColor 7
                        // gives "`b".
                        String s3 = (new StringBuffer("`")).append(c1).toString();
                        // Sends recipient, nick colour code and styled text. With textColor 8 and
                        // bold on, "hi" becomes "`1`chi".
                        client.connection.send(116, s2, s3, s5);
                    }
                }
            }
            catch(Exception _ex) { }
            // After a command, the main input is cleared, the first tab is re-selected and focus
            // returns. A dialog's own field and tab bar get the same treatment.
            if(privatechatdialog == null)
            {
                inputArea.setText("");
                if(client.chatPanels.tabs.getSelectedIndex() != 0)
                    client.chatPanels.tabs.select(0);
                inputArea.requestFocus();
                if(i == 0)
                    return;
            }
            privatechatdialog.inputField.setText("");
            if(privatechatdialog.tabBar.getSelectedIndex() != 0)
                privatechatdialog.tabBar.select(0);
            privatechatdialog.inputField.requestFocus();
            return;
        }
label1:
        {
            // A leading ':' marks an emote. The room gets code 128; a private dialog sends 133
            // with its title and also appends the line to its own chat area.
            if(s.charAt(0) == ':')
            {
                if(privatechatdialog == null)
                {
                    client.connection.send(128, s.substring(1));
                    // With debugFlag at 0, this break skips the plain-message path below.
                    if(i == 0)
                        break label1;
                }
                client.connection.send(133, privatechatdialog.title, s.substring(1));
                privatechatdialog.chatArea.appendText("`1`7" + client.nick + " `0" + s.substring(1) + "\n");
                if(i == 0)
                    break label1;
            }
            // Same colour and style encoding as /msg, applied to the whole line.
            char c2 = (char)(91 + client.chatPanels.colorsDialog.textColor);
            if(c2 < 'a' || c2 > 'q')
                c2 = 'a';
            String s6 = "`" + c2 + s;
            if((boldStyle | italicStyle) == 0)
                s6 = "`0" + s6;
            if((boldStyle | italicStyle) == 1)
                s6 = "`1" + s6;
            if((boldStyle | italicStyle) == 2)
                s6 = "`2" + s6;
            if((boldStyle | italicStyle) == 3)
                s6 = "`3" + s6;
            c2 = (char)(91 + client.chatPanels.colorsDialog.nickColor);
            if(c2 < 'a' || c2 > 'q')
                c2 = 'b';
            if(privatechatdialog == null)
            {
                // Room messages carry only the nick colour code and the styled text, under code
                // 105.
                client.connection.send(105, (new StringBuffer("`")).append(c2).toString(), s6);
                if(i == 0)
                    break label1;
            }
            // Private messages name the dialog title as recipient and are echoed into the dialog
            // with the nick drawn in the nick colour.
            client.connection.send(116, privatechatdialog.title, (new StringBuffer("`")).append(c2).toString(), s6);
            privatechatdialog.chatArea.appendText("`1`" + c2 + client.nick + ": " + s6 + "\n");
        }
        // Same reset as after a command, so the next line starts in an empty field on the first
        // tab.
        if(privatechatdialog == null)
        {
            inputArea.setText("");
            if(client.chatPanels.tabs.getSelectedIndex() != 0)
                client.chatPanels.tabs.select(0);
            inputArea.requestFocus();
            if(i == 0)
                return;
        }
        privatechatdialog.inputField.setText("");
        if(privatechatdialog.tabBar.getSelectedIndex() != 0)
            privatechatdialog.tabBar.select(0);
        privatechatdialog.inputField.requestFocus();
    }

    void handleKeyPressed(KeyEvent keyevent)
    {
        // Up walks backwards and wraps. With 3 entries and index 3, it shows entries 2, 1 and 0,
        // and at index 0 the cursor jumps back to 3.
        if(keyevent.getKeyCode() == KeyEvent.VK_UP && historySize > 0)
        {
            inputArea.setText((String)history.elementAt(historyIndex - 1));
            historyIndex--;
            if(historyIndex <= 0)
                historyIndex = historySize;
            inputArea.setCaretPosition(inputArea.getText().length());
        } else
        if(keyevent.getKeyCode() == KeyEvent.VK_DOWN && historyIndex < historySize - 1)
        {
            // Down only moves while a newer entry exists. Right after a send the index equals the
            // size, so Down does nothing until Up has been used.
            inputArea.setText((String)history.elementAt(historyIndex + 1));
            historyIndex++;
            if(historyIndex >= historySize)
                historyIndex = 0;
            inputArea.setCaretPosition(inputArea.getText().length());
        } else
        {
            // Enter sends and plays the key sound. Other keys play the click sound when sound
            // effects are on.
            if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // The button is drawn pressed until handleKeyReleased releases it.
                sendButton.setPressed(true);
                sendMessage(null);
                if(!client.soundDisabled && client.soundEffects)
                    client.keySound.play();
                // Returning here keeps Enter from also playing the click sound.
                if(RealChatClient.debugFlag == 0)
                    return;
            }
            if(!client.soundDisabled && client.soundEffects)
                client.clickSound.play();
        }
    }

    void handleKeyReleased(KeyEvent keyevent)
    {
        // Clearing on release removes any newline the text area inserted for Enter after
        // sendMessage emptied it.
        if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
        {
            inputArea.setText("");
            sendButton.setPressed(false);
            if(RealChatClient.debugFlag == 0)
                return;
        }
        // Input is capped by cutting anything over 200 characters down to 199, so a 201-character
        // line keeps its first 199.
        if(inputArea.getText().length() > 200)
        {
            inputArea.setText(inputArea.getText().substring(0, 199));
            inputArea.setCaretPosition(inputArea.getText().length());
        }
    }

    void showImagePalette(MouseEvent mouseevent)
    {
        if(client.chatPanels.imagesDialog.isVisible())
        {
            client.chatPanels.imagesDialog.setVisible(false);
            inputArea.requestFocus();
            if(RealChatClient.debugFlag == 0)
                return;
        }
        // Opens the dialog just right of the button, with its bottom edge level with the button's
        // bottom. A 20×20 button at (100,500) and a 150-tall dialog give the position (120,370).
        client.chatPanels.imagesDialog.setBounds(imagesButton.getLocationOnScreen().x + imagesButton.getBounds().width, imagesButton.getLocationOnScreen().y + imagesButton.getBounds().height - client.chatPanels.imagesDialog.getBounds().height, client.chatPanels.imagesDialog.getBounds().width, client.chatPanels.imagesDialog.getBounds().height);
        client.chatPanels.imagesDialog.setVisible(true);
    }

    void showColorPalette(MouseEvent mouseevent)
    {
        if(client.chatPanels.colorsDialog.isVisible())
        {
            client.chatPanels.colorsDialog.setVisible(false);
            inputArea.requestFocus();
            if(RealChatClient.debugFlag == 0)
                return;
        }
        // Same placement as the image palette, anchored to the colours button.
        client.chatPanels.colorsDialog.setBounds(colorsButton.getLocationOnScreen().x + colorsButton.getBounds().width, colorsButton.getLocationOnScreen().y + colorsButton.getBounds().height - client.chatPanels.colorsDialog.getBounds().height, client.chatPanels.colorsDialog.getBounds().width, client.chatPanels.colorsDialog.getBounds().height);
        client.chatPanels.colorsDialog.setVisible(true);
    }

    RealChatClient client;
    StringTable store;
    /**
     * Holds 0 or Font.BOLD, while italicStyle holds 0 or Font.ITALIC. Their OR is both the input
     * font style and the 0–3 digit of the outgoing "`n" prefix.
     */
    public int boldStyle;
    public int italicStyle;
    BufferedPanel sendPanel;
    public TextArea inputArea;
    LightButton sendButton;
    public LightButton imagesButton;
    LightButton colorsButton;
    LightButton italicButton;
    BufferedPanel toolBar;
    LightButton boldButton;
    LightButton soundButton;
    BufferedPanel statusPanel;
    /**
     * Cursor into history. It equals historySize after a send and is moved by the Up and Down
     * keys.
     */
    int historyIndex;
    /**
     * Copy of history.size() taken after each add, so the key handlers need not query the vector.
     */
    int historySize;
    int historyLimit;
    /**
     * Sent lines as Strings, oldest first and newest last.
     */
    Vector history;
}
