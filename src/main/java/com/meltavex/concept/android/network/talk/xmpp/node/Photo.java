/*
 * XMPP node named photo that describes one photo by its id and two image URLs, main and large, all
 * held as strings.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class Photo extends XMPPNode {

	public Photo() {
		super("photo");
	}

	@Xml("id")
	public String id;
	@Xml("imgmainurl")
	public String imgMainUrl;
	@Xml("imglargeurl")
	public String imgLargeUrl;
}
