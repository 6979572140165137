/*
 * Options panel whose check boxes mirror boolean flags on the client. buildLayout creates the
 * boxes, ticks each from its client flag and lays them out in four titled columns above Apply and
 * Cancel buttons. storeOptions writes the boxes back to the client flags. saveSettings and
 * loadSettings turn the thirteen boxes into and out of a thirteen-character string of 1s and 0s,
 * kept in the client's plugin store under the key settings. loadSettings only sets boxes, so
 * storeOptions has to run after it for loaded values to reach the client.
 */
package rcs.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

public class OptionsPanel extends rcs.client.rclights.BufferedPanel
{

	RealChatClient client;
	StringTable strings;

	rcs.client.rclights.LightContainer settingsPanel    =    new rcs.client.rclights.LightContainer();
	rcs.client.rclights.BufferedPanel buttonPanel    =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.LightButton   applyButton    =    new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton   cancelButton   =    new rcs.client.rclights.LightButton();
	rcs.client.rclights.BufferedPanel contentPanel   =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel column1        =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel column2        =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel column3        =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel leftPanel      =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel rightPanel     =    new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel column4        =    new rcs.client.rclights.BufferedPanel();
	GridLayout gridLayout       =    new GridLayout();

	rcs.client.rclights.RcCheckBox option1;
	rcs.client.rclights.RcCheckBox option2;
	rcs.client.rclights.RcCheckBox option3;
	rcs.client.rclights.RcCheckBox option4;
	rcs.client.rclights.RcCheckBox option5;
	rcs.client.rclights.RcCheckBox option6;
	rcs.client.rclights.RcCheckBox option7;
	rcs.client.rclights.RcCheckBox option8;
	rcs.client.rclights.RcCheckBox option9;
	rcs.client.rclights.RcCheckBox option10;
	rcs.client.rclights.RcCheckBox option11;
	rcs.client.rclights.RcCheckBox option12;
	rcs.client.rclights.RcCheckBox option13;

	rcs.client.rclights.LightLabel sectionLabel1;
	rcs.client.rclights.LightLabel sectionLabel2;
	rcs.client.rclights.LightLabel sectionLabel3;

   

  

	public OptionsPanel()
	{

		this(null);

	}

	/**
	 * Needs a non-null client, since the strings and every flag are read from it. An exception
	 * while building is printed and leaves the panel partly built.
	 */
	public OptionsPanel(RealChatClient client)
	{

		this.client = client;

		this.strings = client.strings;

		try
		{

			buildLayout();

		}
		catch( Exception e )
		{

			e.printStackTrace();

		}

	}


 

	private void buildLayout()
		throws Exception
	{

		// The panel has a single BorderLayout child, settingsPanel, whose title text is set empty.
		setLayout(new BorderLayout());
		settingsPanel.setLayout( new BorderLayout());
		settingsPanel.setText("");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Button labels come from the client's string table, and Apply and Cancel each get a
		// listener that receives this panel.
		applyButton.setLabel(client.strings.get("B_APPLY"));

		applyButton.addMouseListener
		(
			new OptionsApplyListener(this)
		);

		cancelButton.setLabel( client.strings.get("B_CANCEL") );

		cancelButton.addMouseListener
		(
			new OptionsCancelListener(this)
		);

		contentPanel.setLayout( new BorderLayout() );
		// Columns one and two hold a title and four boxes in five rows; columns three and four
		// have three rows each.
		column1.setLayout(new GridLayout(5, 0, 0, 0));
		column2.setLayout(new GridLayout(5, 0, 0, 0));
		column3.setLayout(new GridLayout(3, 0, 0, 0));
		column4.setLayout(new GridLayout(3, 0, 0, 0));
		leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// The first two columns sit side by side at the west edge and the other two below them at
		// the south edge, with a spacer between each pair.
		contentPanel.add( rightPanel, BorderLayout.SOUTH );
		contentPanel.add( leftPanel, BorderLayout.WEST );
		leftPanel.add( column1);
		leftPanel.add( new rcs.client.rclights.SizedContainer(40, 1));
		leftPanel.add( column2);
		rightPanel.add( column3);
		rightPanel.add( new rcs.client.rclights.SizedContainer(10, 1));
		rightPanel.add( column4);

		// Column titles come from string keys LP_1 to LP_3, and box labels from P_1 to P_13.
		sectionLabel1 = new rcs.client.rclights.LightLabel( client.strings.get("LP_1") );
		column1.add(sectionLabel1);


		option1 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_1") );
		column1.add(option1);
		// Each box starts ticked or not from the client flag it stands for, so opening the panel
		// shows the current settings.
		option1.setChecked(client.showFontStyles);


		option2 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_2") );
		column1.add(option2);
		option2.setChecked(client.showFontColors);


		option3 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_3") );
		column1.add(option3);
		option3.setChecked(client.showSmileys);


		option4 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_4") );
		column1.add(option4);
		option4.setChecked(client.showImages);


		option5 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_5") );

		sectionLabel2 = new rcs.client.rclights.LightLabel( client.strings.get("LP_2") );
		column2.add(sectionLabel2);


		option6 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_6") );
		column2.add(option6);
		option6.setChecked(client.soundEffects);


		option7 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_7") );
		column2.add(option7);
		option7.setChecked(client.userEntrySound);


		option8 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_8") );
		column2.add(option8);
		option8.setChecked(client.messageSoundEnabled);


		option9 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_9") );
		column2.add(option9);
		option9.setChecked(client.privateMessageSound);


		sectionLabel3 = new rcs.client.rclights.LightLabel( client.strings.get("LP_3") );
		column3.add(sectionLabel3);


		option11 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_11") );
		column3.add(option11);
		option11.setChecked(client.showPeopleEntering);

		option12 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_12") );
		column3.add(option12);
		option12.setChecked(client.showRoomInfo);

		// Empty first cell, so option10 and option13 line up with option11 and option12, which sit
		// under the column-three title.
		column4.add(new rcs.client.rclights.SizedContainer());

		option10 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_10") );
		column4.add(option10);
		option10.setChecked(client.ignorePrivateMessages);

		option13 = new rcs.client.rclights.RcCheckBox( client.strings.get("P_13") );
		column4.add(option13);
		option13.setChecked(client.autoPopUpPrivate);

		// The settings container fills the panel, with the columns at its north edge and the
		// buttons at its south edge.
		add( settingsPanel, BorderLayout.CENTER );
		settingsPanel.add( buttonPanel, BorderLayout.SOUTH );
		buttonPanel.add( applyButton, null);
		buttonPanel.add( cancelButton, null);
		settingsPanel.add( contentPanel, BorderLayout.NORTH );
		
	}

	/**
	 * Copies the boxes into the client flags they were ticked from in buildLayout; nothing is
	 * saved or sent here.
	 */
	public void storeOptions()
	{

		client.showFontStyles =             option1.isChecked();
		client.showFontColors =             option2.isChecked();
		client.showSmileys = option3.isChecked();
		client.showImages = option4.isChecked();
		client.soundEffects =       option6.isChecked();
		client.userEntrySound =     option7.isChecked();
		client.messageSoundEnabled =        option8.isChecked();
		client.privateMessageSound =        option9.isChecked();
		client.ignorePrivateMessages =   option10.isChecked();
		client.showPeopleEntering = option11.isChecked();
		client.showRoomInfo = option12.isChecked();
		client.autoPopUpPrivate = option13.isChecked();

	}

	public void saveSettings()
	{

		int debugFlags1 = RealChatClient.debugFlag;

		// The chain starts from this empty string and appends one character per box with concat.
		String temp = "";

		// Box n becomes character n-1 of the string, 1 if ticked and 0 if not, so the result is
		// always thirteen characters long. With every box ticked except option2, it reads
		// 1011111111111.
		String value = temp                                 .concat(String.valueOf(       option1.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				       option2.isChecked() ?  "1" : "0")) .concat(String.valueOf(
				                              option3.isChecked() ?  "1" : "0")) .concat(String.valueOf(
				                                                     option4.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                        option5.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                           option6.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                                              option7.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                                                                 option8.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                                                                                    option9.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                                                                                                       option10.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                                                                                                                          option11.isChecked() ?  "1" : "0")) .concat(String.valueOf(

				                                                                                                                                                                                                             option12.isChecked() ?  "1" : "0")) .concat(String.valueOf(option13.isChecked() ? "1" : "0") );

       		// Stored under the key that loadSettings reads.
       		client.runPlugin("settings", value, 100);
		if (rcs.client.rclights.BufferedPanel.globalFlag)
		{
			debugFlags1++;
			RealChatClient.debugFlag = debugFlags1;
		}


	}

	/**
	 * Reads the string saveSettings stored. A missing value, or one not exactly thirteen
	 * characters long, leaves the boxes as they were. Any character other than 1 counts as
	 * unticked, in the same index order saveSettings used.
	 */
	public void loadSettings()
	{

		String settings = client.queryPlugin("settings");

		if (settings == null) return;


		if (settings.length() != 13) return;

		option1.setChecked(settings.charAt(0) == '1');
		option2.setChecked(settings.charAt(1) == '1');
		option3.setChecked(settings.charAt(2) == '1');
		option4.setChecked(settings.charAt(3) == '1');
		option5.setChecked(settings.charAt(4) == '1');
		option6.setChecked(settings.charAt(5) == '1');
		option7.setChecked(settings.charAt(6) == '1');
		option8.setChecked(settings.charAt(7) == '1');
		option9.setChecked(settings.charAt(8) == '1');
		option10.setChecked(settings.charAt(9) == '1');
		option11.setChecked(settings.charAt(10) == '1');
		option12.setChecked(settings.charAt(11) == '1');
		option13.setChecked(settings.charAt(12) == '1');

	}

}
