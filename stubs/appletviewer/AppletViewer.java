package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stands in for the web browser that hosts the applet: no browser runs applets any more. It does
 * the browser's part and no more: the applet's parameters (names without regard to case, as in an
 * applet tag), the codebase and document base it is pointed at, sounds and images by URL,
 * showDocument printed as "showDocument: url target" (and kept in {@link #documents}), the applet
 * in a Frame with init() and start(), and stop() and destroy() when the window closes.
 */
@SuppressWarnings({"removal", "deprecation"})
public class AppletViewer implements AppletStub, AppletContext {
	public final Applet applet;
	public final Frame frame;
	/** Every showDocument call as "url target", oldest first. */
	public final List<String> documents = Collections.synchronizedList(new ArrayList<String>());
	private final URL codeBase;
	private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
	private final CountDownLatch closed = new CountDownLatch(1);
	private boolean active;

	private AppletViewer(Applet applet, URL codeBase, Map<String, String> params) {
		this.applet = applet;
		this.codeBase = codeBase;
		this.params.putAll(params);
		frame = new Frame(applet.getClass().getName());
	}

	public static AppletViewer open(String appletClassName, URL codeBase, Map<String, String> params,
			int width, int height) throws Exception {
		// A browser's Java plug-in names the browser in this property before the applet runs.
		System.setProperty("browser", "Applet viewer stand-in");
		Applet applet = (Applet) Class.forName(appletClassName).getDeclaredConstructor().newInstance();
		AppletViewer viewer = new AppletViewer(applet, codeBase, params);
		applet.setStub(viewer);
		applet.setPreferredSize(new Dimension(width, height));
		viewer.frame.add(applet, "Center");
		viewer.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				viewer.close();
			}
		});
		viewer.frame.pack();
		viewer.frame.setVisible(true);
		applet.init();
		applet.validate();
		viewer.active = true;
		applet.start();
		return viewer;
	}

	/** What closing the window does: stop(), destroy(), the frame goes away. */
	public synchronized void close() {
		if (closed.getCount() == 0)
			return;
		active = false;
		applet.stop();
		applet.destroy();
		frame.dispose();
		closed.countDown();
	}

	public void waitForClose() throws InterruptedException {
		closed.await();
	}

	// AppletStub
	public boolean isActive() { return active; }
	// This stub returns the codebase as the document base; a browser returns the URL of the page
	// that holds the applet.
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	// This stub ignores resize requests, where the AppletStub contract asks the host to resize the
	// applet.
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return name.equals(params.get("name")) ? applet : null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	// This stub only records and prints the URL; a browser would load it in the named target.
	public void showDocument(URL url, String target) {
		documents.add(url + " " + target);
		System.out.println("showDocument: " + url + " " + target);
	}
	public void showStatus(String status) { System.out.println("showStatus: " + status); }
	public void setStream(String key, InputStream stream) { streams.put(key, stream); }
	public InputStream getStream(String key) { return streams.get(key); }
	public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }

	/** Arguments: applet class, codebase URL, then name=value parameters. */
	public static void main(String[] args) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++)
			params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		AppletViewer viewer = open(args[0], new URL(args[1]), params, 600, 400);
		viewer.waitForClose();
		System.exit(0);
	}
}
