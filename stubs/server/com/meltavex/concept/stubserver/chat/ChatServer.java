package com.meltavex.concept.stubserver.chat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Local stand-in for the chat ("talk") server the client's TalkManager speaks to: one XML stream
 * per client over TCP on 127.0.0.1 (a free port unless one is given).
 * <p>
 * A client opens {@code <stream>} and logs in with {@code <auth uid=".." session_key=".."/>}; the
 * key is accepted when {@link #registerSession} named it for that user, or any non-empty key while
 * no session was registered. Then:
 * <ul>
 * <li>{@code <message type="chat">} goes to the addressed user, {@code type="muc"} to the other
 * members of the room; the sender gets the message back with its id and the message key the
 * server gave it, the receiver gets it with that key, the previous key and the time, then an
 * unread counter {@code <presence type="unread" count="n"/>} of that conversation. Messages to a
 * user who is not connected wait for the login. A location group's room is the API server's
 * group of that id, with the members it keeps ({@link #lbs}).</li>
 * <li>{@code <ack msgkey=".." to="peer or room"/>} from a client resets its unread counter.</li>
 * <li>iqs with {@code <x xmlns="...muc#create|invite|kick|quit|info|config">} are answered from
 * the rooms kept here (room name, one item per member, info common/notify/owner); the other
 * members get the presences invited, quit or roominfo with the room state and a status line,
 * every member (the one who acted too) and those removed get kicked. {@code <query xmlns="...#grouplist">} lists the user's rooms, {@code
 * <query xmlns="...latestusermsgs">} the user's newest messages.</li>
 * </ul>
 */
public class ChatServer {

	public static final String DOMAIN = "talk.m.example";
	public static final String MUC_DOMAIN = "muc.talk.example";
	public static final String MUC_NS = "http://chat.talk.meltavex.com/muc#";
	public static final String LATEST_NS = "http://chat.talk.meltavex.com/latestusermsgs";

	/** One chat room (discussion group). */
	public static class Room {
		public final String id;
		public String name;
		public String owner;
		public final Set<String> members = new LinkedHashSet<String>();
		/** Members who saved the room to their contacts list. */
		public final Set<String> common = new LinkedHashSet<String>();
		/** Members who turned its notifications off. */
		public final Set<String> muted = new LinkedHashSet<String>();

		Room(String id) {
			this.id = id;
		}
	}

	private final ServerSocket serverSocket;
	private final Map<String, Client> online = new ConcurrentHashMap<String, Client>();
	private final Map<String, Set<String>> sessions = new ConcurrentHashMap<String, Set<String>>();
	private final Map<String, String> names = new ConcurrentHashMap<String, String>();
	/** The users the API server serves (its seed), by uid: their name and head_url. */
	public volatile Map<Long, Map<String, Object>> users;
	/** The API server's location groups (their names and members), whose rooms are not kept here; set by the start. */
	public volatile com.meltavex.concept.stubserver.LbsApi lbs;
	public final Map<String, Room> rooms = new ConcurrentHashMap<String, Room>();
	private final Map<String, List<Stanza>> waiting = new ConcurrentHashMap<String, List<Stanza>>();
	/** Every relayed message with the users it concerns, oldest first. */
	private final List<Object[]> history = Collections.synchronizedList(new ArrayList<Object[]>());
	/** Unread count per "user|conversation jid". */
	private final Map<String, Integer> unread = new ConcurrentHashMap<String, Integer>();
	private final AtomicLong msgKeys = new AtomicLong(1000);
	private final AtomicLong roomIds = new AtomicLong(800000);
	private final Map<String, Long> lastKeys = new ConcurrentHashMap<String, Long>();
	/** The message keys of the acks each user sent, oldest first ("uid|msgkey"). */
	public final List<String> acks = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean running = true;

	private ChatServer(ServerSocket socket) {
		this.serverSocket = socket;
	}

	public static ChatServer start() throws IOException {
		return start(0);
	}

	public static ChatServer start(int port) throws IOException {
		final ChatServer server = new ChatServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				server.acceptLoop();
			}
		}, "chat-server");
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public String host() {
		return "127.0.0.1";
	}

	public void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Client c : new ArrayList<Client>(online.values())) {
			c.close();
		}
	}

	/** The session keys a user may log in with (as issued by the API server's login). */
	public void registerSession(String uid, String sessionKey) {
		Set<String> keys = sessions.get(uid);
		if (keys == null) {
			keys = Collections.synchronizedSet(new LinkedHashSet<String>());
			sessions.put(uid, keys);
		}
		keys.add(sessionKey);
	}

	public void setUserName(String uid, String name) {
		names.put(uid, name);
	}

	/** The relayed messages that concern the user (sent or received), oldest first. */
	public List<Stanza> messagesOf(String uid) {
		List<Stanza> found = new ArrayList<Stanza>();
		synchronized (history) {
			for (Object[] entry : history) {
				if (((Set<?>) entry[0]).contains(uid)) {
					found.add((Stanza) entry[1]);
				}
			}
		}
		return found;
	}

	public boolean isOnline(String uid) {
		return online.containsKey(uid);
	}

	boolean accepts(String uid, String key) {
		if (uid == null || key == null || key.length() == 0) {
			return false;
		}
		if (sessions.isEmpty()) {
			return true;
		}
		Set<String> keys = sessions.get(uid);
		return keys != null && keys.contains(key);
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = serverSocket.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						new Client(s).run();
					}
				}, "chat-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	static String local(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at >= 0 ? jid.substring(0, at) : jid;
	}

	static String userJid(String uid) {
		return uid + "@" + DOMAIN;
	}

	static String roomJid(String roomId) {
		return roomId + "@" + MUC_DOMAIN;
	}

	String nameOf(String uid) {
		String name = knownName(uid);
		return name != null ? name : uid;
	}

	/** The name a user gave here, else the API server's, else null. */
	private String knownName(String uid) {
		String name = names.get(uid);
		return name != null ? name : userField(uid, "name");
	}

	private String userField(String uid, String field) {
		Map<String, Object> user = null;
		try {
			user = users == null ? null : users.get(Long.valueOf(uid));
		} catch (NumberFormatException e) {
			// not a user id
		}
		Object value = user == null ? null : user.get(field);
		return value == null || "".equals(value) ? null : String.valueOf(value);
	}

	/** One connected stream. */
	class Client {
		final Socket socket;
		Writer out;
		String uid;

		Client(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				Stanza.StreamReader reader = new Stanza.StreamReader(
						new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")));
				Stanza stanza;
				while ((stanza = reader.next()) != null) {
					if (uid == null) {
						if (!login(stanza)) {
							return;
						}
					} else {
						handle(this, stanza);
					}
				}
			} catch (IOException e) {
				// client went away
			} finally {
				close();
			}
		}

		private boolean login(Stanza auth) throws IOException {
			String who = auth.attr("uid");
			if (!"auth".equals(auth.name) || !accepts(who, auth.attr("session_key"))) {
				write("<stream from=\"" + DOMAIN + "\"><failure from=\"" + DOMAIN + "\"/></stream>");
				return false;
			}
			uid = who;
			Client previous = online.put(uid, this);
			if (previous != null && previous != this) {
				previous.close();
			}
			write("<stream from=\"" + DOMAIN + "\">"
					+ new Stanza("success").attr("from", DOMAIN).attr("id", "s" + msgKeys.incrementAndGet()).toXml());
			List<Stanza> queued = waiting.remove(uid);
			if (queued != null) {
				for (Stanza s : queued) {
					send(s);
				}
			}
			return true;
		}

		synchronized void send(Stanza stanza) {
			try {
				write(stanza.toXml());
			} catch (IOException e) {
				close();
			}
		}

		private synchronized void write(String xml) throws IOException {
			out.write(xml);
			out.flush();
		}

		void close() {
			if (uid != null) {
				online.remove(uid, this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Sends to a connected user, or keeps the stanza until the login. */
	void deliver(String uid, Stanza stanza) {
		Client c = online.get(uid);
		if (c != null) {
			c.send(stanza);
			return;
		}
		List<Stanza> queue = waiting.get(uid);
		if (queue == null) {
			queue = Collections.synchronizedList(new ArrayList<Stanza>());
			waiting.put(uid, queue);
		}
		queue.add(stanza);
	}

	/** Pushes a stanza the server makes (feed notices, news pushes) to a user. */
	public void push(String uid, Stanza stanza) {
		deliver(uid, stanza);
	}

	/**
	 * A message the API server posts for fromUid into a group it keeps itself (a location group,
	 * whose members the API server knows): relayed to the other members with a message key, the
	 * time and an unread counter, and kept in the history, as a member's own muc message is.
	 */
	public void postToRoom(String roomId, String roomName, String fromUid, java.util.Collection<String> members, Stanza message) {
		List<String> receivers = new ArrayList<String>(members);
		receivers.remove(fromUid);
		long key = msgKeys.incrementAndGet();
		Long last = lastKeys.put("g" + roomId, key);
		Stanza relayed = message.copy().attr("type", "muc").attr("from", roomJid(roomId) + "/" + fromUid)
				.attr("msgkey", key).attr("lastmsgkey", last == null ? 0 : last)
				.attr("time", String.valueOf(System.currentTimeMillis())).attr("fname", nameOf(fromUid));
		Set<String> concerned = new LinkedHashSet<String>(members);
		concerned.add(fromUid);
		history.add(new Object[] { concerned, relayed });
		for (String receiver : receivers) {
			deliver(receiver, relayed.copy().attr("to", userJid(receiver)));
			String counter = receiver + "|" + roomJid(roomId);
			Integer n = unread.get(counter);
			int count = n == null ? 1 : n + 1;
			unread.put(counter, count);
			deliver(receiver, new Stanza("presence").attr("type", "unread").attr("from", roomJid(roomId))
					.attr("to", userJid(receiver)).attr("count", count).attr("fname", roomName));
		}
	}

	void handle(Client client, Stanza stanza) {
		if ("message".equals(stanza.name)) {
			onMessage(client, stanza);
		} else if ("iq".equals(stanza.name)) {
			onIq(client, stanza);
		} else if ("ack".equals(stanza.name)) {
			acks.add(client.uid + "|" + stanza.attr("msgkey"));
			String to = stanza.attr("to");
			if (to != null) {
				unread.remove(client.uid + "|" + to);
			}
		}
	}

	private void onMessage(Client client, Stanza message) {
		String type = message.attr("type");
		String id = message.attr("id");
		if (message.attr("fname") != null) {
			names.put(client.uid, message.attr("fname"));
		}
		List<String> receivers = new ArrayList<String>();
		String conversation;
		String from;
		boolean group = type != null && type.startsWith("muc");
		Room room = null;
		if (group) {
			String roomId = local(message.attr("to"));
			room = roomId == null ? null : rooms.get(roomId);
			if (room == null) {
				room = lbsRoom(roomId);
			}
			if (room == null || !room.members.contains(client.uid)) {
				client.send(new Stanza("message").attr("id", id).attr("type", "error"));
				return;
			}
			for (String member : room.members) {
				if (!member.equals(client.uid)) {
					receivers.add(member);
				}
			}
			conversation = roomId;
			from = roomJid(roomId) + "/" + client.uid;
		} else if (type != null && type.startsWith("chat") && local(message.attr("to")) != null) {
			receivers.add(local(message.attr("to")));
			conversation = null;
			from = userJid(client.uid);
		} else {
			client.send(new Stanza("message").attr("id", id).attr("type", "error"));
			return;
		}
		long key = msgKeys.incrementAndGet();
		Long last = lastKeys.put(group ? "g" + conversation : pairKey(client.uid, receivers.get(0)), key);
		String time = String.valueOf(System.currentTimeMillis());

		Stanza relayed = message.copy();
		relayed.attrs.remove("id");
		relayed.attr("from", from).attr("msgkey", key).attr("lastmsgkey", last == null ? 0 : last).attr("time", time);
		if (relayed.attr("fname") == null) {
			relayed.attr("fname", nameOf(client.uid));
		}
		Set<String> concerned = new LinkedHashSet<String>(receivers);
		concerned.add(client.uid);
		history.add(new Object[] { concerned, relayed });

		client.send(new Stanza("message").attr("id", id).attr("type", type).attr("from", message.attr("from"))
				.attr("to", message.attr("to")).attr("msgkey", key).attr("lastmsgkey", last == null ? 0 : last)
				.attr("time", time));
		String counterJid = group ? roomJid(conversation) : userJid(client.uid);
		for (String receiver : receivers) {
			deliver(receiver, relayed.copy());
			String counter = receiver + "|" + counterJid;
			Integer n = unread.get(counter);
			int count = n == null ? 1 : n + 1;
			unread.put(counter, count);
			deliver(receiver, new Stanza("presence").attr("type", "unread").attr("from", counterJid)
					.attr("to", userJid(receiver)).attr("count", count)
					.attr("fname", group ? room.name : nameOf(client.uid)));
		}
	}

	/** A location group as a room: its name and members as the API server keeps them, or null. */
	private Room lbsRoom(String roomId) {
		Map<String, Object> g = lbs == null || roomId == null || !roomId.matches("\\d{1,18}") ? null : lbs.groups.get(Long.valueOf(roomId));
		if (g == null) {
			return null;
		}
		Room room = new Room(roomId);
		room.name = String.valueOf(g.get("group_name"));
		for (Long member : new ArrayList<Long>(lbs.members.get(g.get("group_id")))) {
			room.members.add(String.valueOf(member));
		}
		return room;
	}

	private static String pairKey(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	private void onIq(Client client, Stanza iq) {
		Stanza query = iq.child("query");
		Stanza x = iq.child("x");
		String ns = query != null ? query.attr("xmlns") : x != null ? x.attr("xmlns") : null;
		if (ns == null) {
			client.send(error(iq, "unsupported request"));
		} else if (ns.equals(LATEST_NS)) {
			client.send(latestMessages(client.uid, iq, query));
		} else if (ns.equals(MUC_NS + "grouplist")) {
			Stanza result = result(iq, MUC_DOMAIN);
			Stanza list = result.add("query").attr("xmlns", ns);
			for (Room room : rooms.values()) {
				if (room.members.contains(client.uid)) {
					list.add("item").attr("id", room.id).attr("name", room.name)
							.attr("relationtype", room.common.contains(client.uid) ? "1" : "0");
				}
			}
			client.send(result);
		} else if (ns.startsWith(MUC_NS)) {
			String op = ns.substring(MUC_NS.length());
			synchronized (rooms) {
				onRoomIq(client, iq, x, op);
			}
		} else {
			client.send(error(iq, "unsupported request"));
		}
	}

	private void onRoomIq(Client client, Stanza iq, Stanza x, String op) {
		String me = client.uid;
		if ("create".equals(op)) {
			Room room = new Room(String.valueOf(roomIds.incrementAndGet()));
			room.owner = me;
			room.members.add(me);
			List<String> added = addItems(room, x);
			room.name = roomName(x);
			if (room.name == null) {
				room.name = memberNames(room);
			}
			rooms.put(room.id, room);
			client.send(roomResult(iq, room, me, "create"));
			tell(room, added, "invited", me, nameOf(me) + " invited you to " + room.name);
			return;
		}
		String roomId = local(iq.attr("to"));
		Room room = roomId == null ? null : rooms.get(roomId);
		if (room == null || !room.members.contains(me)) {
			client.send(error(iq, "not a member of this group"));
			return;
		}
		if ("info".equals(op)) {
			client.send(roomResult(iq, room, me, op));
		} else if ("invite".equals(op)) {
			List<String> added = addItems(room, x);
			client.send(roomResult(iq, room, me, op));
			List<String> others = new ArrayList<String>(room.members);
			others.remove(me);
			tell(room, others, "invited", me, nameOf(me) + " invited " + namesOf(added));
		} else if ("kick".equals(op)) {
			if (!me.equals(room.owner)) {
				client.send(error(iq, "only the owner can remove members"));
				return;
			}
			List<String> removed = new ArrayList<String>();
			for (Stanza item : x.all("item")) {
				String uid = local(item.attr("jid"));
				if (uid != null && !uid.equals(me) && room.members.remove(uid)) {
					removed.add(uid);
				}
			}
			client.send(roomResult(iq, room, me, op));
			// every member, the one who removed included, and those removed hear of it
			List<String> others = new ArrayList<String>(room.members);
			others.addAll(removed);
			tell(room, others, "kicked", me, nameOf(me) + " removed " + namesOf(removed));
		} else if ("quit".equals(op)) {
			room.members.remove(me);
			room.common.remove(me);
			if (me.equals(room.owner) && !room.members.isEmpty()) {
				room.owner = room.members.iterator().next();
			}
			if (room.members.isEmpty()) {
				rooms.remove(room.id);
			}
			client.send(result(iq, roomJid(room.id)));
			tell(room, new ArrayList<String>(room.members), "quit", me, nameOf(me) + " left the group");
		} else if ("config".equals(op)) {
			boolean renamed = false;
			if ("set".equals(iq.attr("type"))) {
				String name = roomName(x);
				if (name != null && name.length() > 0 && !name.equals(room.name)) {
					room.name = name;
					renamed = true;
				}
				Stanza info = x.child("info");
				if (info != null && info.attr("common") != null) {
					if ("1".equals(info.attr("common"))) {
						room.common.add(me);
					} else {
						room.common.remove(me);
					}
				}
				if (info != null && info.attr("notify") != null) {
					if ("0".equals(info.attr("notify"))) {
						room.muted.add(me);
					} else {
						room.muted.remove(me);
					}
				}
			}
			client.send(roomResult(iq, room, me, op));
			if (renamed) {
				List<String> others = new ArrayList<String>(room.members);
				others.remove(me);
				tell(room, others, "roominfo", me, nameOf(me) + " renamed the group to " + room.name);
			}
		} else {
			client.send(error(iq, "unsupported request"));
		}
	}

	private List<String> addItems(Room room, Stanza x) {
		List<String> added = new ArrayList<String>();
		if (x == null) {
			return added;
		}
		for (Stanza item : x.all("item")) {
			String uid = local(item.attr("jid"));
			if (uid == null) {
				continue;
			}
			if (item.attr("name") != null) {
				names.put(uid, item.attr("name"));
			}
			if (room.members.add(uid)) {
				added.add(uid);
			}
		}
		return added;
	}

	private static String roomName(Stanza x) {
		Stanza room = x == null ? null : x.child("room");
		Stanza name = room == null ? null : room.child("room-name");
		// the client writes the name as an attribute of <room>, other writers as its child
		return name != null ? name.text() : room == null ? null : room.attr("room-name");
	}

	private String memberNames(Room room) {
		return namesOf(new ArrayList<String>(room.members));
	}

	private String namesOf(List<String> uids) {
		StringBuilder sb = new StringBuilder();
		for (String uid : uids) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(nameOf(uid));
		}
		return sb.toString();
	}

	/** The room state as the client reads it: name, members and this user's settings. */
	private Stanza roomState(Room room, String forUser, String op) {
		Stanza x = new Stanza("x").attr("xmlns", MUC_NS + op);
		x.add("room").add("room-name").text(room.name);
		for (String member : room.members) {
			// a name and picture only where the server knows them: the client keeps its own otherwise
			Stanza item = x.add("item").attr("jid", userJid(member)).attr("name", knownName(member)).attr("affiliation",
					member.equals(room.owner) ? "owner" : "member");
			if (userField(member, "head_url") != null) {
				item.add("portrait").text(userField(member, "head_url"));
			}
		}
		x.add("info").attr("common", room.common.contains(forUser) ? "1" : "0")
				.attr("notify", room.muted.contains(forUser) ? "0" : "1").attr("owner", room.owner);
		return x;
	}

	private Stanza roomResult(Stanza iq, Room room, String forUser, String op) {
		return result(iq, roomJid(room.id)).add(roomState(room, forUser, op));
	}

	private void tell(Room room, List<String> uids, String type, String actor, String status) {
		for (String uid : uids) {
			// from the room with the member who acted as its resource, as the room's messages are
			Stanza presence = new Stanza("presence").attr("type", type).attr("from", roomJid(room.id) + "/" + actor)
					.attr("to", userJid(uid)).attr("fname", nameOf(actor));
			presence.add(roomState(room, uid, "info"));
			presence.add("status").text(status);
			deliver(uid, presence);
		}
	}

	private static Stanza result(Stanza iq, String from) {
		return new Stanza("iq").attr("type", "result").attr("id", iq.attr("id")).attr("from", from)
				.attr("to", iq.attr("from"));
	}

	private static Stanza error(Stanza iq, String text) {
		Stanza e = new Stanza("iq").attr("type", "error").attr("id", iq.attr("id")).attr("from", iq.attr("to"))
				.attr("to", iq.attr("from"));
		e.add("error").attr("type", "cancel").text(text);
		return e;
	}

	private Stanza latestMessages(String uid, Stanza iq, Stanza query) {
		int count = 10;
		Stanza item = query.child("item");
		if (item != null && item.attr("count") != null) {
			try {
				count = Integer.parseInt(item.attr("count"));
			} catch (NumberFormatException e) {
				// keeps 10
			}
		}
		List<Stanza> found = new ArrayList<Stanza>();
		synchronized (history) {
			for (int i = history.size() - 1; i >= 0 && found.size() < count; i--) {
				Object[] entry = history.get(i);
				if (((Set<?>) entry[0]).contains(uid)) {
					found.add(0, (Stanza) entry[1]);
				}
			}
		}
		Stanza result = result(iq, DOMAIN);
		Stanza list = result.add("query").attr("xmlns", LATEST_NS);
		for (Stanza message : found) {
			list.add("item").add(message.copy());
		}
		return result;
	}

	public static void main(String[] args) throws Exception {
		ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
		System.out.println("chat server on 127.0.0.1:" + server.port());
		Thread.currentThread().join();
	}
}
