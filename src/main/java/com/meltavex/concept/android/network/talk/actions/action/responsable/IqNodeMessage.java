/*
 * Sends an iq and routes the answer with the same id to the given handler.
 */
package com.meltavex.concept.android.network.talk.actions.action.responsable;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

/**
 * An iq sent and answered by id.
 */
public class IqNodeMessage extends ResponsableNodeMessage {

	public IqNodeMessage(Iq iq, ResponseActionHandler handler) {
		super(iq, handler);
	}
}
