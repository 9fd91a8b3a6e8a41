/*
 * Describes the app behind an appmsg; each field is a child element parsed as its registered
 * class, or else as a plain XMPPNode whose value holds the text.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.ArrayList;
import java.util.List;


public class AppInfo extends XMPPNode {

	public AppInfo() {
		super("appinfo");
	}

	@Xml("appname")
	public XMPPNode appName;
	@Xml("appurl")
	public XMPPNode appUrl;
	@Xml("packagename")
	public XMPPNode packageName;
	@Xml("versioncode")
	public XMPPNode versionCode;
	@Xml("versionname")
	public XMPPNode versionName;
	@Xml("logname")
	public XMPPNode logName;
}
