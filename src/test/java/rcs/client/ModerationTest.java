/*
 * Logs in operators with /pass letmein and checks moderation, the operator commands, warn, freeze,
 * kick and ban through the chat text and the moderator dialog. The rooms live on the chat server
 * all tests share, so the static moderating field carries the operator of a room still moderated
 * into the After method. That method sends /moderate again to free the room before closing all
 * viewers; tests set the field when they turn moderation on and clear it once the room is free.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import org.junit.After;
import org.junit.Test;

/** Moderation and the operator commands. */
public class ModerationTest
{
	/** The operator of a room a test left moderated; the room is set free again after the test. */
	private static RealChatClient moderating;

	@After
	public void close() throws Exception
	{
		// A room left moderated would hold back lines in later tests; a closed client can no
		// longer send the command.
		if (moderating != null && !moderating.closed) {
			say(moderating, "/moderate");
			waitFor("moderation off", () -> text(moderating).contains("This room is no longer moderated."));
		}
		moderating = null;
		closeAll();
	}

	/**
	 * Wraps heading for use in waitFor's lambda, which cannot throw a checked exception.
	 */
	private static String headingOf(RealChatClient c)
	{
		try {
			return heading(c.statusPanel);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String text(RealChatClient c)
	{
		// The chat text passed through ChatTextArea.plain, so contains matches the words as shown.
		return ChatTextArea.plain(chat(c));
	}

	/** Logs in an operator and a regular user in the room and waits until each lists the other. */
	private static RealChatClient[] pair(String op, String user, String room) throws Exception
	{
		// The Channel parameter puts both straight into the room.
		RealChatClient a = login(op, "Channel=" + room);
		RealChatClient b = login(user, "Channel=" + room);
		waitFor(user + " in " + op + "'s list", () -> a.chatPanels.userList.indexOfRow(user) != -1);
		say(a, "/pass letmein");
		// The dialog and the warn and kick buttons show once the server accepts the password.
		waitFor("the moderator dialog and buttons", () -> a.moderatorDialog.isVisible()
				&& a.chatPanels.warnButton.isShowing() && a.chatPanels.kickButton.isShowing());
		return new RealChatClient[] { a, b };
	}

	/** Moderation on from the operator; a regular line then waits, selected, in the moderator dialog. */
	private static void moderatedLine(RealChatClient a, RealChatClient b, String line) throws Exception
	{
		say(a, "/moderate");
		waitFor("the moderated notice", () -> text(b).contains(a.nick + " now moderates this room."));
		// Set as soon as moderation is on, so the After method frees the room even when a later
		// step fails.
		moderating = a;
		say(b, line);
		// The line waits in the operator's list as "nick: line" and does not reach the room.
		waitFor("the line in the moderator dialog", () -> a.moderatorDialog.messageList.getItemCount() == 1);
		assertEquals(b.nick + ": " + line, a.moderatorDialog.messageList.getItem(0));
		waitFor("the waiting notice", () -> text(b).contains("Your message waits for approval."));
		assertFalse(text(a).contains(line));
		// Selects the waiting line; the test below shows Discard removes the selected row.
		onUi(() -> a.moderatorDialog.messageList.select(0));
	}

	@Test
	public void operatorApprovesALineOfAModeratedRoom() throws Exception
	{
		RealChatClient[] p = pair("mOp", "mUser", "Music");
		RealChatClient a = p[0], b = p[1];
		assertFalse(b.chatPanels.warnButton.isShowing());
		moderatedLine(a, b, "hello moderators");
		release(a.moderatorDialog.approveButton);
		waitFor("the approved line in the room", () -> text(b).contains("hello moderators") && text(a).contains("hello moderators"));
		assertEquals(0, a.moderatorDialog.messageList.getItemCount());
		// Closing the dialog window ends the room's moderation, so moderating is cleared once the
		// notice arrives.
		onUi(() -> a.moderatorDialog.dispatchEvent(new java.awt.event.WindowEvent(a.moderatorDialog,
				java.awt.event.WindowEvent.WINDOW_CLOSING)));
		waitFor("the unmoderated notice", () -> text(b).contains("This room is no longer moderated."));
		moderating = null;
		assertFalse(a.moderatorDialog.isVisible());
		waitFor("the operator buttons hidden", () -> !a.chatPanels.warnButton.isShowing());
		say(b, "free again");
		waitFor("an unmoderated line", () -> text(a).contains("free again"));
	}

	@Test
	public void anOperatorsCommandsAreAnswered() throws Exception
	{
		RealChatClient a = login("pAnn");
		RealChatClient b = login("pBob");
		waitFor("pBob in pAnn's list", () -> a.chatPanels.userList.indexOfRow("pBob") != -1);
		// pBob becomes the operator here and sends the commands while pAnn watches.
		say(b, "/pass letmein");
		waitFor("pBob is an operator", () -> text(a).contains("pBob is now an operator."));
		for (String line : new String[] { "/broadcast to everyone", "/motd " + chatserver.ChatServer.MOTD, "/status", "/user",
				"/liftbans", "/info pAnn", "/exec ls" })
			say(b, line);
		waitFor("the answers", () -> text(a).contains("to everyone") && text(b).contains("no commands"));
		// /motd sets the text ChatServer.MOTD already holds, which leaves the message other tests
		// compare against unchanged.
		for (String answer : new String[] { "The MOTD is now: Welcome to the chat!", ", rooms: ", "pAnn (Lobby)", "pBob (Lobby)",
				"ban(s) lifted.", "pAnn: logged in " })
			assertTrue(answer, text(b).contains(answer));
	}

	@Test
	public void warnFreezeOpKickAndBan() throws Exception
	{
		RealChatClient[] p = pair("kOp", "kUser", "Games");
		RealChatClient a = p[0], b = p[1];
		// Warn and kick act on the row selected in the operator's list.
		pickRow(a.chatPanels.userList, "kUser");
		release(a.chatPanels.warnButton);
		waitFor("the warning", () -> text(b).contains("kUser was warned by kOp.") && text(a).contains("kUser was warned by kOp."));
		say(a, "/freeze kUser");
		waitFor("the freeze", () -> text(a).contains("kUser was frozen by kOp.") && text(b).contains("You were frozen by kOp."));
		say(b, "cold words");
		say(b, "/time");
		// The /time answer shows the server handled the frozen line before it; the check further
		// down proves cold words never reached the operator.
		waitFor("the server past the frozen line", () -> text(b).contains("Server time"));
		say(a, "/freeze kUser");
		waitFor("the thaw", () -> text(b).contains("You were unfrozen by kOp."));
		say(b, "warm words");
		waitFor("a line after the thaw", () -> text(a).contains("warm words"));
		assertFalse(text(a).contains("cold words"));
		say(a, "/op kUser");
		// /op makes kUser an operator, which opens kUser's own moderator dialog.
		waitFor("kUser's moderator dialog", () -> b.moderatorDialog.isVisible() && text(a).contains("kUser is now an operator."));

		pickRow(a.chatPanels.userList, "kUser");
		release(a.chatPanels.kickButton);
		waitFor("kUser out of the room", () -> a.chatPanels.userList.indexOfRow("kUser") == -1);
		assertTrue(text(a).contains("kUser was kicked by kOp."));
		// The kicked user lands back in the Lobby.
		waitFor("kUser in the first room", () -> b.channel.equals("Lobby"));
		say(a, "/ban kUser");
		// A ban closes the client with code 1 and the E_BANNED text in its status panel.
		waitFor("kUser's status panel", () -> b.closed && "Finished, code: 1".equals(headingOf(b)));
		assertEquals(b.strings.get("E_BANNED"), b.statusPanel.output.getCaption().trim());
		// Lifts the ban, so the shared server keeps none after this test.
		say(a, "/liftbans");
		waitFor("the ban lifted", () -> text(a).contains("ban(s) lifted."));
	}

	@Test
	public void discardApproveAllAndNoModerator() throws Exception
	{
		RealChatClient[] p = pair("dOp", "dUser", "Music");
		RealChatClient a = p[0], b = p[1];
		moderatedLine(a, b, "first line");
		say(b, "second line");
		say(b, "third line");
		waitFor("three lines waiting", () -> a.moderatorDialog.messageList.getItemCount() == 3);
		// Discard drops the selected first line, leaving the second at the top; Approve all then
		// sends the rest in their order.
		release(a.moderatorDialog.discardButton);
		assertEquals("dUser: second line", a.moderatorDialog.messageList.getItem(0));
		release(a.moderatorDialog.approveAllButton);
		assertEquals(0, a.moderatorDialog.messageList.getItemCount());
		waitFor("the approved lines", () -> text(b).contains("third line"));
		assertTrue(text(b).indexOf("second line") >= 0 && text(b).indexOf("second line") < text(b).indexOf("third line"));
		say(b, "fourth line");
		waitFor("a fourth line waiting", () -> a.moderatorDialog.messageList.getItemCount() == 1);
		release(a.moderatorDialog.discardAllButton);
		assertEquals(0, a.moderatorDialog.messageList.getItemCount());

		// dOp leaves Music, where the After method's /moderate would no longer apply, so the field
		// stays clear until dOp is back.
		moderating = null;
		say(a, "/join Lobby");
		waitFor("dOp gone", () -> b.chatPanels.userList.indexOfRow("dOp") == -1);
		say(b, "anybody there");
		// With the room moderated and no operator present, a line gets a notice instead of
		// waiting.
		waitFor("the no-moderator notice", () -> text(b).contains("no moderator is present"));
		say(a, "/join Music");
		moderating = a;
		say(a, "/moderate");
		waitFor("the unmoderated notice", () -> text(b).contains("This room is no longer moderated."));
		moderating = null;
		// The discarded first and fourth lines never reach either chat.
		assertFalse(text(a).matches("(?s).*(first|fourth) line.*") || text(b).matches("(?s).*(first|fourth) line.*"));
	}
}
