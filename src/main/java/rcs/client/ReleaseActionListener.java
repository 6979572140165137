/*
 * Submits the login nickname whenever a mouse button is released over the component it is attached
 * to.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseActionListener extends MouseAdapter
{
    private final LoginPanel owner;

    ReleaseActionListener(LoginPanel owner)
    {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.submitNickname();
    }
}
