/*
 * Reusable OK/Cancel prompt with an icon and a message. The constructor builds the widgets once.
 * Each call to show fills in the title, text and icon, lays the dialog out, centres it on the
 * parent, makes it visible and then returns result. The button handlers store okValue or
 * cancelValue in result and hide the dialog, so the caller gets the choice back from show.
 * Subclasses override okClicked or cancelClicked to act on the choice.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;

import rcs.client.rclights.LightButton;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.LightLabel;
import rcs.client.rclights.BufferedPanel;

public class ConfirmDialog extends Dialog
{
    StringTable strings;
    /**
     * -1 means no button has been pressed since the last call to show.
     */
    int result;
    /**
     * Public so callers can choose the number show returns for each button; the defaults are 0 for
     * Cancel and 1 for OK.
     */
    public int cancelValue;
    public int okValue;
    boolean firstShow;
    BufferedPanel contentPanel;
    LightContainer buttonRow;
    LightButton okButton;
    LightButton cancelButton;
    LightButton iconButton;
    LightContainer messagePanel;
    LightLabel messageLabel;

    public ConfirmDialog(RealChatClient client, boolean ownbuffer)
    {
        // The third Dialog argument is the modality flag. setVisible(true) in show blocks only
        // when it is true; otherwise show returns at once, before any choice, with -1.
        super(client.parentFrame, "", ownbuffer);
        result = -1;
        cancelValue = 0;
        okValue = 1;
        firstShow = true;
        contentPanel = new BufferedPanel(new BorderLayout());
        buttonRow = new LightContainer(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okButton = new LightButton();
        cancelButton = new LightButton();
        iconButton = new LightButton();
        messagePanel = new LightContainer(new FlowLayout(FlowLayout.CENTER, 0, 0));
        messageLabel = new LightLabel();
        
        strings = client.strings;
        setResizable(false);
        addWindowListener(new ConfirmDialogCloseListener(this));
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        okButton.setLabel(strings.get("B_OK"));
        okButton.addMouseListener(new ConfirmOkListener(this));
        cancelButton.setLabel(strings.get("B_CANCEL"));
        cancelButton.addMouseListener(new ConfirmCancelListener(this));
        add(contentPanel, "Center");
        iconButton.setLabel("");
        iconButton.setInteractive(false);
        buttonRow.add(okButton, null);
        buttonRow.add(cancelButton, null);
        contentPanel.add(messagePanel, "Center");
        messagePanel.add(iconButton, null);
        messagePanel.add(messageLabel, null);
        contentPanel.add(buttonRow, "South");
    }

    public int show(String title, String msg, Image icon)
    {
        iconButton.setImage(icon);
        result = -1;
        setTitle(title);
        messageLabel.setText(msg);
        // Invalidating and validating after the text changes makes getPreferredSize below reflect
        // the new message length.
        invalidate();
        validate();
        repaint();
        contentPanel.doLayout();
        // centered on the parent; extra margin only on the first display
        setBounds((getParent().getLocationOnScreen()).x
                + getParent().getSize().width / 2 - getPreferredSize().width / 2,
                getParent().getLocationOnScreen().y + getParent().getSize().height
                        / 2 - getPreferredSize().height / 2, getPreferredSize().width
                        + (firstShow ? 48 : 0), getPreferredSize().height
                        + (firstShow ? 48 : 0));
        // The 48-pixel margin applies once. Example: a parent at x 100 that is 600 wide, with a
        // preferred width of 200, gives x = 100 + 300 - 100 = 300, a width of 248 on the first
        // show and 200 afterwards.
        firstShow = false;
        setVisible(true);
        // For a modal dialog this line runs only after okClicked or cancelClicked has hidden the
        // dialog, so result holds their value.
        return result;
    }

    void okClicked(MouseEvent mouseevent)
    {
        result = okValue;
        setVisible(false);
    }

    void cancelClicked(MouseEvent mouseevent)
    {
        result = cancelValue;
        setVisible(false);
    }
}
