/*
 * XMPP node named newsstatus that holds a status code and a msgkeys child. Both fields stay null
 * until they are filled.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** <newsstatus status="1|2"><msgkeys>id,id</msgkeys></newsstatus>: 1 read, 2 deleted. */
public class NewsStatus extends XMPPNode {

	public NewsStatus() {
		super("newsstatus");
	}

	/**
	 * Holds the code as text, not as a number.
	 */
	@Xml("status")
	public String status;
	@Xml("msgkeys")
	public MsgKeys msgKeys;
}
