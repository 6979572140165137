/*
 * A lightweight check box that draws a square box followed by a caption of one or more lines. It
 * flips its checked flag on a mouse release inside its bounds, or on the release of Enter or
 * Space. setText splits the caption into lines, calculateSize measures the widest line to size the
 * component, and paint draws the caption, the box, the cross and the focus ring. Mouse and focus
 * events are passed to the superclass after the state changes; key events are not.
 */
package rcs.client.rclights;

@SuppressWarnings("serial")
public class RcCheckBox extends LightComponent {

	protected boolean checked;
	protected boolean focused;

	protected String[] lines;
	protected int lineCount = 0;

	protected int boxSize = 16;

	public RcCheckBox() {
		this("rcCheckBox\n");
	}

	public RcCheckBox(String s) {
		setText(s);
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(java.awt.AWTEvent.FOCUS_EVENT_MASK);
		enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK);
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * <p>Set text caption for this check box.
	 * @param s String. Text caption
	 * @see #setText
	 */
	// Same as setText
	public void setCaption(String s) {
		setText(s);
	}

	/**
	 * <p>Set text caption for this object; every line break starts a new line.
	 * @param s String. Text caption
	 */
	@Override
	public void setText(String s) {
		final boolean N = debugFlag;
		// The added break ends every line, so the count of breaks equals the number of lines:
		// "a\nb" becomes the two lines "a" and "b", and an empty caption gives one empty line.
		String s_ = s + '\n';
		if (N) {
			// with the flag set only the first character is looked at
			if (s_.charAt(0) < '\n') {
				lines[0] = s_.substring(0, s_.indexOf('\n'));
				return;
			}
			lineCount = 0;
			return;
		}
		int y = 0;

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
		// The size is not recalculated here; getPreferredSize calls calculateSize each time.
		lineCount = y;
	}

	@Override
	protected java.awt.Dimension calculateSize() {
		final boolean N = debugFlag;
		metrics = getFontMetrics(style.font);
		int w1;
		// The box is one pixel shorter than a line, for example 13 for a line height of 14.
		boxSize = style.lineHeight - 1;
		w1 = 0;
		// decides below whether the fixed width is applied
		int widthCheck = fixedWidth;
		measure: {
			for (int i = 0; i < lineCount; i++) {
				int lineWidth = metrics.stringWidth(lines[i]);
				if (N) {
					widthCheck = lineWidth;
					break measure;
				}
				if (lineWidth > w1) {
					w1 = metrics.stringWidth(lines[i]);
				}
			}
			width = style.padding + boxSize + style.padding + w1 + style.padding;
			height = lineCount * style.lineHeight + style.inset * 2;
		}
		if (widthCheck != 0) {
			width = fixedWidth;
		}
		if (fixedHeight != 0) {
			height = fixedHeight;
		}
		preferredSize = new java.awt.Dimension(width, height);
		return preferredSize;
	}

	@Override
	public void paint(java.awt.Graphics g) {
		final boolean N = debugFlag;
		g.setFont(style.font);
		g.setColor(style.background);
		g.fillRect(0, 0, width, height);
		for (int i = 0; i < lineCount; i++) {
			line: {
				if (isEnabled()) {
					g.setColor(style.foreground);
					// The caption starts after the box and two paddings, for example 21; each
					// line's baseline is one line height below the previous one.
					g.drawString(lines[i],
							style.padding * 2 + boxSize,
							style.inset
							+ style.lineHeight * (i + 1)
							- style.descent);
					if (!N) {
						break line;
					}
				}
				g.setColor(style.highlight);
				g.drawString(lines[i],
						style.padding * 2 + 1
						+ boxSize, style.inset + style.lineHeight
						* (i + 1) - style.descent + 1);
				g.setColor(style.deepShadow);
				g.drawString(lines[i], style.padding * 2 + boxSize,
						style.inset + style.lineHeight * (i + 1) - style.descent);
			}

			g.setColor(style.background);
			// A sunken outline with a raised face one pixel inside it.
			g.fill3DRect(style.padding,
					style.inset, boxSize, boxSize, false);
			g.fill3DRect(style.padding + 1,
					style.inset + 1, boxSize - 2, boxSize - 2, true);

			if (checked) {
				g.setColor(style.foreground);
				// The cross is two diagonals, each doubled one pixel to the right; its span is
				// boxSize - 10, for example 3 pixels for a 13-pixel box.
				g.drawLine(style.padding + 4,
						style.inset + 5,
						style.padding + 4 + boxSize - 10,
						style.inset + 5 + boxSize - 10);
				g.drawLine(style.padding + 5,
						style.inset + 5,
						style.padding + 5 + boxSize - 10,
						style.inset + 5 + boxSize - 10);
				g.drawLine(style.padding + 4,
						style.inset + 5 + boxSize - 10,
						style.padding + 4 + boxSize - 10,
						style.inset + 5);
				g.drawLine(style.padding + 5,
						style.inset + 5 + boxSize - 10,
						style.padding + 5 + boxSize - 10,
						style.inset + 5);
			}

			if (focused) {
				g.setColor(style.pressed);
				// The ring surrounds only the caption area to the right of the box.
				g.drawRect(4 + style.padding + boxSize,
						4, width - 9 - boxSize - style.padding, height - 9);
			}

			if (N) {
				break;
			}
		}
	}

	@Override
	public boolean isFocusTraversable() {
		return true;
	}

	@Override
	public void processMouseEvent(java.awt.event.MouseEvent event) {
		if (!isEnabled()) {
			return;
		}

		switch (event.getID()) {
		case java.awt.event.MouseEvent.MOUSE_RELEASED:
			// Focus is taken on any release, even one outside the bounds.
			requestFocus();
			// A release outside the bounds cancels the click.
			if (contains(event.getPoint()))
				checked = !checked;
			repaint();
			break;
		}
		super.processMouseEvent(event);
	}

	@Override
	public void processKeyEvent(java.awt.event.KeyEvent event) {
		if (!isEnabled()) {
			return;
		}

		switch (event.getID()) {
		// Only the release of Enter or Space toggles; key events are never forwarded to listeners.
		case java.awt.event.KeyEvent.KEY_RELEASED:
			if (event.getKeyCode() != java.awt.event.KeyEvent.VK_ENTER
					&&
					event.getKeyCode() != java.awt.event.KeyEvent.VK_SPACE) {
				return;
			}
			requestFocus();
			checked = !checked;
			repaint();
			break;
		}
	}

	@Override
	public void processFocusEvent(java.awt.event.FocusEvent event) {
		if (!isEnabled()) {
			return;
		}

		switch (event.getID()) {
		case java.awt.event.FocusEvent.FOCUS_GAINED:
			focused = true;
			repaint();
			if (debugFlag) {
				focused = false;
				repaint();
			}
			break;

		case java.awt.event.FocusEvent.FOCUS_LOST:
			focused = false;
			repaint();
			break;
		}
		super.processFocusEvent(event);
	}

	public void setChecked(boolean b) {
		// No repaint and no event; the change shows on the next paint.
		checked = b;
	}

	public boolean isChecked() {
		return checked;
	}
}
