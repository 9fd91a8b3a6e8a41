/*
 * Drives the TalkManager singleton against a loopback ServerSocket that the test plays as the
 * server, in two scenarios. In the first, a daemon peer thread accepts one connection, hands its
 * output stream to the test and queues every chunk the client writes. The test reads that queue up
 * to a marker, answers with raw stanzas, and waits on latches that the registered chat action and
 * the iq handler release. The second closes its socket before the client connects, then rebinds
 * the same port and expects checkConnection to reach it. tearDown resets the singleton and
 * unregisters the action so the next test starts from a clean state.
 */
package com.meltavex.concept.android.network.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltavex.concept.android.network.talk.actions.action.message.RecvSingleChatMessage;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.actions.ActionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TalkManager against a socket of the test on 127.0.0.1 that plays the server side of the stream:
 * the login, a pushed chat message reaching the registered action and the database, and an iq
 * answered by id reaching its handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkManagerStreamTest {

	/**
	 * Assigned anew by each test; the reconnect test replaces it once, and tearDown closes
	 * whichever socket it holds last.
	 */
	private ServerSocket server;
	/**
	 * Kept so tearDown can remove it from ActionEvent.actions; it stays null in the reconnect
	 * test, which registers none.
	 */
	private RecvSingleChatMessage action;

	@After
	public void tearDown() throws Exception {
		TalkManager.INSTANCE.reset();
		if (action != null) {
			// ActionEvent.actions is static, so the action is removed here rather than left behind
			// for later tests.
			ActionEvent.actions.remove(action);
		}
		server.close();
	}

	@Test
	public void logsInReceivesAChatMessageAndGetsAnIqAnswer() throws Exception {
		// Port 0 lets the system pick a free port, which getLocalPort reads back; a backlog of 1
		// is enough for the single client connection.
		server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		final BlockingQueue<String> fromClient = new LinkedBlockingQueue<String>();
		// A one-element array, because the anonymous Runnable can only capture final locals; the
		// peer fills it before counting accepted down.
		final OutputStream[] toClient = new OutputStream[1];
		final CountDownLatch accepted = new CountDownLatch(1);
		Thread peer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocks until the client connects after init.
					Socket s = server.accept();
					toClient[0] = s.getOutputStream();
					accepted.countDown();
					InputStream in = s.getInputStream();
					byte[] buf = new byte[4096];
					int n;
					// read returns -1 at end of stream; a chunk may hold part of a stanza or
					// several stanzas, so readUntil joins chunks before it searches.
					while ((n = in.read(buf)) > 0) {
						fromClient.add(new String(buf, 0, n, "UTF-8"));
					}
				} catch (Exception e) {
					// socket closed at the end of the test
				}
			}
		});
		// A daemon thread, so a peer still blocked in accept or read does not keep the JVM running
		// after the test.
		peer.setDaemon(true);
		peer.start();

		final CountDownLatch received = new CountDownLatch(1);
		final List<?>[] delivered = new List<?>[1];
		action = new RecvSingleChatMessage() {
			@Override
			public void onRecvMessages(List histories) {
				delivered[0] = histories;
				received.countDown();
			}

			@Override
			public void refreshSession(long chatId) {
			}
		};
		// Registered before init, ahead of any message the server can push.
		TalkManager.INSTANCE.registerChatMessage(action);
		// Points the client at the loopback port before init starts the connection.
		TalkManager.setServer(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort());
		TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "session-1001", 1001L, "secret", true);
		Contact.getContact("2002", "Bob", null);

		assertTrue(accepted.await(10, TimeUnit.SECONDS));
		// readUntil returns whatever arrived, even on timeout, so the assertions below print the
		// partial text as their failure message.
		String login = readUntil(fromClient, "<auth");
		assertTrue(login, login.contains("uid=\"1001\""));
		assertTrue(login, login.contains("session_key=\"session-1001\""));
		send(toClient[0], "<stream from=\"talk.m.example\"><success from=\"talk.m.example\" id=\"s1\"/>");
		waitUntilConnected();

		send(toClient[0], "<message from=\"2002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
				+ " fname=\"Bob\" msgkey=\"5\" lastmsgkey=\"4\" time=\"1700000000000\">"
				+ "<richbody type=\"dialog\" localid=\"x1\"><font>hi there</font></richbody></message>");
		assertTrue(received.await(10, TimeUnit.SECONDS));
		// The first history delivered; the assertions expect its text in data0, the sender's id as
		// sessionId, and a non-null id, which is how this test checks that it was stored.
		MessageHistory history = (MessageHistory) delivered[0].get(0);
		assertEquals("hi there", history.data0);
		assertEquals("2002", history.sessionId);
		assertTrue(history.getId() != null);

		final CountDownLatch answered = new CountDownLatch(1);
		final QueryRoomInfo handler = new QueryRoomInfo() {
			@Override
			public void onSuccess(com.meltavex.concept.android.network.talk.xmpp.node.Iq iq) {
				// super runs first, so the room is handled before the latch lets the test load it.
				super.onSuccess(iq);
				answered.countDown();
			}
		};
		new ResponsableNodeMessage(QueryRoomInfo.createNode("777"), handler).send();
		String iq = readUntil(fromClient, "</iq>");
		// [^>]* keeps the match inside the first iq start tag, so group 1 is that tag's id
		// attribute.
		Matcher id = Pattern.compile("<iq [^>]*id=\"([^\"]+)\"").matcher(iq);
		assertTrue(iq, id.find());
		assertTrue(iq, iq.contains("to=\"777@muc.talk.example\""));
		// Echoes the client's id, which is what routes this result to handler.
		send(toClient[0], "<iq type=\"result\" id=\"" + id.group(1) + "\" from=\"777@muc.talk.example\">"
				+ "<x xmlns=\"http://chat.talk.meltavex.com/muc#info\"><room><room-name>Trip</room-name></room>"
				+ "<item jid=\"1001@talk.m.example\" name=\"Me\"/><item jid=\"2002@talk.m.example\" name=\"Bob\"/>"
				+ "</x></iq>");
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		Room room = Model.load(Room.class, "room_id = ?", "777");
		assertEquals("Trip", room.roomName);
		// The two item elements of the answer give two contacts in the room.
		assertEquals(2, GroupDao.getContactFromRoom(room).size());
	}

	private static void send(OutputStream out, String xml) throws Exception {
		out.write(xml.getBytes("UTF-8"));
		out.flush();
	}

	/**
	 * Polls in 200 ms steps for at most ten seconds until the joined text contains marker; for
	 * example, "<au" in one chunk and "th uid=..." in the next still match. On timeout it returns
	 * what it has rather than throwing.
	 */
	private static String readUntil(BlockingQueue<String> queue, String marker) throws Exception {
		StringBuilder sb = new StringBuilder();
		long end = System.currentTimeMillis() + 10000;
		while (sb.indexOf(marker) < 0 && System.currentTimeMillis() < end) {
			String part = queue.poll(200, TimeUnit.MILLISECONDS);
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * Checks every 20 ms for up to ten seconds and then asserts, so a connection that never comes
	 * fails here.
	 */
	private static void waitUntilConnected() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!TalkManager.INSTANCE.isConnected() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(TalkManager.INSTANCE.isConnected());
	}

	@Test
	public void connectsOnceTheServerIsUpAfterARefusedConnect() throws Exception {
		server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = server.getLocalPort();
		// Binding and then closing frees a known port, so the first connect from init finds
		// nothing listening.
		server.close(); // the chat server is down: the first connect is refused
		TalkManager.setServer(RuntimeEnvironment.getApplication(), "127.0.0.1", port);
		TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "session-1001", 1001L, "secret", true);
		// Gives the refused attempt time to happen before the server comes up.
		Thread.sleep(1000);

		server = new ServerSocket();
		// Allows rebinding the port that was just released.
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress("127.0.0.1", port), 1);
		// accept throws after 10 s, which fails the test if checkConnection never connects.
		server.setSoTimeout(10000);
		TalkManager.INSTANCE.checkConnection();
		// Any accepted connection is enough for the test to pass; it is closed at once.
		server.accept().close();
	}
}
