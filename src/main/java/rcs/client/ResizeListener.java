/*
 * Re-lays the chat pane's text area without a full rebuild when that specific pane is resized,
 * ignoring events from other components.
 */
package rcs.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{
    private final ChatPane pane;

    ResizeListener(ChatPane pane)
    {
        this.pane = pane;
    }

    public void componentResized(ComponentEvent e)
    {
        if (e.getComponent() == pane)
            pane.textArea.refresh(false);
    }
}
