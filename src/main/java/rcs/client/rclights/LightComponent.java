package rcs.client.rclights;

import java.awt.Component;

/**
 * Base for the lightweight widgets in this package. Font and colours live in style, the caption in
 * text and subtext, and each subclass supplies calculateSize.
 */
@SuppressWarnings("serial")
public abstract class LightComponent extends Component {

	/**
	 * Each component has its own Style until applyStyle replaces it.
	 */
	protected Style style = new Style();

	// Member fields
	protected String text = "";
	protected String subtext = "";

	// Size and sizing stuff
	protected int fixedWidth = 0;
	protected int fixedHeight = 0;
	/**
	 * The last calculated size, which paint uses instead of the component bounds.
	 */
	protected int width = 0;
	protected int height = 0;
	protected java.awt.Dimension preferredSize;
	protected java.awt.FontMetrics metrics;

	/**
	 * Shared by every component. When set, subclasses let their paint and event branches fall
	 * through into the next ones.
	 */
	public static boolean debugFlag = false;

	/**
	 * Notifies this component that it now has a parent component.
	 * Font and colours missing from the style are taken from the parent,
	 * and a component without a size gets its calculated size.
	 *
	 * @see #removeNotify
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		java.awt.Dimension size = getSize();
		if (style.font == null) {
			style.applyFont(getParent().getFont());
		}
		if (style.background == null) {
			style.setBackground(getParent().getBackground());
		}
		if (style.foreground == null) {
			style.setForeground(getParent().getForeground());
		}
		// A size set before the component is added is kept. Only a zero width or height is
		// replaced by the calculated size.
		if (size.width == 0 || size.height == 0) {
			setSize(calculateSize());
		}
	}

	// Protected stuff
	protected abstract java.awt.Dimension calculateSize();

	public void applyStyle(Style style) {
		// Takes a new Style built from the argument. The setters below then write into that new
		// instance, not into the caller's object.
		this.style = new Style(style);
		setFont(this.style.font);
		setForeground(this.style.foreground);
		setBackground(this.style.background);
		invalidate();
		repaint();
	}

	/**
	 * <p>Set text caption for this object, if it supports it.
	 * @param s String. Text caption
	 * @see #setTexts
	 * @see #setSubtext
	 * @see #getText
	 * @see #getSubtext
	 */
	public void setText(String s)
	{
		// Neither resizes nor repaints. LightLabel overrides this to re-split and resize.
		text = s;
	}

	/**
	 * <p>Set both text caption and subtext for this object, if it supports them.
	 * @param s1 String. Text caption
	 * @param s2 String. Subcaption
	 * @see #setText
	 * @see #setSubtext
	 * @see #getText
	 * @see #getSubtext
	 */
	public void setTexts(String s1, String s2)
	{
		text = s1;
		subtext = s2;
	}

	/**
	 * <p>Set text subcaption for this object, if it supports it.
	 * @param s String. Subcaption
	 * @see #setText
	 * @see #setTexts
	 * @see #getText
	 * @see #getSubtext
	 */
	public void setSubtext(String s)
	{
		subtext = s;
	}

	/**
	 * <p>Set if this object can be pressed and triggers an event, etc.
	 * The object is repainted afterwards.
	 * @param b boolean. Can be pressed?
	 */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		repaint();
	}

		/**
		 * Paints without clearing first, so every paint must cover the whole area itself.
		 */
		@Override
		public void update(java.awt.Graphics g) {
			paint(g);
		}

		@Override
		public java.awt.Dimension getMinimumSize() {
			// The minimum equals the preferred size, so a layout never shrinks the component below
			// its calculated size.
			return getPreferredSize();
		}

		@Override
		public java.awt.Dimension getPreferredSize() {
			// Recalculated on every call, which also overwrites the width, height and
			// preferredSize fields.
			return calculateSize();
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			// AWT routes setSize and setLocation through setBounds too, so any resize fixes the
			// size.
			super.setBounds(x, y, width, height);
			// The bounds become fixed sizes. Once they are nonzero they override the calculated
			// width and height in subclasses that read them.
			this.fixedWidth = width;
			this.fixedHeight = height;
			calculateSize();
			repaint();
		}

		@Override
		public void setFont(java.awt.Font font) {
			// Stored in style, which the subclasses read when painting, instead of in the
			// Component property.
			style.applyFont(font);
			repaint();
		}

		@Override
		public void setForeground(java.awt.Color c) {
			style.setForeground(c);
			repaint();
		}

		@Override
		public void setBackground(java.awt.Color c) {
			style.setBackground(c);
			repaint();
		}

	public String getText()
	{
		return text;
	}

	public String getSubtext()
	{
		return subtext;
	}
}
