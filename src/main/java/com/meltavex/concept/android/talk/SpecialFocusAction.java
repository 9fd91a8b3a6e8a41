package com.meltavex.concept.android.talk;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.eventhandler.EventType;
import com.meltavex.concept.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Ack;
import com.meltavex.concept.android.network.talk.xmpp.node.Body;
import com.meltavex.concept.android.network.talk.xmpp.node.PushMessage;
import com.meltavex.concept.android.news.SpecialAttentionFeedPushManager;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class SpecialFocusAction extends Action {

	public SpecialFocusAction() {
		super(Body.class);
	}

	@Override
	public final boolean matches(XMPPNode node) {
		Body body = (Body) node;
		if ("pushspecialfocus".equals(body.type)) {
			return true;
		}
		return false;
	}

	@Override
	public final void handleNode(XMPPNode node) {
		Body body = (Body) node;
		// Flag B must be on, and then either the app is in the foreground or flag C is on.
		if (SettingManager.getInstance().getFlagBValue()
				&& (Methods.isAppInForeground(RenrenApplication
						.getApplication())
						|| SettingManager.getInstance().isBackgroundPushEnabled())) {
			// Each push message sets the notification data before showNotification, so one
			// notification is shown per message.
			for (PushMessage pushMessage : body.pushMessages) {
				Variables.specialAttentionManager.setNotificationData(pushMessage.getValue());
				SpecialAttentionFeedPushManager.showNotification(RenrenApplication.getApplication());
			}
		}
		// 无论是否显示通知都回执
		Ack ack = new Ack();
		// The ack carries the incoming msgkey, so it matches the message it acknowledges.
		ack.msgkey = body.msgkey;
		new NodeMessage(ack, EventType.DIRECT).send();
	}
}
