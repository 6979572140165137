/*
 * Holds pending chat messages in a list for the user to approve or discard. messages stores the
 * message objects and messageList shows one line per message at the same index, so every method
 * that adds or removes touches both in the same order. Dismissing sends a message back to the
 * server as command 148 before dropping it, while removeMessage drops it locally only. One shared
 * MessageHistoryButtonListener receives clicks from all four buttons.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.List;
import java.util.Vector;

import rcs.client.rclights.LightButton;
import rcs.client.rclights.LightLabel;
import rcs.client.rclights.BufferedPanel;
import rcs.comm.cMsg;

public class MessageHistoryDialog extends Dialog
{
    BufferedPanel mainPanel;
    BufferedPanel buttonPanel;
    LightLabel titleLabel;
    LightButton approveButton;
    LightButton approveAllButton;
    LightButton discardButton;
    LightButton discardAllButton;
    List messageList;
    /**
     * Parallel to messageList: index i in one is index i in the other.
     */
    Vector messages;
    RealChatClient client;
    MessageHistoryButtonListener listener;

    public MessageHistoryDialog(RealChatClient c)
    {
        super(c.parentFrame);
        mainPanel = new BufferedPanel(new BorderLayout());
        buttonPanel = new BufferedPanel(new FlowLayout());
        titleLabel = new LightLabel();
        approveButton = new LightButton();
        approveAllButton = new LightButton();
        discardButton = new LightButton();
        discardAllButton = new LightButton();
        messageList = new List();
        messages = new Vector();
        listener = new MessageHistoryButtonListener(this);
        
        client = c;
        addWindowListener(new MessageHistoryCloseListener(this));
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        mainPanel.add(messageList, "Center");
        mainPanel.add(buttonPanel, "South");
        buttonPanel.add(approveButton);
        buttonPanel.add(approveAllButton);
        buttonPanel.add(discardButton);
        buttonPanel.add(discardAllButton);
        approveButton.addMouseListener(listener);
        discardButton.addMouseListener(listener);
        approveAllButton.addMouseListener(listener);
        discardAllButton.addMouseListener(listener);
        setLayout(new BorderLayout());
        add(mainPanel, "Center");
    }

    public void addMessage(cMsg m)
    {
        // The size check runs before adding, so up to 51 messages are kept and later ones are
        // silently dropped.
        if (messages.size() > 50)
        {
            return;
        } else
        {
            messages.addElement(m);
            // Each line is arg[1], a colon and arg[2] without its first four characters; an arg[2]
            // shorter than four characters throws StringIndexOutOfBoundsException.
            messageList.add((String) m.arg[1] + ": " + ((String) m.arg[2]).substring(4));
            return;
        }
    }

    public void refreshList()
    {
        // Rebuilds the visible lines from messages in order, which restores the index pairing with
        // the vector.
        messageList.removeAll();
        for (int i = 0; i < messages.size(); i++)
        {
            cMsg cmsg = (cMsg) messages.elementAt(i);
            messageList.add((String) cmsg.arg[1] + ": " + ((String) cmsg.arg[2]).substring(4));
            // The loop stops after the first entry whenever debugFlag is nonzero.
            if (RealChatClient.debugFlag != 0)
            {
                return;
            }
        }
    }

    public void dismissMessage(int idx)
    {
        // The stored message object itself is reused: its command is changed to 148 and it is sent
        // as is.
        cMsg m = (cMsg) messages.elementAt(idx);
        m.commandID = 148;
        client.connection.send(m);
        messages.removeElementAt(idx);
        messageList.remove(idx);
        try
        {
            // After the removal the same index holds the following message, so the selection moves
            // to the next entry; if selecting it throws, the first row is selected instead.
            messageList.select(idx);
        }
        catch (Exception e)
        {
            messageList.select(0);
        }
    }

    public void dismissAll()
    {
        // each dismissal removes the entry, so the next one is always at index 0
        while (messages.size() > 0)
        {
            dismissMessage(0);
            try
            {
                // Runs on the calling thread, so discarding ten messages blocks that thread for
                // about five seconds.
                Thread.sleep(500L);
            }
            catch (Exception exception)
            {
            }
            if (RealChatClient.debugFlag != 0)
            {
                return;
            }
        }
    }

    /**
     * Like dismissMessage, but the server is not notified.
     */
    public void removeMessage(int idx)
    {
        messages.removeElementAt(idx);
        messageList.remove(idx);
        try
        {
            messageList.select(idx);
        }
        catch (Exception e)
        {
            messageList.select(0);
        }
    }

    public void clear()
    {
        messageList.removeAll();
        messages.removeAllElements();
    }
}
