/*
 * Tests the profile tab: values given as login parameters go to the server and others see them
 * through /whois, Apply sends a changed value, Cancel does not, and the values are saved in
 * cookies that a later login reads back. Both tests clear the cookies after closing the clients,
 * so one test's saved profile does not reach the next.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import org.junit.After;
import org.junit.Test;

/** The Profile tab: to the server at login and on Apply, into cookies, in others' view. */
public class ProfileTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
		clearCookies();
	}

	/** What the viewer's profile tab of the private dialog with nick shows once it holds part. */
	static String profileOf(final RealChatClient viewer, final String nick, final String part) throws Exception
	{
		// A one-element array carries the last text read out of the waiting lambda, which can only
		// capture effectively final locals.
		final String[] shown = new String[1];
		waitFor("profile of " + nick, () -> {
			PrivateChatDialog d = (PrivateChatDialog) viewer.windowMap.get(nick);
			// Empty text while the dialog does not exist yet, so the wait keeps polling.
			shown[0] = d == null ? "" : d.profileArea.textArea.text.toString();
			return shown[0].contains(part);
		});
		return shown[0];
	}

	@Test
	public void profileGoesToOthersAtLoginAndOnApplyAndIsKeptInCookies() throws Exception
	{
		final RealChatClient a = login("proA", "pLabel1=Nickname:", "pValue1=Annie", "pValue3=female");
		MacroSettingsPanel p = a.chatPanels.profileTab;
		assertEquals("Nickname:", p.macroField1.label.getCaption());
		// Field 2 has no pLabel2 parameter and keeps its own label, Age:.
		assertEquals("Age:", p.macroField2.label.getCaption());
		assertEquals("Annie", p.macroField1.textField.getText());

		RealChatClient b = login("proB");
		say(b, "/whois proA");
		String shown = profileOf(b, "proA", "Annie");
		assertTrue(shown.contains("Name: Annie") && shown.contains("Gender: female"));

		onUi(() -> {
			// Index 3 selects the profile tab; Apply and Cancel both switch back to tab 0.
			a.chatPanels.tabs.select(3);
			a.chatPanels.profileTab.macroField2.textField.setText("42");
		});
		release(p.applyButton);
		assertEquals(0, a.chatPanels.tabs.getSelectedIndex());
		say(b, "/whois proA");
		assertTrue(profileOf(b, "proA", "Age: 42").contains("Name: Annie"));

		closeAll();
		// proC takes fields 1 and 2 from the cookie saved by proA, while its own pValue3 parameter
		// wins over the saved female for field 3.
		RealChatClient c = login("proC", "pValue3=male");
		p = c.chatPanels.profileTab;
		assertEquals("Annie", p.macroField1.textField.getText());
		assertEquals("42", p.macroField2.textField.getText());
		assertEquals("male", p.macroField3.textField.getText());
	}

	@Test
	public void cancelKeepsTheServersProfileAndCanChangeProfileNoLocksTheFields() throws Exception
	{
		final RealChatClient a = login("proD", "pValue1=Dora");
		onUi(() -> {
			a.chatPanels.tabs.select(3);
			a.chatPanels.profileTab.macroField1.textField.setText("Nobody");
		});
		release(a.chatPanels.profileTab.cancelButton);
		assertEquals(0, a.chatPanels.tabs.getSelectedIndex());
		RealChatClient b = login("proE", "canChangeProfile=no");
		// canChangeProfile=no disables the fields, checked here on fields 1 and 8.
		assertFalse(b.chatPanels.profileTab.macroField1.isEnabled() || b.chatPanels.profileTab.macroField8.isEnabled());
		say(b, "/whois proD");
		// The profile b sees still shows Dora and not the text typed before Cancel.
		assertFalse(profileOf(b, "proD", "Dora").contains("Nobody"));
	}
}
