/*
 * Password prompt for joining a protected room chosen in the owner's room table. The constructor
 * creates every widget, then buildLayout labels them from the owner's string table, wires the OK
 * and Cancel listeners and nests them into a fixed 200 x 140 dialog. On OK, submitClicked sends
 * command 107 with the selected room's first column and the typed password, then asks the owner to
 * refresh its room list; Cancel only clears and hides. The password field is the only state kept
 * between openings, and both paths empty it.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.MouseEvent;

import rcs.client.rclights.LightButton;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.LightLabel;
import rcs.client.rclights.BufferedPanel;

public class ChangeRoomDialog extends Dialog
{
    LightContainer mainPanel;
    LightButton cancelButton;
    LightButton okButton;
    LightContainer buttonRow;
    BufferedPanel centerPanel;
    LightContainer formPanel;
    LightContainer passwordRow;
    LightLabel passwordLabel;
    TextField passwordField;
    LightContainer fieldRow;
    /**
     * Supplies the string table, the client (for its connection and error dialog) and the room
     * table whose selected row names the room to join.
     */
    private final RoomManager owner;

    public ChangeRoomDialog(RoomManager owner, RealChatClient client)
    {
        super(client.parentFrame);
        this.owner = owner;
        mainPanel = new LightContainer(new BorderLayout());
        cancelButton = new LightButton();
        okButton = new LightButton();
        buttonRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        centerPanel = new BufferedPanel(new BorderLayout());
        formPanel = new LightContainer(new GridLayout(2, 1));
        passwordRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        passwordLabel = new LightLabel();
        passwordField = new TextField(8);
        fieldRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // A failure while building the layout is only printed, so construction still returns a
        // dialog, possibly only partly assembled.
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
        setLayout(new BorderLayout());
        addWindowListener(new HideOnCloseListener());
        setTitle(owner.strings.get("B_CHANGE_ROOM"));
        cancelButton.setLabel(owner.strings.get("B_CANCEL"));
        cancelButton.addMouseListener(new ChangeRoomCancelListener(this));
        okButton.setLabel(owner.strings.get("B_OK"));
        okButton.addMouseListener(new ChangeRoomOkListener(this));
        passwordLabel.setText(owner.strings.get("L_ROOM_PASSWORD") + ":");
        add(mainPanel, "Center");
        mainPanel.add(centerPanel, "Center");
        centerPanel.add(formPanel, "North");
        centerPanel.add(buttonRow, "South");
        buttonRow.add(okButton);
        buttonRow.add(cancelButton);
        formPanel.add(passwordRow);
        passwordRow.add(passwordLabel);
        passwordRow.add(passwordField);
        formPanel.add(fieldRow);
        setBounds(0, 0, 200, 140);
        setResizable(false);
    }

    /**
     * A password that is empty after trimming, such as three spaces, shows the error dialog and
     * leaves this dialog open. Otherwise the untrimmed text is sent, so '  ab ' goes out with its
     * spaces. The field is cleared before hiding so the next opening starts blank.
     */
    void submitClicked(MouseEvent mouseevent)
    {
        if (passwordField.getText().trim().length() == 0)
        {
            owner.client.errorDialog.show(owner.strings.get("L_ERROR"), owner.strings
                .get("L_INVALID_ROOMPASSWORD"), owner.client.dialogIcons[0]);
            return;
        } else
        {
            // Column 0 of the row currently selected in the owner's room table is what the server
            // receives as the room.
            String s1[] = owner.roomTable.getRow(owner.roomTable.getSelectedRow());
            owner.client.connection.send(107, s1[0], passwordField.getText());
            passwordField.setText("");
            setVisible(false);
            owner.refreshRooms(mouseevent);
            return;
        }
    }

    /**
     * Discards the typed password so it does not reappear the next time the dialog opens.
     */
    void cancelClicked(MouseEvent mouseevent)
    {
        passwordField.setText("");
        setVisible(false);
    }
}
