/*
 * Forwards every key press and release from the component it is attached to into the Settings
 * handlers.
 */
package rcs.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwardListener extends KeyAdapter
{
    private final Settings owner;

    KeyForwardListener(Settings owner)
    {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent keyevent)
    {
        owner.handleKeyPressed(keyevent);
    }

    public void keyReleased(KeyEvent keyevent)
    {
        owner.handleKeyReleased(keyevent);
    }
}
