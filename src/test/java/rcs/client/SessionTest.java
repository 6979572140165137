/*
 * Tests a client's life from the login panel to logout: logging in by button, Enter or Space,
 * sending styled lines, input history and the length limit, the logout question and closing the
 * window, a ban, masking of offensive words, and the join and leave notices. Lines are typed with
 * synthetic key and mouse events on the event thread. They are checked by waiting until they reach
 * the chat text of this or another client. Several clients run at once against the same server,
 * and the @After hook closes all of them.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

/** Log in, chat, log out, censoring, and the join and leave notices. */
public class SessionTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Sends a key event with no character, so the listener has only the key code to go on.
	 */
	private static void key(final Component k, final int id, final int code) throws Exception
	{
		onUi(() -> k.dispatchEvent(new KeyEvent(k, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** A release dispatched later, for a button that opens a modal dialog. */
	private static void clickLater(final Component k)
	{
		// Queued with invokeLater and not waited for. The release opens a modal dialog whose show
		// does not return until the dialog closes, so the test thread must stay free to press a
		// button in it.
		java.awt.EventQueue.invokeLater(() -> k.dispatchEvent(new java.awt.event.MouseEvent(k,
				java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));
	}

	private static RealChatClient loginPanel() throws Exception
	{
		// Unlike login, this stops at the login panel so the test can log in by itself.
		RealChatClient c = client(open(codeBase()));
		waitFor("the login panel", () -> c.guestPanel.isShowing());
		return c;
	}

	private static void connected(final RealChatClient c) throws Exception
	{
		// The client's own nick in its user list shows the login has gone through the server.
		waitFor("chat window", () -> c.chatPanels != null && c.chatPanels.userList.indexOfRow(c.nick) != -1);
	}

	@Test
	public void loginPanelOpensTheChatWindowOnButtonEnterOrSpace() throws Exception
	{
		final RealChatClient c = loginPanel();
		onUi(() -> c.guestPanel.nickField.setText("sLongNickOfTwentyChr"));
		release(c.guestPanel.loginButton);
		connected(c);
		// The 20-character nick is cut to its first 16 characters.
		assertEquals("sLongNickOfTwent", c.nick);
		waitFor("the room notice", () -> chat(c).contains("You are in room Lobby."));
		assertTrue(c.mainFrame.isShowing());
		assertEquals("sLongNickOfTwent in Lobby - " + c.title, c.mainFrame.getTitle());
		assertTrue(c.chatPanels.aboutTab.chatServerText.getCaption().startsWith("Welcome to the chat!\nBe kind"));

		final RealChatClient a = loginPanel();
		onUi(() -> a.guestPanel.nickField.setText("sEnter"));
		// An ACTION_PERFORMED on the nick field stands for Enter; Space is sent further down as a
		// released key on the login button.
		onUi(() -> a.guestPanel.nickField.dispatchEvent(new ActionEvent(a.guestPanel.nickField, ActionEvent.ACTION_PERFORMED, "")));
		connected(a);
		final RealChatClient b = loginPanel();
		onUi(() -> b.guestPanel.nickField.setText("sSpace"));
		key(b.guestPanel.loginButton, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		connected(b);
		assertEquals("sSpace", b.nick);
	}

	@Test
	public void chatGoesToTheRoomWithStyleAndColours() throws Exception
	{
		final RealChatClient a = login("sAmy", "textColor=2", "nickColor=3");
		final RealChatClient b = login("sBen");
		release(a.chatPanels.chatView.boldButton);
		onUi(() -> a.chatPanels.chatView.inputArea.setText("hello there"));
		key(a.chatPanels.chatView.inputArea, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
		waitFor("the line at sBen", () -> chat(b).contains("sAmy: hello there"));
		waitFor("the line at sAmy", () -> chat(a).contains("sAmy: hello there"));
		// Counts two pieces: sAmy's nick in chatColors[9], and "hello " in bold, style 1, in
		// chatColors[8]. Because && binds tighter than ||, each side of the || is one whole
		// condition.
		int found = 0;
		for (ChatTextArea.Piece p : lastLine(b, "hello there"))
			if ("sAmy".equals(p.nick) && b.chatColors[9].equals(p.color)
					|| "hello ".equals(p.s) && p.style == 1 && b.chatColors[8].equals(p.color))
				found++;
		assertEquals("bold text in colour c0, nick in c1", 2, found);
		// The input area's own text takes the chosen text colour too.
		assertEquals(a.chatColors[8], a.chatPanels.chatView.inputArea.getForeground());
		onUi(() -> a.chatPanels.chatView.inputArea.setText("by button"));
		release(a.chatPanels.chatView.sendButton);
		waitFor("the second line", () -> chat(b).contains("sAmy: by button"));
	}

	@Test
	public void shortLinesHistoryAndTheLengthCut() throws Exception
	{
		final RealChatClient a = login("sCid");
		final Settings in = a.chatPanels.chatView;
		say(a, "x");
		say(a, "first");
		say(a, "second");
		say(a, "third");
		waitFor("the lines", () -> chat(a).contains("sCid: third"));
		// A one-character line is not sent. The newline keeps a longer line starting with x from
		// matching.
		assertFalse(chat(a).contains("sCid: x\n"));
		// Up walks back through the sent lines from the latest, and Down walks forward again.
		key(in.inputArea, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		assertEquals("third", in.inputArea.getText());
		key(in.inputArea, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		assertEquals("second", in.inputArea.getText());
		key(in.inputArea, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
		assertEquals("third", in.inputArea.getText());

		// The line is 250 characters long. A 200-character text is left as it is after a key
		// release, while the full 250 are cut to the first 199.
		final String line = "0123456789".repeat(25);
		onUi(() -> in.inputArea.setText(line.substring(0, 200)));
		key(in.inputArea, KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
		assertEquals(200, in.inputArea.getText().length());
		onUi(() -> in.inputArea.setText(line));
		key(in.inputArea, KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
		assertEquals(line.substring(0, 199), in.inputArea.getText());
	}

	@Test
	public void logoutButtonAsksFirstAndClosingTheWindowLogsOut() throws Exception
	{
		final RealChatClient a = login("sDan");
		final LogoutConfirmDialog d = a.chatPanels.logoutDialog;
		final java.awt.Component logout = a.chatPanels.logoutButton;
		// Hovering over the logout button shows the T_LOGOUT string in the tooltip label.
		onUi(() -> logout.dispatchEvent(new java.awt.event.MouseEvent(logout, java.awt.event.MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
		assertEquals(a.strings.get("T_LOGOUT"), a.chatPanels.tooltipLabel.getCaption());
		clickLater(a.chatPanels.logoutButton);
		waitFor("the question", () -> d.isVisible());
		release(d.cancelButton);
		waitFor("the question to go", () -> !d.isVisible());
		// Cancel records cancelValue as the result and leaves the client open.
		assertEquals(d.cancelValue, d.result);
		assertFalse(a.closed);
		clickLater(a.chatPanels.logoutButton);
		waitFor("the question", () -> d.isVisible());
		release(d.okButton);
		waitFor("the logout text", () -> a.strings.get("S_LOGOUT").equals(a.statusPanel.output.getCaption()));
		assertEquals(d.okValue, d.result);
		// A normal logout ends with code 0 on the status panel; the ban test expects code 1 with
		// E_BANNED.
		assertEquals("Finished, code: 0", heading(a.statusPanel));
		assertTrue(a.statusPanel.isShowing());

		final RealChatClient b = login("sEve");
		final java.awt.Frame f = b.mainFrame;
		// Closing the main frame logs out without asking and hides the frame.
		onUi(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		waitFor("the logout text", () -> b.strings.get("S_LOGOUT").equals(b.statusPanel.output.getCaption()));
		assertEquals("Finished, code: 0", heading(b.statusPanel));
		assertFalse(f.isShowing());
	}

	@Test
	public void aBanShowsItsReason() throws Exception
	{
		final RealChatClient op = login("sOps");
		final RealChatClient b = login("sBad");
		say(op, "/pass letmein");
		say(op, "/ban " + b.nick);
		waitFor("the ban text", () -> b.strings.get("E_BANNED").equals(b.statusPanel.output.getCaption()));
		assertEquals("Finished, code: 1", heading(b.statusPanel));
	}

	@Test
	public void offensiveWordsAreMaskedInTheNickAndInIncomingLines() throws Exception
	{
		final RealChatClient a = login("darnit", "offensiveWords=darn, heck");
		final RealChatClient b = login("sFay");
		// The listed words are replaced by masks of equal length: darn in the nick becomes @#$%,
		// and heck in sFay's line becomes !@#$.
		assertEquals("@#$%it", a.nick);
		waitFor("the masked nick at sFay", () -> b.chatPanels.userList.indexOfRow("@#$%it") != -1);
		say(b, "what the heck");
		// sFay's own view keeps the word; only the client given offensiveWords masks it.
		waitFor("the line at sFay", () -> chat(b).contains("sFay: what the heck"));
		waitFor("the masked line", () -> chat(a).contains("sFay: what the !@#$"));
		assertFalse(chat(a).contains("heck"));
	}

	@Test
	public void arrivalsAndDeparturesShowNoticesWhenShowPeopleEnteringIsOn() throws Exception
	{
		final RealChatClient a = login("sGus");
		final RealChatClient quiet = login("sHal", "showPeopleEntering=no");
		final RealChatClient b = login("sIda");
		waitFor("the arrival notice", () -> chat(a).contains("sIda has entered the room."));
		final java.awt.Frame f = b.mainFrame;
		onUi(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		waitFor("the departure notice", () -> chat(a).contains("sIda has left the room."));
		// Waiting for sIda to leave sHal's list makes sure sHal has handled the departure before
		// the missing notice is checked.
		waitFor("sIda gone at sHal", () -> quiet.chatPanels.userList.indexOfRow("sIda") == -1);
		assertFalse(chat(quiet).contains("sIda has"));
	}
}
