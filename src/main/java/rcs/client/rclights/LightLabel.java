package rcs.client.rclights;

@SuppressWarnings("serial")
public class LightLabel extends LightComponent {
	Object lock = new Object();
	boolean changed = false;

	protected String[] lines;
	protected int lineCount = 0;

	protected String caption;

	public LightLabel() {
		// "rcLabel\n" splits into two lines, "rcLabel" and an empty one.
		this("rcLabel\n");
	}

	public LightLabel(String s) {
		setText(s);
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * <p>Set text caption for this label.
	 * @param s String. Text caption
	 * @see #getCaption
	 */
	// Same as setText
	public void setCaption(String s) {
		setText(s);
	}

	/**
	 * <p>Ask for text caption of this label.
	 * @return String. Text caption
	 * @see #setCaption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * <p>Set text caption for this object; every line break starts a new line.
	 * @param s String. Text caption
	 * @see #getCaption
	 */
	@Override
	public void setText(String s) {
		final boolean N = debugFlag;
		// Keeps the string as given, without the newline added for splitting.
		caption = s;
		// The added newline makes the last line count: "a" gives 1 line, "a\nb" gives 2 and "a\n"
		// gives 2.
		String s_ = s + '\n';
		if (N) {
			// with the flag set only the first character is looked at
			if (s_.charAt(0) < '\n') {
				lines[0] = s_.substring(0, s_.indexOf('\n'));
				return;
			}
			lineCount = 0;
			setSize(calculateSize());
			return;
		}
		int y = 0;

		// A null caption becomes the single line "null", while getCaption still returns null.
		for (int i = 0; i < s_.length(); i++) {
			if (s_.charAt(i) == '\n') {
				y++;
			}
		}
		lines = new String[y];

		for (int y2 = 0; y2 < y; y2++) {
			lines[y2] = s_.substring(0, s_.indexOf('\n'));
			s_ = s_.substring(s_.indexOf('\n') + 1);
		}
		lineCount = y;
		// Every caption change resizes the component to its new calculated size.
		setSize(calculateSize());
	}

	@Override
	protected java.awt.Dimension calculateSize() {
		final boolean N = debugFlag;
		metrics = getFontMetrics(style.font);
		int w1;
		w1 = 0;
		for (int i = 0; i < lineCount; i++) {
			if (N) {
				// With debugFlag set, the previous preferredSize is returned. It stays null until
				// one full calculation has run.
				return preferredSize;
			}
			if (metrics.stringWidth(lines[i]) > w1) {
				w1 = metrics.stringWidth(lines[i]);
			}
		}
		// With padding 4 and a widest line of 60, the width is 68.
		width = style.padding * 2 + w1;
		// Three lines with lineHeight 14 and inset 2 give a height of 46.
		height = lineCount * style.lineHeight + style.inset * 2;
		preferredSize = new java.awt.Dimension(width, height);
		return preferredSize;
	}

	@Override
	public void update(java.awt.Graphics g) {
		paint(g);
	}

	@Override
	public void paint(java.awt.Graphics g) {
		final boolean N = debugFlag;
		// A null Graphics draws nothing.
		if (g == null) {
			return;
		}
		// The full background is filled first, because update does not clear.
		g.setColor(style.background);
		g.fillRect(0, 0, width, height);
		g.setColor(style.foreground);
		g.setFont(style.font);
		for (int i = 0; i < lineCount; i++) {
			line: {
				if (isEnabled()) {
					// With inset 2, lineHeight 14 and descent 3, the first baseline is 2 + 14 - 3
					// = 13.
					g.drawString(lines[i], style.padding,
							style.inset + style.lineHeight * (i + 1) - style.descent);
					if (!N) {
						break line;
					}
				}
				// The disabled look draws each line twice, one pixel apart.
				g.setColor(style.highlight);
				g.drawString(lines[i], style.padding + 1,
						style.inset + style.lineHeight * (i + 1)
						- style.descent + 1);
				g.setColor(style.deepShadow);
				g.drawString(lines[i], style.padding, style.inset
						+ style.lineHeight * (i + 1) - style.descent);
			}
			if (N) {
				break;
			}
		}
	}
}
