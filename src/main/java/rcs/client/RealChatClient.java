/*
 * Runs a chat client as an applet. init() reads settings from applet parameters, falling back to a
 * properties file under conf/ on the code base, and then either shows a login panel or connects at
 * once. connect() loads images and sounds, styles the chat panels, opens a socket, sends a login
 * message and starts a MessageReader, showing the chat inside the applet or in a separate
 * ChatFrame. Teardown runs through disconnect() and cleanUp2(), guarded by the closed and
 * cleanedUp flags. showError() also tears down and sets errorShown, which init(), loadResources()
 * and connect() check after each risky step.
 */
package rcs.client;

import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.SimpleTimeZone;

import rcs.client.rclights.BufferedPanel;
import rcs.client.rclights.LightLabel;
import rcs.client.rclights.Style;
import rcs.client.rclights.rcApplet;

public class RealChatClient extends rcApplet {

	/**
	 * Composed into title, which appears in the console banner, the frame title, the About tab and
	 * getAppletInfo(); version also goes into the login string sent by connect().
	 */
	public String version = "Version 2.1.0";
	public String appName = "RealChat Client";
	public String title = "RealChat Client "+version;
	public String siteUrl = "http://www.sample-messaging.example/";
	public String visitText = "Visit "+siteUrl+" for details.\n";
	public String copyrightText = "Copyright \u00a9 1998-2002, Sample Messaging Ltd.\nAll Rights Reserved.";
	/**
	 * Localized text table created in init() from the Language parameter; every strings.get call,
	 * including the localized defaults in init(), must come after that point.
	 */
	protected StringTable strings;
	// configuration parameters:
	protected Properties config = null;
	/**
	 * Fetched from sounds/ under the code base in loadResources() unless soundSupportDisabled is
	 * yes; otherwise they stay null.
	 */
	public AudioClip enterSound;
	public AudioClip goneSound;
	public AudioClip privateSound;
	public AudioClip messageSound;
	public AudioClip clickSound;
	public AudioClip keySound;
	/**
	 * English locale and GMT are fixed in init(), so formatted dates do not depend on the user's
	 * locale or time zone.
	 */
	public SimpleDateFormat dateFormat;
	public Color chatBackground = new Color(0xffffff);
	/**
	 * Indexed by the numbers in the trailing comments; init() lets each entry be replaced by a hex
	 * color parameter and keeps the built-in value when the parameter is absent.
	 */
	public Color[] roleColors = {
		new Color(0x049D3B), // own 0
		new Color(0x505075), // default colors 
		new Color(0x1E45D8), // room owner 2
		new Color(0xD81ECD), // moderator 3
		new Color(0x5DD3EC), // allowed to speak 4
		new Color(0xD8D61E), // temp operator 5
		new Color(0xD8981E), // operator 6
		new Color(0xD82F1E)  // administrator 7
	};
	/**
	 * Twenty-two entries: 0 to 5 are text, nick, link, emotion and two server colors, each
	 * overridable in init(); 6 and 7 are reset there to copies of 0 and 1; 8 to 21 are the picker
	 * palette, overridable as c0 to c13.
	 */
	public Color[] chatColors = {
		new Color(0x000000), // text: 0
		new Color(0xcc3333), // nick: 1
		new Color(0x3333cc), // link
		new Color(0x6666ff), // emotion
		new Color(0xee9999), // server 2
		new Color(0xb0b0b0), // server 1
	
		new Color(0x000000), // 6
		new Color(0xcc3333), // 7
		// colors from color picker:
		new Color(0xcc3333), // 8
		new Color(0xcc6633),
		new Color(0xcc9933),
		new Color(0xcccc33),
		new Color(0x33cc66),
		new Color(0x339933),
		new Color(0x336633),
		new Color(0x999999),
		new Color(0x9933cc),
		new Color(0xcc33cc),
		new Color(0xcc99cc),
		new Color(0x33cccc),
		new Color(0x3399cc),
		new Color(0x3333cc) // end should be 21
	};

	public final String colorTag0 = "`0",
		colorTag1 = "`1",
		colorTag2 = "`2",
		colorTag3 = "`3",
		colorTag4 = "`4",
		colorTag5 = "`5",
		colorTag6 = "`6",
		colorTag7 = "`7",
		colorTag8 = "`8",
		colorTag9 = "`9"
		;


	/**
	 * Opened in connect() and handed to both ChatConnection and MessageReader; disconnect() closes
	 * it and sets it to null.
	 */
	Socket	socket;

	MessageReader	chatReader = null;
	ChatConnection	connection = null;
	int		port;
	/**
	 * Overwritten by every loadImageStrip() call with that strip's cell count; loadedIconCount
	 * keeps the value taken right after the icon set strip.
	 */
	int		iconCount=0;
	int		loadedIconCount=0;
	/**
	 * Number of filled slots in offensiveWords; init() stops parsing at 99 words.
	 */
	int		offensiveWordCount=0;
	int		avatarIcon = 0;
	/**
	 * Picker selections for text and nick; loadResources() passes each one plus 6 to the color
	 * picker, so the defaults 0 and 1 arrive as 6 and 7.
	 */
	int		textColorIndex = 0;
	int		nickColorIndex = 1;
	/**
	 * Pixel padding on all four sides, returned by getInsets() and read from the border parameter.
	 */
	int		border = 5;

	/**
	 * host starts as the code base host and can be replaced only by the HOST applet parameter,
	 * because it is read before the config file is loaded; docHost is the page's host and is
	 * reported in the login string.
	 */
	String	host, docHost, nick,
			channel=null,
			vServer=null;

	/**
	 * Prefix for config, image, help and relative URL paths; defaultColorSpec is the fallback
	 * theme in the six-hex-digits, separator, six-hex-digits layout that createTheme() slices.
	 */
	String codeBase,
		logoImagePath,
		exploreIconPath,
		defaultColorSpec = "333333,aaaaaa";
	String[] ownProfile;
	/**
	 * Filled by init() from the comma-separated offensiveWords parameter; only the first
	 * offensiveWordCount slots are read by censorWords().
	 */
	String[] offensiveWords = new String[100];
	String[] profileLabels = new String[12];
	String[] profileValues = new String[12];
	
	// flags:
	boolean	soundDisabled = false,
		cookieDisabled = false;
	/**
	 * Set by the static block when netscape.javascript.JSObject can be loaded; without it the
	 * three plugin methods return at once.
	 */
	static boolean hasJsObject = false;
	/**
	 * started, closed and cleanedUp guard connect(), disconnect() and cleanUp2(); none of them is
	 * ever reset, so one instance connects at most once. errorShown records that showError() has
	 * run.
	 */
	boolean	rightText = true,
		ircDisabled = false,
		apiEnabled = true,
		singleClickProfile = false,
		cleanedUp = false,
		stopped = false,
		canChangeProfile = true,	
		canCreateRooms = true,	
		canSendPrivate = true,
		canDoubleClick = true,
		resourcesLoaded = false,
		unusedFlagR = false,
		hasRoomsTab = true,
		connected = false,
		started = false,
		closed = false,
		embedded = false,
		errorShown = false,
		emotionsLoaded = false,
		roomListLoaded = false,
		showFontStyles = true,
		showFontColors = true,
		showSmileys = true,
		showImages = true,
		showAvatars = true,
		ignorePrivateMessages=false,
		autoPopUpPrivate=false,
		soundEffects=false,
		userEntrySound=false,
		messageSoundEnabled=false,
		privateMessageSound=true,
		showPeopleEntering=true,
		showRoomInfo=true;
	/**
	 * Optional pages from onCloseURL, onLoadURL and helpURL; the first two stay null when not
	 * configured, and helpURL defaults to help/index.html under the code base.
	 */
	URL closeUrl=null, loadUrl=null, helpUrl=null;	
	String profileUrl=null;

	/**
	 * windowMap holds PrivateChatDialog values, as cleanUp2() casts each element, keyed by nick as
	 * removeWindow() uses it.
	 */
	Hashtable ignoredUsers, windowMap;
	Font baseFont, largeFont, smallFont, plainFont, boldFont;
	/**
	 * Themes built by createTheme() in init() and applied in buildUi() and loadResources();
	 * listColors uses the bold 11-point font, and every other theme uses baseFont.
	 */
	Style	loginColors,	mainColors,	tabColors,	dialogColors,
		myChatColors,	userColors,	controlColors,
		listColors,	textAreaColors;
	/**
	 * Initial arrays whose lengths match the flush loops in cleanUp2(); loadResources() replaces
	 * them with loadImageStrip() results, which are 128 long whenever they are not null.
	 */
	Image[]	buttonIcons = new Image[32],
		dialogIcons = new Image[4],
		sendIcons = new Image[2],
		iconSet = new Image[128],
		smileyIcons = new Image[10];
	Image	logoImage,
		logoIcon,
		exploreIcon,
		unusedImage;

	/**
	 * Shown while loading and connecting, and again after cleanUp2(); loadImage() logs to it, so
	 * it must exist before any image is loaded.
	 */
	ConsolePanel	statusPanel;
	LoginPanel	guestPanel;
	ConfirmDialog	errorDialog;
	TextViewDialog	saveSessionDialog;
	MessageHistoryDialog moderatorDialog;

	/**
	 * Built once by loadResources(), which uses it as its already-done check; cleanUp2() empties
	 * it and sets it to null.
	 */
	protected ChatPanel	chatPanels = null;
	protected ChatFrame	mainFrame = null;
	protected Frame	parentFrame = null;

	/**
	 * Read only as zero or non-zero; when non-zero, several loops below stop after their first
	 * pass and the constructor flips BufferedPanel.globalFlag.
	 */
	public static int debugFlag = 0;
	static {
		// A missing class just leaves hasJsObject false, with no message.
		try {
			Class.forName("netscape.javascript.JSObject");
			hasJsObject = true;
		} catch (ClassNotFoundException e) {}
	}

	/**
	 * Logs the message, tears the client down through cleanUp2() and replaces the applet content
	 * with a single label holding the text. Setting errorShown tells init(), loadResources() and
	 * connect() to stop after the step that failed.
	 */
	public void showError(int errCode, String message)
	{
		log(message);
		cleanUp2();
		removeAll();
		setLayout(new BorderLayout());
		add(new LightLabel(message), "Center");
		errorShown = true;
		repaint();
	}
	/**
	 * Instantiates the reflectively loaded class and calls its checkCookieSupport with this
	 * applet. init() calls this before cookieSupportDisabled is read, so at that point only the
	 * JSObject check can skip it. Failures are printed and otherwise ignored.
	 */
	public void loadPlugin() {
		if (cookieDisabled || !hasJsObject)
			return;

		try {
			Class type = Class.forName("rcs.client.cu");
			cu manager = (cu)type.newInstance();
			manager.checkCookieSupport(this);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	/**
	 * Builds a fresh instance on each call and passes name, value and period through unchanged;
	 * every exception is swallowed, so a failed call is silent.
	 */
	public void runPlugin(String name, String value, int period) {
		if (cookieDisabled || !hasJsObject)
			return;
		
		try {
			Class type = Class.forName("rcs.client.cu");
			cu manager = (cu)type.newInstance();
			manager.setCookie(name, value, period, this);
		} catch (Exception e) {
		}
	}
	/**
	 * Returns null when disabled, when JSObject is unavailable, or when loading the class or the
	 * lookup throws; otherwise returns whatever the loaded object answers.
	 */
	public String queryPlugin(String name) {		
		if (cookieDisabled || !hasJsObject)
			return null;
		
		try {
			Class type = Class.forName("rcs.client.cu");
			cu manager = (cu)type.newInstance();
			return manager.getCookie(name, this);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * message must not be null, because toString() is called on it.
	 */
	public void log(Object message) {
		System.out.println(message.toString());
	}

	/**
	 * Returns "n/a" when reading the property throws, as it may under an applet security manager;
	 * an unset property still yields null.
	 */
	public String getSystemProperty(String prop) {
		try {
			return System.getProperty(prop);
		} catch (Exception e) {
			return "n/a";
		}
	}

	/**
	 * Looks up the applet parameter first and falls back to the config properties. Before
	 * loadConfig() has run, config is null, the lookup throws and defValue is used. Found values
	 * are trimmed, and a name missing from both sources gives defValue.
	 */
	public String getStringParam(String name, String defValue) {
		String value = getParameter(name);
		if (value == null) {
			try {
				value = config.getProperty(name); 
			} catch (Exception e) {
				value = defValue;
			}
		}
		return (value==null) ? (defValue) : (value.trim());
	}
	/**
	 * Uses the same lookup order as getStringParam() but does not trim, and parses the value as
	 * decimal through parseIntOr(); a missing or unparsable value such as "80x" or " 80" gives
	 * defValue.
	 */
	public int getIntParam(String name, int defValue) {
		String value = getParameter(name);
		if (value == null) {
			try {
				value = config.getProperty(name); 
			} catch (Exception e) {
				return defValue;
			}
		}
		return parseIntOr(value, 10, defValue);
	}
	/**
	 * Only "yes", in any letter case, counts as true, so "true" or "1" read as false; a missing
	 * value gives defValue.
	 */
	public boolean getBooleanParam(String name, boolean defValue) {
		String value = getParameter(name);
		if (value == null) {
			try {
				value = config.getProperty(name); 
			} catch (Exception e) {
				return defValue;
			}
		}
		return (value==null) ? (defValue) : (value.trim().equalsIgnoreCase("yes"));
	}	
	/**
	 * Parses the value as hex RGB, so "ff0000" gives red. A value that is present but unparsable,
	 * such as "#ff0000" or " ff0000", falls back to 0 in parseIntOr and comes out black; only a
	 * missing value returns defValue.
	 */
	public Color getColorParam(String name, Color defValue) {
		String value = getParameter(name);
		if (value == null) {
			try {
				value = config.getProperty(name); 
			} catch (Exception e) {
				return defValue;
			}
		}
		if (value == null)
			return defValue;
		
		try {
			return new Color(parseIntOr(value, 16, 0));
		} catch (Exception e) {
			return defValue;
		}
	}
	public URL getUrlParam(String name, URL defValue) {
		String spec = getParameter(name);
		if (spec == null) {
			try {
				spec = config.getProperty(name); 
			} catch (Exception e) {
				return defValue;
			}
		}

		URL url = null;
		try {	
			if (spec.startsWith("http://") || spec.startsWith("https://"))
				url = new URL(spec.trim());
			else
				url = new URL(codeBase+spec.trim());			
		} catch (Exception e) {
			url = defValue;
		}
		return url;		
	}
	/**
	 * Any failure, including a null string or a number outside int range, returns defVal.
	 */
	public int parseIntOr(String str, int radix, int defVal) {
		int ret = 0;
		try {			
			ret = Integer.parseInt(str, radix);
		} catch (Exception e) {
			ret = defVal;
		}
		return ret;
	}
	/**
	 * Slices a spec like "333333,aaaaaa" into two hex colors, characters 0 to 5 and 7 to 12,
	 * skipping the character at 6. A bad first half becomes black and a bad second half white; a
	 * spec shorter than 13 characters throws, and init() reports that as a configuration error.
	 */
	public Style createTheme(String value, Font font) {
		return new Style(
			new Color(parseIntOr(value.substring(0, 6), 16, 0)), 
			new Color(parseIntOr(value.substring(7, 13), 16, 0xffffff)),
			font);				
	}

	/**
	 * With debugFlag non-zero, every construction flips the shared BufferedPanel.globalFlag.
	 */
	public RealChatClient() {
		if (debugFlag != 0)
			BufferedPanel.globalFlag = !BufferedPanel.globalFlag;
	}

	/** 
	*
	* Applet methods
	*
	*/
	public Properties loadConfig(String name) {
		// Reads conf/ plus name relative to the code base as a properties file. On any failure it
		// shows the error and returns null, and init() checks errorShown right after the call.
		try {
			Properties p = new Properties();
			URL url = new URL(new StringBuffer(String.valueOf(codeBase)).append("conf/").append(name).toString());
			InputStream in = url.openStream();
			p.load(in);
			in.close();
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			showError(0, "Could not load "+name);
		}
		return null;
	}
	/**
	 * Order matters here: codeBase is set before any URL is built, config is loaded before the
	 * parameters that may come from it, and strings exists before any localized default is read.
	 * Each failure ends init() through showError(); otherwise buildUi() runs and a GcThread is
	 * started.
	 */
	public void init() {
		System.out.println("init()");		
		long free = Runtime.getRuntime().freeMemory();
		System.out.println("Free memory: "+(free/1024)+" kB");

		dateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss", new Locale("en", "US"));
		dateFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));

		// Runs before the configuration is read, so cookieSupportDisabled cannot stop this call.
		loadPlugin();

		System.out.println("\n\n\n-----------------------------------------------------");
		System.out.print(title+'\n'+copyrightText+"\n\n"+visitText);
		System.out.println("-----------------------------------------------------\n");		
		System.out.println("System Information:");		
		System.out.println("Java version: "+getSystemProperty("java.version")+"\n"+
				   "Java vendor: "+getSystemProperty("java.vendor")+"\n\n"+	
				   "OS name: "+getSystemProperty("os.name")+"\n"+
				   "OS version: "+getSystemProperty("os.version")+'\n'+	
				   "Browser: "+getSystemProperty("browser"));
		System.out.println("\n-----------------------------------------------------\n\n");

		// Must be set before getUrlParam() and loadConfig(), which both build URLs by appending to
		// it.
		codeBase = getCodeBase().toString();
		try {
			host = getCodeBase().getHost().toString();			
			docHost = getDocumentBase().getHost().toString();			
			// An empty code base host, as for a file URL, stops setup with an instruction to serve
			// the client over HTTP.
			if (host.equals("")) {
				showError(0, "Please upload RealChat Client to a live\n"+
					"webserver. It must be accessed via HTTP\n"+
					"protocol, not as a local file.");
				return;
			}
			// config is still null here, so HOST can come only from an applet parameter, not from
			// the config file.
			host = getStringParam("HOST", host);
			// ConfigFile is likewise read only from applet parameters; every parameter after this
			// line may come from either source.
			config = loadConfig(getStringParam("ConfigFile", "RealChatClient.conf"));
			if (errorShown)
				return;
			port = getIntParam("PORT", 8080);
			border = getIntParam("border", 5);
			embedded = getBooleanParam("embedded", false);
			singleClickProfile = getBooleanParam("singleClickProfile", false);
			ircDisabled = getBooleanParam("disableIRC", false);
			rightText = getBooleanParam("rightText", false);
			hasRoomsTab = getBooleanParam("hasRoomsTab", true);
				
			cookieDisabled = getBooleanParam("cookieSupportDisabled", false);
			soundDisabled = getBooleanParam("soundSupportDisabled", false);			
			if (cookieDisabled)
				System.out.println("Cookie support disabled by configuration.");
			if (soundDisabled)
				System.out.println("Sound support disabled by configuration.");
					
			closeUrl = getUrlParam("onCloseURL", null);
			loadUrl = getUrlParam("onLoadURL", null);
			helpUrl = getUrlParam("helpURL", new URL(codeBase+"help/index.html"));
			profileUrl = getStringParam("externalProfileURL", null);

			channel = getStringParam("Channel", null);
			vServer = getStringParam("vServer", null);
			String words = getStringParam("offensiveWords", null);
			boolean hasLogo = getBooleanParam("hasLogoImage", false);
						
			// Appending a comma makes the last entry end like the others. For "foo, bar" the loop
			// takes "foo" and leaves " bar,", then takes "bar" and leaves an empty string; at most
			// 99 words are kept.
			if (words != null) {
				words+=',';
				while (words.length() > 0 && offensiveWordCount < 99) {
					offensiveWords[offensiveWordCount] = words.substring(0, words.indexOf(',')).trim();
					words = words.substring(words.indexOf(',')+1);
					offensiveWordCount++;
				}
			}
			strings = new StringTable(getStringParam("Language", null));
			System.out.println("Language set to: "+strings.get("LANGUAGE"));
			System.out.println("Translated by: "+strings.get("TRANSLATOR"));

			ignoredUsers = new Hashtable();
		
			windowMap = new Hashtable();
			// Only the face comes from fontFace; the four derived fonts below reuse its name with
			// fixed styles and sizes.
			baseFont = new Font(getStringParam("fontFace", "SansSerif"), Font.BOLD, 12);
			// Defaults to the localized guest label, which buildUi() compares against to decide
			// whether to ask for a nick.
			nick = getStringParam("Nick", strings.get("L_GUEST"));

			plainFont = new Font(baseFont.getName(), Font.PLAIN, 12);
			largeFont = new Font(baseFont.getName(), Font.PLAIN, 13);
			boldFont = new Font(baseFont.getName(), Font.BOLD, 11);
			smallFont = new Font(baseFont.getName(), Font.PLAIN, 9);	
					
			if (hasLogo)
				logoImagePath = getStringParam("logoImage", null);				

			exploreIconPath = getStringParam("exploreButtonIcon", "jar:rc16x16.gif");
				
			// Each theme falls back to defaultColorSpec when its parameter is absent.
			mainColors = createTheme(getStringParam("mainPanelColors", defaultColorSpec), baseFont);
			loginColors = createTheme(getStringParam("loginPanelColors", defaultColorSpec), baseFont);
			myChatColors = createTheme(getStringParam("myChatPanelColors", defaultColorSpec), baseFont);
			controlColors = createTheme(getStringParam("controlPanelColors", defaultColorSpec), baseFont);
			tabColors = createTheme(getStringParam("tabPanelColors", defaultColorSpec), baseFont);			
			dialogColors = createTheme(getStringParam("dialogColors", defaultColorSpec), baseFont);
			userColors = createTheme(getStringParam("userPanelColors", defaultColorSpec), baseFont);
			listColors = createTheme(getStringParam("listColors", defaultColorSpec), boldFont);			
			textAreaColors = createTheme(getStringParam("textAreaColors", defaultColorSpec), baseFont);			
	
			roleColors[0] = getColorParam("ownColor", roleColors[0]);
			roleColors[1] = getColorParam("defaultColor", roleColors[1]);
			roleColors[2] = getColorParam("roomOwnerColor", roleColors[2]);
			roleColors[3] = getColorParam("moderatorColor", roleColors[3]);
			roleColors[4] = getColorParam("allowedToSpeakColor", roleColors[4]);
			roleColors[5] = getColorParam("tempOperatorColor", roleColors[5]);
			roleColors[6] = getColorParam("operatorColor", roleColors[6]);
			roleColors[7] = getColorParam("administartorColor", roleColors[7]);

			chatBackground = getColorParam("chatBackgroundColor", chatBackground);				
			chatColors[0] = getColorParam("chatTextColor", chatColors[0]);
			chatColors[1] = getColorParam("chatNickColor", chatColors[1]);
			chatColors[2] = getColorParam("chatLinkColor", chatColors[2]);
			chatColors[3] = getColorParam("chatEmotionColor", chatColors[3]);
			chatColors[4] = getColorParam("chatServerColor2", chatColors[4]);
			chatColors[5] = getColorParam("chatServerColor1", chatColors[5]);
			// Slots 6 and 7 copy the possibly overridden text and nick colors, so they follow
			// chatTextColor and chatNickColor.
			chatColors[6] = chatColors[0];
			chatColors[7] = chatColors[1];

			// Picker palette: parameters c0 to c13 map to slots 8 to 21.
			chatColors[8] = getColorParam("c0", chatColors[8]);
			chatColors[9] = getColorParam("c1", chatColors[9]);
			chatColors[10] = getColorParam("c2", chatColors[10]);
			chatColors[11] = getColorParam("c3", chatColors[11]);
			chatColors[12] = getColorParam("c4", chatColors[12]);
			chatColors[13] = getColorParam("c5", chatColors[13]);
			chatColors[14] = getColorParam("c6", chatColors[14]);
			chatColors[15] = getColorParam("c7", chatColors[15]);
			chatColors[16] = getColorParam("c8", chatColors[16]);
			chatColors[17] = getColorParam("c9", chatColors[17]);
			chatColors[18] = getColorParam("c10", chatColors[18]);
			chatColors[19] = getColorParam("c11", chatColors[19]);
			chatColors[20] = getColorParam("c12", chatColors[20]);
			chatColors[21] = getColorParam("c13", chatColors[21]);				
	
			avatarIcon = getIntParam("avatarIcon", 0);
			textColorIndex = getIntParam("textColor", 0);				
			nickColorIndex = getIntParam("nickColor", 1);			
			showFontStyles = getBooleanParam("showFontStyles", true);			
			showFontColors = getBooleanParam("showFontColors", true);
			showSmileys = getBooleanParam("showSmileys", true);
			showImages = getBooleanParam("showImages", true);
			showAvatars = getBooleanParam("showAvatars", true);
			ignorePrivateMessages = getBooleanParam("ignorePrivateMessages", false);
			autoPopUpPrivate = getBooleanParam("autoPopUpPrivate", false);				
			soundEffects = getBooleanParam("soundEffects", false);			
			userEntrySound = getBooleanParam("userEntrySound", false);
			messageSoundEnabled = getBooleanParam("messageSound", false);
			privateMessageSound = getBooleanParam("privateMessageSound", true);
			showPeopleEntering = getBooleanParam("showPeopleEntering", true);
			showRoomInfo = getBooleanParam("showRoomInfo", true);

			canChangeProfile = getBooleanParam("canChangeProfile", true);
			canCreateRooms = getBooleanParam("canCreateRooms", true);
			canSendPrivate = getBooleanParam("canSendPrivate", true);
			canDoubleClick = getBooleanParam("canDoubleClick", true);

			// Only eight of the twelve label and value slots are filled; labels default to
			// localized strings and values to empty strings.
			profileLabels[0] = getStringParam("pLabel1", strings.get("PP_1"));
			profileLabels[1] = getStringParam("pLabel2", strings.get("PP_2"));
			profileLabels[2] = getStringParam("pLabel3", strings.get("PP_3"));
			profileLabels[3] = getStringParam("pLabel4", strings.get("PP_4"));
			profileLabels[4] = getStringParam("pLabel5", strings.get("PP_5"));
			profileLabels[5] = getStringParam("pLabel6", strings.get("PP_6"));
			profileLabels[6] = getStringParam("pLabel7", strings.get("PP_7"));
			profileLabels[7] = getStringParam("pLabel8", strings.get("PP_8"));
			
			profileValues[0] = getStringParam("pValue1", "");
			profileValues[1] = getStringParam("pValue2", "");
			profileValues[2] = getStringParam("pValue3", "");
			profileValues[3] = getStringParam("pValue4", "");
			profileValues[4] = getStringParam("pValue5", "");
			profileValues[5] = getStringParam("pValue6", "");
			profileValues[6] = getStringParam("pValue7", "");
			profileValues[7] = getStringParam("pValue8", "");			

		} catch (Exception e) {
			e.printStackTrace();
			showError(0, "Error reading configuration file.");
			return;
		}

		// Opens onLoadURL in the target from onLoadURLTarget, "_blank" by default, before the UI
		// is built.
		if (loadUrl != null) {
			getAppletContext().showDocument(
				loadUrl, getStringParam("onLoadURLTarget", "_blank"));
		}

		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
			showError(0, "Error occured during initialization.");
			return;
		}
		new GcThread(this).start();
	}

	/**
	 * Pads the applet content by the configured border on every side.
	 */
	public Insets getInsets()
	{
		return new Insets(border, border, border, border);
	}
	/**
	 * Does nothing when embedded or after cleanUp2(), because mainFrame is null then.
	 */
	public void setWindowTitle(String title)
	{
		if (mainFrame != null)
			mainFrame.setTitle(title);
	}
	/**
	 * Creates the main frame unless embedded, the shared dialogs and the status panel, then shows
	 * the login panel or connects. A nick equal to the localized guest label, which is also
	 * init()'s default, means no Nick was given, so the user is asked for one; any other nick
	 * connects at once.
	 */
	private void buildUi() throws Exception
	{
		applyStyle(mainColors);
		setLayout(new BorderLayout());

		if (!embedded)
			mainFrame = new ChatFrame(this);
		// When not embedded this is mainFrame; when embedded it is the nearest Frame among the
		// applet's ancestors, or null.
		parentFrame = findFrame(this);

		errorDialog = new ConfirmDialog(this, false);
		errorDialog.setBackground(dialogColors.background);
		errorDialog.contentPanel.applyStyle(dialogColors);
		
		saveSessionDialog = new TextViewDialog(this);
		saveSessionDialog.setBackground(dialogColors.background);
		saveSessionDialog.panel.applyStyle(dialogColors);
		saveSessionDialog.textArea.setBackground(textAreaColors.background);
		saveSessionDialog.textArea.setForeground(textAreaColors.foreground);
		saveSessionDialog.setTitle(strings.get("T_SAVE_SESSION"));
		saveSessionDialog.titleLabel.setCaption(strings.get("L_SAVE_SESSION"));
		saveSessionDialog.setBounds(100, 100, 600, 400);

		moderatorDialog = new MessageHistoryDialog(this);
		moderatorDialog.setBackground(dialogColors.background);
		moderatorDialog.mainPanel.applyStyle(dialogColors);
		moderatorDialog.messageList.setBackground(textAreaColors.background);
		moderatorDialog.messageList.setForeground(textAreaColors.foreground);
		moderatorDialog.setTitle(strings.get("T_MODERATOR_PLUGIN"));
		moderatorDialog.approveButton.setText(strings.get("B_APPROVE"));
		moderatorDialog.discardButton.setText(strings.get("B_DISCARD"));
		moderatorDialog.approveAllButton.setText(strings.get("B_APPROVE_ALL"));
		moderatorDialog.discardAllButton.setText(strings.get("B_DISCARD_ALL"));
		moderatorDialog.setBounds(100, 100, 450, 250);

		statusPanel = new ConsolePanel(this);
		statusPanel.setText(strings.get("L_STATUS"));
		statusPanel.applyStyle(loginColors);
		statusPanel.output.setFont(plainFont);

		if (nick.equals(strings.get("L_GUEST"))) {
			guestPanel = new LoginPanel(this);
			guestPanel.applyStyle(loginColors);
			guestPanel.nickField.setBackground(textAreaColors.background);
			guestPanel.nickField.setForeground(textAreaColors.foreground);
			guestPanel.loginButton.applyStyle(loginColors);
			add(guestPanel, "Center");
			guestPanel.nickField.requestFocus();
		} else
			connect();
	}
	/**
	 * Loads every image strip and sound, then builds and styles the ChatPanel. The chatPanels
	 * check turns a second call into a no-op, and connect() also guards the call with
	 * resourcesLoaded.
	 */
	private void loadResources() throws Exception
	{
		if (chatPanels != null)
			return;
		statusPanel.logLine ("Loading resources with codebase: "+codeBase);

		statusPanel.setText2 ("Loading images ... ");
		// With hasButtonIcons set to no, the three button arrays keep their initial empty
		// contents.
		if (getBooleanParam("hasButtonIcons", true)) {
			buttonIcons = loadImageStrip(getStringParam("altButtons", "jar:bicons.gif"), 16, 16);
			dialogIcons = loadImageStrip(getStringParam("altDicons", "jar:dicons.gif"), 20, 20);
			sendIcons = loadImageStrip(getStringParam("altSend", "jar:bsend.gif"), 20, 20);
		}
		iconSet = loadImageStrip(getStringParam("iconSet", "jar:iconset.gif"), 20, 20);
		// Captured here because the smiley strip on the next line overwrites iconCount.
		loadedIconCount = iconCount;
		smileyIcons = loadImageStrip("jar:smileys.gif", 12, 12);

		if (logoImagePath != null)
			logoImage = loadImage(logoImagePath);
		logoIcon = loadImage("jar:rc16x16.gif");
		if (exploreIconPath != null)
			exploreIcon = loadImage(exploreIconPath);
		// A failed image has already torn the client down through showError().
		if (errorShown)
			return;
		statusPanel.appendLine("done.");

		// Each clip is fetched from the code base and started and stopped right away; this whole
		// step is skipped when sound support is disabled.
		if (!soundDisabled) {
			statusPanel.setText2 ("Loading sounds ... ");
			clickSound = getAudioClip(getCodeBase(), "sounds/click.au");
			clickSound.play();
			clickSound.stop();
			keySound = getAudioClip(getCodeBase(), "sounds/keybell.au");
			keySound.play();
			keySound.stop();
			enterSound = getAudioClip(getCodeBase(), "sounds/enter.au");
			enterSound.play();
			enterSound.stop();
			goneSound = getAudioClip(getCodeBase(), "sounds/gone.au");
			goneSound.play();
			goneSound.stop();
			privateSound = getAudioClip(getCodeBase(), "sounds/prmsg.au");
			privateSound.play();
			privateSound.stop();
			messageSound = getAudioClip(getCodeBase(), "sounds/msg.au");
			messageSound.play();
			messageSound.stop();
			statusPanel.appendLine("done.");
		}

		statusPanel.setText2 ("Initializing components ... ");

		// Styling below draws only on the themes, fonts and colors that init() prepared.
		chatPanels = new ChatPanel(this);
		chatPanels.applyStyle(mainColors);

		chatPanels.buttonBar.applyStyle(controlColors);

		chatPanels.chatView.applyStyle(myChatColors);
		chatPanels.chatView.inputArea.setBackground(chatBackground);
		chatPanels.chatView.inputArea.setForeground(chatColors[0]);
		chatPanels.chatView.inputArea.setFont(largeFont);

		chatPanels.tabs.applyStyle(tabColors);

		chatPanels.usersTab.applyStyle(userColors);

		chatPanels.emotionsTab.applyStyle(userColors);
		chatPanels.logoutDialog.contentPanel.applyStyle(dialogColors);

		chatPanels.tooltipLabel.setFont(plainFont);
		
		chatPanels.userList.applyStyle(listColors);
		chatPanels.userList.setStyle(listColors);
		chatPanels.emotionList.applyStyle(listColors);
		chatPanels.emotionList.setStyle(listColors);
		chatPanels.colorsDialog.colorPicker.applyStyle(myChatColors);
		chatPanels.imagesDialog.imagePicker.applyStyle(myChatColors);
		
		chatPanels.roomsTab.roomTable.applyStyle(listColors);
		chatPanels.roomsTab.roomTable.setStyle(listColors);
		chatPanels.roomsTab.createRoomDialog.mainPanel.applyStyle(dialogColors);
		chatPanels.roomsTab.createRoomDialog.passwordField.setBackground(textAreaColors.background);
		chatPanels.roomsTab.createRoomDialog.passwordField.setForeground(textAreaColors.foreground);
		chatPanels.roomsTab.createRoomDialog.nameField.setBackground(textAreaColors.background);
		chatPanels.roomsTab.createRoomDialog.nameField.setForeground(textAreaColors.foreground);
		chatPanels.roomsTab.createRoomDialog.topicField.setBackground(textAreaColors.background);
		chatPanels.roomsTab.createRoomDialog.topicField.setForeground(textAreaColors.foreground);
		chatPanels.roomsTab.changeRoomDialog.mainPanel.applyStyle(dialogColors);
		chatPanels.roomsTab.changeRoomDialog.passwordField.setBackground(textAreaColors.background);
		chatPanels.roomsTab.changeRoomDialog.passwordField.setForeground(textAreaColors.foreground);

		chatPanels.aboutTab.systemInfoText.setFont(plainFont);
		chatPanels.aboutTab.chatClientText.setFont(plainFont);			
		chatPanels.aboutTab.chatClientText.setCaption(
			title+'\n'+copyrightText+"\n");
		chatPanels.aboutTab.linkArea.setFont(plainFont);
		chatPanels.aboutTab.linkArea.setCaption(siteUrl);
		chatPanels.aboutTab.chatServerText.setFont(plainFont);			
		
		chatPanels.profileTab.macroField1.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField1.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField2.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField2.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField3.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField3.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField4.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField4.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField5.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField5.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField6.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField6.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField7.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField7.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.macroField8.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.macroField8.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.functionKeyField1.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.functionKeyField1.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.functionKeyField2.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.functionKeyField2.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.functionKeyField3.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.functionKeyField3.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.functionKeyField4.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.functionKeyField4.textField.setForeground(textAreaColors.foreground);

		chatPanels.profileTab.functionKeyField3.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.functionKeyField3.textField.setForeground(textAreaColors.foreground);
		chatPanels.profileTab.functionKeyField4.textField.setBackground(textAreaColors.background);
		chatPanels.profileTab.functionKeyField4.textField.setForeground(textAreaColors.foreground);		
		
		// Only the eight macro fields are locked; the function key fields stay editable.
		if (!canChangeProfile) {
			chatPanels.profileTab.macroField1.setEnabled(false);
			chatPanels.profileTab.macroField2.setEnabled(false);
			chatPanels.profileTab.macroField3.setEnabled(false);
			chatPanels.profileTab.macroField4.setEnabled(false);
			chatPanels.profileTab.macroField5.setEnabled(false);
			chatPanels.profileTab.macroField6.setEnabled(false);
			chatPanels.profileTab.macroField7.setEnabled(false);
			chatPanels.profileTab.macroField8.setEnabled(false);
		}
		
		chatPanels.chatTab.canvas.setBackground(chatBackground);
		chatPanels.chatTab.canvas.setForeground(chatColors[0]);
		chatPanels.chatTab.canvas.setFont(largeFont);			

		chatPanels.warnButton.setBackground(Color.yellow);
		chatPanels.kickButton.setBackground(Color.red);
			
		// Adds 6 to the configured indices, so the defaults 0 and 1 reach the picker as 6 and 7.
		chatPanels.colorsDialog.colorPicker.selectForeground(null, textColorIndex+6);
		chatPanels.colorsDialog.colorPicker.selectBackground(null, nickColorIndex+6);

		chatPanels.settingsTab.loadSettings();
		chatPanels.settingsTab.storeOptions();
	
		chatPanels.profileTab.applyDefaults();
		chatPanels.profileTab.sendMacros();
		
		// Text labels are added only with hasButtonLabels set to yes; otherwise the buttons keep
		// whatever ChatPanel gave them.
		if (getBooleanParam("hasButtonLabels", false)) {
			chatPanels.chatView.boldButton.setText(strings.get("B_BOLD"));
			chatPanels.chatView.italicButton.setText(strings.get("B_ITALIC"));
			chatPanels.chatView.colorsButton.setText(strings.get("B_COLORS"));
			chatPanels.chatView.imagesButton.setText(strings.get("B_IMAGES"));
			chatPanels.awayButton.setText(strings.get("B_AWAY"));
			chatPanels.whoWhereButton.setText(strings.get("B_WHO_WHERE"));
			chatPanels.emotionsButton.setText(strings.get("B_EMOTIONS"));
			chatPanels.saveButton.setText(strings.get("B_SAVE_SESSION"));
			chatPanels.clearButton.setText(strings.get("B_CLEAR_CHAT"));
			chatPanels.helpButton.setText(strings.get("B_HELP"));
			chatPanels.logoutButton.setText(strings.get("B_LOGOUT"));
		}

		// The explore button label defaults to an empty string.
		chatPanels.exploreButton.setText(getStringParam("exploreButtonLabel", ""));

		statusPanel.appendLine("done.");
	}
	/**
	 * Clears the stopped flag that stop() sets; it does not reconnect.
	 */
	public void start()
	{
		System.out.println("start()");
		stopped = false;
	}
	/**
	 * Marks the applet stopped and hands it to a DelayedDestroyTask thread before the base class
	 * stop runs.
	 */
	public void stop()
	{
		System.out.println("stop()");
		stopped = true;
		new DelayedDestroyTask(this, this).start();
		super.stop();
	}
	/**
	 * Shown on every embedded connect, and it also starts a LogoutTimer thread on this applet.
	 */
	public void showEmbedWarning() {
		errorDialog.show(strings.get("L_ERROR"),
			"Embedding is a feature of RealChat Enterprise Edition.\n"+
			"The client will automatically disconnect in 5 minutes.",
			dialogIcons[0]);
		new LogoutTimer(this, this).start();
	}
	public void showApiWarning() {
		errorDialog.show(strings.get("L_ERROR"),
			"Client API is a feature of RealChat Enterprise Edition.",
			dialogIcons[0]);
	}

	/**
	 * Disconnects if still connected, closes private chat windows, empties the chat panels and the
	 * frame, flushes and nulls the cached images, and leaves the cleared status panel in the
	 * applet. cleanedUp is set only at the end, so a call reached through disconnect() while an
	 * outer call is running also runs in full; disconnect's closed flag keeps the two methods from
	 * calling each other endlessly.
	 */
	public void cleanUp2()
	{
		if (cleanedUp)
			return;
		System.out.println("cleanUp()");
		if (connected)
			disconnect(-1, "cleanUp");

		Runtime runtime = Runtime.getRuntime();
		long free = runtime.freeMemory();
		System.out.println("Free memory: "+(free/1024)+" kB");

		System.out.println("Freeing resources...");

		// windowMap is null when init() failed before creating it.
		if (windowMap != null) {
			Enumeration wins = windowMap.elements();
			while (wins.hasMoreElements()) {
				PrivateChatDialog pcd = (PrivateChatDialog)wins.nextElement();
				pcd.setVisible(false);
				pcd.close();
				if (debugFlag != 0)
					break;
			}
		}
		if (chatPanels != null) {

			chatPanels.chatTab.canvas.release();			
			chatPanels.removeAll();
		}
		// Only a separate frame is disposed; when embedded the panels live in the applet itself.
		if (!embedded && mainFrame != null) {
			mainFrame.removeAll();
			mainFrame.setVisible(false);
			mainFrame.dispose();
		}
		removeAll();

		chatPanels = null;
		mainFrame = null;
		repaint();

		// If no disconnect has happened yet, this call is the one that runs: it has nothing to
		// close, re-enters cleanUp2(), writes code -3 to the status panel and opens closeUrl if
		// set.
		disconnect(-3, "cleanup");

		// Loop bounds match the initial array lengths of the image fields.
		for (int i=0; i<32; i++)
			if (buttonIcons[i] != null) {
				buttonIcons[i].flush();
				buttonIcons[i] = null;
			}
		for (int i=0; i<4; i++)
			if (dialogIcons[i] != null) {
				dialogIcons[i].flush();
				dialogIcons[i] = null;
			}
		for (int i=0; i<2; i++)
			if (sendIcons[i] != null) {
				sendIcons[i].flush();
				sendIcons[i] = null;
			}
		for (int i=0; i<128; i++)
			if (iconSet[i] != null) {
				iconSet[i].flush();
				iconSet[i] = null;
			}
		for (int i=0; i<10; i++)
			if (smileyIcons[i] != null) {
				smileyIcons[i].flush();
				smileyIcons[i] = null;
			}
		if (logoImage != null) {
			logoImage.flush();
			logoImage = null;
		}
		if (logoIcon != null) {
			logoIcon.flush();
			logoIcon = null;
		}
		if (unusedImage != null) {
			unusedImage.flush();
			unusedImage = null;
		}
		// The status panel goes back into the applet so that disconnect() can show the exit code
		// there.
		if (statusPanel != null) {
			statusPanel.clear();
			add(statusPanel, "Center");
		}

		System.gc();
		cleanedUp = true;
		free = runtime.freeMemory();
		System.out.println("Free memory: "+(free/1024)+" kB");
	}
	/**
	 * Synchronized with connect() and disconnect(), so teardown cannot interleave with a connect
	 * in progress.
	 */
	public synchronized void destroy()
	{
		System.out.println("destroy()");
		if (!cleanedUp)
			cleanUp2();
	}
	
	public String getAppletInfo() {
		return title+'\n'+copyrightText+"\n";
	}
	/**
	 * Appends the code base as a query string to siteUrl; any failure is ignored.
	 */
	public void openHomePage() {
		try {
			getAppletContext().showDocument(
				new URL(siteUrl+"?"+getCodeBase()),
				 "_blank");
		} catch (Exception e) {
		}
	}
	/**
	 * Drops the nick's entry from windowMap; the dialog itself is not closed here.
	 */
	public void removeWindow(String nick) {
		PrivateChatDialog win = (PrivateChatDialog)windowMap.get(nick);
		windowMap.remove(nick);
	}
	/**
	 * Runs at most once per instance because of started. It shows the status panel, loads
	 * resources on first use, opens the socket, sends the login message and starts reading, then
	 * shows the chat in the applet when embedded or in the centered main frame otherwise.
	 */
	public synchronized void connect() {
		if (started)
			return;
		started = true;

		removeAll();
		repaint();
		add(statusPanel, "Center");
		repaint();

		if (!resourcesLoaded) {
			try {
				loadResources();
			} catch (Exception e) {
				e.printStackTrace();
				showError(0, "Error occured during initialization.");
				return;
			}
			if (errorShown)
				return;
			resourcesLoaded = true;
		}
		
		statusPanel.setText2 (new StringBuffer("Connecting to ").append(host).append(":").append(port).append(" ... ").toString());
		
		// A failed socket ends the session through disconnect() with code 1 and the localized
		// message plus host and port, which end up on the status panel.
		try {
			socket = new Socket(host, port);
		} catch (Exception e) {
			disconnect(1, strings.get("E_NOSOCKET")+
					"\n[ "+host+":"+port+" ]");
			return;
		}
		connection = new ChatConnection(socket, this);

		statusPanel.appendLine("done.");
		statusPanel.setText2 ("Sending login information ... ");

		// Sent before the reader exists. The nick is encoded by the string table and then masked
		// by censorWords(), and the last field carries the page host, version, Java version and
		// vendor, OS name and browser.
		connection.send(103, censorWords(strings.encode(nick)), vServer, channel, "HOST: "+docHost+"; "+version+"; Java: "+getSystemProperty("java.version")+"; "+getSystemProperty("java.vendor")+"; "+getSystemProperty("os.name")+"; "+getSystemProperty("browser"));

		// connected is set only after the reader is created, so cleanUp2() disconnects only a
		// session that got this far.
		chatReader = new MessageReader(socket, this);
		connected = true;

		chatPanels.profileTab.sendMacros();
		// Embedded mode puts the chat into the applet area instead of the frame and always shows
		// the embedding warning.
		if (embedded) {
			removeAll();
			repaint();
			add(chatPanels, "Center");
			chatPanels.chatView.inputArea.requestFocus();
			chatPanels.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			showEmbedWarning();
			return;
		}

		mainFrame.add(chatPanels, "Center");
		mainFrame.doLayout();
		mainFrame.setTitle(title);
		mainFrame.setIconImage(logoIcon);
		// The frame is centered: on a 1280 by 1024 screen the defaults give 1180 by 924 at x = 640
		// - 590 = 50 and y = 512 - 462 = 50.
		Dimension screen = getToolkit().getScreenSize();
		int width = getIntParam("windowWidth", screen.width-100);
		int height = getIntParam("windowHeight", screen.height-100);
		mainFrame.setBounds(
			screen.width/2-width/2,
			screen.height/2-height/2,
			width, height);
		mainFrame.setResizable(getBooleanParam("windowResizable", true));			
		mainFrame.setVisible(true);

		chatPanels.chatView.inputArea.requestFocus();
		chatPanels.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs once because of closed. It sends message 100, closes the connection, stops the reader
	 * and closes the socket, then tears down through cleanUp2() and writes the code and text on
	 * the status panel. Codes passed in this class are 1 for a failed socket, -1 from cleanUp2()
	 * while connected and -3 from cleanUp2()'s final call.
	 */
	public synchronized void disconnect(int errCode, String text) {
		if (closed)
			return;
		closed = true;

		if (connection != null) {
			connection.send(100);
			connection.close2();
			connection = null;
		}
		if (chatReader != null) {
			chatReader.stopReader();
			chatReader = null;
		}
		// A failure to close the socket is printed, and teardown continues.
		try {
			if (socket != null)
				socket.close();
			socket = null;
		} catch (Exception e) {
			System.err.println("failed closing socket.");
			e.printStackTrace();
		}
		cleanUp2();

		if (statusPanel != null) {
			statusPanel.setText("Finished, code: "+errCode);
			statusPanel.setText2 (text);
		}
		// Opens closeUrl in the target from onCloseURLTarget, "_top" by default.
		if (closeUrl != null) {
			getAppletContext().showDocument(closeUrl, getStringParam("onCloseURLTarget", "_top"));
		}

		repaint();
	}
	/**
	*
	* UI methods
	*
	*/
	public Image loadImage(String pathname)
	{
		// Resolves the path and waits for the image: "jar:bicons.gif" becomes the class-path
		// resource /images/bicons.gif, read as bytes, while "logo.gif" becomes codeBase followed
		// by images/logo.gif, fetched through the toolkit. Any failure logs, calls showError() and
		// returns null, so callers check the result or errorShown.
		int code = debugFlag;
		Toolkit tk = Toolkit.getDefaultToolkit();
		MediaTracker tr = new MediaTracker(this);
		Image img = null;
		boolean fromJar = false;
		String requested = pathname;

		if (pathname.startsWith("jar:")) {
			fromJar = true;
			pathname = "/images/"+pathname.substring(4);
			if (code != 0)
				pathname = "images/"+pathname;
		} else
			pathname = "images/"+pathname;

		statusPanel.logText("Loading image \""+pathname+"\" ... ");

		if (!fromJar)
			pathname = codeBase+pathname;

		try {
			if (!fromJar) {
				img = tk.getImage(new URL(pathname));
				tr.addImage(img, 0);
				tr.waitForAll();
			}
			// A missing resource makes getResourceAsStream return null, and the read then throws
			// into the catch below.
			if (fromJar || code != 0) {
					InputStream is = getClass().getResourceAsStream(pathname);
					BufferedInputStream bis = new BufferedInputStream(is);
					byte tmp[] = bis.readAllBytes();
					bis.close();

					img = Toolkit.getDefaultToolkit().createImage(tmp);
					tr.addImage(img, 0);
					tr.waitForAll();
			}
		} catch (Exception e) {
			statusPanel.logLine("failed!");
			showError(0, "Could not load "+pathname);
			return null;
		}

		try {
			tr.waitForAll();
		} catch (InterruptedException e) {
			statusPanel.logLine("failed!");
			showError(0, "Could not load "+requested);
			return null;
		}

		// Catches images that failed to load or decode without any exception being thrown.
		if (tr.isErrorAny()) {
			statusPanel.logLine("failed!");
			showError(0, "Could not load "+requested);
			return null;
		}

		statusPanel.logLine("done.");
		return img;
	}
	/**
	 * Splits a horizontal strip into equal cells: a 320-pixel strip with 16-pixel cells gives 20
	 * icons, cropped at x = 0, 16, 32 and so on, each height pixels tall from the top edge. The
	 * cell count goes into iconCount, and the returned array is always 128 long with unused slots
	 * null. Returns null if the strip or a crop fails to load.
	 */
	public Image[] loadImageStrip(String pathname, int width, int height) {
		int code = debugFlag;
		MediaTracker tr = new MediaTracker(this);
		Image[] icons = new Image[128];

		Image tmpImg = loadImage(pathname);
		if (tmpImg == null)
			return null;

		// Relies on loadImage() having waited for the image; a width of -1 would give 0 cells.
		iconCount = tmpImg.getWidth(this)/width;
		for (int i=0; i<iconCount; i++, code = 0) {
			CropImageFilter crop = new CropImageFilter(i*width, 0, width, height);
			icons[i] = createImage(new FilteredImageSource(tmpImg.getSource(), crop));
			tr.addImage(icons[i], i, width, height);
			try {
				tr.waitForAll();
			} catch (InterruptedException e) {
				showError(0, "Could not load "+pathname);
				return null;
			}
			if (code != 0)
				break;
		}
		// The cropped icons keep their own image data, so the source strip can be flushed.
		tmpImg.flush();
		tmpImg = null;
		return icons;
	}
	/**
	 * Outside embedded mode this is the main frame, or null before it exists; inside, it walks the
	 * parent chain to the first Frame and returns null if there is none.
	 */
	public Frame findFrame(Component c) {
		if (!embedded)
			return mainFrame;

		while (c != null) {
			if (c instanceof Frame)
				return (Frame)c;
			c = c.getParent();
			if (debugFlag != 0)
				break;
		}
		return null;
	}
	/**
	 * Masks each case-insensitive occurrence of every offensive word. Matching reads the original
	 * s while masking writes buf, so overlapping matches are all masked. The mask character
	 * depends on position through k % 7, so "bad" at index 2 becomes "$%&".
	 */
	public String censorWords(String s) {
		int i, code = debugFlag;
		String mask = "@#$%&*!";
		StringBuffer buf = new StringBuffer(s);

		for (i=0; i<offensiveWordCount; i++) {
			for (int j=0; j<s.length() && j+offensiveWords[i].length()<=s.length();
					j++, code = 0) {
				if (s.substring(j, j+offensiveWords[i].length()).equalsIgnoreCase(offensiveWords[i])) {
					for (int k=j; k<j+offensiveWords[i].length(); k++)
						buf.setCharAt(k, mask.charAt(k%7));
				}
				if (code != 0)
					break;
			}
			if (code != 0)
				break;
		}
		return buf.toString();
	}

	/*
	*
	* client API methods
	*
	*/
	public void setChatText(String text) {
		// Puts text into the input area after replacing the first _USER_ with the selected user,
		// empty if none, and the first _ME_ with nick: "hi _USER_ from _ME_" with ann selected and
		// nick bob gives "hi ann from bob". A missing placeholder makes indexOf return -1,
		// substring throws, and the catch leaves the text unchanged.
		if (!apiEnabled) {
			showApiWarning();
			return;
		}
		if (!connected || text == null)
			return;
		text = text.trim();
		// Text longer than 200 characters is cut to its first 199.
		if (text.length() > 200)
			text = text.substring(0, 199);
		String p1, p2;

		try {
			String user = chatPanels.userList.getSelectedText();
			if (user == null)
				user = "";
			p1 = text.substring(0, text.indexOf("_USER_"));
			p2 = text.substring(text.indexOf("_USER_")+6);
			text = p1+user+p2;
			
		} catch (Exception e) {
		}

		try {
			p1 = text.substring(0, text.indexOf("_ME_"));
			p2 = text.substring(text.indexOf("_ME_")+4);
			text = p1+nick+p2;
		} catch (Exception e) {
		}
		
		chatPanels.chatView.inputArea.setText(text);
		chatPanels.chatView.inputArea.requestFocus();
	}
	/**
	 * Fills the input area through setChatText() and then sends it, passing no private chat
	 * dialog.
	 */
	public void sendMessage(String text) {
		if (!apiEnabled) {
			showApiWarning();
			return;
		}		
		setChatText(text);
		chatPanels.chatView.sendMessage((PrivateChatDialog) null);
	}
	/**
	 * This and the other API getters show the warning and answer "n/a" when the API is disabled.
	 */
	public String getSelectedUser() {
		if (!apiEnabled) {
			showApiWarning();
			return "n/a";
		}
		return chatPanels.userList.getSelectedText();
	}
	public String getCurrentRoom() {
		if (!apiEnabled) {
			showApiWarning();
			return "n/a";
		}
		return channel;
	}
	public String myName() {
		if (!apiEnabled) {
			showApiWarning();
			return "n/a";
		}		
		return nick;
	}
	/**
	 * Sends message 107 with the room name; connection exists only between connect() and
	 * disconnect().
	 */
	public void changeRoom(String name) {
		if (!apiEnabled) {
			showApiWarning();
			return;
		}		
		connection.send(107, name);
	}	
	/**
	 * Delegates to the chat panel's logout confirmation rather than disconnecting directly.
	 */
	public void logout() {
		if (!apiEnabled) {
			showApiWarning();
			return;
		}		
		chatPanels.confirmLogout();
	}
}
