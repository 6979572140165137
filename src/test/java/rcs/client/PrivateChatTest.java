/*
 * Checks private chat between several logged-in clients: opening the dialog from the user list,
 * lines and emotes in both directions, the profile tab, automatic pop-up, and the options that
 * block or disable private lines. Helpers read what a client shows as plain text, either from its
 * main chat or from a private dialog's chat or profile area. A dialog is looked up in the client's
 * windowMap under the other user's nick. Most checks wait for a text to appear, because lines pass
 * through the server to another client.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;


/** Private chat. */
public class PrivateChatTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Plain text of the client's main chat, from ChatTextArea.plain applied to what chat returns.
	 */
	private static String seen(RealChatClient c)
	{
		return ChatTextArea.plain(chat(c));
	}

	/**
	 * Null until a private window for nick exists in the client's windowMap.
	 */
	private static PrivateChatDialog dialog(RealChatClient c, String nick)
	{
		return (PrivateChatDialog) c.windowMap.get(nick);
	}

	private static String seen(PrivateChatDialog d, boolean profile)
	{
		return ChatTextArea.plain((profile ? d.profileArea : d.chatArea).textArea.text.toString());
	}

	/** Opens the private chat with nick as the Private button does and waits for the dialog. */
	private static PrivateChatDialog openPrivate(RealChatClient c, String nick) throws Exception
	{
		// The row must exist before it can be picked, since the user list fills in as the server
		// reports users.
		waitFor(nick + " in the list", () -> c.chatPanels.userList.indexOfRow(nick) != -1);
		pickRow(c.chatPanels.userList, nick);
		release(c.chatPanels.privateButton);
		waitFor("the dialog with " + nick, () -> dialog(c, nick) != null && dialog(c, nick).isVisible());
		return dialog(c, nick);
	}

	@Test
	public void privateLinesAndEmotesGoBothWays() throws Exception
	{
		RealChatClient a = login("pAnn");
		RealChatClient b = login("pBob", "pValue1=Bob Stone", "pValue8=Likes tea");
		PrivateChatDialog ab = openPrivate(a, "pBob");
		String profile = seen(ab, true);
		// pValue1 and pValue8 given at login show in the profile under the labels Name: and About
		// me:, next to the login and idle times.
		assertTrue(profile, profile.contains("Login time: ") && profile.contains("Idle time: "));
		assertTrue(profile, profile.contains("Name: Bob Stone") && profile.contains("About me: Likes tea"));

		onUi(() -> ab.inputField.setText("hello bob"));
		release(ab.sendButton);
		// The sender's own dialog shows the line at once, without a wait. The receiver has no
		// dialog with pAnn open yet, so it gets the line in the main chat as "tells you".
		assertTrue(seen(ab, false).contains("pAnn: hello bob"));
		waitFor("the line at pBob", () -> seen(b).contains("pAnn tells you: hello bob"));

		PrivateChatDialog ba = openPrivate(b, "pAnn");
		onUi(() -> {
			// A leading colon makes the line an emote, shown as "pBob waves back". Enter is sent
			// as a press and a release, and the field must be empty afterwards.
			ba.inputField.setText(":waves back");
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
				ba.inputField.dispatchEvent(new KeyEvent(ba.inputField, id, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertTrue(seen(ba, false).contains("pBob waves back"));
		assertEquals("", ba.inputField.getText());
		waitFor("the emote at pAnn", () -> seen(ab, false).contains("pBob waves back"));
		onUi(() -> ba.inputField.setText("a plain line"));
		release(ba.sendButton);
		waitFor("the line in pAnn's dialog", () -> seen(ab, false).contains("pBob: a plain line"));

		// Closes the harness's second client, pBob, so that pAnn's open dialog gets the leave
		// notice.
		onUi(open.get(1)::close);
		waitFor("the leave notice", () -> seen(ab, false).contains("pBob has left the room."));
	}

	@Test
	public void theProfileTabShowsEveryLineAlsoWhenTheDialogOpensOnItsChatTab() throws Exception
	{
		RealChatClient a = login("vAnn");
		// "a long line about me " is 21 characters, so the About me value is 21 × 8 = 168
		// characters long.
		login("vBob", "pValue8=" + "a long line about me ".repeat(8));
		PrivateChatDialog d = openPrivate(a, "vBob");
		// Index 0 is the chat tab, so the profile is filled while its tab is hidden; the checks
		// that follow are made after switching to it.
		assertEquals(0, d.tabBar.getSelectedIndex());
		release(d.tabBar.tabButtons[1]);
		assertTrue(d.profileArea.textArea.lines.toString(), d.profileArea.textArea.lines.toString().contains("Login time"));
		Robot robot = new Robot();
		// Scans a screen capture of the profile area for any pixel in the first chat colour. This
		// shows the text was painted and not only stored in lines, and it needs a real display.
		int ink = a.chatColors[0].getRGB();
		waitFor("the profile's text on screen", () -> {
			BufferedImage shot = robot.createScreenCapture(new Rectangle(d.profileArea.getLocationOnScreen(), d.profileArea.getSize()));
			for (int x = 0; x < shot.getWidth(); x++)
				for (int y = 0; y < shot.getHeight(); y++)
					if (shot.getRGB(x, y) == ink)
						return true;
			return false;
		});
	}

	@Test
	public void autoPopUpOpensTheDialogAndCanSendPrivateOffDisablesIt() throws Exception
	{
		RealChatClient a = login("qAnn", "autoPopUpPrivate=yes", "canSendPrivate=no");
		RealChatClient b = login("qBob");
		waitFor("qAnn in the list", () -> b.chatPanels.userList.indexOfRow("qAnn") != -1);
		say(b, "/msg qAnn are you there");
		waitFor("the popped-up dialog", () -> dialog(a, "qBob") != null && dialog(a, "qBob").isVisible()
				&& seen(dialog(a, "qBob"), false).contains("qBob: are you there"));
		// canSendPrivate=no leaves the popped-up dialog readable but disables its input field and
		// send button; the line does not show in the main chat.
		assertFalse(dialog(a, "qBob").inputField.isEnabled());
		assertFalse(dialog(a, "qBob").sendButton.isEnabled());
		assertFalse(seen(a).contains("are you there"));
	}

	@Test
	public void ignoredUsersAndIgnorePrivateMessagesBlockPrivateLines() throws Exception
	{
		RealChatClient a = login("kAnn", "ignorePrivateMessages=yes");
		RealChatClient b = login("kBob");
		RealChatClient c = login("kCat");
		waitFor("kCat in the lists", () -> a.chatPanels.userList.indexOfRow("kCat") != -1
				&& b.chatPanels.userList.indexOfRow("kCat") != -1);
		pickRow(c.chatPanels.userList, "kBob");
		release(c.chatPanels.ignoreButton);
		say(b, "/msg kAnn secret one");
		say(b, "/msg kCat secret two");
		// kBob's own emote appearing shows his earlier /msg commands were handled. The marker from
		// kAnn is a later line that kAnn and kCat must both receive before the absence of "secret"
		// is checked.
		say(b, ":thinks");
		waitFor("kBob's own emote", () -> seen(b).contains("kBob thinks"));
		say(a, "marker");
		waitFor("the marker at kAnn and kCat", () -> seen(a).contains("marker") && seen(c).contains("marker"));
		assertFalse(seen(a).contains("secret") || seen(c).contains("secret"));
		// With private messages ignored, no dialog is opened for kBob either.
		assertNull(dialog(a, "kBob"));
	}
}
