package appletviewer;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import chatserver.ChatServer;

/**
 * Starts the program as a person would meet it in a browser: the web folder web/ served over
 * HTTP (port 8080, or --web-port N), the chat server stand-in on port 5555 (the PORT that
 * web/conf/RealChatClient.conf names), then the viewer on the web folder with the applet
 * rcs.client.RealChatClient and the name=value parameters given here. Closing the viewer ends
 * the program.
 */
public class Start {
	public static void main(String[] args) throws Exception {
		int webPort = 8080;
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--web-port"))
				webPort = Integer.parseInt(args[++i]);
			else
				params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		WebServer web = WebServer.start(new File("web"), webPort);
		ChatServer.start(5555);
		AppletViewer viewer = AppletViewer.open("rcs.client.RealChatClient",
				new URL("http://localhost:" + web.getPort() + "/"), params, 600, 400);
		viewer.waitForClose();
		web.stop();
		System.exit(0);
	}
}
