/*
 * The tests check each start-up path of the client: the login panel without a nick, the reports
 * for a codebase with no host, a missing config file and a missing image, and a login that finds
 * no server.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

/** Start, and logging in with no server. */
public class StartTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	@Test
	public void withoutNickShowsTheLoginPanel() throws Exception
	{
		RealChatClient c = client(open(codeBase()));
		assertTrue(c.guestPanel.isShowing());
		assertNull(c.chatPanels);
	}

	@Test
	public void codeBaseWithoutHostShowsTheUploadMessage() throws Exception
	{
		RealChatClient c = client(open(new URL("file:/tmp/")));
		assertTrue(showsLabel(c, "upload RealChat Client to a live"));
		assertNull(c.guestPanel);
	}

	@Test
	public void missingConfigFileIsReported() throws Exception
	{
		RealChatClient c = client(open(codeBase(), "ConfigFile=nothere.conf"));
		assertTrue(showsLabel(c, "Could not load nothere.conf"));
		assertNull(c.guestPanel);
	}

	@Test
	public void aMissingImageIsReportedAndNothingConnects() throws Exception
	{
		RealChatClient c = client(open(codeBase(), "Nick=tester", "altButtons=nothere.gif"));
		assertTrue(showsLabel(c, "Could not load nothere.gif"));
		// A failed image load stops start-up before the status panel, the chat font, the socket
		// and the chat panels are set up.
		assertNull(c.statusPanel.getParent());
		assertEquals(c.baseFont, c.getFont());
		assertNull(c.socket);
		assertNull(c.chatPanels);
	}

	@Test
	public void loginWithNoServerEndsWithCodeOne() throws Exception
	{
		int port;
		// Port 0 gets a free port, and closing it at once leaves nothing listening there, so the
		// client's connect fails.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final RealChatClient c = client(open(codeBase(), "PORT=" + port));
		onUi(() -> {
			c.guestPanel.nickField.setText("tester");
			c.guestPanel.loginButton.dispatchEvent(new java.awt.event.MouseEvent(c.guestPanel.loginButton,
					java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		});
		// closed turns true once the client gives up; the status panel then shows exit code 1 and
		// the no-socket message.
		waitFor("the status panel", () -> c.closed);
		assertEquals("Finished, code: 1", heading(c.statusPanel));
		assertTrue(c.statusPanel.output.getCaption().startsWith(c.strings.get("E_NOSOCKET")));
	}
}
