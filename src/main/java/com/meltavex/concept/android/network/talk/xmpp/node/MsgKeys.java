package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/** The news ids of a newsstatus: <msgkeys><text>id,id</text></msgkeys>. */
public class MsgKeys extends XMPPNode {

	public MsgKeys() {
		super("msgkeys");
	}

	@Xml("text")
	public XMPPNode text;
}
