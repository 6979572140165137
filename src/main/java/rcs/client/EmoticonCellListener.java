/*
 * Mouse listener for one emoticon cell: entering the cell asks the picker to preview its name, and
 * releasing over it asks the picker to insert that name.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EmoticonCellListener extends MouseAdapter
{
    private final String name;
    private final EmoticonPicker owner;

    EmoticonCellListener(EmoticonPicker owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        owner.insertText(mouseevent, name);
    }

    public void mouseEntered(MouseEvent event)
    {
        owner.showPreview(event, name);
    }
}
