/*
 * Claims Presence nodes of type "sn_sys" so that they are consumed with no effect. canHandle
 * matches the type, and handleNode does nothing.
 */
package com.meltavex.concept.android.talk;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;

public class GroupSysMessageAction extends Action {

	/**
	 * 构造函数
	 * 构造函数用于传递要处理的消息节点
	 */
	public GroupSysMessageAction() {
		super(Presence.class);
	}

	private static boolean isSysMessage(Presence presence) {
		// Putting the constant first means a null type fails the match instead of throwing.
		return "sn_sys".equals(presence.type);
	}

	@Override
	public final boolean canHandle(XMPPNode node) {
		return isSysMessage((Presence) node);
	}
	
	@Override
	public final void handleNode(XMPPNode node) {
		doNothing();
	}
	
	private static void doNothing() {
	}
}
