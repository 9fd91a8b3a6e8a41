/*
 * Third-party app content inside a message: sdkver is an attribute; the type, title, description,
 * url and resource url parts are generic child nodes whose value is their text; appinfo and
 * newsitems nest typed nodes.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;

/** Content shared from a third-party app (only sdkver 1.0 is shown). */
public class AppMsg extends XMPPNode {

	public AppMsg() {
		super("appmsg");
	}

	@Xml("sdkver")
	public String sdkVer;
	@Xml("type")
	public XMPPNode type;
	@Xml("title")
	public XMPPNode title;
	@Xml("description")
	public XMPPNode description;
	@Xml("url")
	public XMPPNode url;
	@Xml("reslowurl")
	public XMPPNode resLowUrl;
	@Xml("reshighurl")
	public XMPPNode resHighUrl;
	@Xml("appinfo")
	public AppInfo appInfo;
	@Xml("newsitems")
	public NewsItems newsItems;
}
