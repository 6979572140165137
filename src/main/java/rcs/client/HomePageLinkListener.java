/*
 * Mouse listener that forwards each release event, unchanged, to the info panel's handleClick
 * method.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HomePageLinkListener extends MouseAdapter
{
    private final InfoPanel owner;

    HomePageLinkListener(InfoPanel owner)
    {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.handleClick(mouseevent);
    }
}
