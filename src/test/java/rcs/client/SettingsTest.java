/*
 * Tests the settings tab: Apply changes options at once and saves them in a cookie that the next
 * login reads back, and Cancel drops changes. A saved cookie overrides login parameters only when
 * it has full length and cookie support is on. Cookies are cleared after each test.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import org.junit.After;
import org.junit.Test;

/** The Settings tab: Apply, the cookie the next start reads back, Cancel. */
public class SettingsTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
		clearCookies();
	}

	@Test
	public void applySetsTheOptionsAndTheNextStartReadsThemBack() throws Exception
	{
		final RealChatClient a = login("setA");
		final OptionsPanel s = a.chatPanels.settingsTab;
		final SoundsTest.Clip msg = new SoundsTest.Clip();
		onUi(() -> {
			// The clip from SoundsTest counts its plays, so the sound option can be checked
			// without audio.
			a.messageSound = msg;
			a.chatPanels.tabs.select(2);
		});
		// Index 2 is the settings tab, and the four boxes start in the states checked here.
		assertTrue(s.option4.isChecked() && s.option11.isChecked() && !s.option10.isChecked() && !s.option8.isChecked());
		release(s.option4);	// images off
		release(s.option11);	// no notices of people entering
		release(s.option10);	// ignore private messages
		release(s.option8);	// message sound on
		release(s.applyButton);
		assertEquals(0, a.chatPanels.tabs.getSelectedIndex());

		RealChatClient b = login("setB");
		say(b, "/msg setA secret");
		say(b, "look //3 here");
		// setB's arrival, private line and image code test three of the changed options, and the
		// play count tests the fourth.
		waitFor("setB's line", () -> chat(a).contains("look //3 here"));
		assertFalse(chat(a).contains("setB has entered"));
		assertFalse(chat(a).contains("secret"));
		assertTrue(msg.plays > 0);
		// With images off, no piece of the line holds an image, even though it contains //3.
		for (ChatTextArea.Piece p : lastLine(a, "look"))
			assertTrue(p.image == null);

		// With every client closed first, setC can take these settings only from the saved cookie.
		closeAll();
		RealChatClient c = login("setC");
		OptionsPanel t = c.chatPanels.settingsTab;
		assertTrue(!t.option4.isChecked() && !t.option11.isChecked() && t.option10.isChecked() && t.option8.isChecked());
		assertTrue(!c.showImages && !c.showPeopleEntering && c.ignorePrivateMessages && c.messageSoundEnabled);
	}

	@Test
	public void cancelGoesBackToTheChatWithoutApplying() throws Exception
	{
		final RealChatClient a = login("setD");
		onUi(() -> a.chatPanels.tabs.select(2));
		release(a.chatPanels.settingsTab.option11);
		release(a.chatPanels.settingsTab.cancelButton);
		assertEquals(0, a.chatPanels.tabs.getSelectedIndex());
		assertTrue(a.showPeopleEntering);
	}

	@Test
	public void boxesStartFromTheParametersUnlessAFullSavedCookieSaysOtherwise() throws Exception
	{
		RealChatClient a = login("setE", "showPeopleEntering=no", "ignorePrivateMessages=yes");
		assertTrue(!a.chatPanels.settingsTab.option11.isChecked() && a.chatPanels.settingsTab.option10.isChecked());
		// The 4-character saved value is ignored, so setF follows its parameter.
		a.runPlugin("settings", "1111", 100);	// wrong length: kept as the parameters say
		RealChatClient b = login("setF", "showPeopleEntering=no");
		assertTrue(!b.chatPanels.settingsTab.option11.isChecked() && !b.showPeopleEntering);
		// A 13-character value is accepted and wins over showPeopleEntering=no at the next login.
		a.runPlugin("settings", "1111111111111", 100);
		RealChatClient c = login("setG", "showPeopleEntering=no");
		assertTrue(c.chatPanels.settingsTab.option11.isChecked() && c.showPeopleEntering);
		// without cookie support the saved settings are neither read nor written
		final RealChatClient d = login("setH", "showPeopleEntering=no", "cookieSupportDisabled=yes");
		assertTrue(!d.showPeopleEntering);
		onUi(() -> d.chatPanels.tabs.select(2));
		release(d.chatPanels.settingsTab.applyButton);
		assertEquals(0, d.chatPanels.tabs.getSelectedIndex());
		// With cookie support disabled, Apply leaves the saved value as it was.
		assertEquals("1111111111111", a.queryPlugin("settings"));
	}
}
