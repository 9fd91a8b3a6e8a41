package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** <error/> of an iq or the stream; its text is the message. */
public class Error extends XMPPNode {

	public Error() {
		super("error");
	}

	@Xml("code")
	public String code;
	@Xml("type")
	public String type;
}
