package rcs.client;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The UI language table, read from the class-path file lang/<language>.properties next to this
 * class. A null language, or one without a file, gives English. English needs no character
 * translation, so translate, convert and encode return their argument.
 */
public class StringTable {

	Properties texts = new Properties();

	public StringTable(String language) {
		InputStream in = null;
		// The name is lower-cased, so "French" and "FRENCH" find the same file.
		if (language != null)
			in = StringTable.class.getResourceAsStream("lang/"+language.toLowerCase()+".properties");
		if (in == null)
			in = StringTable.class.getResourceAsStream("lang/english.properties");
		try {
			texts.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			// Any failure, including no English file either, is only printed and leaves the table
			// empty, so get returns null for every key.
			e.printStackTrace();
		}
	}

	public String get(String key) {
		return texts.getProperty(key);
	}

	/** Outgoing text. */
	public String translate(String s) {
		return s;
	}

	/** Incoming text. */
	public String convert(String s) {
		return s;
	}

	/** The nick sent at login. */
	public String encode(String s) {
		return s;
	}
}
