package rcs.client;

import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appletviewer.AppletViewer;
import appletviewer.WebServer;
import chatserver.ChatServer;

/**
 * Joins the program as the README's start does: the web folder over HTTP, the chat server
 * stand-in and the applet in the browser stand-in. Servers are started once per test JVM.
 */
class ChatHarness
{
	static WebServer web;
	static ChatServer server;
	static final List<AppletViewer> open = new ArrayList<AppletViewer>();

	/**
	 * Synchronized and guarded, so however many tests call it, one web server and one chat server
	 * start per JVM.
	 */
	static synchronized void startServers() throws Exception
	{
		if (web != null)
			return;
		// A new temp file each JVM, so cookies from earlier runs never show up; clearCookies
		// deletes it between tests.
		File cookies = File.createTempFile("cookies", ".txt");
		cookies.deleteOnExit();
		System.setProperty("jsobject.cookies", cookies.getPath());
		// Port 0 takes any free port. getPort reports the one chosen.
		web = WebServer.start(new File("web"), 0);
		server = ChatServer.start(0);
	}

	static URL codeBase() throws Exception
	{
		startServers();
		return new URL("http://localhost:" + web.getPort() + "/");
	}

	/** Opens the applet with the given name=value parameters and the chat server's port. */
	static AppletViewer open(URL codeBase, String... params) throws Exception
	{
		startServers();
		Map<String, String> map = new HashMap<String, String>();
		// PORT goes in first, so a PORT given in params replaces it.
		map.put("PORT", String.valueOf(server.getPort()));
		for (String p : params)
			map.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		AppletViewer viewer = AppletViewer.open("rcs.client.RealChatClient", codeBase, map, 600, 400);
		open.add(viewer);
		return viewer;
	}

	static RealChatClient client(AppletViewer viewer)
	{
		return (RealChatClient) viewer.applet;
	}

	/** Logs in at once with the Nick parameter and waits for the chat window and own user row. */
	static RealChatClient login(String nick, String... params) throws Exception
	{
		String[] all = new String[params.length + 1];
		all[0] = "Nick=" + nick;
		System.arraycopy(params, 0, all, 1, params.length);
		final RealChatClient c = client(open(codeBase(), all));
		// At least one row means the client's own row is listed.
		waitFor("chat window of " + nick, () -> c.chatPanels != null && c.chatPanels.userList.getRowCount() > 0);
		return c;
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception
	{
		// Ten seconds at most, checked every 50 ms.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			final boolean[] ok = new boolean[1];
			// The condition is read on the event thread, the same thread that changes the UI state
			// it looks at.
			EventQueue.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
			if (ok[0])
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	static void onUi(Runnable action) throws Exception
	{
		EventQueue.invokeAndWait(action);
	}

	/** The text of the chat tab, as the save-session dialog gets it. */
	static String chat(RealChatClient c)
	{
		return c.chatPanels.chatTab.canvas.textArea.text.toString();
	}

	/** Types a line into the chat input and sends it as the Send button does. */
	static void say(final RealChatClient c, final String line) throws Exception
	{
		onUi(() -> {
			c.chatPanels.chatView.inputArea.setText(line);
			c.chatPanels.chatView.sendMessage(null);
		});
	}

	/** The title text of a titled container (the status panel's heading). */
	static String heading(rcs.client.rclights.StyledContainer c) throws Exception
	{
		// Read by reflection, so this string must match the field's name in StyledContainer.
		java.lang.reflect.Field f = rcs.client.rclights.StyledContainer.class.getDeclaredField("text");
		f.setAccessible(true);
		return (String) f.get(c);
	}

	/** The caption of the first label directly in the container holding the given text. */
	static boolean showsLabel(java.awt.Container c, String part)
	{
		for (java.awt.Component k : c.getComponents())
			if (k instanceof rcs.client.rclights.LightLabel
					&& ((rcs.client.rclights.LightLabel) k).getCaption().contains(part))
				return true;
		return false;
	}

	static void closeAll() throws Exception
	{
		for (AppletViewer v : open)
			onUi(v::close);
		// Emptied so the next test does not close the same viewers again.
		open.clear();
	}

	/** A mouse click released inside the component, as its mouse listeners get it. */
	static void release(final java.awt.Component k) throws Exception
	{
		// At least 1 even for a component that has no size yet.
		onUi(() -> k.dispatchEvent(new java.awt.event.MouseEvent(k, java.awt.event.MouseEvent.MOUSE_RELEASED,
				0, 0, Math.max(1, k.getWidth() / 2), Math.max(1, k.getHeight() / 2), 1, false)));
	}

	/** Forgets the browser cookies a test saved, so the next test starts without them. */
	static void clearCookies()
	{
		if (web != null)
			new File(System.getProperty("jsobject.cookies")).delete();
	}

	/** The laid-out pieces of the last chat line whose text contains part. */
	static List<ChatTextArea.Piece> lastLine(RealChatClient c, String part)
	{
		ChatTextArea a = c.chatPanels.chatTab.canvas.textArea;
		// lines and laid are read under the area's lock, so index i means the same line in both.
		synchronized (a) {
			for (int i = a.lines.size() - 1; i >= 0; i--)
				if (ChatTextArea.plain((String) a.lines.elementAt(i)).contains(part))
					return new ArrayList<ChatTextArea.Piece>((java.util.Vector) a.laid.elementAt(i));
		}
		fail("no line with " + part);
		// Never reached, because fail throws; the compiler needs a return here.
		return null;
	}

	/** Clicks the row showing text in a list (a release over it, after a paint lays the rows out). */
	static void pickRow(final rcs.client.rclights.MultiColumnList l, final String text) throws Exception
	{
		onUi(() -> {
			// Painting first lays out the rows. The click lands mid-row: for index 2 and row
			// height 16, y = 32 + 8 = 40.
			l.paint(l.getGraphics());
			l.dispatchEvent(new java.awt.event.MouseEvent(l, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0,
					5, l.indexOfRow(text) * l.getRowHeight() + l.getRowHeight() / 2, 1, false));
		});
	}

	/** The browser stand-in the applet runs in (its showDocument calls are in documents). */
	static AppletViewer viewer(RealChatClient c)
	{
		return (AppletViewer) c.getAppletContext();
	}
}
