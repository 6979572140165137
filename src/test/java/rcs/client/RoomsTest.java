/*
 * Tests the rooms tab against a running server: listing rooms with their columns, joining by
 * Change room with and without a password, creating rooms and the errors their checks report, and
 * keeping the list in step with joins, removals and Refresh. Helpers click the tab, a row, the
 * create dialog and error dialogs with synthetic mouse releases. They read rows under the list's
 * lock because the client's reader thread refills the list. Tests open the tab before selecting a
 * row, since the refill after the tab click resets the selection.
 */
package rcs.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

import rcs.client.rclights.MultiColumnList;

/** The rooms tab: room list, Change room, Create room, Refresh. */
public class RoomsTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Dispatches the release straight to the component on the calling thread, so callers wrap it
	 * in onUi. Inside this class it shadows the harness's release.
	 */
	static void release(Component c)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
	}

	/**
	 * A click on the rooms tab's button, then a wait for the list it asks for: the refill resets
	 * the selection, so rows are clicked only after it.
	 */
	static void openRoomsTab(RealChatClient c) throws Exception
	{
		onUi(() -> release(c.chatPanels.tabs.tabButtons[1]));
		waitFor("the room list", () -> c.roomListLoaded);
	}

	/** Clicks the room's row once the list has drawn it (rows are found from the last drawing). */
	static void select(RealChatClient c, String room) throws Exception
	{
		MultiColumnList t = c.chatPanels.roomsTab.roomTable;
		waitFor("row " + room, () -> {
			int i = t.indexOfRow(room);
			try {
				// Data row i is hit in its middle after skipping one row height at the top. With a
				// row height of 16 and i = 2, the click lands at y = 16 × 3 + 8 = 56. An index of
				// -1 still clicks but yields false, and an exception from a list not yet drawn
				// just means another try.
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, 5,
						t.getRowHeight() * (i + 1) + t.getRowHeight() / 2, 1, false));
				return i >= 0 && room.equals(t.getSelectedText());
			} catch (RuntimeException notDrawnYet) {
				return false;
			}
		});
	}

	/** Fills the create-room dialog and presses OK; a password ticks the protection box. */
	static void create(RealChatClient c, String name, String password) throws Exception
	{
		CreateRoomDialog d = c.chatPanels.roomsTab.createRoomDialog;
		onUi(() -> {
			// Opens the dialog only if an earlier failed attempt did not leave it showing. It
			// ticks the password box only when a password is given and the box is not ticked yet,
			// so repeated calls don't untick it.
			if (!d.isVisible())
				release(c.chatPanels.roomsTab.createRoomButton);
			d.nameField.setText(name);
			d.topicField.setText("About " + name);
			if (password != null && !d.passwordCheckbox.isChecked())
				release(d.passwordCheckbox);
			d.passwordField.setText(password == null ? "" : password);
			release(d.okButton);
		});
	}

	/** Waits for the error dialog with the given text and closes it with OK. */
	static void expectError(RealChatClient c, String text) throws Exception
	{
		ConfirmDialog e = c.errorDialog;
		waitFor("error " + text, () -> e.isVisible() && text.equals(e.messageLabel.getCaption()));
		onUi(() -> release(e.okButton));
	}

	/** Each button is the component that a click on its middle finds in the dialog, inside the dialog. */
	static void assertReachable(Dialog d, Component... buttons) throws Exception
	{
		for (Component b : buttons)
			onUi(() -> {
				Point p = b.getLocationOnScreen(), o = d.getLocationOnScreen();
				// x and y are the button's centre in the dialog's own coordinates. The first check
				// keeps the button's bottom above the dialog's lower inset; the second checks that
				// nothing else covers its centre.
				int x = p.x - o.x + b.getWidth() / 2, y = p.y - o.y + b.getHeight() / 2;
				assertTrue(y + b.getHeight() / 2 <= d.getHeight() - d.getInsets().bottom);
				assertEquals(b, d.findComponentAt(x, y));
			});
	}

	/** The room's row; the reader thread refills the list, so the lookup holds the list's lock. */
	static String[] row(RealChatClient c, String room)
	{
		MultiColumnList t = c.chatPanels.roomsTab.roomTable;
		synchronized (t) {
			int i = t.indexOfRow(room);
			// A missing room gives an array of five nulls, so checks such as
			// "1".equals(row(...)[2]) stay false and waits keep polling instead of failing.
			return i < 0 ? new String[5] : t.getRow(i);
		}
	}

	@Test
	public void protectedRoomIsCreatedSeenAndJoinedWithItsPassword() throws Exception
	{
		RealChatClient a = login("roomsA"), b = login("roomsB");
		openRoomsTab(b);
		openRoomsTab(a);
		create(a, "Hideout", "secret");
		select(b, "Hideout");
		// The columns are name, topic, user count, kind and creator. The select before this waits
		// until the new room reaches b's list.
		assertArrayEquals(new String[] { "Hideout", "About Hideout", "0", "Protected", a.nick }, row(b, "Hideout"));
		assertEquals("Public", row(b, "Games")[3]);
		ChangeRoomDialog d = b.chatPanels.roomsTab.changeRoomDialog;
		onUi(() -> release(b.chatPanels.roomsTab.changeRoomButton));
		assertTrue(d.isVisible());
		onUi(() -> {
			d.passwordField.setText("secret");
			release(d.okButton);
		});
		// The room's user list then holds only b, and the title, the chat notice and the first row
		// follow the new room.
		waitFor("the join", () -> "Hideout".equals(b.channel) && b.chatPanels.userList.getRowCount() == 1);
		assertEquals(b.nick + " in Hideout - " + b.title, b.mainFrame.getTitle());
		assertTrue(chat(b).contains("You are in room Hideout."));
		assertEquals(b.nick, b.chatPanels.userList.getRow(0)[0]);
		// Still in the Lobby, a sees b leave, drops b from its user list, and sees Hideout's count
		// rise to 1.
		waitFor("the departure", () -> chat(a).contains(b.nick + " went to room Hideout.")
				&& a.chatPanels.userList.indexOfRow(b.nick) == -1 && "1".equals(row(a, "Hideout")[2]));
	}

	@Test
	public void listFollowsUpdatesRemovalsAndRefresh() throws Exception
	{
		RealChatClient a = login("roomsC");
		openRoomsTab(a);
		select(a, "Games");
		RealChatClient b = login("roomsD");
		openRoomsTab(b);
		say(b, "/join Games");
		// a sees b's join as Games' count turning to 1, while Lobby stays the first row.
		waitFor("the update", () -> "1".equals(row(a, "Games")[2]));
		assertEquals("Lobby", a.chatPanels.roomsTab.roomTable.getRow(0)[0]);
		onUi(() -> release(a.chatPanels.roomsTab.changeRoomButton));
		waitFor("the join of the selected room", () -> "Games".equals(a.channel));
		openRoomsTab(a);
		// Removing Music locally and then pressing Refresh shows that the list is fetched again
		// from the server.
		onUi(() -> a.chatPanels.roomsTab.roomTable.removeRow("Music"));
		onUi(() -> release(a.chatPanels.roomsTab.refreshButton));
		waitFor("the list from the server", () -> a.chatPanels.roomsTab.roomTable.indexOfRow("Music") != -1);
		create(a, "Den", null);
		openRoomsTab(b);
		select(b, "Den");
		// A room created without a password is listed as a user room.
		assertArrayEquals(new String[] { "Den", "About Den", "0", "User room", a.nick }, row(b, "Den"));
		onUi(() -> release(b.chatPanels.roomsTab.changeRoomButton));
		waitFor("the join", () -> "Den".equals(b.channel) && b.chatPanels.tabs.getSelectedIndex() == 0
				&& "1".equals(row(b, "Den")[2]));
		openRoomsTab(b);
		select(b, "Lobby");
		onUi(() -> release(b.chatPanels.roomsTab.changeRoomButton));
		// When its only user leaves, Den is removed from the other client's list.
		waitFor("the removal", () -> a.chatPanels.roomsTab.roomTable.indexOfRow("Den") == -1);
	}

	@Test
	public void createRoomChecks() throws Exception
	{
		RealChatClient a = login("roomsE");
		openRoomsTab(a);
		CreateRoomDialog d = a.chatPanels.roomsTab.createRoomDialog;
		create(a, "x", null);
		// A one-character name is below the two-character minimum. The dialog stays open, and its
		// password field stays disabled because no password was given.
		expectError(a, "The room name must have at least 2 characters.");
		assertTrue(d.isVisible());
		assertReachable(d, d.okButton, d.cancelButton, d.nameField);
		assertFalse(d.passwordField.isEnabled());
		create(a, "Attic", "p");
		// The password "p" is refused, yet the field stays enabled with the box still ticked;
		// unticking the box disables the field again.
		expectError(a, "Invalid room password.");
		assertTrue(d.passwordField.isEnabled());
		onUi(() -> release(d.passwordCheckbox));
		assertFalse(d.passwordField.isEnabled());
		create(a, "Games", "pw");
		expectError(a, "A room with this name already exists.");
		// A duplicate name closes the dialog and resets its password box and field.
		assertFalse(d.isVisible() || d.passwordCheckbox.isChecked() || d.passwordField.isEnabled());
	}

	@Test
	public void changeRoomChecks() throws Exception
	{
		RealChatClient a = login("roomsF"), b = login("roomsG");
		openRoomsTab(a);
		openRoomsTab(b);
		create(b, "Vault", "right");
		select(a, "Lobby");
		onUi(() -> release(a.chatPanels.roomsTab.changeRoomButton));
		// Changing to the room the client is already in is reported as an error.
		expectError(a, "You are in room Lobby.");
		select(a, "Vault");
		ChangeRoomDialog d = a.chatPanels.roomsTab.changeRoomDialog;
		onUi(() -> {
			release(a.chatPanels.roomsTab.changeRoomButton);
			d.passwordField.setText("  ");
			release(d.okButton);
		});
		// A blank password is refused and keeps the dialog open. A wrong one, below, also closes
		// it and leaves the client in Lobby.
		expectError(a, "Invalid room password.");
		assertTrue(d.isVisible());
		assertReachable(d, d.okButton, d.cancelButton);
		onUi(() -> {
			d.passwordField.setText("wrong");
			release(d.okButton);
		});
		expectError(a, "Invalid room password.");
		assertFalse(d.isVisible());
		assertEquals("Lobby", a.channel);
	}
}
