/*
 * Hosts a ColorPickerPanel, built from the given palette, column count and settings, in a fixed
 * 370 x 200 non-resizable dialog over the parent frame. The panel gets this dialog as its owner,
 * and a dedicated listener handles the window closing.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

public class ColorPickerDialog extends Dialog
{
    public ColorPickerPanel colorPicker;
    /**
     * Both colour indices start at 0, and nothing in this class changes them.
     */
    int nickColor;
    int textColor;
    public Settings settings;
    
    public ColorPickerDialog(Frame parent, Color colors[], int columns, Settings settings)
    {
        super(parent);
        nickColor = 0;
        textColor = 0;
        this.settings = settings;
        colorPicker = new ColorPickerPanel(this, colors, columns, settings);
        setLayout(new BorderLayout());
        add(colorPicker, "Center");
        setBounds(0, 0, 370, 200);
        setResizable(false);
        addWindowListener(new ColorPickerCloseListener(this));
    }

    /**
     * A palette swatch. Its first background is its colour and stays when a style is applied.
     */
    public class ColorButton extends rcs.client.rclights.LightButton
    {
        Color color;

        public void setBackground(Color c)
        {
            if (color == null)
                color = c;
            super.setBackground(color);
        }
    }
}
