/*
 * The accept loop starts a daemon thread for each connection, and that thread reads cMsg objects
 * in turn and hands them to handle. handle is synchronized on the server, so users, rooms and bans
 * change under one lock. Until a connection has logged in with command 103, every other command it
 * sends is ignored. Replies go through send, which locks the user so that writes from several
 * threads do not interleave, and which resets the stream after each write so that objects are
 * written afresh rather than as back-references. When the read loop ends, whether from a closed
 * socket or from a failed write that closed it, the user is dropped from its room and from the
 * server.
 */
package chatserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import rcs.comm.cMsg;

/**
 * Stand-in for the chat server the client talks to, speaking the client's wire protocol.
 * The real server cannot be had. This one listens on this machine only, keeps users, rooms,
 * profiles and roles in memory and computes every reply from what the clients sent.
 * One thread a connection; each side writes rcs.comm.cMsg objects with an ObjectOutputStream.
 */
public class ChatServer
{
	// ---- settings ----
	public static final int DEFAULT_PORT = 5555;
	/** Public rooms: name, topic. The first one is where logins and kicked users land. */
	public static final String[][] ROOMS = {
		{ "Lobby", "Meet and greet" },
		{ "Games", "Games, puzzles and quizzes" },
		{ "Music", "Songs, bands and concerts" } };
	/** Message of the day, '|' is a line break. */
	public static final String MOTD = "Welcome to the chat!|Be kind to each other.|Operators: /pass <password>";
	public static final String OPERATOR_PASSWORD = "letmein";
	/** Emotions: name, text alone, text at someone (%s = sender, then target). */
	public static final String[][] EMOTIONS = {
		{ "smile", "%s smiles.", "%s smiles at %s." },
		{ "wave", "%s waves.", "%s waves at %s." },
		{ "laugh", "%s laughs.", "%s laughs at %s." },
		{ "bow", "%s bows.", "%s bows to %s." },
		{ "hug", "%s hugs everyone.", "%s hugs %s." },
		{ "shrug", "%s shrugs.", "%s shrugs at %s." } };
	public static final int MAX_USERS = 50;

	// user status numbers, as the client colours them
	static final int REGULAR = 0, OWNER = 1, MODERATOR = 2, VOICE = 3, TEMP_OPERATOR = 4, OPERATOR = 5, ADMIN = 6;

	private final ServerSocket listener;
	private final Thread acceptThread;
	private final Set<User> connections = ConcurrentHashMap.newKeySet();
	private final List<User> users = new ArrayList<>();      // logged in
	private final List<Room> rooms = new ArrayList<>();
	private final Set<String> bans = new HashSet<>();        // lower-case nicks
	private String motd = MOTD;
	private final long started = System.currentTimeMillis();

	class Room
	{
		final String name, topic, password, owner;
		final int type;
		boolean moderated;
		final List<User> people = new ArrayList<>();

		Room(String name, String topic, String password, String owner, int type)
		{
			this.name = name; this.topic = topic; this.password = password; this.owner = owner; this.type = type;
		}

		String[] row()
		{
			return new String[] { name, topic, String.valueOf(people.size()), String.valueOf(type), owner == null ? "" : owner };
		}
	}

	class User implements Runnable
	{
		final Socket socket;
		ObjectOutputStream out;
		String nick, info;
		Room room;
		int role = REGULAR;
		boolean away, frozen;
		String[] profile = new String[8];
		long loginTime, lastActive;

		User(Socket socket) { this.socket = socket; }

		public void run()
		{
			try {
				out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				out.flush();
				ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					Object o = in.readObject();
					if (!(o instanceof cMsg)) continue;
					try {
						handle(this, (cMsg) o);
					} catch (RuntimeException e) {
						// a message with arguments of unexpected shape is skipped
					}
				}
			} catch (Exception e) {
				// connection ended
			} finally {
				drop(this);
				connections.remove(this);
			}
		}

		void send(int id, Object... args)
		{
			synchronized (this) {
				try {
					out.writeObject(new cMsg(id, args));
					out.flush();
					out.reset();
				} catch (Exception e) {
					close();
				}
			}
		}

		void close()
		{
			try { socket.close(); } catch (IOException e) { }
		}
	}

	private ChatServer(int port) throws IOException
	{
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		for (String[] r : ROOMS)
			rooms.add(new Room(r[0], r[1], null, null, 0));
		acceptThread = new Thread(this::acceptLoop, "chatserver-accept");
		acceptThread.setDaemon(true);
	}

	/** Starts a server on the port (0 = any free port) of 127.0.0.1 and returns at once. */
	public static ChatServer start(int port) throws IOException
	{
		ChatServer server = new ChatServer(port);
		server.acceptThread.start();
		return server;
	}

	public int getPort() { return listener.getLocalPort(); }

	/** Closes the listener and every connection. */
	public void stop()
	{
		try { listener.close(); } catch (IOException e) { }
		for (User u : connections) u.close();
	}

	public static void main(String[] args) throws Exception
	{
		ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Chat server stand-in listening on 127.0.0.1:" + server.getPort());
		server.acceptThread.join();
	}

	private void acceptLoop()
	{
		while (!listener.isClosed()) {
			try {
				User u = new User(listener.accept());
				connections.add(u);
				Thread t = new Thread(u, "chatserver-user");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// listener closed or accept failed
			}
		}
	}

	// ---- helpers ----

	private static String str(Object[] a, int i) { return a != null && i < a.length && a[i] != null ? a[i].toString() : null; }

	private User findUser(String nick)
	{
		for (User u : users) if (nick != null && u.nick.equalsIgnoreCase(nick.trim())) return u;
		return null;
	}

	private Room findRoom(String name)
	{
		for (Room r : rooms) if (name != null && r.name.equalsIgnoreCase(name.trim())) return r;
		return null;
	}

	private static int status(User u, Room r)
	{
		if (u.role != REGULAR) return u.role;
		return r != null && u.nick.equalsIgnoreCase(r.owner) ? OWNER : REGULAR;
	}

	private static boolean isModerator(User u, Room r)
	{
		int s = status(u, r);
		return s == MODERATOR || s >= TEMP_OPERATOR;
	}

	private static String names(Room r)
	{
		List<String> n = new ArrayList<>();
		for (User p : r.people) n.add(p.nick);
		return String.join(", ", n);
	}

	private void toRoom(Room r, int id, Object... args) { for (User p : new ArrayList<>(r.people)) p.send(id, args); }

	private void toAll(int id, Object... args) { for (User p : new ArrayList<>(users)) p.send(id, args); }

	/** A notice about a target goes to the target's room, and to the acting user if elsewhere. */
	private void notice(User actor, User target, int id)
	{
		toRoom(target.room, id, target.nick, actor.nick);
		if (actor.room != target.room) actor.send(id, target.nick, actor.nick);
	}

	private static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

	private static String idle(User u)
	{
		long s = (System.currentTimeMillis() - u.lastActive) / 1000;
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	// ---- rooms ----

	private void join(User u, Room r)
	{
		r.people.add(u);
		u.room = r;
		u.send(207, r.name, names(r));
		Vector<String> list = new Vector<>();
		for (User p : r.people) list.add(p.nick + "|" + status(p, r));
		u.send(210, list);
		for (User p : new ArrayList<>(r.people))
			if (p != u) p.send(213, u.nick, String.valueOf(status(u, r)));
		toAll(224, (Object) r.row());
	}

	private void leave(User u, String goingTo)
	{
		Room r = u.room;
		if (r == null) return;
		r.people.remove(u);
		u.room = null;
		toRoom(r, 214, u.nick);
		if (goingTo != null) toRoom(r, 230, u.nick, goingTo);
		if (r.people.isEmpty() && r.type != 0) {
			rooms.remove(r);
			toAll(225, r.name);
		} else {
			toAll(224, (Object) r.row());
		}
	}

	private void move(User u, Room r)
	{
		leave(u, r.name);
		join(u, r);
	}

	/** Removes a user from the server (logout, ban, kick out of the first room, lost link). */
	private synchronized void drop(User u)
	{
		if (users.remove(u)) leave(u, null);
		u.close();
	}

	// ---- messages ----

	private synchronized void handle(User u, cMsg m)
	{
		Object[] a = m.arg;
		if (u.nick == null) {
			if (m.commandID == 103) login(u, a);
			return;
		}
		if (!users.contains(u)) return;
		if (m.commandID != 102) u.lastActive = System.currentTimeMillis();
		Room r = u.room;
		boolean op = u.role >= TEMP_OPERATOR;
		// an away user who speaks in the room is back: 229 to the room, the away reset 233 to the user
		if (u.away && (m.commandID == 105 || m.commandID == 128)) {
			u.away = false;
			toRoom(r, 229, u.nick);
			u.send(233);
		}
		switch (m.commandID) {
			case 100: drop(u); break;
			case 104:
				if (a != null && a.length > 0 && a[0] instanceof String[]) {
					String[] p = (String[]) a[0];
					for (int i = 0; i < 8; i++) u.profile[i] = i < p.length ? p[i] : null;
				}
				break;
			case 105:
				if (u.frozen || str(a, 1) == null) break;
				if (r.moderated && status(u, r) == REGULAR) {
					List<User> mods = new ArrayList<>();
					for (User p : r.people) if (isModerator(p, r)) mods.add(p);
					for (User p : mods) p.send(257, str(a, 0), u.nick, str(a, 1));
					u.send(mods.isEmpty() ? 260 : 259);
				} else {
					toRoom(r, 245, str(a, 0), u.nick, str(a, 1));
				}
				break;
			case 106: {
				Vector<String[]> list = new Vector<>();
				for (Room x : rooms) list.add(x.row());
				u.send(211, list);
				break;
			}
			case 107: {
				Room to = findRoom(str(a, 0));
				if (to == null) u.send(201, "No such room: " + str(a, 0));
				else if (to == r) u.send(242);
				else if (to.password != null && !to.password.equals(str(a, 1))) u.send(246);
				else move(u, to);
				break;
			}
			case 108: {
				String name = str(a, 0), pw = str(a, 2);
				if (name == null || name.trim().isEmpty()) break;
				if (findRoom(name) != null) { u.send(241); break; }
				boolean prot = pw != null && !pw.isEmpty();
				Room x = new Room(name.trim(), str(a, 1) == null ? "" : str(a, 1), prot ? pw : null, u.nick, prot ? 11 : 1);
				rooms.add(x);
				toAll(224, (Object) x.row());
				break;
			}
			case 109: {
				String[] names = new String[EMOTIONS.length + 1];
				for (int i = 0; i < EMOTIONS.length; i++) names[i] = EMOTIONS[i][0];
				u.send(212, (Object) names);
				break;
			}
			case 110: case 111: {
				int i;
				try { i = Integer.parseInt(str(a, 0).trim()); } catch (Exception e) { break; }
				if (i < 0 || i >= EMOTIONS.length) break;
				if (m.commandID == 110) toRoom(r, 201, String.format(EMOTIONS[i][1], u.nick));
				else if (str(a, 1) != null) toRoom(r, 201, String.format(EMOTIONS[i][2], u.nick, str(a, 1)));
				break;
			}
			case 112:
				for (Room x : rooms) if (!x.people.isEmpty()) u.send(208, x.name, names(x));
				break;
			case 113: {
				User t = findUser(str(a, 0));
				if (t == null) { u.send(201, "No such user: " + str(a, 0)); break; }
				String[] p = new String[12];
				p[0] = t.nick; p[1] = time(t.loginTime); p[2] = idle(t); p[3] = t.away ? t.nick + " is away." : null;
				System.arraycopy(t.profile, 0, p, 4, 8);
				u.send(248, (Object) p);
				break;
			}
			case 114: case 115:
				u.away = m.commandID == 114;
				toRoom(r, u.away ? 228 : 229, u.nick);
				break;
			case 116: case 133: {
				User t = findUser(str(a, 0));
				if (t == null) { u.send(201, "No such user: " + str(a, 0)); break; }
				if (u.frozen) break;
				if (m.commandID == 116) t.send(247, u.nick, str(a, 1), str(a, 2));
				else t.send(249, u.nick, str(a, 1));
				break;
			}
			case 118: case 119: case 120: case 121: case 122: case 129: {
				if (!op) break;
				User t = findUser(str(a, 0));
				if (t == null) { u.send(201, "No such user: " + str(a, 0)); break; }
				operatorAction(u, t, m.commandID);
				break;
			}
			case 125: if (op && str(a, 0) != null) toAll(201, str(a, 0)); break;
			case 126:
				if (op && str(a, 0) != null) { motd = str(a, 0); u.send(201, "The MOTD is now: " + motd.replace('|', ' ')); }
				break;
			case 127:
				if (OPERATOR_PASSWORD.equals(str(a, 0))) {
					if (u.role < OPERATOR) u.role = OPERATOR;
					toRoom(r, 217, u.nick);
					u.send(236);
				} else {
					u.send(201, "Wrong operator password.");
				}
				break;
			case 128: if (!u.frozen && str(a, 0) != null) toRoom(r, 231, u.nick, str(a, 0)); break;
			case 130: u.send(201, "Server time: " + new Date()); break;
			case 131:
				if (op) u.send(201, "Users: " + users.size() + "/" + MAX_USERS + ", rooms: " + rooms.size()
					+ ", bans: " + bans.size() + ", up since " + time(started));
				break;
			case 134:
				if (op) {
					List<String> l = new ArrayList<>();
					for (User x : users) l.add(x.nick + " (" + x.room.name + ")");
					u.send(201, "Users: " + String.join(", ", l));
				}
				break;
			case 145:
				if (op) { u.send(201, bans.size() + " ban(s) lifted."); bans.clear(); }
				break;
			case 147:
				if (op) {
					User t = findUser(str(a, 0));
					u.send(201, t == null ? "No such user: " + str(a, 0)
						: t.nick + ": logged in " + time(t.loginTime) + ", idle " + idle(t) + ", room " + t.room.name + ", " + t.info);
				}
				break;
			case 132: if (op) u.send(201, "The chat server stand-in runs no commands."); break;
			case 146:
				if (!op) break;
				r.moderated = !r.moderated;
				if (r.moderated) toRoom(r, 219, u.nick); else toRoom(r, 254);
				for (User p : new ArrayList<>(r.people)) if (p.role >= TEMP_OPERATOR) p.send(r.moderated ? 236 : 237);
				break;
			case 148:
				if (isModerator(u, r) && a != null && a.length >= 3) toRoom(r, 245, a[0], a[1], a[2]);
				break;
			case 200: u.send(400, a != null && a.length > 0 ? a[0] : new Date(), u.nick); break;
			default: // 102 keep-alive, 117, 123, 124, 149: nothing
		}
	}

	private void login(User u, Object[] a)
	{
		String nick = str(a, 0);
		nick = nick == null || nick.trim().isEmpty() ? "Guest" : nick.trim();
		if (bans.contains(nick.toLowerCase())) { u.send(206); u.close(); return; }
		if (users.size() >= MAX_USERS) { u.send(251); u.close(); return; }
		String name = nick;
		for (int i = 2; findUser(name) != null; i++) name = nick + i;
		u.nick = name;
		u.info = str(a, 3);
		u.loginTime = u.lastActive = System.currentTimeMillis();
		users.add(u);
		u.send(202, name);
		u.send(205, motd);
		Room r = findRoom(str(a, 2));
		join(u, r == null || r.password != null ? rooms.get(0) : r);
	}

	private void operatorAction(User u, User t, int id)
	{
		switch (id) {
			case 118:
				if (t.role < OPERATOR) t.role = OPERATOR;
				toRoom(t.room, 217, t.nick);
				t.send(236);
				break;
			case 119: notice(u, t, 220); break;
			case 120:
				t.frozen = !t.frozen;
				if (t.frozen) { notice(u, t, 221); t.send(226, u.nick); }
				else t.send(227, u.nick);
				break;
			case 121: case 129:
				notice(u, t, 222);
				if (t.room != rooms.get(0)) move(t, rooms.get(0));
				else drop(t);
				break;
			case 122:
				bans.add(t.nick.toLowerCase());
				t.send(206);
				drop(t);
				break;
		}
	}
}
