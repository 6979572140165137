/*
 * Hosts an EmoticonPicker for the given images in a non-resizable dialog over the parent frame,
 * sized from the image count.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;

public class ImagePickerDialog extends Dialog
{
    public EmoticonPicker imagePicker;
    public Settings settings;
    
    public ImagePickerDialog(Frame parent, Image images[], int count, Settings settings, String pathPrefix)
    {
        super(parent);
        this.settings = settings;
        imagePicker = new EmoticonPicker(this, images, count, settings, pathPrefix);
        setLayout(new BorderLayout());
        add(imagePicker, "Center");
        // The count of 11-image groups is rounded up, and each group adds 35 pixels of width: 23
        // images give 3 groups and a width of 105, with the height fixed at 420.
        int rows = count / 11;
        if (rows * 11 < count)
            rows++;
        setBounds(0, 0, rows * 35, 420);
        setResizable(false);
        addWindowListener(new ImagePickerCloseListener(this));
    }
}
