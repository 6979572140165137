package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import rcs.client.rclights.LightComponent;

/**
 * On hover, shows the hovered component's subtext in the chat panel's tooltip label and clears it
 * on exit.
 */
class StatusHoverListener extends MouseAdapter
{
    private final ChatPanel owner;

    StatusHoverListener(ChatPanel owner)
    {
        this.owner = owner;
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        // The event source must be a LightComponent; any other source throws ClassCastException.
        owner.tooltipLabel.setText(((LightComponent)mouseevent.getSource()).getSubtext());
        // Revalidating the status panel lets the label resize to fit the new text before the
        // repaint.
        owner.chatView.statusPanel.invalidate();
        owner.chatView.statusPanel.validate();
        owner.chatView.statusPanel.repaint();
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        owner.tooltipLabel.setText("");
        owner.chatView.statusPanel.invalidate();
        owner.chatView.statusPanel.validate();
        owner.chatView.statusPanel.repaint();
    }
}
