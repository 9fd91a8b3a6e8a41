/*
 * Models a "voice" node whose values, including playtime, are all kept as Strings, so any number
 * parsing is left to callers.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

public class Voice extends XMPPNode {
	public Voice()
	{
		super("voice");
	}
	@Xml("filename")
	public String filename;
	
	@Xml("playtime")
	public String playTime;

	@Xml("url")
	public String url;
	
	@Xml("mode")
	public String mode;
	
	@Xml("src")
	public String src;
	
	@Xml("mg3src")
	public String mp3src;
}
