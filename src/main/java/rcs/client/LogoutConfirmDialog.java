/*
 * Confirmation prompt whose OK first hides the dialog through the base handler, then disconnects
 * the client with code 0 and the localized logout text.
 */
package rcs.client;

import java.awt.event.MouseEvent;

class LogoutConfirmDialog extends ConfirmDialog
{
    private final ChatPanel owner;

    public LogoutConfirmDialog(ChatPanel owner, RealChatClient client, boolean ownbuffer)
    {
        super(client, ownbuffer);
        this.owner = owner;
    }
    void okClicked(MouseEvent mouseevent)
    {
        super.okClicked(mouseevent);
        owner.client.disconnect(0, owner.client.strings.get("S_LOGOUT"));
    }
}
