package rcs.client;

import java.awt.Rectangle;

/**
 * Holds a chat link's URL, nick and bounds. The ChatTextArea argument is not stored.
 */
class ChatLink
{

    public ChatLink(ChatTextArea chattextarea, String url, String nick, Rectangle rectangle)
    {
        this.url = url;
        this.nick = nick;
        // These bounds are in the coordinates of the visible part at the last paint, not of the
        // whole area.
        bounds = rectangle;
    }

    protected String url;
    protected String nick;
    protected Rectangle bounds;
}
