package rcs.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The chat display inside a ChatPane: a lightweight component as tall as its lines, which the
 * pane scrolls. Text comes in through append with the markup its senders build:
 * <ul>
 * <li>a line ends with '\n'; a '\b' draws a separator line that sets a message apart;
 * <li>`0 to `3: plain, bold, italic, bold italic (off with showFontStyles);
 * <li>`4 to `9: chatColors[0..5], text, nick, link, emotion, server 2, server 1;
 * <li>`a to `q: chatColors[c - 91], the picker colours (off with showFontColors);
 * <li>_NL_ before a nick (up to the next space or colon) makes a nick link;
 * <li>words starting with http://, https:// or www. are URL links;
 * <li>//N followed by a space or the line end is image N of iconSet (off with showImages);
 * <li>the text smileys below draw the images of smileyIcons (off with showSmileys).
 * </ul>
 * Lines wrap at the pane's width. The lines kept for display are at most height pixels tall,
 * older lines give way at the top; text keeps everything appended, without the markup. A pane
 * that is not multiColored draws everything in its foreground colour.
 * <p>
 * links holds one ChatLink per link piece drawn by the last paint, its bounds in the
 * visible part; scrollOffset is the pane's scroll position at that paint, so a click at y in this
 * component is at y - scrollOffset there.
 */
public class ChatTextArea extends Component
{

	/**
	 * The text smileys in the order of the smiley strip (ten 12x12 images): smiling, sad,
	 * winking, laughing, tongue, surprised, straight face, kiss, crying, angry.
	 */
	static final String[] smileys = { ":)", ":(", ";)", ":D", ":P", ":O", ":|", ":*", ":'(", ":@" };
	/**
	 * Padding on every side: the preferred height is total plus twice this, and rows start at x =
	 * margin.
	 */
	static final int margin = 3;

	ScrollPane scroller;
	ChatPane pane;
	int defaultWidth, maxHeight;
	boolean multiColored;

	/**
	 * Off, new lines come into view only when the view is at the bottom already; on, always.
	 */
	boolean autoScroll = false;

	public StringBuffer text = new StringBuffer();
	public int scrollOffset = 0;
	public Color backgroundColor = Color.white;
	public Font currentFont;
	public Hashtable links = new Hashtable();

	Vector lines = new Vector();	// markup of each line, "\b" for a separator
	Vector laid = new Vector();	// the pieces of each line, laid out for the current width
	StringBuffer pending = new StringBuffer();	// text after the last '\n'
	int total = 0;	// height of the laid-out lines
	Font[] fonts = new Font[4];
	Image buffer;

	// layout state of the line being laid out
	Vector row, out;
	/**
	 * Only layout and its helpers use these fields. They run under the lock taken by append and
	 * refresh.
	 */
	int x, y, right, style;
	Color color;

	/**
	 * One piece of a laid-out line: a word or an image at x in a row at y of the line, the row h
	 * high. A piece with neither text nor image is a separator line.
	 */
	static class Piece
	{
		int x, y, w, h, style;
		String s, url, nick;
		Image image;
		Color color;
	}

	/**
	 * width is the wrap width until the pane has a size, height the most pixels of lines kept.
	 */
	ChatTextArea(ScrollPane scroller, ChatPane pane, int width, int height, Font font, boolean multiColored)
	{

		this.scroller = scroller;
		this.pane = pane;
		defaultWidth = width;
		maxHeight = height;
		this.multiColored = multiColored;
		setFont(font);
		addMouseListener(new LinkClickListener(this));
		addMouseMotionListener(new LinkHoverCursor(this));

	}

	public void append(String s)
	{

		boolean follow;

		synchronized (this)
		{

			// Read before any new line is added, so "at the bottom" means the view as the user
			// left it.
			follow = autoScroll || atBottom();
			text.append(plain(s));
			// A '\b' adds its separator at once. Text already in pending stays pending and lands
			// below the separator.
			for (int i = 0; i < s.length(); i++)
			{

				char ch = s.charAt(i);
				if (ch == '\n')
				{

					addLine(pending.toString());
					pending.setLength(0);

				}
				else if (ch == '\b')
					addLine("\b");
				else
					pending.append(ch);

			}

		}
		reveal(follow);

	}

	public void clear()
	{

		synchronized (this)
		{

			text.setLength(0);
			pending.setLength(0);
			lines.removeAllElements();
			laid.removeAllElements();
			links.clear();
			total = 0;

		}
		// Always follows, so the emptied view returns to the top.
		reveal(true);

	}

	public void setAutoScroll(boolean autoScroll)
	{

		this.autoScroll = autoScroll;

	}

	public void setFont(Font font)
	{

		currentFont = font;
		for (int i = 0; i < 4; i++)
			fonts[i] = new Font(font.getName(), i, font.getSize());
		refresh(false);

	}

	/**
	 * Lays every line out again for the current width. The view goes to the bottom when scroll
	 * is true, when autoScroll is on or when it was at the bottom.
	 */
	public void refresh(boolean scroll)
	{

		boolean follow;

		synchronized (this)
		{

			follow = scroll || autoScroll || atBottom();
			// Laying out again may be taller than before, and addLine then drops older lines to
			// stay within maxHeight.
			Vector old = lines;
			lines = new Vector();
			laid = new Vector();
			total = 0;
			for (int i = 0; i < old.size(); i++)
				addLine((String) old.elementAt(i));

		}
		reveal(follow);

	}

	public Dimension getPreferredSize()
	{

		// The width always equals the wrap width, so the pane never needs to scroll sideways.
		return new Dimension(wrapWidth(), total + 2 * margin);

	}

	/**
	 * The pane's width less its border and vertical scroll bar; defaultWidth before it has one,
	 * which is also while it has no peer: the 100 pixels a scroll pane starts with would wrap
	 * the lines so high that the first would give way.
	 */
	int wrapWidth()
	{

		// Example: a pane 400 wide with a left inset of 2 and a 16-pixel scroll bar gives 400 - 4
		// - 16 = 380.
		int w = scroller.getSize().width - scroller.getInsets().left * 2 - scroller.getVScrollbarWidth();

		return w > 0 && scroller.isDisplayable() ? w : defaultWidth;

	}

	/**
	 * The offscreen image goes with the peer.
	 */
	public void removeNotify()
	{

		if (buffer != null)
		{

			buffer.flush();
			buffer = null;

		}
		super.removeNotify();

	}

	public void update(Graphics g)
	{

		paint(g);

	}

	/**
	 * Draws the visible part into the offscreen image and records the links drawn.
	 */
	public synchronized void paint(Graphics g)
	{

		// h is the viewport height, so the offscreen image covers only the visible part, not the
		// whole component.
		int w = getSize().width, h = scroller.getViewportSize().height;

		if (w <= 0 || h <= 0)
			return;
		if (buffer == null || buffer.getWidth(this) != w || buffer.getHeight(this) != h)
		{

			if (buffer != null)
				buffer.flush();
			buffer = createImage(w, h);

		}
		scrollOffset = scroller.getScrollPosition().y;
		Graphics b = buffer.getGraphics();
		b.setColor(backgroundColor);
		b.fillRect(0, 0, w, h);
		links.clear();
		// This is the line's top in viewport coordinates. With a scroll position of 120, the first
		// line starts at 3 - 120 = -117.
		int top = margin - scrollOffset;
		for (int i = 0; i < laid.size() && top < h; i++)
		{

			Vector pieces = (Vector) laid.elementAt(i);
			for (int j = 0; j < pieces.size(); j++)
			{

				Piece p = (Piece) pieces.elementAt(j);
				// Only pieces that overlap the viewport are drawn, so links records only the links
				// that can be seen.
				if (top + p.y + p.h > 0 && top + p.y < h)
					draw(b, p, top + p.y);

			}
			top += lineHeight(pieces);

		}
		b.dispose();
		// The image is drawn at the scroll offset in this component, which puts it over the
		// viewport.
		g.drawImage(buffer, 0, scrollOffset, this);

	}

	void draw(Graphics b, Piece p, int y)
	{

		b.setColor(p.color != null ? p.color : getForeground());
		if (p.image != null)
			b.drawImage(p.image, p.x + 1, y + (p.h - p.image.getHeight(this)) / 2, this);
		else if (p.s == null)
			b.drawLine(p.x, y + p.h / 2, p.x + p.w, y + p.h / 2);
		else
		{

			b.setFont(fonts[p.style]);
			FontMetrics fm = b.getFontMetrics();
			int base = y + (p.h - fm.getHeight()) / 2 + fm.getAscent();
			b.drawString(p.s, p.x, base);
			if (p.url != null)
				b.drawLine(p.x, base + 1, p.x + p.w - 1, base + 1);

		}
		if (p.url != null || p.nick != null)
			links.put(String.valueOf(links.size()),
				new ChatLink(this, p.url, p.nick, new Rectangle(p.x, y, p.w, p.h)));

	}

	boolean atBottom()
	{

		return isDisplayable()
			&& scroller.getScrollPosition().y + scroller.getViewportSize().height >= getSize().height - margin;

	}

	/**
	 * Lets the pane take the new size and, with follow, scrolls to the bottom.
	 */
	void reveal(boolean follow)
	{

		if (!isDisplayable())
			return;
		invalidate();
		scroller.validate();
		if (follow)
			scroller.setScrollPosition(0, total);
		repaint();

	}

	void addLine(String s)
	{

		Vector pieces = layout(s);
		lines.addElement(s);
		laid.addElement(pieces);
		total += lineHeight(pieces);
		// At least one line is always kept, even when that one line is taller than maxHeight.
		while (total > maxHeight && lines.size() > 1)
		{

			total -= lineHeight((Vector) laid.elementAt(0));
			lines.removeElementAt(0);
			laid.removeElementAt(0);

		}

	}

	static int lineHeight(Vector pieces)
	{

		// Every laid-out line has at least one piece, and its last piece is in the last row, so y
		// + h is the line's height.
		Piece p = (Piece) pieces.lastElement();
		return p.y + p.h;

	}

	static boolean isCode(char c)
	{

		return c >= '0' && c <= '9' || c >= 'a' && c <= 'q';

	}

	/**
	 * The text without its style, colour, nick link and separator marks.
	 */
	static String plain(String s)
	{

		StringBuffer b = new StringBuffer();

		for (int i = 0; i < s.length(); i++)
		{

			if (s.charAt(i) == '`' && i + 1 < s.length() && isCode(s.charAt(i + 1)))
				i++;
			else if (s.startsWith("_NL_", i))
				i += 3;
			else if (s.charAt(i) != '\b')
				b.append(s.charAt(i));

		}
		return b.toString();

	}

	/**
	 * Cuts one line of markup into pieces, wrapped at the pane's width.
	 */
	Vector layout(String s)
	{

		RealChatClient c = pane.client;
		StringBuffer word = new StringBuffer();

		right = wrapWidth() - margin;
		out = new Vector();
		row = new Vector();
		x = margin;
		y = 0;
		style = 0;
		// Style and colour start afresh on each line; codes never carry over from the line before.
		color = multiColored ? c.chatColors[0] : null;
		if (s.equals("\b"))
		{

			color = multiColored ? c.chatColors[5] : null;
			// The separator runs from margin to right, and its colour is chatColors[5].
			add(null, null, null, null, right - margin);
			s = "";

		}
		for (int i = 0; i < s.length(); i++)
		{

			char ch = s.charAt(i);
			// j scans at most three digits after "//". "//12 " gives n = 12 with j on the space;
			// "//1234" gives no image.
			int j = i + 2, k = smiley(s, i), n = -1;
			while (j < s.length() && j < i + 5 && Character.isDigit(s.charAt(j)))
				j++;
			if (s.startsWith("//", i) && j > i + 2 && (j == s.length() || s.charAt(j) == ' '))
				n = Integer.parseInt(s.substring(i + 2, j));

			if (ch == '`' && i + 1 < s.length() && isCode(s.charAt(i + 1)))
			{

				flush(word);
				setCode(s.charAt(++i));

			}
			else if (s.startsWith("_NL_", i))
			{

				flush(word);
				// A nick ends at a space or colon. That character is not consumed, so it is laid
				// out as text.
				for (j = i + 4; j < s.length() && s.charAt(j) != ' ' && s.charAt(j) != ':'; j++)
					;
				addWord(s.substring(i + 4, j), null, s.substring(i + 4, j));
				i = j - 1;

			}
			else if (word.length() == 0
				&& (s.startsWith("http://", i) || s.startsWith("https://", i) || s.startsWith("www.", i)))
			{

				for (j = i; j < s.length() && s.charAt(j) != ' ' && s.charAt(j) != '`'; j++)
					;
				String url = s.substring(i, j);
				addWord(url, url.startsWith("www.") ? "http://" + url : url, null);
				i = j - 1;

			}
			else if (n >= 0 && c.showImages && c.iconSet != null && n < c.loadedIconCount && c.iconSet[n] != null)
			{

				// the space that ends the code goes with it
				flush(word);
				addImage(c.iconSet[n]);
				i = j;

			}
			else if (k >= 0)
			{

				flush(word);
				addImage(c.smileyIcons[k]);
				i += smileys[k].length() - 1;

			}
			else
			{

				word.append(ch);
				// The space stays at the end of the word, so the word's width includes it.
				if (ch == ' ')
					flush(word);

			}

		}
		flush(word);
		// An empty line still closes one empty row, so it has a height.
		if (!row.isEmpty() || out.isEmpty())
			newRow();
		return out;

	}

	int smiley(String s, int i)
	{

		RealChatClient c = pane.client;

		for (int k = 0; c.showSmileys && c.smileyIcons != null && k < smileys.length; k++)
			if (s.startsWith(smileys[k], i) && c.smileyIcons[k] != null)
				return k;
		return -1;

	}

	void setCode(char ch)
	{

		RealChatClient c = pane.client;

		// Style codes apply even when the pane is not multiColored; colour codes do not.
		if (ch <= '3')
		{

			if (c.showFontStyles)
				style = ch - '0';

		}
		else if (!multiColored)
			return;
		else if (ch <= '9')
			color = c.chatColors[ch - '4'];
		else if (c.showFontColors && ch - 91 < c.chatColors.length)
			color = c.chatColors[ch - 91];

	}

	void flush(StringBuffer word)
	{

		if (word.length() > 0)
			addWord(word.toString(), null, null);
		word.setLength(0);

	}

	/**
	 * Places a word, on a new row if it does not fit; a word wider than a row is cut.
	 */
	void addWord(String s, String url, String nick)
	{

		FontMetrics fm = getFontMetrics(fonts[style]);

		// A new row is started only if the row already holds something, so an over-wide word
		// starts on the current row.
		if (x + fm.stringWidth(s) > right && x > margin)
			newRow();
		while (x + fm.stringWidth(s) > right && s.length() > 1)
		{

			int n = s.length() - 1;
			// This finds the longest prefix that fits, but never shorter than one character, so
			// each pass places something and the loop ends.
			while (n > 1 && x + fm.stringWidth(s.substring(0, n)) > right)
				n--;
			add(s.substring(0, n), null, url, nick, fm.stringWidth(s.substring(0, n)));
			newRow();
			s = s.substring(n);

		}
		add(s, null, url, nick, fm.stringWidth(s));

	}

	void addImage(Image image)
	{

		int w = image.getWidth(this) + 2;

		if (x + w > right && x > margin)
			newRow();
		add(null, image, null, null, w);

	}

	void add(String s, Image image, String url, String nick, int w)
	{

		Piece p = new Piece();
		p.x = x;
		p.w = w;
		p.s = s;
		p.image = image;
		p.url = url;
		p.nick = nick;
		p.style = style;
		// URL links always take chatColors[2]; nick links keep the current colour.
		p.color = url != null && multiColored ? pane.client.chatColors[2] : color;
		row.addElement(p);
		x += w;

	}

	/**
	 * Ends a row: its pieces get its place and height, the tallest image or a line of text.
	 */
	void newRow()
	{

		// The row height comes from the font of the style current when the row ends.
		int h = getFontMetrics(fonts[style]).getHeight();

		if (row.isEmpty())
			add("", null, null, null, 0);
		for (int i = 0; i < row.size(); i++)
		{

			Piece p = (Piece) row.elementAt(i);
			if (p.image != null)
				h = Math.max(h, p.image.getHeight(this) + 2);

		}
		for (int i = 0; i < row.size(); i++)
		{

			Piece p = (Piece) row.elementAt(i);
			p.y = y;
			p.h = h;
			out.addElement(p);

		}
		y += h;
		x = margin;
		row = new Vector();

	}

}
