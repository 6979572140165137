/*
 * Shows a panel with a grid of image buttons and a caption underneath. Each button is tagged with
 * the code //index followed by a space. Each button carries an EmoticonCellListener holding its
 * code. insertText appends text to the Settings input area, and showPreview writes the panel name
 * and a text into the caption.
 */
package rcs.client;

import java.awt.Image;
import java.awt.event.MouseEvent;
import rcs.client.rclights.LightButton;

public class EmoticonPicker extends rcs.client.rclights.BufferedPanel {
	java.awt.Label caption = new java.awt.Label("", java.awt.Label.CENTER);
	rcs.client.rclights.BufferedPanel grid = new rcs.client.rclights.BufferedPanel(true);
	rcs.client.rclights.LightContainer wrapper = new rcs.client.rclights.LightContainer();
	String prefix;
	Settings settings;

	public EmoticonPicker(ImagePickerDialog imagesDialog, Image[] images, int buttons, Settings settings, String name) {
		// The two-argument constructor lays out grid first, so the buttons below have a place to
		// go; images needs at least buttons entries.
		this(imagesDialog, buttons);
		this.settings = settings;
		prefix = name;
		caption.setText(name);

		for (int index = 0; index < buttons; index++) {
			LightButton button = new rcs.client.rclights.LightButton();
			button.setImage(images[index]);
			button.setPressedImage(images[index]);
			button.setLabel("");
			// Index 3 gives the code //3 followed by a trailing space.
			String tooltip = "//" + index + " ";
			button.addMouseListener(new EmoticonCellListener(this, tooltip));

			grid.add(button);
			if (RealChatClient.debugFlag != 0)
				break;
		}
	}

	void insertText(MouseEvent event, String s) {
		settings.inputArea.append(s);
		// The caret moves to the end and focus returns to the input, so typing continues after the
		// inserted code.
		settings.inputArea.setCaretPosition(settings.inputArea.getText().length());
		settings.inputArea.requestFocus();
	}

	void showPreview(MouseEvent event, String s) {
		caption.setText(prefix + " " + s);
		caption.invalidate();
		caption.validate();
		caption.repaint();
	}

	public EmoticonPicker(ImagePickerDialog imagesDialog, int buttons) {
		try {
			buildLayout(buttons);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout(int buttons) throws Exception {

		wrapper.setText("");
		wrapper.setLayout(new java.awt.BorderLayout());
		// Rows are fixed at 11 and AWT derives the column count from the number of buttons: 44
		// buttons give 4 columns, 45 give 5.
		grid.setLayout(new java.awt.GridLayout(11, buttons / 11, 2, 2));
		wrapper.add(grid, java.awt.BorderLayout.CENTER);
		wrapper.add(caption, java.awt.BorderLayout.SOUTH);

		this.setLayout(new java.awt.BorderLayout());
		this.add(wrapper, java.awt.BorderLayout.CENTER);
	}
}
