/*
 * Writes lines into the chat, either by say or straight through chatReader.appendText, and reads
 * back the pieces ChatTextArea laid out: per piece its text, style, colour, image, link and row.
 * The link and click helpers find a link among those drawn by the last paint and click at its
 * drawn position, so the area must have painted first. After each test the viewers close and the
 * saved cookies are deleted, so no test starts with another's.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.event.MouseEvent;
import java.util.*;

import org.junit.After;
import org.junit.Test;

import rcs.client.ChatTextArea.Piece;

/** The chat display: the markup ChatTextArea lays out, its links, Clear and Save session. */
public class DisplayTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
		clearCookies();
	}

	/** The link drawn by the last paint for the URL or nick; of several, the lowest on screen. */
	static ChatLink link(ChatTextArea a, String target)
	{
		// A wrapped link or a nick on several lines gives several entries; the one with the
		// largest y is taken.
		return ((Collection<?>) a.links.values()).stream().map(o -> (ChatLink) o)
				.filter(i -> target.equals(i.url) || target.equals(i.nick))
				.max(Comparator.comparingInt(i -> i.bounds.y)).orElse(null);
	}

	/** Waits for the link to be drawn and clicks it as the mouse does (the area lies scrollOffset higher). */
	static void click(final ChatTextArea a, final String target) throws Exception
	{
		waitFor("the link " + target, () -> link(a, target) != null);
		// The +2 on each axis puts the click just inside the corner of the link's box.
		onUi(() -> a.dispatchEvent(new MouseEvent(a, MouseEvent.MOUSE_CLICKED, 0, 0, link(a, target).bounds.x + 2,
				link(a, target).bounds.y + 2 + a.scrollOffset, 1, false)));
	}

	static Piece piece(List<Piece> line, String s)
	{
		// get throws when no piece has exactly this text, which fails the test.
		return line.stream().filter(p -> s.equals(p.s)).findFirst().get();
	}

	@Test
	public void sentLineShowsItsMarkupAndItsLinksWork() throws Exception
	{
		final RealChatClient c = login("dAda");
		final ChatTextArea a = c.chatPanels.chatTab.canvas.textArea;
		release(c.chatPanels.chatView.boldButton);
		release(c.chatPanels.chatView.italicButton);
		// Picks colour index 12 as the foreground for the text that follows.
		onUi(() -> c.chatPanels.colorsDialog.colorPicker.selectForeground(null, 12));
		say(c, "look http://example.com/a //1 :) ok");
		waitFor("the line", () -> chat(c).contains("dAda: look http://example.com/a //1 :) ok"));
		List<Piece> line = lastLine(c, "look");
		// style adds 1 for bold and 2 for italic: the nick shows bold only, the typed text with
		// both gives 3.
		assertEquals(1, piece(line, "dAda").style);
		// The nick takes chatColors[7], the typed text the picked colour 12, and the URL colour 2.
		assertEquals(c.chatColors[7], piece(line, "dAda").color);
		assertEquals(3, piece(line, "look ").style);
		assertEquals(c.chatColors[12], piece(line, "look ").color);
		assertEquals(c.chatColors[2], piece(line, "http://example.com/a").color);
		// The pieces at positions 5 and 6 are the //1 icon and the :) smiley.
		assertSame(c.iconSet[1], line.get(5).image);
		assertSame(c.smileyIcons[0], line.get(6).image);

		// A click on a nick puts "nick: " in the input; one on a URL opens it in _blank.
		click(a, "dAda");
		assertEquals("dAda: ", c.chatPanels.chatView.inputArea.getText());
		click(a, "http://example.com/a");
		assertTrue(viewer(c).documents.contains("http://example.com/a _blank"));

		release(c.chatPanels.saveButton);
		assertTrue(c.saveSessionDialog.isVisible());
		assertTrue(c.saveSessionDialog.textArea.getText().contains("dAda: look http://example.com/a //1 :) ok"));
		release(c.chatPanels.clearButton);
		assertEquals("", chat(c));
		assertTrue(a.lines.isEmpty());
	}

	@Test
	public void unknownCodesAndCodesAtTheLineEndShowAsTextAndSeparatorsSetALineApart() throws Exception
	{
		final RealChatClient c = login("dBea");
		final ChatPane pane = c.chatPanels.chatTab.canvas;
		// In this line `g gives style 2, `z is kept as text while `q vanishes, //999 and //1x stay
		// text, and the trailing backtick shows since nothing follows it.
		onUi(() -> c.chatReader.appendText("`2`gslanted `z odd `q //999 //1x www.example.org same`"));
		List<Piece> line = lastLine(c, "slanted");
		assertEquals(2, piece(line, "slanted ").style);
		for (String s : new String[] { "slanted ", "`z ", "//999 ", "//1x ", "same`" })
			assertEquals(c.chatColors[12], piece(line, s).color);
		assertEquals("http://www.example.org", piece(line, "www.example.org").url);
		assertTrue(chat(c).endsWith("slanted `z odd  //999 //1x www.example.org same`\n"));

		// server line 209: the line between two separators
		onUi(() -> {
			// Each \b adds a row of its own to the pane.
			pane.appendText("\b");
			c.chatReader.appendText("`0`6set apart");
			pane.appendText("\b");
		});
		// The separators add nothing to the chat text.
		assertTrue(chat(c).endsWith("same`\nset apart\n"));
		Vector<?> laid = pane.textArea.laid;
		// i runs 3, 2, 1 over the last three laid rows: the first and last are separators, with no
		// text or image and wider than half the area, and the middle one starts with "set ".
		for (int i = 3; i > 0; i--) {
			Piece p = (Piece) ((Vector<?>) laid.elementAt(laid.size() - i)).elementAt(0);
			assertEquals(i == 2 ? "set " : null, p.s);
			assertTrue(i == 2 || p.image == null && p.w > pane.textArea.getWidth() / 2);
		}
	}

	@Test
	public void aLinkWrappedOntoTheNextRowStaysClickable() throws Exception
	{
		final RealChatClient c = login("dCal");
		// 150 x's make the URL longer than a row, so it has to wrap.
		final String url = "http://example.com/" + "x".repeat(150);
		onUi(() -> c.chatReader.appendText("`0see " + url + " there"));
		Set<Integer> rows = new HashSet<Integer>();
		for (Piece p : lastLine(c, "see"))
			if (url.equals(p.url))
				rows.add(p.y);
		// Pieces of the one URL on more than one y show the wrap.
		assertTrue(rows.size() > 1);
		click(c.chatPanels.chatTab.canvas.textArea, url);
		assertEquals("[" + url + " _blank]", viewer(c).documents.toString());
	}

	@Test
	public void newLinesComeIntoViewUnlessTheUserScrolledBack() throws Exception
	{
		final RealChatClient c = login("dDon");
		final ChatPane p = c.chatPanels.chatTab.canvas;
		onUi(() -> {
			// 120 lines push the area past maxHeight, so the earliest leave the display.
			for (int i = 0; i < 120; i++)
				c.chatReader.appendText("`0line " + i + " _NL_someone");
		});
		// The view counts as at the bottom once the viewport reaches the area height less the
		// margin.
		waitFor("the view at the bottom", () -> p.getScrollPosition().y > 0
				&& p.getScrollPosition().y + p.getViewportSize().height >= p.textArea.getHeight() - ChatTextArea.margin);
		// older lines give way on screen, the session keeps them
		assertTrue(p.textArea.total <= p.textArea.maxHeight);
		assertFalse(ChatTextArea.plain((String) p.textArea.lines.firstElement()).startsWith("line 0 "));
		assertTrue(chat(c).contains("\nline 0 someone\n"));
		// _NL_ makes the following word a nick link, which a click copies to the input.
		click(p.textArea, "someone");
		assertEquals("someone: ", c.chatPanels.chatView.inputArea.getText());
		onUi(() -> {
			// Done in one UI task, so nothing can scroll between the append and the check that the
			// view stayed at the top.
			p.setScrollPosition(0, 0);
			c.chatReader.appendText("`0one more");
			assertEquals(0, p.getScrollPosition().y);
		});
	}

	@Test
	public void settingsSwitchMarkupOffAndTheProfilePaneUsesOneColour() throws Exception
	{
		// pValue1 fills a profile field with markup, a URL and a smiley.
		final RealChatClient c = login("dEve", "pValue1=`gred www.example.org :)");
		say(c, "/whois dEve");
		// the dialog shows once the profile lines are in
		waitFor("the profile", () -> c.windowMap.get("dEve") != null && ((PrivateChatDialog) c.windowMap.get("dEve")).isShowing());
		ChatTextArea profile = ((PrivateChatDialog) c.windowMap.get("dEve")).profileArea.textArea;
		Set<String> colours = new HashSet<String>(), links = new HashSet<String>();
		synchronized (profile) {
			for (Object row : profile.laid)
				for (Object o : (Vector<?>) row) {
					colours.add(String.valueOf(((Piece) o).color));
					links.add(((Piece) o).url);
				}
		}
		// Every profile piece has a null colour, leaving one entry in the set, yet the URL is
		// still linked.
		assertEquals("[null]", colours.toString());
		assertTrue(links.contains("http://www.example.org"));

		OptionsPanel o = c.chatPanels.settingsTab;
		// Releasing the four boxes flips them and Apply takes them over; after that bold, colour
		// 12, the //1 icon and the smiley all come out as plain text in colour 0.
		for (java.awt.Component box : new java.awt.Component[] { o.option1, o.option2, o.option3, o.option4 })
			release(box);
		release(o.applyButton);
		release(c.chatPanels.chatView.boldButton);
		onUi(() -> c.chatPanels.colorsDialog.colorPicker.selectForeground(null, 12));
		say(c, "plain //1 :) now");
		waitFor("the line", () -> chat(c).contains("dEve: plain //1 :) now"));
		for (Piece p : lastLine(c, "plain")) {
			assertEquals(c.chatColors[0], p.color);
			assertEquals(0, p.style);
			assertNull(p.image);
		}
	}
}
