/*
 * The <feed> child of a message, with type and isfocus attributes; Message holds it in feedNode,
 * beside the feed attribute string of the same name.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** <feed type="..." isfocus="true|false"/> of a new-feed notification. */
public class FeedNode extends XMPPNode {

	public FeedNode() {
		super("feed");
	}

	@Xml("type")
	public String type;
	@Xml("isfocus")
	public String isFocus;
}
