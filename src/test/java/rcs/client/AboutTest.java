/*
 * Logs clients in through ChatHarness against the shared web and chat servers, then checks the
 * About tab, the help and explore buttons, the logo, the pages opened on load and close, and the
 * has… switches. Results are read from two places: the component tree, where a part counts as
 * shown when it has a parent, and the viewer's documents list, which records each opened page as
 * "url target". Each test opens its own clients, and the After method closes them all.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

import appletviewer.AppletViewer;
import chatserver.ChatServer;

/** The About tab, help, explore menu, logo, onLoadURL and onCloseURL; the has… parameters. */
public class AboutTest
{
	/**
	 * Runs after each test: closeAll closes every viewer the harness opened and empties its list,
	 * so no client from one test is still running in the next.
	 */
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	@Test
	public void aboutTabShowsClientSystemAndServerAndTheSiteLinkOpensTheHomepage() throws Exception
	{
		RealChatClient c = login("reader");
		InfoPanel about = c.chatPanels.aboutTab;
		// The server text arrives after login, so it is polled rather than read once; the MOTD's
		// '|' marks show as line breaks, which is why the expected caption replaces them with
		// '\n'.
		waitFor("the MOTD", () -> about.chatServerText.getCaption().equals(ChatServer.MOTD.replace('|', '\n')));
		assertTrue(about.chatClientText.getCaption().startsWith(c.title + "\n" + c.copyrightText));
		assertTrue(about.systemInfoText.getCaption().startsWith("Java version " + System.getProperty("java.version")));
		assertEquals(c.siteUrl, about.linkArea.getCaption());
		release(about.linkArea);
		// Releasing the link opens the site URL in _blank with the code base appended as its
		// query; documents.get(0) is the first page this client's viewer was asked to show.
		assertEquals(c.siteUrl + "?" + codeBase() + " _blank", viewer(c).documents.get(0));
	}

	@Test
	public void helpButtonOpensTheHelpPageDefaultOrConfigured() throws Exception
	{
		RealChatClient c = login("helper");
		release(c.chatPanels.helpButton);
		// With no helpURL the page is help/index.html under the code base. The second login has a
		// viewer of its own, so its call is again at index 0.
		assertEquals(codeBase() + "help/index.html _blank", viewer(c).documents.get(0));
		c = login("helper2", "helpURL=https://help.example/faq.html");
		release(c.chatPanels.helpButton);
		assertEquals("https://help.example/faq.html _blank", viewer(c).documents.get(0));
	}

	@Test
	public void exploreMenuOpensEachItemInItsTarget() throws Exception
	{
		// Each item is label|target|URL or the word separator, read by number from
		// exploreMenuItem0; item 2 has only two fields.
		RealChatClient c = login("explorer", "hasExploreButton=yes", "exploreMenuItem0=Docs|_self|http://x.example/docs",
				"exploreMenuItem1=separator", "exploreMenuItem2=Broken|only", "exploreMenuItem3=News|news|http://x.example/news",
				"exploreMenuItem5=Late|_top|http://x.example/late");
		ChatPanel p = c.chatPanels;
		assertSame(p.chatView.toolBar, p.exploreButton.getParent());
		release(p.exploreButton);
		// the separator, then Docs and News; the broken item is skipped, the gap at 4 ends the list
		assertEquals(3, p.exploreMenu.getItemCount());
		assertEquals("-", p.exploreMenu.getItem(1).getLabel());
		// Index 2 is News and index 0 is Docs, fired in that order, so the documents list holds
		// News first; each fires an action event on the UI thread, as a menu pick does.
		for (int i : new int[] {2, 0}) {
			MenuItem item = p.exploreMenu.getItem(i);
			onUi(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
		}
		assertEquals("[http://x.example/news news, http://x.example/docs _self]", viewer(c).documents.toString());
	}

	@Test
	public void logoShowsAtItsAlignment() throws Exception
	{
		RealChatClient c = login("logo", "hasLogoImage=yes", "logoImage=jar:rc16x16.gif", "logoImageAlignment=left");
		ChatPanel p = c.chatPanels;
		assertSame(p, p.logoPanel.getParent());
		// The alignment value left puts the logo button in the WEST slot of the logo panel's
		// BorderLayout.
		assertSame(p.logoButton, ((BorderLayout) p.logoPanel.getLayout()).getLayoutComponent(BorderLayout.WEST));
		assertSame(c.logoImage, p.logoButton.getImage());
		assertTrue(c.logoImage != null);
		// without hasLogoImage the logoImage parameter is not read
		c = login("nologo", "logoImage=jar:rc16x16.gif");
		assertNull(c.chatPanels.logoPanel.getParent());
	}

	@Test
	public void loadAndCloseUrlsOpenInTheirTargets() throws Exception
	{
		RealChatClient c = login("visitor", "onLoadURL=welcome.html", "onLoadURLTarget=side",
				"onCloseURL=http://bye.example/");
		AppletViewer v = viewer(c);
		// The relative onLoadURL is resolved against the code base and is already recorded in
		// onLoadURLTarget when login returns.
		assertEquals("[" + codeBase() + "welcome.html side]", v.documents.toString());
		onUi(v::close);
		// With no onCloseURL target given, _top is used; the size check below shows closing opened
		// nothing else.
		assertEquals("http://bye.example/ _top", v.documents.get(1));
		assertEquals(2, v.documents.size());
	}

	@Test
	public void hasParametersHideTheirParts() throws Exception
	{
		// From the fourth entry on, each name lines up with the component at the same place in
		// parts below, which the loop reads as off[i + 3]; the first three are the tab switches.
		String[] off = {"hasRoomsTab", "hasSettingsTab", "hasProfileTab", "hasUserPanel", "hasWhoWhereButton",
				"hasAwayButton", "hasEmotionsButton", "hasClearButton", "hasSaveButton", "hasHelpButton",
				"hasLogoutButton", "hasToolTipBar", "hasChatInput", "hasUserControlButtons", "hasFontAndImagesButtons",
				"hasUserMenu"};
		String[] params = new String[off.length];
		for (int i = 0; i < off.length; i++)
			params[i] = off[i] + "=no";
		// The full client keeps every part but turns icons off and labels on, so its away button
		// also draws differently from the bare one.
		RealChatClient full = login("full", "hasButtonIcons=no", "hasButtonLabels=yes");
		ChatPanel shown = full.chatPanels;
		ChatPanel p = login("bare", params).chatPanels;
		// The last index is the tab count minus one: five tabs with everything on, two once the
		// rooms, settings and profile tabs are off.
		assertEquals(4, shown.tabs.getLastTabIndex());
		assertEquals(1, p.tabs.getLastTabIndex());
		for (ChatPanel q : new ChatPanel[] {shown, p}) {
			Component[] parts = {q.listPanel, q.whoWhereButton, q.awayButton, q.emotionsButton, q.clearButton,
					q.saveButton, q.helpButton, q.logoutButton, q.tooltipLabel, q.chatView, q.infoButton,
					q.chatView.boldButton};
			for (int i = 0; i < parts.length; i++)
				assertEquals(off[i + 3], q == shown, parts[i].getParent() != null);
			assertEquals(q == shown, q.userMenu.getParent() != null);
			// The explore button needs hasExploreButton=yes, which neither client sets.
			assertFalse(q.exploreButton.getParent() != null);
		}
		// icons off and labels on
		assertNull(shown.awayButton.getImage());
		assertEquals(full.strings.get("B_AWAY"), shown.awayButton.getText());
		// With the defaults, as in the bare client, the away button carries an image and an empty
		// caption.
		assertTrue(p.awayButton.getImage() != null);
		assertEquals("", p.awayButton.getText());
	}
}
