/*
 * Plain text viewer: a title label above an AWT TextArea inside a buffered panel, in a dialog over
 * the client's frame. The constructor creates the widgets, buildLayout arranges them, and
 * clearText empties the text area for reuse.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.TextArea;

import rcs.client.rclights.LightLabel;
import rcs.client.rclights.BufferedPanel;

public class TextViewDialog extends Dialog
{
    BufferedPanel panel;
    LightLabel titleLabel;
    TextArea textArea;
    RealChatClient client;

    public TextViewDialog(RealChatClient c)
    {
        super(c.parentFrame);
        panel = new BufferedPanel(new BorderLayout());
        titleLabel = new LightLabel();
        textArea = new TextArea();
        
        // Closing the window is handled by HideOnCloseListener.
        addWindowListener(new HideOnCloseListener());
        // A layout failure is printed, and the dialog is returned anyway.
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
        panel.add(titleLabel, "North");
        panel.add(textArea, "Center");
        setLayout(new BorderLayout());
        add(panel, "Center");
    }

    public void clearText()
    {
        textArea.setText("");
    }
}
