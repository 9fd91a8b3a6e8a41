package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** An image of a dialog richbody, or the resource of a secret image and its receipts. */
public class Img extends XMPPNode {

	public Img() {
		super("img");
	}

	@Xml("src")
	public String headSrc;
	@Xml("originalsrc")
	public String originalSrc;
	@Xml("width")
	public String width;
	@Xml("height")
	public String height;
	@Xml("resourceid")
	public String resourceId;
	@Xml("msgkey")
	public String msgkey;
}
