/*
 * XMPP node named photos whose photo children fill photoList, which starts as an empty list, not
 * null.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class Photos extends XMPPNode {

	public Photos() {
		super("photos");
	}

	@Xml("photo")
	public List<Photo> photoList = new ArrayList<Photo>();
}
