/*
 * Forwards key presses and releases from the private chat input field to the owning dialog's
 * handlers.
 */
package rcs.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PrivateChatKeyListener extends KeyAdapter
{
    private final PrivateChatDialog owner;

    PrivateChatKeyListener(PrivateChatDialog owner)
    {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e)
    {
        owner.handleKeyPressed(e);
    }

    public void keyReleased(KeyEvent e)
    {
        owner.handleKeyReleased(e);
    }
}
