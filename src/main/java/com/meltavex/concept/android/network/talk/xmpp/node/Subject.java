/*
 * Models a "subject" node that adds no fields beyond its tag name.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;

/**
 * 
 * 名称：群的名称（创建群聊时送up） <br>
 * 
 */
public class Subject extends XMPPNode {

	public Subject() {
		super("subject");
	}
}
