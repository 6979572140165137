/*
 * Has one client type slash commands through say and checks what it and a second client show in
 * their chat text. Each wait polls on the UI thread until the expected words appear. The last test
 * logs in with disableIRC and checks that the plain commands leave no trace while /pass is still
 * answered.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import org.junit.After;
import org.junit.Test;

/** The commands that need no operator, and disableIRC switching them off. */
public class CommandsTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	@Test
	public void meMsgAndWhoisReachTheOtherUser() throws Exception
	{
		final RealChatClient a = login("cAl");
		final RealChatClient b = login("cBo");
		say(a, "/me waves");
		waitFor("the emote", () -> chat(b).contains("cAl waves"));
		say(a, "/msg cBo psst there");
		waitFor("the private line", () -> chat(b).contains("cAl tells you: psst there"));
		// A private line reaches only its target; the sender's chat does not show it.
		assertFalse(chat(a).contains("psst"));
		say(a, "/whois cBo");
		// /whois opens a private chat dialog for that user, kept in windowMap under the nick, with
		// the profile in it.
		waitFor("the profile dialog", () -> a.windowMap.get("cBo") != null
				&& ((PrivateChatDialog) a.windowMap.get("cBo")).isVisible());
		assertTrue(((PrivateChatDialog) a.windowMap.get("cBo")).profileArea.toString().contains("Login time"));
	}

	@Test
	public void joinGotoWhoTimeAndPing() throws Exception
	{
		final RealChatClient a = login("cCy");
		final RealChatClient b = login("cDi");
		say(a, "/join Games");
		waitFor("the new room", () -> chat(a).contains("You are in room Games."));
		waitFor("the notice in the old room", () -> chat(b).contains("cCy went to room Games."));
		say(a, "/who");
		waitFor("who is where", () -> chat(a).contains("In Games: cCy") && chat(a).contains("In Lobby: "));
		say(a, "/goto Lobby");
		// The change is seen both in a.channel and in b's list, since b never left the Lobby.
		waitFor("back in the Lobby", () -> "Lobby".equals(a.channel) && b.chatPanels.userList.indexOfRow("cCy") != -1);
		say(a, "/time");
		waitFor("the server time", () -> chat(a).contains("Server time: "));
		say(a, "/date");
		// /date answers with a Server time line too, so a second occurrence marks its answer.
		waitFor("the server date", () -> chat(a).indexOf("Server time: ") != chat(a).lastIndexOf("Server time: "));
		say(a, "/ping");
		waitFor("the round trip", () -> chat(a).contains("-- roundtrip: "));
	}

	@Test
	public void saveShowsTheSessionAndClearEmptiesTheChat() throws Exception
	{
		final RealChatClient a = login("cEd");
		say(a, "keep this");
		waitFor("the line", () -> chat(a).contains("cEd: keep this"));
		say(a, "/save");
		assertTrue(a.saveSessionDialog.isVisible());
		assertTrue(a.saveSessionDialog.textArea.getText().contains("cEd: keep this"));
		say(a, "/clear");
		// Clear empties both the chat and the session text in the save dialog that is still open.
		assertEquals("", chat(a));
		assertEquals("", a.saveSessionDialog.textArea.getText());
	}

	@Test
	public void disableIrcDropsThemButNotTheOperatorCommands() throws Exception
	{
		final RealChatClient a = login("cFlo", "disableIRC=yes");
		final RealChatClient b = login("cGil");
		say(a, "/me waves");
		say(a, "/msg cGil psst there");
		say(a, "/time");
		say(a, "/pass wrong");
		// Waiting for the /pass answer and then for the plain line at b gives the earlier commands
		// time to show anything before the checks for missing text below.
		waitFor("the operator answer", () -> chat(a).contains("Wrong operator password."));
		say(a, "plain words");
		waitFor("the plain line", () -> chat(b).contains("cFlo: plain words"));
		assertFalse(chat(b).contains("waves"));
		assertFalse(chat(b).contains("psst"));
		assertFalse(chat(a).contains("Server time"));
		// The dropped commands still leave the input empty.
		assertEquals("", a.chatPanels.chatView.inputArea.getText());
	}
}
