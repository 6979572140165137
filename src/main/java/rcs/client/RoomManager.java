/*
 * Room list panel: a five-column table of rooms with Change, Create and Refresh buttons below it,
 * plus a create-room dialog and a password dialog opened beside their buttons. Refresh sends
 * packet 106. Changing room reads the selected row and refuses the room the client is already in.
 * For open rooms it sends packet 107 with the room name and switches to the first chat tab; for
 * rooms whose type reads as protected it opens the password dialog. The client must be non-null,
 * as its strings and connection are used throughout.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

public class RoomManager extends rcs.client.rclights.BufferedPanel
{

	RealChatClient client;
	StringTable strings;

	CreateRoomDialog createRoomDialog;
	ChangeRoomDialog  changeRoomDialog;

	BorderLayout       outerLayout       =   new BorderLayout();
	rcs.client.rclights.LightContainer      roomListPanel         =   new rcs.client.rclights.LightContainer();
	BorderLayout       listLayout        =   new BorderLayout();
	rcs.client.rclights.MultiColumnList roomTable          =   new rcs.client.rclights.MultiColumnList(5, 10);
	rcs.client.rclights.BufferedPanel      buttonRow             =   new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.LightButton     createRoomButton      =   new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton     changeRoomButton      =   new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton     refreshButton         =   new rcs.client.rclights.LightButton();
	FlowLayout         buttonLayout      =   new FlowLayout();


	public RoomManager()
	{

		this(null);

	}

	public RoomManager(RealChatClient client)
	{

		this.client = client;
		this.strings = client.strings;

		try
		{

			buildLayout();

		}
		catch( Exception e )
		{

			e.printStackTrace();

		}

	}



	private void buildLayout()
		throws Exception
	{

		roomListPanel.setText(strings.get("L_ROOMLIST") );
		roomListPanel.setLayout( listLayout );

		setLayout( outerLayout );

		createRoomButton.setLabel( strings.get("B_CREATE_ROOM") );

		createRoomButton.addMouseListener
		(
			new CreateRoomListener(this)
		);

		changeRoomButton.setLabel( strings.get("B_CHANGE_ROOM") );

		changeRoomButton.addMouseListener
		(
			new ChangeRoomListener(this)
		);

		refreshButton.setLabel( strings.get("B_REFRESH_ROOMS") );

		refreshButton.addMouseListener
		(
			new RefreshRoomsListener(this)
		);

		buttonRow.setLayout( buttonLayout);
		buttonLayout.setAlignment(FlowLayout.LEFT);



		add( roomListPanel, BorderLayout.CENTER );
		roomListPanel.add( roomTable,               BorderLayout.CENTER  );
		roomListPanel.add( buttonRow, BorderLayout.SOUTH);
		// Buttons appear left-aligned in the order Change, Create, Refresh.
		buttonRow.add(changeRoomButton, null);
		buttonRow.add(createRoomButton, null);
		buttonRow.add(refreshButton, null);

		// Only the name and topic columns get set widths, 120 and 150.
		roomTable.setColumnWidth(0, 120);
		roomTable.setColumnWidth(1, 150);

		roomTable.setHeaders(
			new String[]
			{
				strings.get("L_ROOM_NAME"),
				strings.get("L_ROOM_TOPIC"),
				strings.get("L_ROOM_USERS"),
				strings.get("L_ROOM_TYPE"),
				strings.get("L_ROOM_OWNER")
			}
		);

		// Without room-creation rights, the Create button stays disabled.
		if ( !client.canCreateRooms )
		{

			createRoomButton.setEnabled(false);

		}

		// Both dialogs are built once here and reused on each open.
		createRoomDialog = new CreateRoomDialog(this, client);
		changeRoomDialog = new ChangeRoomDialog (this, client);
     
	}

	void toggleCreateRoomDialog(MouseEvent e)
	{

		// A second click on Create while its dialog is open hides it and hands focus back to the
		// room table.
		if ( createRoomDialog.isVisible() )
		{

			createRoomDialog.setVisible(false);

			roomTable.requestFocus();

			if (RealChatClient.debugFlag == 0) return;

		}

		// The dialog is placed to the right of the button with its bottom edge level with the
		// button's bottom. For a button at screen (100, 400) sized 80x20 and a 200x150 dialog, it
		// lands at (180, 270). The dialog is first sized to its contents, so the form leaves room
		// for OK and Cancel in the fonts it has now.
		createRoomDialog.pack();
		createRoomDialog.setBounds(
		
			createRoomButton.getLocationOnScreen().x + createRoomButton.getBounds().width,
			createRoomButton.getLocationOnScreen().y + createRoomButton.getBounds().height - createRoomDialog.getBounds().height,
			createRoomDialog.getBounds().width,
			createRoomDialog.getBounds().height
		);

		createRoomDialog.setVisible(true);
		createRoomDialog.requestFocus();

	}



	void refreshRooms(MouseEvent e)
	{

		client.connection.send(

			106

		);

	}



	void changeRoom(MouseEvent e)
	{

		// Row fields follow the header order, so index 0 is the room name and index 3 its type.
		String array[] = roomTable.getRow( roomTable.getSelectedRow() );

		// Picking the current channel only shows an error naming it.
		if (array[0].equals(client.channel))
		{

			client.errorDialog.show

			(

				strings.get("L_ERROR"),
				client.chatReader.formatMessage(strings.get("M_YOU_ARE_IN"), client.channel),
				client.dialogIcons[0]

			);

			return;

		}

		// A room counts as protected when its type cell equals the L_PROTECTED_ROOM string
		// exactly.
		if ( !array[3].equals( client.strings.get("L_PROTECTED_ROOM") ) )
		{

			//-- Try to join the room.

			client.connection.send(

				107,
				array[0]

			);

			client.chatPanels.tabs.select( 0 );

			if (RealChatClient.debugFlag == 0) return;

		}

		//-- Ask for password.

		changeRoomDialog.pack();
		// Same placement rule as the create dialog, measured from the Change button.
		changeRoomDialog.setBounds(

			changeRoomButton.getLocationOnScreen().x + changeRoomButton.getBounds().width,
			changeRoomButton.getLocationOnScreen().y + changeRoomButton.getBounds().height - changeRoomDialog.getBounds().height,
			changeRoomDialog.getBounds().width,
			changeRoomDialog.getBounds().height

		);

		changeRoomDialog.setVisible(true);
		changeRoomDialog.requestFocus();

	}



}
