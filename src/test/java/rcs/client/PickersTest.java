/*
 * Drives the input bar's colour and image pickers and its bold and italic toggles with synthetic
 * mouse events, then checks that each choice reaches the input area and the next sent line. Each
 * test logs in through the shared harness, opens a picker with its toggle button, clicks grid
 * cells, and reads the result back as pieces of the last chat line. The @After hook closes every
 * client the harness opened, so no test sees another's windows.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rcs.client.ChatHarness.*;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

/** The colour and image pickers and the bold and italic toggles of the input bar. */
public class PickersTest
{
	@After
	public void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Returns the first piece of the last line containing line whose text equals word once
	 * surrounding spaces are trimmed, or null when no piece matches. Trimming lets a piece such as
	 * "styled " match "styled", and pieces with no text are skipped.
	 */
	static ChatTextArea.Piece word(RealChatClient c, String line, String word)
	{
		for (ChatTextArea.Piece p : lastLine(c, line))
			if (p.s != null && p.s.trim().equals(word))
				return p;
		return null;
	}

	@Test
	public void chosenColoursImageCodeAndStyleGoOutWithTheNextLine() throws Exception
	{
		final RealChatClient a = login("picA");
		final Settings bar = a.chatPanels.chatView;
		final ColorPickerDialog colors = a.chatPanels.colorsDialog;
		release(bar.colorsButton);
		waitFor("colour picker", colors::isVisible);
		release(colors.colorPicker.foregroundGrid.getComponent(4));	// nick colour c2, code `e
		release(colors.colorPicker.backgroundGrid.getComponent(2));	// text colour c0, code `c
		// The preview and the input area's foreground follow the two grid clicks at once, before
		// anything is sent.
		assertEquals(a.chatColors[10], colors.colorPicker.preview.foreground);
		assertEquals(a.chatColors[8], colors.colorPicker.preview.background);
		assertEquals(a.chatColors[8], bar.inputArea.getForeground());
		release(bar.colorsButton);
		waitFor("colour picker hidden", () -> !colors.isVisible());

		final ImagePickerDialog images = a.chatPanels.imagesDialog;
		release(bar.imagesButton);
		waitFor("image picker", images::isVisible);
		final Component three = images.imagePicker.grid.getComponent(3);
		// A synthetic MOUSE_ENTERED on cell 3 makes the caption show that cell's code. The release
		// that follows types the same code, with its trailing space, into the input area.
		onUi(() -> three.dispatchEvent(new MouseEvent(three, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
		assertEquals("Code: //3 ", images.imagePicker.caption.getText());
		release(three);
		assertEquals("//3 ", bar.inputArea.getText());
		release(bar.imagesButton);
		waitFor("image picker hidden", () -> !images.isVisible());

		release(bar.boldButton);
		release(bar.italicButton);
		// Font.BOLD is 1 and Font.ITALIC is 2, so both toggles on give style 3, which the styled
		// word of the sent line must also carry.
		assertEquals(Font.BOLD | Font.ITALIC, bar.inputArea.getFont().getStyle());
		onUi(() -> {
			bar.inputArea.append("styled words");
			// The append and the send both run on the event thread, with sendMessage called
			// directly and a null argument instead of going through a key or a button.
			bar.sendMessage(null);
		});
		waitFor("the line", () -> chat(a).contains("styled words"));
		assertEquals(a.chatColors[10], word(a, "styled", "picA").color);
		ChatTextArea.Piece styled = word(a, "styled", "styled");
		assertEquals(a.chatColors[8], styled.color);
		assertEquals(3, styled.style);
		// The //3 code typed from the image picker arrives as at least one piece holding an image.
		assertTrue(lastLine(a, "styled").stream().anyMatch(p -> p.image != null));

		release(bar.italicButton);
		say(a, "bold only");
		waitFor("the bold line", () -> chat(a).contains("bold only"));
		// With italic released, the next line carries Font.BOLD alone, style 1.
		assertEquals(Font.BOLD, word(a, "bold only", "only").style);
	}

	@Test
	public void closingAPickerHidesItAndReleasesItsButton() throws Exception
	{
		RealChatClient a = login("picB");
		final Settings bar = a.chatPanels.chatView;
		final ColorPickerDialog colors = a.chatPanels.colorsDialog;
		final ImagePickerDialog images = a.chatPanels.imagesDialog;
		release(bar.colorsButton);
		release(bar.imagesButton);
		waitFor("both pickers", () -> colors.isVisible() && images.isVisible());
		assertTrue(bar.colorsButton.isToggledOn() && bar.imagesButton.isToggledOn());
		onUi(() -> {
			// WINDOW_CLOSING on each picker must both hide it and turn its toggle button off. The
			// later click checks that the button still opens the picker afterwards.
			colors.dispatchEvent(new WindowEvent(colors, WindowEvent.WINDOW_CLOSING));
			images.dispatchEvent(new WindowEvent(images, WindowEvent.WINDOW_CLOSING));
		});
		waitFor("both hidden", () -> !colors.isVisible() && !images.isVisible());
		assertFalse(bar.colorsButton.isToggledOn() || bar.imagesButton.isToggledOn());
		release(bar.colorsButton);
		waitFor("colour picker again", colors::isVisible);
		assertTrue(bar.colorsButton.isToggledOn());
	}
}
