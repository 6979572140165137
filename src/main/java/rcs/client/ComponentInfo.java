package rcs.client;

import java.awt.Rectangle;

/**
 * Holds a component's name, title and bounds. The ChatTextArea argument is not stored.
 */
class ComponentInfo
{

    public ComponentInfo(ChatTextArea chattextarea, String s, String s1, Rectangle rectangle)
    {
        name = s;
        title = s1;
        bounds = rectangle;
    }

    protected String name;
    protected String title;
    protected Rectangle bounds;
}
