/*
 * Macro editor panel with eight labelled text fields, named from client.profileLabels and set in
 * two columns of four above Apply and Cancel buttons. It works on the client's state throughout.
 * sendMacros copies the fields into client.ownProfile and sends them when connected. saveMacros
 * and loadMacros keep each field in the client's plugin store under keys p1 to p8. applyDefaults
 * loads those saved values and then lets non-empty client.profileValues entries override them.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

public class MacroSettingsPanel extends rcs.client.rclights.BufferedPanel
{


 	RealChatClient client;
	StringTable strings;

	rcs.client.rclights.LightContainer topPanel            = new rcs.client.rclights.LightContainer();
	rcs.client.rclights.BufferedPanel buttonPanel       = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.LightButton    applyButton       = new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton    cancelButton      = new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton    resetButton       = new rcs.client.rclights.LightButton();
	rcs.client.rclights.BufferedPanel contentPanel      = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel leftSlots         = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel rightSlots        = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel bottomPanel       = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel slotsPanel        = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel unusedPanel       = new rcs.client.rclights.BufferedPanel();
	GridLayout gridLayout          = new GridLayout();
	MacroField macroField1;
	MacroField macroField2;
	MacroField macroField3;
	MacroField macroField4;
	MacroField macroField5;
	MacroField macroField6;
	MacroField macroField7;
	MacroField macroField8;
	MacroField functionKeyField1;
	MacroField functionKeyField2;
	MacroField functionKeyField3;
	MacroField functionKeyField4;
	rcs.client.rclights.LightLabel       spareLabel1;
	rcs.client.rclights.LightLabel       spareLabel2;
	rcs.client.rclights.LightLabel       titleLabel;
   


	//--Constructor------------------------------------------
  
	public MacroSettingsPanel()
    	{

		this( null );

	}

  

	/**
	 * Needs a non-null client: its string table is read here, and buildLayout uses its
	 * profileLabels, sendIcons and textAreaColors. An exception while building is printed, and the
	 * panel keeps whatever parts were added before it.
	 */
	public MacroSettingsPanel( RealChatClient client )
    	{

		this.client = client;
		this.strings =   client.strings;

		try
		{

	  		buildLayout();

		}
		catch( Exception e )
		{

			e.printStackTrace();

		}

	}



	//--Build Layout-------------------------------------------------

	private void buildLayout()
		throws Exception
	{

		setLayout(new BorderLayout());

		topPanel.setLayout( new BorderLayout() );

		topPanel.setText(strings.get("L_PROFILE") );

		buttonPanel.setLayout( new FlowLayout(FlowLayout.LEFT) );

		applyButton.setLabel( strings.get("B_APPLY") );

		applyButton.addMouseListener
		(
			new MacroApplyListener(this)
		);

		cancelButton.setLabel( strings.get("B_CANCEL") );
	
		cancelButton.addMouseListener
		(
			new MacroCancelListener(this)
		);

		resetButton.setLabel( strings.get("PLP_2") );

		//-- Use the already created sendIcons[0] image for the icon label.

		resetButton.setImage( client.sendIcons[0] );

		resetButton.addMouseListener
		(
			new EmptyReleaseListener()
		);

		contentPanel.setLayout( new BorderLayout());

		// Each column is a nine-row grid holding a spacer, four fields and a spacer. That leaves
		// three rows empty, so every field gets a ninth of the column height.
		leftSlots.setLayout( new GridLayout(9, 0, 0, 0));
		rightSlots.setLayout( new GridLayout(9, 0, 0, 0));
		bottomPanel.setLayout( new GridLayout(9, 0, 0, 0));
		slotsPanel.setLayout( new FlowLayout(FlowLayout.LEFT));
		unusedPanel.setLayout( new FlowLayout(FlowLayout.LEFT));
	  
		contentPanel.add( bottomPanel, BorderLayout.SOUTH);
		contentPanel.add( slotsPanel, BorderLayout.WEST);
		slotsPanel.add( leftSlots);
		// Spacer that keeps the left and right columns apart.
		slotsPanel.add( new rcs.client.rclights.SizedContainer(10, 1));
		slotsPanel.add( rightSlots);
		leftSlots.add( new rcs.client.rclights.SizedContainer(1, 1));
		rightSlots.add( new rcs.client.rclights.SizedContainer(1, 1));
		
		// Fields 1 to 4 fill the left column and fields 5 to 8 the right, using profileLabels
		// entries 0 to 7, so that array needs at least eight entries.
		macroField1 = new MacroField(this, client.profileLabels[0]);
		leftSlots.add( macroField1 );
		macroField2 = new MacroField(this, client.profileLabels[1]);
		leftSlots.add( macroField2 );
		macroField3 = new MacroField(this, client.profileLabels[2]);
		leftSlots.add( macroField3 );
		macroField4 = new MacroField(this, client.profileLabels[3]);
		leftSlots.add( macroField4 );

		macroField5 = new MacroField(this, client.profileLabels[4]);
		rightSlots.add( macroField5 );

		macroField6 = new MacroField(this, client.profileLabels[5]);
		rightSlots.add( macroField6 );

		macroField7 = new MacroField(this, client.profileLabels[6]);
		rightSlots.add( macroField7 );

		macroField8 = new MacroField(this, client.profileLabels[7]);
		rightSlots.add( macroField8 );
      
		leftSlots.add( new rcs.client.rclights.SizedContainer(1, 1));
		rightSlots.add( new rcs.client.rclights.SizedContainer(1, 1));

		titleLabel = new rcs.client.rclights.LightLabel(strings.get("PLP_3"));
	
		functionKeyField1 = new MacroField(this, "F1: ");
		functionKeyField2 = new MacroField(this, "F2: ");
		functionKeyField3 = new MacroField(this, "F3: ");
		functionKeyField4 = new MacroField(this, "F4: ");

		// The panel shows only topPanel, with the field columns at its north edge and the Apply
		// and Cancel row at its south edge.
		add( topPanel, BorderLayout.CENTER );
		topPanel.add( buttonPanel, BorderLayout.SOUTH );
		buttonPanel.add( applyButton, null);
		buttonPanel.add( cancelButton, null);
		topPanel.add( contentPanel, BorderLayout.NORTH );
		
	}

	/**
	 * Builds a new eight-element array from the fields each time, in field order, and stores it on
	 * the client even when offline. The send with packet id 104 happens only while
	 * client.connected is true.
	 */
	public void sendMacros()
	{

		client.ownProfile = new String[] {

			macroField1.textField.getText(),
			macroField2.textField.getText(),
			macroField3.textField.getText(),
			macroField4.textField.getText(),
			macroField5.textField.getText(),
			macroField6.textField.getText(),
			macroField7.textField.getText(),
			macroField8.textField.getText()
 
		};

		// The whole array travels as one argument. ChatConnection.send translates only String
		// arguments, so these texts are not passed through the translation table.
		if (client.connected)
		client.connection.send(

			104,
			client.ownProfile

		);

	}

	public void saveMacros()
	{

		// Field n is stored under key pn, the same keys loadMacros reads back.
		client.runPlugin("p1", macroField1.textField.getText(), 100);
		client.runPlugin("p2", macroField2.textField.getText(), 100);
		client.runPlugin("p3", macroField3.textField.getText(), 100);
		client.runPlugin("p4", macroField4.textField.getText(), 100);
		client.runPlugin("p5", macroField5.textField.getText(), 100);
		client.runPlugin("p6", macroField6.textField.getText(), 100);
		client.runPlugin("p7", macroField7.textField.getText(), 100);
		client.runPlugin("p8", macroField8.textField.getText(), 100);

	}

	public void loadMacros()
	{

		macroField1.textField.setText(client.queryPlugin("p1"));
		macroField2.textField.setText(client.queryPlugin("p2"));
		macroField3.textField.setText(client.queryPlugin("p3"));
		macroField4.textField.setText(client.queryPlugin("p4"));
		macroField5.textField.setText(client.queryPlugin("p5"));
		macroField6.textField.setText(client.queryPlugin("p6"));
		macroField7.textField.setText(client.queryPlugin("p7"));
		macroField8.textField.setText(client.queryPlugin("p8"));

	}

	public void applyDefaults()
	{

		// Saved values are loaded first so that, per field, a non-empty profileValues entry wins.
		// With p1 saved as hi and profileValues[0] empty, the field shows hi; with
		// profileValues[0] set to yo, it shows yo.
		loadMacros();

		// profileValues needs eight non-null entries, since each one is compared with the empty
		// string.
		if (!(client.profileValues[0].equals(""))) macroField1.textField.setText(client.profileValues[0]);
		if (!(client.profileValues[1].equals(""))) macroField2.textField.setText(client.profileValues[1]);
		if (!(client.profileValues[2].equals(""))) macroField3.textField.setText(client.profileValues[2]);
		if (!(client.profileValues[3].equals(""))) macroField4.textField.setText(client.profileValues[3]);
		if (!(client.profileValues[4].equals(""))) macroField5.textField.setText(client.profileValues[4]);
		if (!(client.profileValues[5].equals(""))) macroField6.textField.setText(client.profileValues[5]);
		if (!(client.profileValues[6].equals(""))) macroField7.textField.setText(client.profileValues[6]);
		if (!(client.profileValues[7].equals(""))) macroField8.textField.setText(client.profileValues[7]);

	}

}
