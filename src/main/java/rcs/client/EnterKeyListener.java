package rcs.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Submits the login nickname when Enter or Space is released.
 */
class EnterKeyListener extends KeyAdapter
{
    private final LoginPanel owner;

    EnterKeyListener(LoginPanel owner)
    {
        this.owner = owner;
    }

    public void keyReleased(KeyEvent keyevent)
    {
        // Space also submits, so a nickname containing a space cannot be typed in this field.
        if (keyevent.getKeyCode() == KeyEvent.VK_ENTER || keyevent.getKeyCode() == KeyEvent.VK_SPACE)
            owner.submitNickname();
    }
}
