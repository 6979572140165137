/*
 * Builds the main chat screen of the applet client and turns clicks on its buttons, lists and
 * popup menus into server requests sent through client.connection as numeric codes. The
 * constructor creates the sub-panels. buildLayout then assembles the panels, tool bar, user and
 * emotion lists and menus, with many parts switched on or off by applet boolean parameters.
 * setupComponents adds the tabs, dialogs and icons. The mouseHandler, StatusHoverListener,
 * RoomsTabListener and menu listeners registered here receive the events, and the package-private
 * methods below are the actions. Several of those actions work on the nick selected in userList,
 * and some refuse the user's own nick.
 */
package rcs.client;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import rcs.client.rclights.LightButton;

public class ChatPanel extends rcs.client.rclights.BufferedPanel {
	RealChatClient client;
	StringTable strings;
	/**
	 * Time in milliseconds of the last click not yet paired into a double click.
	 * onEmoticonDoubleClick and onUserDoubleClick both read and write it, and both reset it to 0
	 * once a pair is recognized, so a third quick click starts a new pair.
	 */
	long lastClickTime = 0;
	rcs.client.rclights.BufferedPanel logoPanel = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel inputPanel = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel centerPanel = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel sidebar = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.BufferedPanel chatContainer = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.LightContainer header = new rcs.client.rclights.LightContainer();
	rcs.client.rclights.BufferedPanel listPanel = new rcs.client.rclights.BufferedPanel();
	rcs.client.rclights.LightContainer usersTab = new rcs.client.rclights.LightContainer();
	rcs.client.rclights.LightContainer emotionsTab = new rcs.client.rclights.LightContainer();
	rcs.client.rclights.MultiColumnList userList = new rcs.client.rclights.MultiColumnList(1, 40);
	rcs.client.rclights.MultiColumnList emotionList = new rcs.client.rclights.MultiColumnList(1, 40);
	rcs.client.rclights.TabPanel tabs = new rcs.client.rclights.TabPanel();
	Settings chatView = null;
	MainPanel chatTab = null;
	RoomManager roomsTab = null;
	OptionsPanel settingsTab = null;
	MacroSettingsPanel profileTab = null;
	InfoPanel aboutTab = null;
	rcs.client.rclights.LightContainer buttonBar = new rcs.client.rclights.LightContainer();
	LightButton awayButton = new rcs.client.rclights.LightButton(true);
	LightButton logoutButton = new rcs.client.rclights.LightButton();
	LightButton whoWhereButton = new rcs.client.rclights.LightButton();
	LightButton clearButton = new rcs.client.rclights.LightButton();
	LightButton saveButton = new rcs.client.rclights.LightButton();
	LightButton exploreButton = new rcs.client.rclights.LightButton();
	GridLayout gridLayout = new GridLayout();
	rcs.client.rclights.BufferedPanel userButtonRow = new rcs.client.rclights.BufferedPanel();
	LightButton infoButton = new rcs.client.rclights.LightButton();
	LightButton privateButton = new rcs.client.rclights.LightButton();
	LightButton ignoreButton = new rcs.client.rclights.LightButton();
	rcs.client.rclights.BufferedPanel blankPanel = new rcs.client.rclights.BufferedPanel();
	LightButton emoteButton = new rcs.client.rclights.LightButton();
	LightButton logoButton = new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton warnButton = new rcs.client.rclights.LightButton();
	rcs.client.rclights.LightButton kickButton = new rcs.client.rclights.LightButton();
	/**
	 * Warn and kick buttons side by side; built in buildLayout but put on screen only by
	 * showModeratorButtons.
	 */
	rcs.client.rclights.BufferedPanel moderatorRow;
	LogoutConfirmDialog logoutDialog;
	ImagePickerDialog imagesDialog;
	ColorPickerDialog colorsDialog;
	LightButton helpButton = new rcs.client.rclights.LightButton();
	LightButton emotionsButton = new rcs.client.rclights.LightButton(true);
	rcs.client.rclights.LightLabel tooltipLabel = new rcs.client.rclights.LightLabel("");
	/**
	 * Shared handler registered on the tool bar and user buttons, on warn and kick, on both lists
	 * and on the about link.
	 */
	MouseReleaseHandler mouseHandler = new MouseReleaseHandler(this);
	java.awt.PopupMenu userMenu;
	java.awt.PopupMenu exploreMenu;
	java.awt.event.ActionListener userMenuListener;
	java.awt.event.ActionListener exploreMenuListener;
	/**
	 * LinkEntry objects for the explore items built by buildExploreMenu, appended in the same
	 * order as their menu items; separators get no entry.
	 */
	java.util.Vector exploreItems = new java.util.Vector();
	/**
	 * Set by openPrivateChat(1) when no window exists yet for the nick, just before code 113 is
	 * sent.
	 */
	boolean pendingPrivate = false;
	// The server's 203 disables the command controls; 204 answers an open-room request.
	boolean extendedMode = true;
	boolean commandPending = false;
	boolean openRoomPending = false;
	LightButton commandButton = new rcs.client.rclights.LightButton();
	ToolBar toolBar = new ToolBar();

	/**
	 * The buttons buildLayout puts on the tool bar, in that order.
	 */
	class ToolBar {
		LightButton[] buttons = { whoWhereButton, awayButton, emotionsButton, clearButton,
		                          saveButton, helpButton, logoutButton, exploreButton };
	}

	//Construct the panel
	public ChatPanel() {
		this(null);
	}

	/**
	 * Sub-panels are created before buildLayout because it adds chatView, its tool bar and its
	 * status panel to this layout, and strings must be set before either build step reads labels.
	 */
	public ChatPanel(RealChatClient client) {
		this.client = client;
		this.chatView = new Settings(client);
		this.chatTab = new MainPanel(client);
		this.roomsTab = new RoomManager(client);
		this.settingsTab = new OptionsPanel(client);
		this.profileTab = new MacroSettingsPanel(client);
		this.aboutTab = new InfoPanel(client);
		this.strings = client.strings;
		// A failure in either build step is only printed, so the panel may be left partly built;
		// setupComponents is skipped if buildLayout throws.
		try {
			buildLayout();
			setupComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setupComponents() {
		imagesDialog = new rcs.client.ImagePickerDialog(client.parentFrame,
		                                                client.iconSet, client.loadedIconCount, chatView, strings.get("L_KEYCODE"));
		// validate and doLayout lay out the image dialog once here, before it is shown.
		imagesDialog.setTitle(strings.get("L_IMAGES"));
		imagesDialog.validate();
		imagesDialog.doLayout();

		colorsDialog = new rcs.client.ColorPickerDialog(client.parentFrame,
		                                                client.chatColors, 16, chatView);

		colorsDialog.setTitle(strings.get("L_COLORS"));
		// The colour picker's captions come from the same string table as the rest of the panel.
		colorsDialog.colorPicker.foregroundGrid.setText(strings.get("L_NICK_COLOR"));
		colorsDialog.colorPicker.backgroundGrid.setText(strings.get("L_TEXT_COLOR"));
		colorsDialog.colorPicker.previewRow.setText(strings.get("L_SAMPLE"));
		colorsDialog.colorPicker.preview.labelText = strings.get("L_GUEST");
		colorsDialog.colorPicker.preview.valueText = strings.get("L_SAMPLE_TEXT");

		// Tab icons use fixed slots of client.buttonIcons. Chat and About are always added, while the
		// other tabs depend on applet parameters.
		tabs.addTab(strings.get("L_CHAT"), chatTab, client.buttonIcons[19]);
		if (client.getBooleanParam("hasRoomsTab", true)) {
			tabs.addTab(strings.get("L_ROOMS"), roomsTab, client.buttonIcons[4]);
			// getLastTabIndex gives the button of the Rooms tab just added, so RoomsTabListener is
			// hooked to that tab only.
			tabs.tabButtons[tabs.getLastTabIndex()]
			.addMouseListener(new rcs.client.RoomsTabListener(this));
		}
		if (client.getBooleanParam("hasSettingsTab", true))
			tabs.addTab(strings.get("L_SETTINGS"), settingsTab, client.buttonIcons[5]);
		if (client.getBooleanParam("hasProfileTab", true))
			tabs.addTab(strings.get("L_PROFILE"), profileTab, client.buttonIcons[6]);
		tabs.addTab(strings.get("L_ABOUT"), aboutTab, client.buttonIcons[8]);
		aboutTab.linkArea.addMouseListener(mouseHandler);
		chatView.sendButton.setImage(client.buttonIcons[0]);
		chatView.boldButton.setImage(client.buttonIcons[1]);
		chatView.colorsButton.setImage(client.buttonIcons[2]);
		chatView.imagesButton.setImage(client.buttonIcons[3]);
		// The sound button has two images: sendIcons[0] as its normal one and sendIcons[1] as its
		// pressed one.
		chatView.soundButton.setImage(client.sendIcons[0]);
		chatView.soundButton.setPressedImage(client.sendIcons[1]);
		usersTab.setImage(client.buttonIcons[9]);
		emotionsTab.setImage(client.buttonIcons[10]);
		infoButton.setImage(client.buttonIcons[11]);
		privateButton.setImage(client.buttonIcons[12]);
		ignoreButton.setImage(client.buttonIcons[13]);
		emotionsButton.setImage(client.buttonIcons[10]);
		helpButton.setImage(client.buttonIcons[14]);
		logoutButton.setImage(client.buttonIcons[15]);
		whoWhereButton.setImage(client.buttonIcons[16]);
		awayButton.setImage(client.buttonIcons[17]);
		emoteButton.setImage(client.buttonIcons[18]);
		clearButton.setImage(client.buttonIcons[20]);
		saveButton.setImage(client.buttonIcons[21]);
		// The explore button keeps no image when no exploreIcon was loaded.
		if (client.exploreIcon != null) {
			exploreButton.setImage(client.exploreIcon);
		}
		// The logo image is set under the same logoImagePath test that makes buildLayout add
		// logoPanel.
		if (client.logoImagePath != null) {
			logoButton.setImage(client.logoImage);
		}
		logoButton.setInteractive(false);
	}

	//Component initialization
	private void buildLayout() throws Exception {
		// One hover listener shared by the buttons registered near the end of this method,
		// alongside mouseHandler.
		StatusHoverListener listener = new StatusHoverListener(this);

		header.setText("");
		listPanel.add(usersTab, java.awt.BorderLayout.CENTER);
		usersTab.setText(strings.get("L_USERS"));
		emotionsTab.setText(strings.get("L_EMOTIONS"));
		buttonBar.setText("");
		buttonBar.setLayout(new java.awt.GridLayout(5, 1));
		awayButton.setTexts("", strings.get("T_AWAY"));
		awayButton.addMouseListener(mouseHandler);
		logoutButton.setTexts("", strings.get("T_LOGOUT"));
		logoutButton.addMouseListener(mouseHandler);
		whoWhereButton.setTexts("", strings.get("T_WHO_WHERE"));
		whoWhereButton.addMouseListener(mouseHandler);
		clearButton.setTexts("", strings.get("T_CLEAR_CHAT"));
		clearButton.addMouseListener(mouseHandler);
		saveButton.setTexts("", strings.get("T_SAVE_SESSION"));
		saveButton.addMouseListener(mouseHandler);
		// The explore tooltip comes from an applet parameter rather than the string table, and
		// defaults to empty.
		exploreButton.setTexts("", client.getStringParam("exploreButtonToolTip", ""));
		exploreButton.addMouseListener(mouseHandler);
		userButtonRow.setLayout(new java.awt.FlowLayout(
		                                java.awt.FlowLayout.CENTER, 2, 0));
		infoButton.setTexts("", strings.get("T_INFO"));
		infoButton.addMouseListener(mouseHandler);
		privateButton.setTexts("", strings.get("T_PRIVATE"));
		privateButton.addMouseListener(mouseHandler);
		ignoreButton.setTexts("", strings.get("T_IGNORE"));
		ignoreButton.addMouseListener(mouseHandler);
		emoteButton.setTexts("", strings.get("T_EMOTE_USER"));
		emoteButton.addMouseListener(mouseHandler);
		// The emote button stays disabled until toggleEmotionsView shows the emotion list.
		emoteButton.setEnabled(false);
		logoButton.setLabel("");
		logoPanel.setLayout(new java.awt.BorderLayout());
		helpButton.setTexts("", strings.get("T_HELP"));
		helpButton.addMouseListener(mouseHandler);
		emotionsButton.setTexts("", strings.get("T_EMOTIONS"));
		emotionsButton.addMouseListener(mouseHandler);
		// With a logo, alignment center swaps logoPanel to a centred FlowLayout; left and right
		// keep BorderLayout and use WEST or EAST; any other value adds no logo button, leaving
		// logoPanel empty.
		if (client.logoImagePath != null) {
			this.add(logoPanel, java.awt.BorderLayout.NORTH);
			String alignment = client.getStringParam("logoImageAlignment",
			                                                   "center");
			if (alignment.equals("center")) {
				logoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,
				                                            0, 0));
				logoPanel.add(logoButton);
			}
			if (alignment.equals("left"))
				logoPanel.add(logoButton, java.awt.BorderLayout.WEST);
			if (alignment.equals("right"))
				logoPanel.add(logoButton, java.awt.BorderLayout.EAST);
		}

		this.add(centerPanel, java.awt.BorderLayout.CENTER);
		this.add(inputPanel, java.awt.BorderLayout.SOUTH);
		// When rightText is set the sidebar goes to the WEST side instead of EAST; the tooltip
		// label below follows the same rule.
		centerPanel.add(sidebar,
		                client.rightText ? java.awt.BorderLayout.WEST : java.awt.BorderLayout.EAST);
		centerPanel.add(chatContainer, java.awt.BorderLayout.CENTER);
		chatContainer.add(tabs, java.awt.BorderLayout.CENTER);
		// Without hasUserPanel the sidebar stays empty, but the lists and their buttons are still
		// built and wired.
		if (client.getBooleanParam("hasUserPanel", true))
			sidebar.add(listPanel, java.awt.BorderLayout.CENTER);
		listPanel.add(usersTab, java.awt.BorderLayout.CENTER);
		userList.setColumnWidth(0, 100);
		userList.addMouseListener(mouseHandler);
		emotionList.setColumnWidth(0, 100);
		emotionList.addMouseListener(mouseHandler);
		usersTab.add(userList, java.awt.BorderLayout.CENTER);
		emotionsTab.add(emotionList, java.awt.BorderLayout.CENTER);
		usersTab.add(userButtonRow, java.awt.BorderLayout.SOUTH);
		moderatorRow = new rcs.client.rclights.BufferedPanel(new java.awt.GridLayout(1, 2, 0, 0));
		warnButton.setLabel(strings.get("B_WARN"));
		warnButton.addMouseListener(mouseHandler);
		kickButton.setLabel(strings.get("B_KICK"));
		kickButton.addMouseListener(mouseHandler);
		moderatorRow.add(warnButton);
		moderatorRow.add(kickButton);
		// From here the tool bar is filled in order: a SizedContainer(20, 0) spacer when
		// hasFontAndImagesButtons is on, then three groups of optional buttons, each followed by a
		// spacer that is added whatever the flags are, and the explore button last, which is off
		// unless hasExploreButton is set.
		if (client.getBooleanParam("hasFontAndImagesButtons", true)) {
			chatView.toolBar.add(new rcs.client.rclights.SizedContainer(
			                       20, 0), null);
		}
		if (client.getBooleanParam("hasWhoWhereButton", true))
			chatView.toolBar.add(whoWhereButton, null);
		if (client.getBooleanParam("hasAwayButton", true))
			chatView.toolBar.add(awayButton, null);
		if (client.getBooleanParam("hasEmotionsButton", true))
			chatView.toolBar.add(emotionsButton, null);
		chatView.toolBar.add(new rcs.client.rclights.SizedContainer(20, 0), null);
		if (client.getBooleanParam("hasClearButton", true))
			chatView.toolBar.add(clearButton, null);
		if (client.getBooleanParam("hasSaveButton", true))
			chatView.toolBar.add(saveButton, null);
		chatView.toolBar.add(new rcs.client.rclights.SizedContainer(20, 0), null);
		if (client.getBooleanParam("hasHelpButton", true))
			chatView.toolBar.add(helpButton, null);
		if (client.getBooleanParam("hasLogoutButton", true))
			chatView.toolBar.add(logoutButton, null);
		chatView.toolBar.add(new rcs.client.rclights.SizedContainer(20, 0), null);
		if (client.getBooleanParam("hasExploreButton", false))
			chatView.toolBar.add(exploreButton, null);
		if (client.getBooleanParam("hasToolTipBar", true))
			chatView.statusPanel.add(tooltipLabel,
			               client.rightText ? java.awt.BorderLayout.WEST : java.awt.BorderLayout.EAST);
		// Without hasChatInput chatView is never placed on screen, although its tool bar was still
		// filled above.
		if (client.getBooleanParam("hasChatInput", true))
			inputPanel.add(chatView, java.awt.BorderLayout.CENTER);
		if (client.getBooleanParam("hasUserControlButtons", true)) {
			userButtonRow.add(infoButton, null);
			userButtonRow.add(privateButton, null);
			userButtonRow.add(ignoreButton, null);
			userButtonRow.add(emoteButton, null);
			usersTab.add(userButtonRow, java.awt.BorderLayout.SOUTH);
		}

		logoutButton.addMouseListener(listener);
		helpButton.addMouseListener(listener);
		emotionsButton.addMouseListener(listener);
		awayButton.addMouseListener(listener);
		whoWhereButton.addMouseListener(listener);
		clearButton.addMouseListener(listener);
		saveButton.addMouseListener(listener);
		exploreButton.addMouseListener(listener);
		infoButton.addMouseListener(listener);
		privateButton.addMouseListener(listener);
		ignoreButton.addMouseListener(listener);
		emoteButton.addMouseListener(listener);
		chatView.colorsButton.addMouseListener(listener);
		chatView.imagesButton.addMouseListener(listener);
		chatView.soundButton.addMouseListener(listener);
		logoutDialog = new LogoutConfirmDialog(this, client, true);

		// The menu listeners must exist before the build methods run, because each menu item is
		// given them as it is created.
		userMenuListener = new UserMenuListener(this);
		exploreMenuListener = new ExploreMenuListener(this);
		userMenu = new java.awt.PopupMenu();
		buildUserMenu();
		exploreMenu = new java.awt.PopupMenu();
		buildExploreMenu();
		// An AWT PopupMenu needs a parent before it can be shown, so exploreMenu is attached to
		// chatView; showUserMenu pops it up.
		chatView.add(exploreMenu);
		// The user menu is always built but is attached to userList as its popup only when
		// hasUserMenu is on.
		if (client.getBooleanParam("hasUserMenu", true)) {
			userList.add(userMenu);
			userList.setPopupMenu(userMenu);
		}
	}

	/**
	 * Rebuilds exploreMenu from applet parameters exploreMenuItem0 up to exploreMenuItem49, each
	 * of the form label|target|url; for example Docs|_self|docs.html gives a menu item Docs and a
	 * LinkEntry with url docs.html and target _self. A value of separator adds a menu separator
	 * instead.
	 */
	void buildExploreMenu() {
		boolean debugFlagSet = RealChatClient.debugFlag != 0;
		exploreMenu.removeAll();
		// items are numbered from 0; the first missing one ends the list
		for (int index = 0; index < 50; index++) {
			String item = client.getStringParam("exploreMenuItem"
			                                               + index, (String) null);
			// A missing parameter returns at once, so with items 0, 1 and 3 defined only 0 and 1
			// are shown.
			if (item != null) {
				try {
					java.util.StringTokenizer parser = new java.util.StringTokenizer(
					                                           item, "|");
					String label = null;
					String target = null;
					String url = null;
					while (parser.hasMoreTokens()) {
						label = parser.nextToken();
						boolean isSeparator = label
						                      .equalsIgnoreCase("separator");
						if (debugFlagSet)
							break;
						// A separator adds its line and leaves the loop with target still null, so
						// no item is created for it.
						if (isSeparator) {
							exploreMenu.addSeparator();
							if (!debugFlagSet)
								break;
						}
						// A value with fewer than three fields throws NoSuchElementException here;
						// the catch below drops that item silently and the loop goes on to the
						// next index.
						target = parser.nextToken();
						url = parser.nextToken();
						if (debugFlagSet)
							break;
					}
					// Only a complete triple makes a menu item; its label also serves as the
					// item's AWT action command, since none is set.
					if ((label != null) && (target != null)
					            && (url != null)) {
						exploreItems.addElement(new LinkEntry(this,
						                                      label, url, target));
						java.awt.MenuItem menuEntry = new java.awt.MenuItem(
						    label);
						menuEntry
						.addActionListener(exploreMenuListener);
						exploreMenu.add(menuEntry);
					}
				} catch (Exception ex) {
				}
			} else
				return;
			if (debugFlagSet)
				break;
		}
	}

	/**
	 * Starts with removeAll, so each call replaces the menu with the basic user items; the UM_MORE
	 * item appears only when profileUrl is set, between info and ignore. No item sets an action
	 * command, so AWT reports each item's label to userMenuListener.
	 */
	void buildUserMenu() {
		userMenu.removeAll();
		java.awt.MenuItem sendPrivate = new java.awt.MenuItem(
		    strings.get("UM_PRIVATE"));
		sendPrivate
		.addActionListener(userMenuListener);
		userMenu.add(sendPrivate);
		java.awt.MenuItem userInfo = new java.awt.MenuItem(
		    strings.get("UM_INFO"));
		userInfo.addActionListener(userMenuListener);
		userMenu.add(userInfo);
		if (client.profileUrl != null) {
			java.awt.MenuItem userProfile = new java.awt.MenuItem(
			    strings.get("UM_MORE"));
			userProfile
			.addActionListener(userMenuListener);
			userMenu.add(userProfile);
		}
		java.awt.MenuItem ignoreUser = new java.awt.MenuItem(
		    strings.get("UM_IGNORE"));
		ignoreUser
		.addActionListener(userMenuListener);
		userMenu.add(ignoreUser);
		java.awt.MenuItem emoteUser = new java.awt.MenuItem(
		    strings.get("UM_EMOTE_USER"));
		emoteUser
		.addActionListener(userMenuListener);
		userMenu.add(emoteUser);
	}

	/**
	 * Layers more items over a fresh basic menu; calling it again gives the same menu rather than
	 * duplicates, because buildUserMenu empties it first.
	 */
	void buildModeratorMenu() {
		buildUserMenu();
		userMenu.addSeparator();
		java.awt.MenuItem grantOperator = new java.awt.MenuItem(
		    strings.get("UM_OP"));
		grantOperator.addActionListener(userMenuListener);
		userMenu.add(grantOperator);
		userMenu.addSeparator();
		java.awt.MenuItem warnUser = new java.awt.MenuItem(
		    strings.get("UM_WARN"));
		warnUser.addActionListener(userMenuListener);
		userMenu.add(warnUser);
		java.awt.MenuItem freezeUser = new java.awt.MenuItem(
		    strings.get("UM_FREEZE"));
		freezeUser
		.addActionListener(userMenuListener);
		userMenu.add(freezeUser);
		java.awt.MenuItem kickUser = new java.awt.MenuItem(
		    strings.get("UM_KICK"));
		kickUser.addActionListener(userMenuListener);
		userMenu.add(kickUser);
		java.awt.MenuItem banUser = new java.awt.MenuItem(
		    strings.get("UM_BAN"));
		banUser.addActionListener(userMenuListener);
		userMenu.add(banUser);
	}

	/**
	 * Adds two items and, after a separator, a third onto a fresh moderator menu, so this menu
	 * also holds every moderator and basic item.
	 */
	void buildAdminMenu() {
		buildModeratorMenu();
		userMenu.addSeparator();
		java.awt.MenuItem toggleApproveAll = new java.awt.MenuItem(
		    strings.get("UM_APPROVE_ALL"));
		toggleApproveAll
		.addActionListener(userMenuListener);
		userMenu.add(toggleApproveAll);
		java.awt.MenuItem toggleModerate = new java.awt.MenuItem(
		    strings.get("UM_MODERATE"));
		toggleModerate
		.addActionListener(userMenuListener);
		userMenu.add(toggleModerate);
		userMenu.addSeparator();
		java.awt.MenuItem toggleTypeC = new java.awt.MenuItem(
		    strings.get("UM_GUEST_STAR"));
		toggleTypeC.addActionListener(userMenuListener);
		userMenu.add(toggleTypeC);
	}

	/**
	 * Code 106 is sent on every click of the Rooms tab until client.roomListLoaded becomes true.
	 */
	void onRoomsTabClick(MouseEvent event) {
		if (!client.roomListLoaded) {
			client.connection.send(106);
		}
	}

	void confirmLogout() {
		logoutDialog.show(client.strings.get("L_LOGOUT"),
		                                                      client.strings.get("L_ARE_YOU_SURE"), client.dialogIcons[1]);
	}

	void sendHelpCommand() {
		client.connection.send(112);
	}

	/**
	 * awayButton is a toggle whose current state chooses the code: with debugFlag at 0, 114 is
	 * sent when it is on and 115 when it is off.
	 */
	void toggleAway() {
		if (awayButton.isToggledOn()) {
			client.connection.send(114);
			if (RealChatClient.debugFlag == 0)
				return;
		}
		client.connection.send(115);
	}

	/**
	 * Rebuilds listPanel from scratch. Toggled off, it holds only usersTab in a BorderLayout and
	 * emote is disabled; toggled on, GridLayout(2, 0) stacks usersTab over emotionsTab and emote
	 * is enabled. With debugFlag at 0 the labelled break skips the second branch when off.
	 */
	void toggleEmotionsView() {
		listPanel.removeAll();
		listPanel.repaint();
		showLists: {
			if (!emotionsButton.isToggledOn()) {
				listPanel.setLayout(new java.awt.BorderLayout());
				listPanel.add(usersTab, java.awt.BorderLayout.CENTER);
				emoteButton.setEnabled(false);
				userList.repaint();
				if (RealChatClient.debugFlag == 0)
					break showLists;
			}
			listPanel.setLayout(new java.awt.GridLayout(2, 0));
			listPanel.add(usersTab);
			listPanel.add(emotionsTab);
			emoteButton.setEnabled(true);
			emotionList.repaint();
		}
		// invalidate then validate make the new layout take effect at once.
		listPanel.invalidate();
		listPanel.validate();
		listPanel.repaint();
		// Code 109 is sent on every toggle, on or off, until client.emotionsLoaded becomes true.
		if (!client.emotionsLoaded)
			client.connection.send(109);
	}

	void showModeratorButtons() {
		// usersTab is emptied and refilled, so any other child it held is dropped; moderatorRow
		// goes to NORTH above the list.
		usersTab.removeAll();
		usersTab.add(userList, java.awt.BorderLayout.CENTER);
		usersTab.add(userButtonRow, java.awt.BorderLayout.SOUTH);
		usersTab.add(moderatorRow, java.awt.BorderLayout.NORTH);
		usersTab.invalidate();
		usersTab.validate();
		usersTab.repaint();
	}

	/**
	 * Same rebuild as showModeratorButtons, without moderatorRow.
	 */
	void hideModeratorButtons() {
		usersTab.removeAll();
		usersTab.add(userList, java.awt.BorderLayout.CENTER);
		usersTab.add(userButtonRow, java.awt.BorderLayout.SOUTH);
		usersTab.invalidate();
		usersTab.validate();
		usersTab.repaint();
	}

	/**
	 * Two calls within 250 ms make a double click. A first click at 1000 stores 1000; a second at
	 * 1200 gives 200 < 250, so the chat tab is selected and code 110 is sent with the selected
	 * emotion row in decimal. lastClickTime then goes to 0, so the next call only stores its time.
	 */
	void onEmoticonDoubleClick() {
		long nowTime = new java.util.Date().getTime();
		if (nowTime - lastClickTime < 250) {
			if (tabs.getSelectedIndex() != 0) {
				tabs.select(0);
			}
			client.connection.send(110, Integer
			           .toString(emotionList.getSelectedRow(), 10));
			lastClickTime = 0;
			return;
		}
		lastClickTime = nowTime;
	}

	void openLogoLink() {
		// Does nothing when helpUrl is null; otherwise the page opens through the applet context
		// in a new window.
		if (client.helpUrl != null) {
			client.getAppletContext().showDocument(
			    client.helpUrl, "_blank");
		}
	}

	/**
	 * With canDoubleClick off, clicks are ignored. With singleClickProfile, each single click
	 * opens the profile. Otherwise the same 250 ms test as onEmoticonDoubleClick opens a private
	 * chat on tab 0.
	 */
	void onUserDoubleClick() {
		if (!client.canDoubleClick)
			return;
		if (client.singleClickProfile) {
			openProfileUrl();
			return;
		}
		long nowTime = new java.util.Date().getTime();
		if (nowTime - lastClickTime < 250) {
			openPrivateChat(0);
			lastClickTime = 0;
			return;
		}
		lastClickTime = nowTime;
	}

	/**
	 * windowMap is looked up by nick. With no window yet, code 113 is sent and, when debugFlag is
	 * 0, the method returns without opening a window. An existing window gets tab showTab selected
	 * and takes focus.
	 */
	void openPrivateChat(int showTab) {
		String nick = userList.getSelectedText();
		if (nick == null)
			return;
		PrivateChatDialog chatWindow = (PrivateChatDialog) client.windowMap
		                                       .get(nick);
		if (chatWindow == null) {
			if (showTab == 1)
				pendingPrivate = true;
			client.connection.send(113, nick);
			if (RealChatClient.debugFlag == 0)
				return;
		}
		chatWindow.tabBar.select(showTab);
		chatWindow.requestFocus();
	}

	void openProfileUrl() {
		try {
			String nick = userList.getSelectedText();
			if (nick == null)
				nick = "";
			String prefix = client.profileUrl.substring(0,
			                                                        client.profileUrl.indexOf("_USER_"));
			String suffix = client.profileUrl.substring(
			                        client.profileUrl.indexOf("_USER_") + 6);
			String url = prefix + nick + suffix;
			java.net.URL urlObject = null;
			if (url.startsWith("http://") || url.startsWith("https://"))
				urlObject = new java.net.URL(url.trim());
			else
				urlObject = new java.net.URL(client.codeBase
				                             + url.trim());
			if (urlObject != null) {
				client.getAppletContext().showDocument(
				    urlObject,
				    client.getStringParam("profileURLTarget",
				                                   "_blank"));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * ignoredUsers is used as a set, with the nick as both key and value. With debugFlag at 0, a
	 * listed nick is removed and its row gets style2's font back. An unlisted nick is added and
	 * its row is drawn in a plain font of the same name and size. Each change is announced in the
	 * chat.
	 */
	void toggleIgnore() {
		String nick = userList.getSelectedText();
		if (nick == null)
			return;
		if (nick.equals(client.nick)) {
			client.errorDialog.show(strings.get("L_ERROR"),
			                                                        strings.get("L_YOU"),
			                                                        client.dialogIcons[0]);
			return;
		}
		try {
			if (client.ignoredUsers.get(nick) != null) {
				client.ignoredUsers.remove(nick);
				userList.setCellFont(0, userList.getSelectedRow(),
				                                                     userList.style2.font);
				client.chatReader.appendText(client.chatReader.formatMessage(client.strings
				                                                                              .get("M_IGNORED_OFF"),
				                                                                      nick));
				if (RealChatClient.debugFlag == 0)
					return;
			}
			client.ignoredUsers.put(nick, nick);
			userList
			.setCellFont(0,
			                                                   userList.getSelectedRow(),
			                                                   new java.awt.Font(
			                                                       userList.style2.font
			                                                       .getName(),
			                                                       java.awt.Font.PLAIN,
			                                                       userList.style2.font
			                                                       .getSize()));
			client.chatReader.appendText(client.chatReader.formatMessage(client.strings
			                                                                              .get("M_IGNORED_ON"),
			                                                                      nick));
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends code 111 with the selected emotion row in decimal and the target nick, after switching
	 * to the chat tab; the user's own nick is refused.
	 */
	void sendEmote() {
		String nick = userList.getSelectedText();
		if (nick == null)
			return;
		if (nick.equals(client.nick)) {
			client.errorDialog.show(strings.get("L_ERROR"),
			                                                        strings.get("L_YOU"),
			                                                        client.dialogIcons[0]);
			return;
		}
		if (tabs.getSelectedIndex() != 0) {
			tabs.select(0);
		}
		client.connection.send(111, java.lang.Integer
		           .toString(emotionList.getSelectedRow(), 10), nick);
	}

	void clearChat() {
		// Both the session dialog's text and the chat canvas are cleared.
		client.saveSessionDialog.clearText();
		chatTab.canvas.clear();
	}

	void showSessionLog() {
		// The dialog is shown first, then filled with the canvas text read through
		// client.chatPanels rather than this panel's chatTab field.
		client.saveSessionDialog.setVisible(true);
		client.saveSessionDialog.textArea.setText(client.chatPanels.chatTab.canvas.toString());
	}

	void showUserMenu(MouseEvent event) {
		// Pops up exploreMenu at the mouse position relative to the component that got the event.
		exploreMenu.show(event.getComponent(), event.getX(),
		                          event.getY());
	}

	void warnSelectedUser() {
		String nick = userList.getSelectedText();
		if (nick == null)
			return;
		if (nick.equals(client.nick)) {
			client.errorDialog.show(strings.get("L_ERROR"),
			                                                        strings.get("L_YOU"),
			                                                        client.dialogIcons[0]);
			return;
		}
		// After the same nick checks as kickSelectedUser, the chat tab is shown and code 119 is
		// sent with the nick.
		if (tabs.getSelectedIndex() != 0) {
			tabs.select(0);
		}
		client.connection.send(119, nick);
	}

	/**
	 * Same pattern as warnSelectedUser, with code 129.
	 */
	void kickSelectedUser() {
		String nick = userList.getSelectedText();
		if (nick == null)
			return;
		if (nick.equals(client.nick)) {
			client.errorDialog.show(strings.get("L_ERROR"),
			                                                        strings.get("L_YOU"),
			                                                        client.dialogIcons[0]);
			return;
		}
		if (tabs.getSelectedIndex() != 0) {
			tabs.select(0);
		}
		client.connection.send(129, nick);
	}

	void finishOpenRoom() {
		// Only clears openRoomPending.
		openRoomPending = false;
	}

	/**
	 * The server ended the away state, so the away toggle goes off.
	 */
	void resetAway() {
		awayButton.setToggledOn(false);
	}

	void showAlreadyHere() {
		client.errorDialog.show(strings.get("L_ERROR"), strings.get("E_ALREADY_HERE"),
		                        client.dialogIcons[0]);
	}

	void showAlreadyInRoom() {
		client.errorDialog.show(strings.get("L_ERROR"), strings.get("E_ALREADY_IN_ROOM"),
		                        client.dialogIcons[0]);
	}

}
