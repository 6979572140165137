/*
 * Scrolling chat view for the client: an AWT ScrollPane holding one ChatTextArea that does the
 * drawing and keeps the text. The pane forwards text, font, colour and auto-scroll calls to that
 * area. On each later addNotify it re-adds the area and restores the area's scroll offset.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.ScrollPane;

public class ChatPane extends ScrollPane
{

	protected RealChatClient client;
	public ChatTextArea textArea;

	//-- flag for optimizing addNotify().

	public boolean firstNotify  =  true;

	public final char backspaceChar    =  '\b';
	public final char newlineChar       =  '\n';
	public final char digit0Char        =  '0';
	public final char digit1Char        =  '1';
	public final char digit2Char        =  '2';
	public final char digit3Char        =  '3';
	public final char digit4Char        =  '4';
	public final char digit5Char        =  '5';
	public final char digit6Char        =  '6';
	public final char digit7Char        =  '7';
	public final char digit8Char        =  '8';
	public final char digit9Char        =  '9';
	/**
	 * Static, so every pane shares these two cursor objects.
	 */
	static Cursor handCursor           =  new Cursor(Cursor.HAND_CURSOR);
	static Cursor defaultCursor        =  new Cursor(Cursor.DEFAULT_CURSOR);

	ChatPane(RealChatClient client, int width, int height, boolean multiColored)
    	{

		super(SCROLLBARS_AS_NEEDED);
		this.client = client;
		textArea = new ChatTextArea(this, this, width, height, client.largeFont, multiColored);
		add(textArea, BorderLayout.CENTER);
		addComponentListener(new ResizeListener(this));

		doLayout();

	}

	public void addNotify()
    	{

		super.addNotify();
		// Auto-scroll is switched off whenever the pane gets a native peer, the first time
		// included.
		setAutoScroll(false);

		//-- Make sure the pane has been fully initialized first.

		if (textArea != null)
		{

	  		// The first addNotify only marks the pane as seen. Later ones, after the pane has been
	  		// added again, put the area back and scroll to its saved textArea.scrollOffset.
	  		if (!firstNotify)
			{

				//-- Re-add the TextArea.

				removeAll();
				add(textArea,BorderLayout.CENTER);
				setScrollPosition(0, textArea.scrollOffset);
				doLayout();

			}

	  		firstNotify = false;

		}

		repaint();

	}


   
	public void clear()
	{

		textArea.clear();

	}

	/**
	 * Takes the text area out, which frees its offscreen image, and drops its lines.
	 */
	public void release()
	{

		removeAll();
		textArea.clear();

	}

	public String toString()
	{

		return textArea.text.toString();

	}

 
	public void appendText(String str)
	{

		if (textArea != null)
		{

			textArea.append(str);

		}

	}

	public void setAutoScroll(boolean autoScroll)
	{

		if (textArea != null)
	  	{ 
	
			textArea.setAutoScroll(autoScroll);
	
		}

	}

	public void setFont(Font font)
	{


		// The null checks here and in the other forwarders cover calls made before the constructor
		// has set textArea. Those calls do nothing or, for getFont, fall back to the ScrollPane's
		// own font.
		if (textArea != null)
		{

			textArea.setFont(font);

		}

	}

	public void setBackground(Color c)
	{

		super.setBackground(c);

		if (textArea != null)
		{

			textArea.backgroundColor = c;

		}

	}

	public Font getFont()
	{

		if (textArea != null)
		{

			return textArea.currentFont;

		}

		return super.getFont();

	}

  
}
