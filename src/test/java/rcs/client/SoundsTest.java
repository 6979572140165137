/*
 * One client gets counting clips in place of its sounds. Other clients then arrive, whisper, speak
 * and leave while keys are typed into it, and the six play counts are compared. Each check first
 * waits for the chat text, so any plays the client makes on its own threads have happened by then.
 */
package rcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static rcs.client.ChatHarness.*;

import java.applet.AudioClip;
import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

/** The sounds as the options say, the tool bar's sound toggle, no sound support. */
@SuppressWarnings("removal")
public class SoundsTest
{
	/** Put in place of a client's clip after login: counts the plays the client asks for. */
	static class Clip implements AudioClip
	{
		/**
		 * Volatile so the test thread sees increments made on the client's threads.
		 */
		volatile int plays;

		public void play()
		{
			plays++;
		}

		public void loop()
		{
		}

		public void stop()
		{
		}
	}

	@After
	public void close() throws Exception
	{
		closeAll();
	}

	/** Puts counting clips in place of the client's six: enter, gone, message, private, click, key. */
	static Clip[] count(final RealChatClient c) throws Exception
	{
		final Clip[] k = { new Clip(), new Clip(), new Clip(), new Clip(), new Clip(), new Clip() };
		onUi(() -> {
			c.enterSound = k[0];
			c.goneSound = k[1];
			c.messageSound = k[2];
			c.privateSound = k[3];
			c.clickSound = k[4];
			c.keySound = k[5];
		});
		return k;
	}

	static void type(final RealChatClient c, final int key) throws Exception
	{
		final java.awt.TextArea in = c.chatPanels.chatView.inputArea;
		onUi(() -> in.dispatchEvent(new KeyEvent(in, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
	}

	static int[] plays(Clip[] k)
	{
		int[] n = new int[k.length];
		for (int i = 0; i < k.length; i++)
			n[i] = k[i].plays;
		return n;
	}

	@Test
	public void soundsPlayAsTheOptionsSayAndTheToggleMutesThem() throws Exception
	{
		final RealChatClient a = login("sndA", "userEntrySound=yes", "messageSound=yes", "soundEffects=yes");
		Clip[] k = count(a);
		RealChatClient b = login("sndB");
		say(b, "/msg sndA psst");
		say(b, "hello all");
		say(b, "/join Games");
		waitFor("sndB gone", () -> chat(a).contains("sndB has left"));
		type(a, KeyEvent.VK_X);
		type(a, KeyEvent.VK_ENTER);
		// One play each: b's arrival, b's private message, b's room line and b's move to Games,
		// plus the two key presses for the click and key clips.
		assertEquals("[1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(plays(k)));

		// Releasing the sound button mutes, so c's arrival, c's line and a typed key add no play.
		release(a.chatPanels.chatView.soundButton);
		RealChatClient c = login("sndC");
		say(c, "muted line");
		waitFor("muted line", () -> chat(a).contains("muted line"));
		type(a, KeyEvent.VK_X);
		assertEquals("[1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(plays(k)));
		// Released again it unmutes, so the next line moves only the message clip, from 1 to 2.
		release(a.chatPanels.chatView.soundButton);
		say(c, "loud line");
		waitFor("loud line", () -> chat(a).contains("loud line"));
		assertEquals(2, k[2].plays);
	}

	@Test
	public void optionsOffPlayNothingAndNoSoundSupportLoadsNone() throws Exception
	{
		final RealChatClient a = login("sndD", "privateMessageSound=no");
		Clip[] k = count(a);
		final RealChatClient d = login("sndE", "soundSupportDisabled=yes", "userEntrySound=yes", "messageSound=yes",
				"soundEffects=yes");
		// With sound support disabled no clips are loaded and the sound button stays off the tool
		// bar, whatever the sound options say.
		assertNull(d.enterSound);
		assertNull(d.keySound);
		assertNull(d.chatPanels.chatView.soundButton.getParent());
		RealChatClient b = login("sndF");
		say(b, "/msg sndD psst");
		say(b, "/msg sndE psst");
		say(b, "hello all");
		type(a, KeyEvent.VK_X);
		type(d, KeyEvent.VK_X);
		// Both private messages were sent before the line over the same connections, so once the
		// line shows they have arrived too.
		waitFor("the line at both", () -> chat(a).contains("hello all") && chat(d).contains("hello all"));
		assertEquals("[0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(plays(k)));
	}
}
