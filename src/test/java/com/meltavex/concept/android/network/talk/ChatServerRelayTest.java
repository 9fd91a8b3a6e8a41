/*
 * Starts the stub ChatServer with sessions for 1001 and 2002, points TalkManager at it as 1001,
 * and speaks for 2002 over a raw socket read through Stanza.StreamReader. A RecvSingleChatMessage
 * registered with TalkManager passes pushed messages to the test through a latch. A
 * ChatResponsableMessage with a BaseSendAction sends the reply and opens a second latch on
 * confirmation. 2002 must authenticate and 1001 must be online before 2002 writes its message.
 */
package com.meltavex.concept.android.network.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltavex.concept.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.concept.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.concept.android.network.talk.actions.action.message.RecvSingleChatMessage;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.concept.stubserver.chat.ChatServer;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's TalkManager (user 1001) and a plain stream client of the test (user 2002) signed in
 * to the local chat server exchange a message each way: the pushed one lands in 1001's history,
 * the one 1001 sends is confirmed with the server's message key and reaches 2002 with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatServerRelayTest {

	/**
	 * These are fields so tearDown can release them even when the test fails partway through.
	 */
	private ChatServer server;
	private Socket peer;
	private RecvSingleChatMessage action;

	@After
	public void tearDown() throws Exception {
		// Resets the singleton and removes the action from ActionEvent.actions, so later tests do
		// not start with this connection or listener.
		TalkManager.INSTANCE.reset();
		ActionEvent.actions.remove(action);
		if (peer != null) {
			peer.close();
		}
		server.stop();
	}

	@Test
	public void twoUsersExchangeMessagesThroughTheServer() throws Exception {
		server = ChatServer.start();
		server.registerSession("1001", "key-1001");
		server.registerSession("2002", "key-2002");

		final CountDownLatch received = new CountDownLatch(1);
		// One-slot array so the anonymous action can hand the delivered list to the test thread.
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
		// Registered before init, so the action is in place before 1001 connects.
		TalkManager.INSTANCE.registerChatMessage(action);
		TalkManager.setServer(RuntimeEnvironment.getApplication(), server.host(), server.port());
		TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "key-1001", 1001L, "secret", true);

		peer = new Socket(server.host(), server.port());
		OutputStream out = peer.getOutputStream();
		Stanza.StreamReader in = new Stanza.StreamReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		// Opens the stream and authenticates 2002 with its registered key; the server answers with
		// a success element.
		write(out, "<stream to=\"talk.m.example\"><auth uid=\"2002\" session_key=\"key-2002\"/>");
		assertEquals("success", in.next().name);
		waitUntil1001IsOnline();

		write(out, "<message id=\"p1\" from=\"2002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
				+ " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hello Ann</font></richbody></message>");
		// The server echoes the stanza to its sender with the same id and an assigned msgkey,
		// which must match the key in 1001's history row.
		Stanza echo = in.next();
		assertEquals("p1", echo.attr("id"));
		assertNotNull(echo.attr("msgkey"));
		assertTrue(received.await(10, TimeUnit.SECONDS));
		MessageHistory got = (MessageHistory) delivered[0].get(0);
		assertEquals("hello Ann", got.data0);
		assertEquals("2002", got.sessionId);
		assertEquals(MessageDirection.RECV_FROM_SERVER, got.direction);
		assertEquals(Long.parseLong(echo.attr("msgkey")), got.msgKey);

		// An outgoing text row for the 2002 session, marked SEND_ING until the server confirms it.
		MessageHistory mine = new MessageHistory();
		mine.source = MessageSource.SINGLE;
		mine.direction = MessageDirection.SEND_TO_SERVER;
		mine.sessionId = "2002";
		mine.type = MessageType.TEXT;
		mine.data0 = "hi Bob";
		mine.fname = "Ann";
		mine.status = MessageStatus.SEND_ING;
		final CountDownLatch confirmed = new CountDownLatch(1);
		new ChatResponsableMessage(mine.getMessageNode(), new BaseSendAction(mine) {
			@Override
			public void onSendSuccess() {
				confirmed.countDown();
			}
		}).send();
		assertTrue(confirmed.await(10, TimeUnit.SECONDS));
		// The confirmed key must be larger than the key of the message received before it.
		assertTrue(mine.msgKey > got.msgKey);

		// Skips stanzas other than message until the relayed reply arrives.
		Stanza message = in.next();
		while (!"message".equals(message.name)) {
			message = in.next();
		}
		assertEquals("1001@talk.m.example", message.attr("from"));
		assertEquals(String.valueOf(mine.msgKey), message.attr("msgkey"));
		assertEquals("hi Bob", message.child("richbody").child("font").text());
	}

	private static void write(OutputStream out, String xml) throws Exception {
		out.write(xml.getBytes("UTF-8"));
		out.flush();
	}

	private void waitUntil1001IsOnline() throws InterruptedException {
		// Polls every 20 ms for up to 10 s until both client and server see 1001 connected; the
		// assertion afterwards checks only the client side.
		long end = System.currentTimeMillis() + 10000;
		while (!(TalkManager.INSTANCE.isConnected() && server.isOnline("1001")) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(TalkManager.INSTANCE.isConnected());
	}
}
