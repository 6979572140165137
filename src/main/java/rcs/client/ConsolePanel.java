/*
 * Shows console text in a single label and echoes it to standard output, repainting the whole
 * client after each visible change.
 */
package rcs.client;

import java.awt.BorderLayout;

import rcs.client.rclights.LightLabel;
import rcs.client.rclights.LightContainer;

public class ConsolePanel extends LightContainer
{
    public LightLabel output = new LightLabel("");
    /**
     * Stays null when the String constructor is used alone, so clear, setText2 and appendLine need
     * the RealChatClient constructor.
     */
    RealChatClient client;

    public ConsolePanel(RealChatClient client)
    {
        this("");
        this.client = client;
    }
    public ConsolePanel(String s)
    {
        setLayout(new BorderLayout());
        setText(s);
        add(output, "Center");
    }
    public void clear()
    {
        output.setText("");
        client.repaint();
    }
    public void setText2(String s)
    {
        output.setText(s);
        System.out.print(s);
        client.repaint();
    }
    public void appendLine(String line)
    {
        // Concatenates without a separator while standard output gets a newline: appending 'a' and
        // then 'b' shows 'ab' in the label.
        output.setText(output.getCaption() + line);
        System.out.println(line);
        client.repaint();
    }
    public void logLine(String line)
    {
        System.out.println(line);
    }
    public void logText(String text)
    {
        System.out.print(text);
    }
}
