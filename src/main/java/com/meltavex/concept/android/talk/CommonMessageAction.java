/*
 * Handles incoming Body nodes whose type is "pushcommonmsg". canHandle filters on that type, and
 * handleNode hands the body to processPushMessages. That method stores each push message in the
 * shared common-news holder, posts pending notifications, and then acknowledges the body's message
 * key to the server. The acknowledgement is sent whether or not anything was stored.
 */
package com.meltavex.concept.android.talk;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.eventhandler.EventType;
import com.meltavex.concept.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Ack;
import com.meltavex.concept.android.network.talk.xmpp.node.Body;
import com.meltavex.concept.android.network.talk.xmpp.node.PushMessage;
import com.meltavex.concept.android.news.CommonNewsPushReceiver;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;


public class CommonMessageAction extends Action {

	/**
	 * 构造函数
	 * 构造函数用于传递要处理的消息节点
	 */
	public CommonMessageAction() {
		super(Body.class);
	}
	
	/**
	 * 判断是否为公共消息类型
	 * @param body 接收到的消息节点
	 * @return 是公共消息时返回true
	 */
	private static boolean isCommonMessage(Body body) {
		return "pushcommonmsg".equals(body.type);
	}

	@Override
	public final boolean canHandle(XMPPNode node) {
		return isCommonMessage((Body)node);
	}

	@Override
	public final void handleNode(XMPPNode node) {
		Body body = (Body) node;
		processPushMessages(body);
	}
	
	/**
	 * 取出消息节点内容，并向服务器发送确认
	 * @param body
	 */
	private static void processPushMessages(Body body) {
		// Messages are kept only when push is enabled and either the app is in the foreground or
		// notifications may be shown. Otherwise they are dropped, but they are still acknowledged.
		if (SettingManager.getInstance().isPushEnabled()
				&& (Methods.isAppInForeground(RenrenApplication.getApplication()) || SettingManager
						.getInstance().isShowNotification())) {
			for (PushMessage msg : body.pushMessages) {
				// msg.type must be a decimal integer string. A value such as "abc" throws
				// NumberFormatException, which is not caught here, so the Ack below is never sent.
				Variables.commonNewsHolder.addModel(
						Integer.parseInt(msg.type), msg.getValue());
				// This runs once per message inside the loop, so a body with three messages
				// triggers it three times.
				CommonNewsPushReceiver.sendPendingNotifications(RenrenApplication
						.getApplication());
			}
		}
		Ack ack = new Ack();
		// Echoing msgkey tells the server which message arrived.
		ack.msgkey = body.msgkey;
		new NodeMessage(ack, EventType.DIRECT).send();
	}
}
