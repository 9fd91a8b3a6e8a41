/*
 * Parses a fixed incoming stanza with XMPPNodeParser, turns it into MessageHistory rows and saves
 * them in the talk database. The test then checks that the same stanza parsed again adds no rows,
 * and that a session named after the sender exists. A second test builds an outgoing POI row,
 * writes it to XML and parses it back to check that the ids, the type and an escaped address
 * survive. setUp initialises TalkManager as user 1001 and stores contact Bob; tearDown resets
 * TalkManager.
 */
package com.meltavex.concept.android.network.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.SingleDao;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNodeParser;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A chat message as the stream delivers it, through the node parser into history rows of the talk
 * database, and back to XML.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageHistoryXmlTest {

	/**
	 * One stanza with a plain body and a rich body holding both text and voice; its escaped
	 * ampersands must come out decoded.
	 */
	private static final String INCOMING = "<message from=\"2002@talk.m.example\" to=\"1001@talk.m.example\""
			+ " type=\"chat\" fname=\"Bob\" msgkey=\"17\" lastmsgkey=\"16\" time=\"1700000000000\">"
			+ "<body>hello &amp; more</body>"
			+ "<richbody type=\"dialog\" localid=\"L1\"><font>hello &amp; more</font>"
			+ "<voice src=\"http://127.0.0.1/v.spx\" playtime=\"7\" mg3src=\"http://127.0.0.1/v.mp3\"/></richbody>"
			+ "</message>";

	@Before
	public void setUp() {
		TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "sk", 1001L, "secret", false);
		// Stores Bob for 2002, so the loaded rows and the session can carry his name.
		Contact.getContact("2002", "Bob", null);
	}

	@After
	public void tearDown() {
		TalkManager.INSTANCE.reset();
	}

	@Test
	public void incomingMessageBecomesOneRowPerChildAndRepeatsAreDropped() {
		Message message = XMPPNodeParser.parse(INCOMING, Message.class);
		List<MessageHistory> rows = MessageHistory.getModulesFromNode(message);
		// Two rows, one for the font text and one for the voice; the plain body adds none of its
		// own.
		assertEquals(2, rows.size());
		for (MessageHistory row : rows) {
			// Each first save must assign an id.
			row.save();
			assertNotNull(row.getId());
		}
		MessageHistory text = rows.get(0);
		assertEquals(MessageType.TEXT, text.type);
		assertEquals("hello & more", text.data0);
		assertEquals(MessageSource.SINGLE, text.source);
		assertEquals(MessageDirection.RECV_FROM_SERVER, text.direction);
		assertEquals("2002", text.sessionId);
		assertEquals(17L, text.msgKey);
		MessageHistory voice = rows.get(1);
		assertEquals(MessageType.AUDIO, voice.type);
		assertEquals(Integer.valueOf(7), voice.playTime);
		assertEquals("http://127.0.0.1/v.mp3", voice.data3);

		// The same stanza again (same localid, direction, position) adds nothing.
		for (MessageHistory again : MessageHistory.getModulesFromNode(XMPPNodeParser.parse(INCOMING, Message.class))) {
			// Saving a repeat leaves its id null, so a row that matches one already stored is not
			// inserted.
			again.save();
			assertNull(again.getId());
		}
		List<MessageHistory> stored = SingleDao.getLastMessageByUid(2002L, 10);
		// Only the first two rows are stored for 2002.
		assertEquals(2, stored.size());
		assertEquals("Bob", stored.get(0).speaker.userName);

		// Saving the rows also created the single-chat session for 2002, named after Bob.
		Session session = Model.load(Session.class, "sid = ? and source = ?", "2002", MessageSource.SINGLE);
		assertEquals("Bob", session.name);
	}

	@Test
	public void outgoingRowWritesTheStanzaItIsReadBackFrom() {
		MessageHistory history = new MessageHistory();
		history.source = MessageSource.SINGLE;
		history.sessionId = "2002";
		history.direction = MessageDirection.SEND_TO_SERVER;
		history.type = MessageType.POI;
		history.data0 = "116.3";
		history.data1 = "39.9";
		history.data2 = "A <street> \"1\"";
		history.data3 = "http://127.0.0.1/map.png";
		// The row is written to XML and parsed back, so the angle brackets and quotes in the
		// address must survive escaping both ways.
		String xml = history.getMessageNode().toXMLString();

		Message back = XMPPNodeParser.parse(xml, Message.class);
		assertEquals("1001", back.getFromId());
		assertEquals("2002", back.getToId());
		// A POI row goes out as a richbody of type location with a single poi element.
		assertEquals("location", back.richBody.type);
		assertEquals(history.localId, back.richBody.localId);
		assertEquals(1, back.richBody.pois.size());
		assertEquals("A <street> \"1\"",
				((com.meltavex.concept.android.network.talk.xmpp.node.Poi) back.richBody.pois.get(0)).address);
	}
}
