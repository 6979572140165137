/*
 * Answers connections one after another on a single daemon thread, reading only the request line
 * and skipping the headers. A trailing slash gets index.html, and any path containing .. gets the
 * 404.
 */
package appletviewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the web host the applet's codebase points at: a tiny HTTP/1.0 server that
 * answers GET with the files of one folder (404 for what is not there), on the loopback address.
 */
public class WebServer {
	private final File root;
	private final ServerSocket server;

	private WebServer(File root, int port) throws IOException {
		this.root = root;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static WebServer start(File root, int port) throws IOException {
		WebServer web = new WebServer(root, port);
		Thread accept = new Thread(web::acceptLoop, "web server");
		accept.setDaemon(true);
		accept.start();
		return web;
	}

	public int getPort() { return server.getLocalPort(); }

	public void stop() throws IOException { server.close(); }

	private void acceptLoop() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				answer(s);
			} catch (IOException e) {
			}
		}
	}

	private void answer(Socket s) throws IOException {
		s.setSoTimeout(5000);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] request = String.valueOf(in.readLine()).split(" ");
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
			;
		String path = request.length > 1 ? URLDecoder.decode(request[1].replaceAll("[?#].*", ""), "UTF-8") : "";
		File file = new File(root, path.endsWith("/") ? path + "index.html" : path);
		OutputStream out = s.getOutputStream();
		if (!request[0].equals("GET") || path.contains("..") || !file.isFile()) {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Type: text/plain\r\n\r\nNot found\r\n".getBytes(StandardCharsets.ISO_8859_1));
		} else {
			byte[] body = Files.readAllBytes(file.toPath());
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type(file.getName()) + "\r\nContent-Length: "
					+ body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
		}
		out.flush();
	}

	private static String type(String name) {
		if (name.endsWith(".html")) return "text/html";
		if (name.endsWith(".gif")) return "image/gif";
		if (name.endsWith(".au")) return "audio/basic";
		if (name.endsWith(".txt") || name.endsWith(".conf")) return "text/plain";
		return "application/octet-stream";
	}
}
