/*
 * Drives a logged-in client through the methods a page script calls, then starts one embedded in
 * the applet. Results are read from the input area, the other client's chat, the status heading
 * and the owners of the dialogs. The first test ends the session through the logout dialog.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import org.junit.After;
import org.junit.Test;

/** The page-script API, and the embedded start. */
public class ApiTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	@Test
	public void pageScriptDrivesTheRunningApplet() throws Exception
	{
		RealChatClient bob = login("bob");
		RealChatClient ann = login("ann");
		// The other user's row appears asynchronously; picking before bob is listed would select
		// nothing.
		waitFor("bob in ann's list", () -> ann.chatPanels.userList.indexOfRow("bob") >= 0);
		pickRow(ann.chatPanels.userList, "bob");
		assertEquals("bob", ann.getSelectedUser());
		assertEquals("ann", ann.myName());
		assertEquals("Lobby", ann.getCurrentRoom());
		// _USER_ becomes the selected user and _ME_ the own nick.
		ann.setChatText("hi _USER_, _ME_ here");
		assertEquals("hi bob, ann here", ann.chatPanels.chatView.inputArea.getText());
		ann.sendMessage("hello from the page");
		waitFor("the message at bob", () -> chat(bob).contains("hello from the page"));
		ann.changeRoom("Games");
		waitFor("the room change", () -> "Games".equals(ann.getCurrentRoom()));
		// logout runs on its own thread so the test thread stays free to press OK in the logout
		// dialog.
		new Thread(ann::logout).start();
		waitFor("the logout question", () -> ann.chatPanels.logoutDialog.isVisible());
		release(ann.chatPanels.logoutDialog.okButton);
		waitFor("the end", () -> ann.closed);
		assertEquals("Finished, code: 0", heading(ann.statusPanel));
	}

	@Test
	public void setChatTextCutsAt200AndFillsOnlyPlaceholdersPresent() throws Exception
	{
		RealChatClient c = login("cutter");
		StringBuilder s = new StringBuilder();
		while (s.length() < 250)
			s.append("abcdefghij");
		// 250 letters with two spaces on each side come out trimmed and cut to the first 199
		// letters.
		c.setChatText("  " + s + "  ");
		assertEquals(s.substring(0, 199), c.chatPanels.chatView.inputArea.getText());
		// placeholders are filled after the cut, only the first of each
		c.setChatText(s.substring(0, 180) + "_USER_|_ME_|_ME_0123456789");
		// 180 letters plus the 26-character tail is cut to 199, keeping "_USER_|_ME_|_ME_012";
		// with no user selected _USER_ also gives the own nick, and the second _ME_ stays as
		// typed.
		assertEquals(s.substring(0, 180) + "cutter|cutter|_ME_012", c.chatPanels.chatView.inputArea.getText());
		c.setChatText("plain");
		assertEquals("plain", c.chatPanels.chatView.inputArea.getText());
	}

	@Test
	public void embeddedChatShowsInTheAppletBehindTheLicenceWarning() throws Exception
	{
		RealChatClient c = login("inside", "embedded=yes");
		assertSame(c, c.chatPanels.getParent());
		assertNull(c.mainFrame);
		assertTrue(c.errorDialog.isVisible());
		assertTrue(c.errorDialog.messageLabel.getCaption().startsWith("Embedding is a feature of"));
		// With no mainFrame, dialogs take the viewer's frame as their owner.
		assertSame(viewer(c).frame, c.errorDialog.getOwner());
		// other dialogs still open, owned by the page's frame
		release(c.chatPanels.saveButton);
		waitFor("the session dialog", () -> c.saveSessionDialog.isVisible());
		assertSame(viewer(c).frame, c.saveSessionDialog.getOwner());
	}
}
