package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** <info/> child of an x element (room invitation details). */
public class Info extends XMPPNode {

	public Info() {
		super("info");
	}

}
