/*
 * One row of the macro settings form: a label on the left and a 20-column text field on the right,
 * coloured like the client's chat text area.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.TextField;

class MacroField extends rcs.client.rclights.BufferedPanel
{

	public rcs.client.rclights.LightLabel label;
	public TextField textField;

	public MacroField( MacroSettingsPanel p, String s)
	{

		label = new rcs.client.rclights.LightLabel(s);
		textField = new TextField( 20 );

		textField.setBackground( p.client.textAreaColors.background );
		textField.setForeground( p.client.textAreaColors.foreground );
		
		setLayout( new BorderLayout());

		add( label, BorderLayout.WEST );
		add( textField, BorderLayout.EAST );

	}
   
}
