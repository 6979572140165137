/*
 * Form for creating a room, with a name, a topic and an optional password that a checkbox enables.
 * The constructor creates the widgets; buildLayout labels them from the owner's string table,
 * wires the OK, Cancel and checkbox listeners and stacks the four rows in a grid. submitClicked
 * validates the input, resets the form, hides the dialog, sends command 108 with the name, topic
 * and password, and asks the owner to refresh its room list. Cancel does the same reset without
 * sending, so each opening starts with an empty, unprotected form.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.MouseEvent;

import rcs.client.rclights.LightButton;
import rcs.client.rclights.RcCheckBox;
import rcs.client.rclights.LightContainer;
import rcs.client.rclights.LightLabel;
import rcs.client.rclights.BufferedPanel;

public class CreateRoomDialog extends Dialog
{
    LightContainer mainPanel;
    LightButton cancelButton;
    LightButton okButton;
    LightContainer buttonRow;
    BufferedPanel centerPanel;
    LightContainer formPanel;
    LightContainer nameRow;
    LightLabel nameLabel;
    TextField nameField;
    LightContainer topicRow;
    LightLabel topicLabel;
    TextField topicField;
    LightContainer passwordRow;
    LightLabel passwordLabel;
    TextField passwordField;
    LightContainer protectRow;
    RcCheckBox passwordCheckbox;
    /**
     * Source of the string table, the client's connection and error dialog, and the room list
     * refresh.
     */
    private final RoomManager owner;

    public CreateRoomDialog(RoomManager owner, RealChatClient client)
    {
        super(client.parentFrame);
        this.owner = owner;
        mainPanel = new LightContainer(new BorderLayout());
        cancelButton = new LightButton();
        okButton = new LightButton();
        buttonRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        centerPanel = new BufferedPanel(new BorderLayout());
        formPanel = new LightContainer(new GridLayout(4, 1));
        nameRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        nameLabel = new LightLabel();
        nameField = new TextField(20);
        topicRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        topicLabel = new LightLabel();
        topicField = new TextField(20);
        passwordRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        passwordLabel = new LightLabel();
        passwordField = new TextField(8);
        protectRow = new LightContainer(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        passwordCheckbox = new RcCheckBox();

        // Layout errors are printed and swallowed; the dialog is still returned.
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
        setTitle(owner.strings.get("B_CREATE_ROOM"));
        cancelButton.setLabel(owner.strings.get("B_CANCEL"));
        cancelButton.addMouseListener(new CreateRoomCancelListener(this));
        okButton.setLabel(owner.strings.get("B_OK"));
        okButton.addMouseListener(new CreateRoomOkListener(this));
        nameLabel.setText(owner.strings.get("L_ROOM_NAME") + ":");
        topicLabel.setText(owner.strings.get("L_ROOM_TOPIC") + ":");
        passwordLabel.setText(owner.strings.get("L_ROOM_PASSWORD") + ":");
        passwordCheckbox.setCaption(owner.strings.get("L_PASSWORD_PROTECTED"));
        passwordCheckbox.addMouseListener(new RoomPasswordBoxListener(this));
        // The password row starts disabled to match the unticked checkbox; toggleProtection keeps
        // the two in step afterwards.
        passwordLabel.setEnabled(false);
        passwordField.setEnabled(false);
        add(mainPanel, "Center");
        mainPanel.add(centerPanel, "Center");
        centerPanel.add(formPanel, "North");
        centerPanel.add(buttonRow, "South");
        buttonRow.add(okButton);
        buttonRow.add(cancelButton);
        nameRow.add(nameLabel);
        nameRow.add(nameField);
        formPanel.add(nameRow);
        formPanel.add(topicRow);
        topicRow.add(topicLabel);
        topicRow.add(topicField);
        formPanel.add(passwordRow);
        passwordRow.add(passwordLabel);
        passwordRow.add(passwordField);
        formPanel.add(protectRow);
        protectRow.add(passwordCheckbox);
        // 320 x 200 at the origin until the owner sizes it to its contents and places it.
        setBounds(0, 0, 320, 200);
        setResizable(false);
    }

    void submitClicked(MouseEvent mouseevent)
    {
        // Name and topic are trimmed before they are checked and sent, so '  Lobby ' is sent as
        // 'Lobby'.
        String name = nameField.getText().trim();
        String topic = topicField.getText().trim();
        String password = passwordCheckbox.isChecked() ? passwordField.getText().trim() : "";
        // A name shorter than two characters after trimming, for example ' a ', shows an error and
        // leaves the form as typed so it can be corrected.
        if (name.length() < 2)
        {
            owner.client.errorDialog.show(owner.strings.get("L_ERROR"), owner.strings.get("L_INVALID_ROOMNAME"),
                owner.client.dialogIcons[0]);
            return;
        }
        // The password is checked and sent only when protection is ticked; otherwise an empty one
        // is sent.
        if (passwordCheckbox.isChecked() && password.length() < 2)
        {
            owner.client.errorDialog.show(owner.strings.get("L_ERROR"), owner.strings
                .get("L_INVALID_ROOMPASSWORD"), owner.client.dialogIcons[0]);
            return;
        } else
        {
            // Clearing the fields and unticking the box before toggleProtection returns the form
            // to its initial state, with the password row disabled again.
            nameField.setText("");
            topicField.setText("");
            passwordField.setText("");
            passwordCheckbox.setChecked(false);
            toggleProtection(mouseevent);
            setVisible(false);
            // The values were copied into locals before the fields were cleared, so the reset
            // above does not change what is sent.
            owner.client.connection.send(108, name, topic, password);
            owner.refreshRooms(mouseevent);
            return;
        }
    }

    /**
     * Performs the same reset as a successful submit, but sends nothing to the server.
     */
    void cancelClicked(MouseEvent mouseevent)
    {
        nameField.setText("");
        topicField.setText("");
        passwordField.setText("");
        passwordCheckbox.setChecked(false);
        toggleProtection(mouseevent);
        setVisible(false);
        setVisible(false);
    }

    /**
     * Reads the checkbox rather than the event, so any caller can pass any event to bring the
     * password row's enabled state in line with the box.
     */
    void toggleProtection(MouseEvent mouseevent)
    {
        if (passwordCheckbox.isChecked())
        {
            passwordLabel.setEnabled(true);
            passwordField.setEnabled(true);
            if (RealChatClient.debugFlag == 0)
            {
                return;
            }
        }
        passwordLabel.setEnabled(false);
        passwordField.setEnabled(false);
    }
}
