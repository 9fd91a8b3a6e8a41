/*
 * Keeps one XML stream to the chat server per logged-in user, opened on a daemon thread by connect
 * and torn down by disconnect or onConnectionLost. The socket, writer, streamThread and the
 * connected and connecting flags are shared between callers and the stream thread and change under
 * the instance lock. A stream thread re-checks that it still owns the socket before each step, so
 * a stale thread exits without touching a newer connection. The context and credentials must be
 * set through init before connect does anything. The auth node reads the client identity fields
 * when the stream opens, so later identity changes apply only to the next connection.
 */
package com.meltavex.concept.android.network.talk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.orm.TalkDatabase;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNodeParser;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;
import com.meltavex.concept.android.network.talk.xmpp.node.Success;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connection to the chat server: one long-lived XML stream over TCP.
 * <p>
 * The client opens {@code <stream to="talk.m.example" version="1.0">} and sends
 * {@code <auth uid=".." session_key=".." .../>} with the user id and session key of the HTTP login;
 * the server answers {@code <success .../>}. Afterwards each child of the server's stream is a
 * stanza (message, iq, presence, ack, body, ...): an answer to a node sent through
 * {@link ResponsableNodeMessage} (same id) goes to its handler, every other one to the actions of
 * {@link ActionEvent#actions} that accept it. Both run on the talk database thread.
 * <p>
 * Server host and port are a setting ({@link #setServer}); states are broadcast as
 * {@code connection_in_progress}, {@code connection_success} and {@code connection_failure}.
 */
public enum TalkManager {
	INSTANCE;

	private static final String TAG = "TalkManager";

	public static final String DOMAIN = "talk.m.example";
	public static final String PREFS = "talk_server";
	public static final String PREF_HOST = "host";
	public static final String PREF_PORT = "port";
	public static final String DEFAULT_HOST = "127.0.0.1";
	public static final int DEFAULT_PORT = 5222;

	public static final String ACTION_IN_PROGRESS = "connection_in_progress";
	public static final String ACTION_SUCCESS = "connection_success";
	public static final String ACTION_FAILURE = "connection_failure";
	public static final String ACTION_TOO_MANY_UNREAD = "com.meltavex.concept.android.toomanyunread";

	private static final String UNKNOWN_USER_RECEIVER = "com.meltavex.concept.android.talk.QueryUnknownUserReceiver";

	/**
	 * Set once init has received the user's credentials.
	 */
	public static volatile boolean initialized;

	private Context context;
	private volatile long userId;
	private volatile String sessionKey;
	private volatile String secretKey;
	private String clientAppId;
	private String clientFromId;
	private String appVersionName;
	private int clientVersion;

	private volatile Socket socket;
	private volatile Writer writer;
	private volatile boolean connected;
	private volatile boolean connecting;
	private volatile Thread streamThread;
	private final Map<String, ResponsableNodeMessage> pending = new ConcurrentHashMap<String, ResponsableNodeMessage>();
	private Handler timeoutHandler;

	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void init(Context context, String sessionKey, long userId, String secretKey) {
		init(context, sessionKey, userId, secretKey, false);
	}

	/**
	 * Credentials of the logged-in user; with connect true the stream is opened at once.
	 */
	public void init(Context context, String sessionKey, long userId, String secretKey, boolean connect) {
		init(context);
		// On the first login userId is still 0, so nothing is closed. A different user closes the
		// old stream and database before the new credentials are stored. A re-init for the same
		// user keeps the stream open.
		boolean changed = this.userId != 0 && this.userId != userId;
		if (changed) {
			disconnect();
			TalkDatabase.close();
		}
		this.sessionKey = sessionKey;
		this.userId = userId;
		this.secretKey = secretKey;
		// The flag is set only after the credentials are stored, so checkConnection never
		// reconnects without them.
		initialized = true;
		if (connect) {
			connect();
		}
	}

	/**
	 * Identity of the client, sent with the login.
	 */
	public void init(Context context, String clientAppId, String clientFromId, String appVersionName, int clientVersion) {
		init(context);
		this.clientAppId = clientAppId;
		this.clientFromId = clientFromId;
		this.appVersionName = appVersionName;
		this.clientVersion = clientVersion;
	}

	public Context getContext() {
		return context;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isConnected() {
		return connected;
	}

	public static void setServer(Context context, String host, int port) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PREF_HOST, host)
				.putInt(PREF_PORT, port).commit();
	}

	private String host() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_HOST, DEFAULT_HOST);
	}

	private int port() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(PREF_PORT, DEFAULT_PORT);
	}

	/**
	 * Opens the stream in the background unless it is open or opening.
	 */
	public synchronized void connect() {
		// The check and the setting of connecting happen under the lock, so concurrent calls start
		// at most one stream thread.
		if (context == null || userId == 0 || connected || connecting) {
			return;
		}
		connecting = true;
		broadcast(ACTION_IN_PROGRESS);
		// Host and port are read here on the caller's thread, so a setServer call made after this
		// takes effect only on the next connect.
		final String host = host();
		final int port = port();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				runConnection(host, port);
			}
		}, "talk-stream");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Reconnects when the user is known but the stream is down.
	 */
	public void checkConnection() {
		if (initialized && !connected && !connecting) {
			connect();
		}
	}

	public synchronized void disconnect() {
		// Clearing socket and streamThread first makes the running stream thread fail its
		// ownership checks. Closing the socket then ends its blocking read with an exception.
		// Pending requests are kept and still time out.
		Socket s = socket;
		socket = null;
		streamThread = null;
		writer = null;
		connected = false;
		connecting = false;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				Log.d(TAG, "close: " + e);
			}
		}
	}

	/**
	 * Logout: closes the stream and forgets the user.
	 */
	public void reset() {
		disconnect();
		userId = 0;
		sessionKey = null;
		secretKey = null;
		initialized = false;
		// Once pending is cleared, timeout callbacks that were already posted find nothing to
		// remove, so those requests never report STATUS_TIMEOUT.
		pending.clear();
		TalkDatabase.close();
	}

	public void registerChatMessage(Action action) {
		if (!ActionEvent.actions.contains(action)) {
			ActionEvent.actions.add(action);
		}
	}

	/**
	 * Tells the open chat that this session received a burst of messages.
	 */
	public void handleMessageBurst(String sessionId, MessageSource source) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(ACTION_TOO_MANY_UNREAD);
		intent.putExtra("session_id", sessionId);
		intent.putExtra("session_source", source.name());
		context.sendBroadcast(intent);
	}

	public static String getString(int resId, Object... args) {
		Context c = INSTANCE.context;
		if (c == null) {
			return null;
		}
		return args == null || args.length == 0 ? c.getString(resId) : c.getString(resId, args);
	}

	/**
	 * Asks for the profile of a user the database does not know yet.
	 */
	public static void requestContactInfo(String uid) {
		fetchContactInfo(new String[] { uid });
	}

	public static void fetchContactInfo(String[] uids) {
		fetchContactInfo(Arrays.asList(uids));
	}

	public static void fetchContactInfo(Collection<String> uids) {
		Context c = INSTANCE.context;
		if (c == null || uids.isEmpty()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(c, UNKNOWN_USER_RECEIVER);
		intent.putExtra("uids", TextUtils.join("|", uids));
		c.sendBroadcast(intent);
	}

	/**
	 * Writes a node to the stream; false when not connected or the write fails.
	 */
	public boolean sendNode(XMPPNode node) {
		// The writer is copied to a local because disconnect can null the field at any moment.
		// Writes are serialized on the instance lock, so two nodes never interleave with each
		// other or with the stream opening.
		Writer w = writer;
		if (w == null || !connected) {
			return false;
		}
		try {
			synchronized (this) {
				w.write(node.toXMLString());
				w.flush();
			}
			return true;
		} catch (IOException e) {
			// A failed write tears the connection down, so later sends return false until connect
			// succeeds again.
			Log.e(TAG, "write failed: " + e);
			onConnectionLost();
			return false;
		}
	}

	void sendResponsable(final ResponsableNodeMessage message) {
		XMPPNode node = message.getNode();
		final String id = ensureId(node);
		final String localId = localIdOf(node);
		// The message is registered before writing, so an answer read on the stream thread right
		// after the write still finds it.
		pending.put(id, message);
		if (!sendNode(node)) {
			pending.remove(id);
			if (localId != null) {
				ActionEvent.addUnsentLocalId(localId);
			}
			message.changeStatus(ResponsableNodeMessage.STATUS_SEND_FAILED);
			return;
		}
		message.changeStatus(ResponsableNodeMessage.STATUS_SENT);
		// The answer and the timeout race to remove the id from the map. ConcurrentHashMap.remove
		// hands the message to only one of them, so a request gets a response or a timeout, never
		// both.
		timeoutHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pending.remove(id) != null) {
					if (localId != null) {
						ActionEvent.addUnsentLocalId(localId);
					}
					message.changeStatus(ResponsableNodeMessage.STATUS_TIMEOUT);
				}
			}
		}, ResponsableNodeMessage.TIMEOUT_MS);
	}

	/**
	 * The id stays on the node, so the server's answer carries it back and dispatch can match it.
	 */
	private static String ensureId(XMPPNode node) {
		String id = node.getId();
		if (id != null) {
			return id;
		}
		id = UUID.randomUUID().toString();
		if (node instanceof Iq) {
			((Iq) node).id = id;
		} else if (node instanceof Message) {
			((Message) node).id = id;
		} else {
			node.setAttribute("id", id);
			return id;
		}
		return id;
	}

	private static String localIdOf(XMPPNode node) {
		// Only a Message with a rich body has a local id; that id is what ActionEvent tracks as
		// unsent.
		if (node instanceof Message && ((Message) node).richBody != null) {
			return ((Message) node).richBody.localId;
		}
		return null;
	}

	/**
	 * The Handler is created lazily under the lock, so there is only one. Because it uses the main
	 * looper, timeout callbacks run on the UI thread.
	 */
	private synchronized Handler timeoutHandler() {
		if (timeoutHandler == null) {
			timeoutHandler = new Handler(Looper.getMainLooper());
		}
		return timeoutHandler;
	}

	private void runConnection(String host, int port) {
		// The socket is created before the ownership check, so the finally block can close it even
		// when this thread gives up at once.
		Socket s = new Socket();
		try {
			synchronized (this) {
				// connecting is false when disconnect ran after connect started this thread. A
				// non-null socket means another stream thread already owns the connection.
				if (!connecting || socket != null) {
					return;
				}
				socket = s;
				streamThread = Thread.currentThread();
			}
			// The connect attempt is bounded at 15000 ms.
			s.connect(new InetSocketAddress(host, port), 15000);
			Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			synchronized (this) {
				// If disconnect ran while the TCP connect was in progress, this thread drops the
				// connection before any login is sent.
				if (socket != s) {
					return;
				}
				writer = w;
			}
			XMPPNode auth = new XMPPNode("auth");
			auth.setAttribute("uid", String.valueOf(userId));
			auth.setAttribute("session_key", sessionKey);
			auth.setAttribute("app_id", clientAppId);
			auth.setAttribute("from_id", clientFromId);
			auth.setAttribute("version", appVersionName);
			// A clientVersion of 0 means it was never set, and the attribute is left out.
			if (clientVersion != 0) {
				auth.setAttribute("client_version", String.valueOf(clientVersion));
			}
			// connected is still false here, so sendNode refuses every other write until the
			// server's success arrives.
			synchronized (this) {
				w.write("<stream to=\"" + DOMAIN + "\" version=\"1.0\">");
				w.write(auth.toXMLString());
				w.flush();
			}
			XmlPullParser parser = XMPPNodeParser.newParser();
			parser.setInput(new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")));
			readStream(parser);
		} catch (Exception e) {
			Log.e(TAG, "stream " + host + ":" + port + " ended: " + e);
		} finally {
			// Only the thread that still owns the socket clears the shared state and broadcasts
			// failure. A stale thread closes just its own socket.
			if (socket == s) {
				onConnectionLost();
			} else {
				try {
					s.close();
				} catch (IOException e) {
					Log.d(TAG, "close: " + e);
				}
			}
		}
	}

	private void readStream(XmlPullParser parser) throws Exception {
		int event;
		// Depth 1 is the server's stream element and depth 2 start tags are stanzas. An end tag at
		// depth 1 means the server closed the stream.
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
				return;
			}
			if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
				continue;
			}
			XMPPNode node = XMPPNodeParser.parse(parser, null);
			if (node instanceof Success) {
				synchronized (this) {
					// A success that reaches a thread replaced by disconnect or a newer connect
					// must not mark the connection up.
					if (streamThread != Thread.currentThread()) {
						return;
					}
					connecting = false;
					connected = true;
				}
				broadcast(ACTION_SUCCESS);
			} else if (!connected && "failure".equals(node.getNodeName())) {
				Log.e(TAG, "login refused: " + node.toXMLString());
				return;
			} else {
				dispatch(node);
			}
		}
	}

	/**
	 * Hands an incoming stanza to the waiting request of the same id, or else to the actions.
	 */
	public void dispatch(final XMPPNode node) {
		// The id is looked up both ways because ensureId stores it either in the node's id or as
		// an attribute.
		final String id = node.getId() != null ? node.getId() : node.getAttribute("id");
		// The removal happens on the stream thread before queuing. This claims the request
		// immediately, so its timeout can no longer fire while the database thread is busy.
		final ResponsableNodeMessage waiting = id == null ? null : pending.remove(id);
		DBEvent.sendDbRequest(new NoArgDBRequest() {
			@Override
			public void dbOperation() {
				if (waiting != null) {
					String localId = localIdOf(waiting.getNode());
					if (localId != null) {
						ActionEvent.removeUnsentLocalId(localId);
					}
					waiting.onResponse(node);
					return;
				}
				// Answers to pending requests never reach the actions. An exception in one action
				// is logged and the remaining actions still see the node.
				for (Action action : ActionEvent.actions) {
					try {
						if (action.accepts(node)) {
							action.handleNode(node);
						}
					} catch (RuntimeException e) {
						Log.e(TAG, action.getClass().getName() + " failed on " + node.getNodeName() + ": " + e);
					}
				}
			}
		});
	}

	private void onConnectionLost() {
		// The flags are read before disconnect clears them, so a second loss report for the same
		// connection broadcasts nothing.
		boolean wasUp = connected || connecting;
		disconnect();
		if (wasUp) {
			broadcast(ACTION_FAILURE);
		}
	}

	private void broadcast(String action) {
		if (context != null) {
			context.sendBroadcast(new Intent(action));
		}
	}
}
