/*
 * Value-only <id> element; LbsActivity's id field parses into it and keeps the child's text as the
 * value.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** Plain value node: <id>...</id>. */
public class Id extends XMPPNode {

	public Id() {
		super("id");
	}

}
