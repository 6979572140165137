/*
 * Several logged-in clients are driven through the user list, its buttons and its menu, checking
 * role colours, away fonts, ignore, private chat and profile windows, emotions, the away toggle
 * and who/where. Each check waits until the effect shows, because server replies arrive on other
 * threads.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import rcs.client.rclights.MultiColumnList;

/** Users and ignore, emotions, away and who/where. */
public class UsersTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	/** The colour ("cellColors") or font ("cellFonts") the list paints a user's row in. */
	private static Object cell(RealChatClient c, String nick, String field) throws Exception
	{
		// The per-row colours and fonts are private fields of the list, so they are read by
		// reflection from the first Vector at the nick's row. Callers wait for the row first,
		// because a missing nick gives -1 and elementAt then throws.
		java.lang.reflect.Field f = MultiColumnList.class.getDeclaredField(field);
		f.setAccessible(true);
		synchronized (c.chatPanels.userList) {
			return ((Vector[]) f.get(c.chatPanels.userList))[0].elementAt(c.chatPanels.userList.indexOfRow(nick));
		}
	}

	private static String seen(RealChatClient c)
	{
		// Markup is stripped so the checks match the words as displayed.
		return ChatTextArea.plain(chat(c));
	}

	/** Own nick refused: the error dialog shows "You cannot do that to yourself." */
	private static void assertRefused(RealChatClient c) throws Exception
	{
		waitFor("the error dialog", () -> c.errorDialog.isVisible());
		assertEquals(c.strings.get("L_YOU"), c.errorDialog.messageLabel.getCaption());
		onUi(() -> c.errorDialog.setVisible(false));
	}

	@Test
	public void listShowsRolesArrivalsAwayAndDepartures() throws Exception
	{
		RealChatClient a = login("uAnn");
		RealChatClient b = login("uBob");
		waitFor("uBob's arrival", () -> a.chatPanels.userList.indexOfRow("uBob") != -1);
		// Each client paints its own row in roleColors[0] and a plain user in roleColors[1]. Once
		// uBob gives the operator password, uBob's row uses roleColors[6].
		assertEquals(a.roleColors[0], cell(a, "uAnn", "cellColors"));
		assertEquals(a.roleColors[1], cell(a, "uBob", "cellColors"));
		assertEquals(b.roleColors[1], cell(b, "uAnn", "cellColors"));
		say(b, "/pass letmein");
		waitFor("operator notice", () -> seen(a).contains("uBob is now"));
		assertEquals(a.roleColors[6], cell(a, "uBob", "cellColors"));

		release(b.chatPanels.awayButton);
		waitFor("away notice", () -> seen(a).contains("uBob is away."));
		// Away users are listed in bold italic; coming back restores the font of the list's second
		// style.
		assertEquals(Font.BOLD | Font.ITALIC, ((Font) cell(a, "uBob", "cellFonts")).getStyle());
		release(b.chatPanels.awayButton);
		waitFor("back notice", () -> seen(a).contains("uBob is back."));
		assertEquals(a.chatPanels.userList.style2.font, cell(a, "uBob", "cellFonts"));

		// The viewers are kept in opening order, so index 1 is uBob's, and closing it takes uBob
		// off a's list.
		onUi(open.get(1)::close);
		waitFor("uBob's departure", () -> a.chatPanels.userList.indexOfRow("uBob") == -1);
	}

	@Test
	public void ignoreHidesLinesAndTogglesBack() throws Exception
	{
		RealChatClient a = login("iAnn");
		RealChatClient b = login("iBob");
		waitFor("iBob's arrival", () -> a.chatPanels.userList.indexOfRow("iBob") != -1);
		pickRow(a.chatPanels.userList, "iAnn");
		release(a.chatPanels.ignoreButton);
		assertRefused(a);

		pickRow(a.chatPanels.userList, "iBob");
		release(a.chatPanels.ignoreButton);
		assertTrue(seen(a).contains("You now ignore iBob."));
		say(b, "hidden line");
		waitFor("iBob's own echo", () -> seen(b).contains("hidden line"));
		say(a, "marker");
		waitFor("iAnn's marker", () -> seen(a).contains("marker"));
		// iBob's echo means the server has already sent the hidden line to iAnn. iAnn's marker
		// follows it on the same ordered connection, so once the marker shows, the hidden line
		// would have shown too.
		assertFalse(seen(a).contains("hidden line"));

		// The menu's ignore item acts on iBob, still selected, and ends the ignore.
		onUi(() -> a.chatPanels.userMenuListener.actionPerformed(
				new ActionEvent(a.chatPanels.userMenu, ActionEvent.ACTION_PERFORMED, a.strings.get("UM_IGNORE"))));
		assertTrue(seen(a).contains("You no longer ignore iBob."));
		say(b, "shown line");
		waitFor("iBob's line", () -> seen(a).contains("shown line"));
	}

	@Test
	public void userButtonsMenuAndDoubleClick() throws Exception
	{
		RealChatClient a = login("dAnn");
		login("dBob");
		waitFor("dBob's arrival", () -> a.chatPanels.userList.indexOfRow("dBob") != -1);
		pickRow(a.chatPanels.userList, "dBob");
		release(a.chatPanels.infoButton);
		// The info button opens the private chat window on its profile tab, index 1; the menu's
		// private item then switches that same window to tab 0.
		waitFor("the profile tab", () -> a.windowMap.get("dBob") != null
				&& ((PrivateChatDialog) a.windowMap.get("dBob")).tabBar.getSelectedIndex() == 1);
		onUi(() -> a.chatPanels.userMenuListener.actionPerformed(
				new ActionEvent(a.chatPanels.userMenu, ActionEvent.ACTION_PERFORMED, a.strings.get("UM_PRIVATE"))));
		assertEquals(0, ((PrivateChatDialog) a.windowMap.get("dBob")).tabBar.getSelectedIndex());

		RealChatClient c = login("dCat");
		pickRow(c.chatPanels.userList, "dBob");
		pickRow(c.chatPanels.userList, "dBob");
		waitFor("the double-clicked chat", () -> c.windowMap.get("dBob") != null
				&& ((PrivateChatDialog) c.windowMap.get("dBob")).isVisible());

		RealChatClient d = login("dDan", "canDoubleClick=no");
		pickRow(d.chatPanels.userList, "dBob");
		pickRow(d.chatPanels.userList, "dBob");
		say(d, "after the clicks");
		waitFor("dDan's line", () -> seen(d).contains("after the clicks"));
		assertTrue(d.windowMap.isEmpty());

		RealChatClient e = login("dEve", "singleClickProfile=yes", "externalProfileURL=https://example.com/p?u=_USER_");
		pickRow(e.chatPanels.userList, "dBob");
		// The single pick hands showDocument the profile address, with the nick in place of _USER_
		// and target _blank; the last viewer opened is dEve's.
		assertEquals("https://example.com/p?u=dBob _blank", open.get(open.size() - 1).documents.get(0));
	}

	@Test
	public void emotionsAreListedOnceAndSent() throws Exception
	{
		RealChatClient a = login("eAnn");
		RealChatClient b = login("eBob");
		waitFor("eBob's arrival", () -> a.chatPanels.userList.indexOfRow("eBob") != -1);
		release(a.chatPanels.emotionsButton);
		waitFor("the emotion list", () -> a.chatPanels.emotionList.getRowCount() == 6);
		assertEquals("wave", a.chatPanels.emotionList.getRow(1)[0]);
		pickRow(a.chatPanels.emotionList, "wave");
		pickRow(a.chatPanels.emotionList, "wave");
		waitFor("the emotion in the room", () -> seen(b).contains("eAnn waves."));

		pickRow(a.chatPanels.userList, "eAnn");
		release(a.chatPanels.emoteButton);
		assertRefused(a);
		onUi(a.chatPanels.emotionList::clear);
		release(a.chatPanels.emotionsButton);
		release(a.chatPanels.emotionsButton);
		pickRow(a.chatPanels.userList, "eBob");
		// With no emotion picked, emoting at a user is expected to send smile.
		release(a.chatPanels.emoteButton);
		waitFor("the emotion at eBob", () -> seen(b).contains("eAnn smiles at eBob.") && seen(a).contains("smiles at"));
		assertEquals("the list is asked for once", 0, a.chatPanels.emotionList.getRowCount());
	}

	@Test
	public void awayToggleIsResetWhenTheAwayUserSpeaks() throws Exception
	{
		RealChatClient a = login("wAnn");
		RealChatClient b = login("wBob");
		waitFor("wBob's arrival", () -> a.chatPanels.userList.indexOfRow("wBob") != -1);
		release(a.chatPanels.awayButton);
		waitFor("away notice", () -> seen(b).contains("wAnn is away."));
		assertTrue(a.chatPanels.awayButton.isToggledOn());
		// Speaking while away makes the server announce the return, and the client is expected to
		// turn its toggle off.
		say(a, "I am here again");
		waitFor("back notice", () -> seen(b).contains("wAnn is back."));
		waitFor("the toggle off", () -> !a.chatPanels.awayButton.isToggledOn());
	}

	@Test
	public void whoWhereShowsWhoIsInWhichRoom() throws Exception
	{
		RealChatClient a = login("hAnn");
		login("hBob", "Channel=Music");
		release(a.chatPanels.whoWhereButton);
		// (?s) lets .* cross line breaks, while [^\n]* keeps each nick on its room's line.
		waitFor("the rooms", () -> seen(a).matches("(?s).*In Lobby: [^\n]*hAnn.*")
				&& seen(a).matches("(?s).*In Music: [^\n]*hBob.*"));
	}
}
