/*
 * Models a "time" node that declares no fields of its own, only its tag.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;

/**
 * 
 * 名称：Time <br>
 * 描述：<time>2011-05-17</time>
 * 
 */
public class Time extends XMPPNode
{
	public Time()
	{
		super("time");
	}
}
