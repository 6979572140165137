package netscape.javascript;

import java.applet.Applet;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the page's JavaScript bridge, whose getWindow is gone from JDK 17 (builds and
 * runs leave the jdk.jsobject module out, so this class is the one loaded). It has only what the
 * client uses: getWindow(applet), the window's "document" member and the document's "cookie"
 * member. Reading the cookie gives "name=value; name2=value2"; setting it stores one pair as a
 * browser does (attributes after the first ';' are ignored, the same name replaces). The pairs
 * are kept in a file, one "name=value" a line, so a later start reads them back: the file named
 * by the system property jsobject.cookies, default cookies.txt in the working directory.
 */
@SuppressWarnings("removal")
public class JSObject {
	private final String kind;

	private JSObject(String kind) {
		this.kind = kind;
	}

	public static JSObject getWindow(Applet applet) {
		// Ignores the applet and always gives a new window, unlike the JDK class, which finds the
		// applet's browser window and throws JSException when there is none.
		return new JSObject("window");
	}

	/** Unknown members are JavaScript's undefined: null. */
	public Object getMember(String name) {
		if (kind.equals("window") && name.equals("document"))
			return new JSObject("document");
		if (kind.equals("document") && name.equals("cookie"))
			return String.join("; ", readPairs());
		return null;
	}

	public void setMember(String name, Object value) {
		if (!kind.equals("document") || !name.equals("cookie"))
			return;
		String pair = String.valueOf(value).split(";", 2)[0];
		if (pair.indexOf('=') < 1)
			return;
		synchronized (JSObject.class) {
			Map<String, String> cookies = new LinkedHashMap<String, String>();
			for (String p : readPairs())
				cookies.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
			cookies.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
			List<String> lines = new ArrayList<String>();
			for (Map.Entry<String, String> c : cookies.entrySet())
				lines.add(c.getKey() + "=" + c.getValue());
			try {
				Files.write(file().toPath(), lines, StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static synchronized List<String> readPairs() {
		List<String> pairs = new ArrayList<String>();
		try {
			if (file().isFile())
				for (String line : Files.readAllLines(file().toPath(), StandardCharsets.UTF_8))
					if (line.indexOf('=') > 0)
						pairs.add(line);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return pairs;
	}

	private static File file() {
		return new File(System.getProperty("jsobject.cookies", "cookies.txt"));
	}
}
