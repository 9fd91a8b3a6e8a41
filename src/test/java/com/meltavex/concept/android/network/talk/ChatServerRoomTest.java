/*
 * Starts the stub ChatServer, connects TalkManager as 1001 and a raw socket client as 2002, and
 * sends a CreateRoom request through IqNodeMessage. The test then follows the room's life on both
 * sides. The peer must first receive an invited presence. Its group message must reach the
 * registered RecvGroupChatMessage through a latch. Its kick request must be refused while 1001
 * stays a member. tearDown resets TalkManager, unregisters the action and closes the socket and
 * server.
 */
package com.meltavex.concept.android.network.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltavex.concept.android.network.talk.actions.action.message.RecvGroupChatMessage;
import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A discussion group through the local chat server: the app (user 1001) creates it with user 2002,
 * whose plain client is told it was invited, speaks in it and reaches the app's group action; a
 * member who does not own the room may not remove anyone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatServerRoomTest {

	private ChatServer server;
	private Socket peer;
	private RecvGroupChatMessage action;

	@After
	public void tearDown() throws Exception {
		TalkManager.INSTANCE.reset();
		ActionEvent.actions.remove(action);
		if (peer != null) {
			peer.close();
		}
		server.stop();
	}

	@Test
	public void createdRoomCarriesMessagesAndOnlyTheOwnerKicks() throws Exception {
		server = ChatServer.start();
		final CountDownLatch received = new CountDownLatch(1);
		final List<?>[] delivered = new List<?>[1];
		action = new RecvGroupChatMessage() {
			@Override
			public void onRecvMessages(List histories) {
				delivered[0] = histories;
				received.countDown();
			}

			@Override
			public void refreshSession(long chatId) {
			}
		};
		TalkManager.INSTANCE.registerChatMessage(action);
		TalkManager.setServer(RuntimeEnvironment.getApplication(), server.host(), server.port());
		TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "key-1001", 1001L, "secret", true);
		peer = new Socket(server.host(), server.port());
		OutputStream out = peer.getOutputStream();
		Stanza.StreamReader in = new Stanza.StreamReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		// Authenticates 2002 on the raw stream; success is the first reply.
		write(out, "<stream><auth uid=\"2002\" session_key=\"key-2002\"/>");
		assertEquals("success", in.next().name);
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the server to see 1001 online; no assertion follows the wait.
		while (!server.isOnline("1001") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}

		final CountDownLatch created = new CountDownLatch(1);
		// Only Bob (2002) is listed; the room is expected to hold two contacts once created.
		List<Contact> members = Arrays.asList(Contact.getContact("2002", "Bob", null));
		final CreateRoom handler = new CreateRoom(members) {
			@Override
			public void onSuccess(com.meltavex.concept.android.network.talk.xmpp.node.Iq iq) {
				// Calls super first, so the handler's own success handling runs before the latch
				// opens and the test reads handler.room.
				super.onSuccess(iq);
				created.countDown();
			}
		};
		new IqNodeMessage(CreateRoom.createRoomNode(members), handler).send();
		assertTrue(created.await(10, TimeUnit.SECONDS));
		assertNotNull(handler.room);
		assertEquals(2, GroupDao.getContactFromRoom(handler.room).size());

		// The first stanza the peer gets is the invited presence, sent from the room JID with the
		// inviter's id as resource.
		Stanza invited = in.next();
		assertEquals("presence", invited.name);
		assertEquals("invited", invited.attr("type"));
		String roomJid = handler.room.roomId + "@muc.talk.example";
		assertEquals(roomJid + "/1001", invited.attr("from")); // the member who invited

		write(out, "<message id=\"m1\" to=\"" + roomJid + "\" type=\"muc\" fname=\"Bob\">"
				+ "<richbody type=\"dialog\" localid=\"g1\"><font>hello group</font></richbody></message>");
		// The server echoes the group message to its sender with the same id before the app's
		// action receives it.
		assertEquals("m1", in.next().attr("id"));
		assertTrue(received.await(10, TimeUnit.SECONDS));
		MessageHistory history = (MessageHistory) delivered[0].get(0);
		assertEquals(MessageSource.GROUP, history.source);
		assertEquals(handler.room.roomId, history.sessionId);
		assertEquals("hello group", history.data0);

		// 2002 asks to kick 1001; as a non-owner it gets an error with the same id, and 1001 stays
		// among the room's members on the server.
		write(out, "<iq type=\"set\" id=\"k1\" to=\"" + roomJid + "\"><x xmlns=\"http://chat.talk.meltavex.com/muc#kick\">"
				+ "<item jid=\"1001@talk.m.example\"/></x></iq>");
		Stanza answer = in.next();
		assertEquals("k1", answer.attr("id"));
		assertEquals("error", answer.attr("type"));
		assertTrue(server.rooms.get(handler.room.roomId).members.contains("1001"));
	}

	private static void write(OutputStream out, String xml) throws Exception {
		out.write(xml.getBytes("UTF-8"));
		out.flush();
	}
}
