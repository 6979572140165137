/*
 * A lightweight AWT push or toggle button that draws its own face, caption and optional image. The
 * mouse, key and focus handlers update the pressed, armed, focused and toggled-on flags, repaint,
 * and then pass the event to the superclass so listeners see it. paint reads those flags together
 * with the blocked, highlighted and edge options to choose one of several looks. calculateSize
 * derives the preferred size from the image, the caption width and the style, and fixed sizes
 * stored by setBounds override it.
 */
package rcs.client.rclights;

import java.awt.Image;

@SuppressWarnings("serial")
public class LightButton extends LightComponent {

	/**
	 * Set on mouse or key press and cleared on release; paint also forces it on while blocked, and
	 * it stays set after unblocking until a release or setPressed clears it.
	 */
	private boolean pressed = false;
	/**
	 * Set only while the pointer is inside a latching button; selects the pressed image and light
	 * colours.
	 */
	private boolean armed = false;
	private boolean focused = false;
	/**
	 * Flipped only by a mouse release inside the bounds of a toggle button, or by setToggledOn.
	 */
	private boolean toggledOn = false;
	private Image image = null;
	private Image disabledImage = null;
	private Image pressedImage = null;
	private boolean hasImage = false;
	private boolean toggle = false;
	private boolean latching = false;
	/**
	 * When false, paint draws just the image and every mouse, key and focus event is dropped.
	 */
	private boolean interactive = true;
	private boolean blocked = false;
	private boolean highlighted = false;
	private boolean noLeftEdge = false;
	private boolean showsEdge = false;
	private int imageWidth = 0;
	private int imageHeight = 0;

	/**
	 *  Creates a button that is not a toggle button.
	 */
	public LightButton() {
		this("rcButton", false);
	}

	/**
	 *  Creates a button.
	 *
	 * @param	toggle	Create a toggle button?
	 */
	public LightButton(boolean toggle) {
		this("rcButton", toggle);
	}

	/**
	 *  Creates a button that is not a toggle button.
	 *
	 * @param	text	Not applied; the caption is set with setText.
	 */
	public LightButton(String text) {
		this(text, false);
	}

	/**
	 *  Creates a button.
	 *
	 * @param	text	Not applied; the caption is set with setText.
	 * @param	toggle	Create a toggle button?
	 */
	public LightButton(String text, boolean toggle) {
		// Enabling these masks makes AWT call the process methods below even when no listener is
		// registered.
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(java.awt.AWTEvent.FOCUS_EVENT_MASK);
		enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK);
		// re-applies the current caption, not the argument
		setText(this.text);
		this.toggle = toggle;
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	@Override
	public boolean isFocusTraversable() {
		// Lets Tab focus reach the button, which the Enter and Space handling needs.
		return true;
	}

	/**
	 * Sets an image button's image.
	 */
	public void setImage(java.awt.Image image) {
		this.image = image;
		if (this.image != null) {
			imageWidth = this.image.getWidth(this);
			imageHeight = this.image.getHeight(this);
			hasImage = true;
			disabledImage = this.image;
			pressedImage = this.image;
			// The disabled look is the image filtered through the style's background filter, and
			// the pressed look is the image filtered through its lighten filter.
			disabledImage = createImage(
					new java.awt.image.FilteredImageSource(
					this.image.getSource(), style.backgroundFilter));
			pressedImage = createImage(
					new java.awt.image.FilteredImageSource(
					this.image.getSource(), style.lightenFilter));
		}
	}

	/**
	 * setImage recomputes the pressed image, so call this after setImage.
	 */
	public void setPressedImage(java.awt.Image image) {
		this.pressedImage = image;
	}

	@Override
	public java.awt.Dimension calculateSize() {
		metrics = getFontMetrics(style.font);
		// Example: image 16 wide, padding 3, caption 40 wide gives 16 + 12 + 40 = 68, then 69
		// after the half-padding gap.
		width = imageWidth + style.padding * 4
				+ metrics.stringWidth(text);
		if (hasImage && text != "") {
			width += style.padding / 2;
		}
		if (text == "") {
			// A caption-less button is the image plus an inset on each side, for example 16 + 2 *
			// 2 = 20.
			width = imageWidth + style.inset * 2;
		}
		height = (imageHeight > style.lineHeight
				? imageHeight : style.lineHeight) + style.inset * 2;
		if (fixedWidth != 0) {
			width = fixedWidth;
		}
		if (fixedHeight != 0) {
			height = fixedHeight;
		}
		// Placed after the fixed sizes, so an empty button with no image is always 20 by 20.
		if (text == "" && !hasImage) {
			width = 20;
			height = 20;
		}
		preferredSize = new java.awt.Dimension(width, height);
		return preferredSize;
	}

	@Override
	public void paint(java.awt.Graphics g) {
		final boolean N = debugFlag;

		g.setFont(style.font);

		// base line of the edge strips drawn for a blocked button
		int s = height + 4;

		// Forcing pressed here makes a blocked button draw its pressed face.
		if (isBlocked()) {
			pressed = true;
		}

		// Draws only the two strips and returns, with no face or caption.
		if (isBlocked() && showsEdge) {
			g.setColor(getParent().getBackground());
			g.fill3DRect(-1, s - 7, width + 1, 6, false);
			g.setColor(style.background);
			g.fill3DRect(-1, s - 5, width - 1, 6, true);
			return;
		}

		// No frame, face or caption is drawn; without an image, nothing is drawn at all.
		if (!isInteractive()) {
			if (hasImage) {
				g.drawImage(armed ? pressedImage : image,
						text != ""
						? style.padding * 2 - 1 : style.inset,
						(height - imageHeight) / 2,
						this);
			}
			return;
		}

		g.setColor(
				isBlocked()
				?
				getParent().getBackground()
				:
				armed ?
				style.deepShadow : style.deepShadow);
		// While blocked, the frame reaches 4 pixels further down, for example 22 tall instead of
		// 18 for a height of 20.
		g.fill3DRect(
				1,
				1,
				width - 2,
				isBlocked()
				?
				s - 2
				: height - 2,
				false);

		// Corner pieces go at both ends; the left one is left out when noLeftEdge is set.
		if (isBlocked() && isHighlighted()) {
			g.setColor(getParent().getBackground());
			if (!noLeftEdge) {
				g.fill3DRect(-1, s - 7, 5, 6, false);
			}
			g.fill3DRect(width - 3, s - 7, 6, 6, false);
			g.setColor(style.background);
			if (!noLeftEdge) {
				g.fill3DRect(-1, s - 5, 5, 6, true);
			}
			g.fill3DRect(width - 3, s - 5, 5, 6, true);
		}

		// While the flag is clear, "break face" skips to the focus ring and "break done" skips the
		// disabled look, so exactly one face is drawn.
		done: {
			if (isEnabled()) {
				face: {
					if (pressed) {
						if (toggle) {
							g.setColor(style.highlight);
							g.fill3DRect(2, 2, width - 4, height - 4, false);
							g.setColor(style.foreground);
							// The caption x is padding * 2 without an image; with an image 16 wide
							// and padding 4 it is 8 * 15 / 10 - 4 + 16 = 24. The baseline is
							// centred in the height and moved down 1 pixel while pressed.
							g.drawString(text, (!hasImage
									?
									style.padding * 2
									: style.padding * 2 * 15 / 10 - 4)
									+ imageWidth,
									height + 1
									- (height - style.lineHeight) / 2
									- style.descent);
							if (!hasImage) {
								break face;
							}
							g.drawImage(image,
									text != ""
									? style.padding * 2 - 1 : style.inset,
									(height - imageHeight) / 2 + 1,
									this);
							if (!N) {
								break face;
							}
						}
						// A pressed push button gets a raised face inset by 3; when blocked and
						// not highlighted, it uses the pressed colours instead.
						g.setColor(
								armed ? style.highlight : style.background);
						if (isBlocked() && !isHighlighted())
						{
							g.setColor(style.pressed);
						}
						g.fill3DRect(3, 3, width - 6,
								isBlocked() ? s - 6 : height - 6,
								true);
						g.setColor(armed
								? style.foregroundLight : style.foreground);
						if (isBlocked() && !isHighlighted())
						{
							g.setColor(style.foregroundDark);
						}
						g.drawString(text, (!hasImage
								?
								style.padding * 2
								: style.padding * 2 * 15 / 10 - 4)
								+ imageWidth,
								height + 1
								- (height - style.lineHeight) / 2
								- style.descent);
						if (!hasImage) {
							break face;
						}
						g.drawImage(armed ? pressedImage : image,
								text != ""
								? style.padding * 2 - 1 : style.inset,
								(height - imageHeight) / 2 + 1,
								this);
						if (!N) {
							break face;
						}
					}

					// A toggle button that is switched on keeps the sunken highlight face with the
					// caption 1 pixel lower.
					if (toggledOn) {
						g.setColor(style.highlight);
						g.fill3DRect(2, 2, width - 4, height - 4, false);
						g.setColor(
								armed
								? style.foregroundLight : style.foreground);
						g.drawString(text, (!hasImage
								?
								style.padding * 2
								: style.padding * 2 * 15 / 10 - 4)
								+ imageWidth,
								height
								- (height - style.lineHeight) / 2
								- style.descent + 1);
						if (!hasImage) {
							break face;
						}
						g.drawImage(image,
								text != ""
								? style.padding * 2 - 1 : style.inset,
								(height - imageHeight) / 2 + 1, this);
						if (!N) {
							break face;
						}
					}

					// Normal raised face. Example baseline: height 20, line height 14, descent 3
					// gives 20 - 3 - 3 = 14.
					g.setColor(armed ? style.highlight : style.background);
					g.fill3DRect(2, 2, width - 4, height - 4, true);
					g.setColor(armed ? style.foregroundLight : style.foreground);
					g.drawString(text, (!hasImage
							?
							style.padding * 2
							: style.padding * 2 * 15 / 10 - 4)
							+ imageWidth,
							height - (height - style.lineHeight) / 2
							- style.descent);
					if (hasImage) {
						g.drawImage(armed ? pressedImage : image,
								text != ""
								? style.padding * 2 - 1 : style.inset,
								(height - imageHeight) / 2, this);
					}
				}

				// The focus ring is drawn only on enabled buttons, 4 pixels inside the edge.
				if (!focused) {
					break done;
				}
				g.setColor(style.pressed);
				g.drawRect(4, 4, width - 9, height - 9);
				if (!N) {
					break done;
				}
			}

			// disabled look
			g.setColor(style.pressed);
			g.fill3DRect(2, 2, width - 4, height - 4, true);
			g.setColor(style.highlight);
			g.drawString(text, (!hasImage
					?
					style.padding * 2
					: style.padding * 2 * 15 / 10 - 4)
					+ imageWidth + 1,
					height - (height - style.lineHeight) / 2
					- style.descent + 1);
			g.setColor(style.deepShadow);
			g.drawString(text, (!hasImage
					?
					style.padding * 2
					: style.padding * 2 * 15 / 10 - 4)
					+ imageWidth,
					height - (height - style.lineHeight) / 2
					- style.descent);
			if (hasImage) {
				g.drawImage(disabledImage,
						text != ""
						? style.padding * 2 - 1 : style.inset,
						(height - imageHeight) / 2, this);
			}
		}

		// A bottom strip across the width; noLeftEdge moves its start to the right.
		if (isBlocked() && !isHighlighted()) {
			g.setColor(getParent().getBackground());
			g.fill3DRect(noLeftEdge ? 1 : -1, s - 7, width + 2, 6, false);
			g.setColor(style.background);
			g.fill3DRect(noLeftEdge ? 3 : -1, s - 5, width + 2, 6, true);
		}
	}

	@Override
	public void processMouseEvent(java.awt.event.MouseEvent event) {
		final boolean N = debugFlag;
		// Returning before the superclass call means listeners receive nothing while the button is
		// disabled or non-interactive.
		if (!isEnabled() || !isInteractive())
		{
			return;
		}

		// with the flag set each case falls through into the next one
		switch (event.getID()) {
		// A blocked button ignores presses; focus is requested so Enter and Space reach it
		// afterwards.
		case java.awt.event.MouseEvent.MOUSE_PRESSED:
			if (isBlocked())
			{
				return;
			}
			pressed = true;
			requestFocus();
			repaint();
			super.processMouseEvent(event);
			if (!N) {
				return;
			}

		// The pressed look is cleared wherever the release happens, but the toggle only flips and
		// listeners are only told when the release is inside the bounds.
		case java.awt.event.MouseEvent.MOUSE_RELEASED:
			if (pressed)
			{
				pressed = false;
				repaint();
			}
			if (!contains(event.getX(), event.getY())) {
				return;
			}
			if (toggle)
			{
				toggledOn = !toggledOn;
			}
			super.processMouseEvent(event);
			if (!N) {
				return;
			}

		// Enter and exit arm or disarm only latching buttons; exiting also cancels a press.
		case java.awt.event.MouseEvent.MOUSE_ENTERED:
			if (latching) {
				armed = true;
				repaint();
			}
			super.processMouseEvent(event);
			if (!N) {
				return;
			}

		case java.awt.event.MouseEvent.MOUSE_EXITED:
			if (latching) {
				pressed = false;
				armed = false;
				repaint();
			}
			super.processMouseEvent(event);
			return;

		// Other mouse events, such as clicks, are not forwarded, so mouseClicked listeners never
		// fire.
		default:
			return;

		}
	}

	@Override
	public void processKeyEvent(java.awt.event.KeyEvent event) {
		if (!isEnabled() || isBlocked() || !isInteractive())
		{
			return;
		}

		switch (event.getID()) {
		// Key presses other than Enter or Space are swallowed; typed-key events go to the default
		// branch.
		case java.awt.event.KeyEvent.KEY_PRESSED:
			if (event.getKeyCode() != java.awt.event.KeyEvent.VK_ENTER
					&&
					event.getKeyCode() != java.awt.event.KeyEvent.VK_SPACE) {
				return;
			}
			// Repeated presses while held are still forwarded, but only the first one repaints.
			if (!pressed)
			{
				pressed = true;
				repaint();
				if (debugFlag) {
					break;
				}
			}
			super.processKeyEvent(event);
			return;

		case java.awt.event.KeyEvent.KEY_RELEASED:
			break;

		default:
			super.processKeyEvent(event);
			return;

		}

		// Keys never flip toggledOn; only a mouse release does.
		if (event.getKeyCode() != java.awt.event.KeyEvent.VK_ENTER
				&&
				event.getKeyCode() != java.awt.event.KeyEvent.VK_SPACE) {
			return;
		}
		if (pressed)
		{
			pressed = false;
			repaint();
		}
		repaint();
		super.processKeyEvent(event);
	}

	@Override
	public void processFocusEvent(java.awt.event.FocusEvent event) {
		// Focus events are dropped entirely while the button is disabled, blocked or
		// non-interactive.
		if (!isEnabled() || isBlocked() || !isInteractive())
		{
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

	public void setToggle(boolean hasImage) {
		toggle = hasImage;
	}

	public void setToggledOn(boolean hasImage) {
		toggledOn = hasImage;
		repaint();
	}

	public void setPressed(boolean hasImage) {

		pressed = hasImage;
		repaint();
	}

	public boolean isToggledOn() {
		return toggledOn;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * No repaint is done; the change shows on the next paint.
	 */
	public void setBlocked(boolean obj) {
		blocked = obj;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setHighlighted(boolean obj) {
		highlighted = obj;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setNoLeftEdge(boolean obj) {
		noLeftEdge = obj;
	}

	public boolean isNoLeftEdge() {
		return noLeftEdge;
	}

	public void setShowsEdge(boolean obj) {
		showsEdge = obj;
	}

	public boolean isShowsEdge() {
		return showsEdge;
	}

	/**
	 * Decides whether mouse enter and exit events arm the button.
	 */
	public void setLatching(boolean obj) {
		latching = obj;
	}

	public void setInteractive(boolean obj) {
		interactive = obj;
	}

	public boolean isInteractive() {
		return interactive;
	}

	// Same as setText
	public void setLabel(String s) {
		setText(s);
	}
}
