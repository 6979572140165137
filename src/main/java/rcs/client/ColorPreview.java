/*
 * Sample panel for the colour picker: it draws a bevelled frame, fills it with the input area's
 * background and writes "label: value", the label in bold using foreground and the value in the
 * input font using background.
 */
package rcs.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import rcs.client.rclights.BufferedPanel;
import rcs.client.rclights.Style;

public class ColorPreview extends BufferedPanel {
    boolean colorsSet;
    String labelText;
    String valueText;
    String extraText;
    Color foreground;
    Color background;
    Color unusedColor;
    private final ColorPickerDialog owner;

    public ColorPreview(ColorPickerDialog owner) {
        this.owner = owner;
        colorsSet = false;
        labelText = "";
        valueText = "";
        extraText = "";
    }

    // Only the first background assignment takes effect
    public void setBackground(Color color) {
        if (colorsSet)
            return;
        super.setBackground(color);
        colorsSet = true;
    }


    /**
     * Once a background has been fixed, incoming styles keep this panel's current background and
     * highlight; all other style values still pass through.
     */
    public void applyStyle(Style lookandfeel) {
        Style lookandfeel1 = new Style(lookandfeel);
        if (colorsSet)
            lookandfeel1.background = style.background;
        if (colorsSet)
            lookandfeel1.highlight = style.highlight;
        super.applyStyle(lookandfeel1);
    }


    public void paint(Graphics g) {
    	super.paint(g);

        g.setColor(getParent().getBackground());
        g.draw3DRect(0, 0, getSize().width, getSize().height, false);
        g.setColor(owner.settings.inputArea.getBackground());
        g.fillRect(2, 2, getSize().width - 4, getSize().height - 4);
        g.setColor(foreground);
        g.setFont(new Font(owner.settings.inputArea.getFont().getName(), Font.BOLD, owner.settings.inputArea.getFont().getSize()));
        String valueStr = labelText + ": " + valueText;
        // Centres the whole text as measured in the bold font: a 200-pixel wide panel and 80-pixel
        // text start at x = 60, on baseline 20.
        int j = (getBounds().width - g.getFontMetrics().stringWidth(valueStr)) / 2;
        g.drawString(labelText + ": ", j, 20);
        g.setColor(background);
        j += g.getFontMetrics().stringWidth(labelText + ": ");
        g.setFont(owner.settings.inputArea.getFont());
        g.drawString(valueText, j, 20);
    }
}
