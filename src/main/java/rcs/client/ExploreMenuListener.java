/*
 * Action listener for the explore menu: it walks the chat panel's exploreItems and asks the applet
 * context to show the URL of the entry whose command equals the action command, in that entry's
 * target.
 */
package rcs.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;

class ExploreMenuListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        Enumeration enumeration = panel.exploreItems.elements();
        do
        {
            if(enumeration.hasMoreElements())
            {
                LinkEntry linkentry = (LinkEntry)enumeration.nextElement();
                if(!s.equals(linkentry.command))
                    continue;
                try
                {
                    // A malformed URL or a failing context is ignored, and the return ends the
                    // search, so only the first matching entry opens.
                    panel.client.getAppletContext().showDocument(new URL(linkentry.url), linkentry.target);
                }
                catch(Exception _ex) { }
                return;
            }
            // The entries have run out without a match, so the event does nothing.
            break;
        } while(true);
    }

    ExploreMenuListener(ChatPanel chatpanel)
    {
        panel = chatpanel;
    }

    ChatPanel panel;
}
