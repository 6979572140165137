/*
 * Mouse listener for one foreground colour cell: each release calls the picker panel's
 * selectForeground with the event and its fixed index.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ForegroundCellListener extends MouseAdapter
{
    private final int index;
    private final ColorPickerPanel owner;

    ForegroundCellListener(ColorPickerPanel owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.selectForeground(mouseevent, index);
    }
}
