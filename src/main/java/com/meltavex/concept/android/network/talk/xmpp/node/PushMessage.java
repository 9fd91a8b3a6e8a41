/*
 * XMPP node named pushmessage that declares a single mapped field, type, held as a string rather
 * than a number.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** One push of a body: <pushmessage type="n">payload</pushmessage>. */
public class PushMessage extends XMPPNode {

	public PushMessage() {
		super("pushmessage");
	}

	@Xml("type")
	public String type;
}
