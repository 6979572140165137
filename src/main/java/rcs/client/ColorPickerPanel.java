/*
 * Colour picker body: two 2x8 swatch grids side by side above a preview strip. Each palette colour
 * gets one button in each grid. A pick updates the settings input area, the dialog's textColor or
 * nickColor index, and the preview's colours, then repaints the preview. The preview starts from
 * colors[0] and colors[1].
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;

import rcs.client.rclights.BufferedPanel;
import rcs.client.rclights.LightContainer;

public class ColorPickerPanel extends BufferedPanel {
    BufferedPanel swatchGrid;
    BufferedPanel panelRight;
    LightContainer foregroundGrid;
    LightContainer backgroundGrid;
    LightContainer previewRow;
    ColorPreview preview;
    Settings callback;
    Color[] colors;

    private ColorPickerDialog owner;

    public ColorPickerPanel(ColorPickerDialog cp, Color acolor[], int i, Settings settings) {
        // Delegating first builds the grids and the preview, so the preview's fields can be set
        // right after.
        this(cp);
        this.owner = cp;
        colors = acolor;
        preview.background = colors[0];
        preview.foreground = colors[1];
        callback = settings;
        // Palette entries start at index 6
        for(int j = 6; j < i + 6; j++) {
            ColorPickerDialog.ColorButton colorbutton = owner.new ColorButton();
            colorbutton.setBackground(colors[j]);
            colorbutton.setText("");
            int index = j;
            colorbutton.addMouseListener(new BackgroundCellListener(this, index));
            foregroundGrid.add(colorbutton);
            colorbutton = owner.new ColorButton();
            colorbutton.setBackground(colors[j]);
            colorbutton.setText("");
            colorbutton.addMouseListener(new ForegroundCellListener(this, index));
            backgroundGrid.add(colorbutton);
            if (RealChatClient.debugFlag != 0)
                return;
        }
    }

    /**
     * Applies colors[i] as the input area's text colour, records i as the dialog's textColor and
     * stores it in the preview's background field, which paint uses to draw the value text.
     */
    void selectForeground(MouseEvent mouseevent, int i) {
        callback.inputArea.setForeground(colors[i]);
        owner.textColor = i;
        preview.background = colors[i];
        preview.background = colors[i];
        preview.repaint();
    }

    /**
     * Records j as the dialog's nickColor; the preview's foreground field colours the label part
     * of its text.
     */
    void selectBackground(MouseEvent mouseevent, int j) {
        owner.nickColor = j;
        preview.foreground = colors[j];
        preview.repaint();
    }

    public ColorPickerPanel(ColorPickerDialog owner) {
        this.owner = owner;
        swatchGrid = new BufferedPanel(true);
        panelRight = new BufferedPanel();
        foregroundGrid = new LightContainer();
        backgroundGrid = new LightContainer();
        previewRow = new LightContainer();
        preview = new ColorPreview(this.owner);
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        swatchGrid.setLayout(new GridLayout(1, 2));
        panelRight.setLayout(new GridLayout(2, 1));
        foregroundGrid.setLayout(new GridLayout(2, 8));
        backgroundGrid.setLayout(new GridLayout(2, 8));
        previewRow.setLayout(new BorderLayout());
        swatchGrid.add(foregroundGrid);
        swatchGrid.add(backgroundGrid);
        preview.setBackground(Color.white);
        previewRow.add(preview, BorderLayout.CENTER);
        panelRight.add(swatchGrid);
        panelRight.add(previewRow);
        this.setLayout(new BorderLayout());
        this.add(panelRight, BorderLayout.CENTER);
    }
}
