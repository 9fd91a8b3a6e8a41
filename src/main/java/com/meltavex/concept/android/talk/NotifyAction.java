/*
 * Reacts to Message nodes of type "notify". When the pull flag reads "true", it asks
 * GetNewsListHelper to load news. When a non-empty source id is present, it broadcasts that id
 * with the realtime-push action. The two steps are independent, so one message can trigger both.
 */
package com.meltavex.concept.android.talk;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;
import com.meltavex.concept.android.news.GetNewsListHelper;

public class NotifyAction extends Action {

	/**
	 * 构造函数
	 * 构造函数用于传递要处理的消息节点
	 */
	public NotifyAction() {
		super(Message.class);
	}
	
	private static boolean isNotifyMessage(Message message){
		// A message with a null type throws here instead of being declined.
		return message.type.equals("notify");
	}
	
	private static void handleNotify(final Message message){
		String recvText = "Recv notify: " + message.toString();
		String commentText = "评论试试-" + message;
		// Only the exact text "true" triggers loading; "TRUE" or "1" does not.
		if (message.pull != null && "true".equals(message.pull.getValue())) {
			GetNewsListHelper.getInstance().loadNews();
		}
		if (message.sourceId != null){
			String sourceId = message.sourceId.getValue();
			// Both the wrapper and its text are checked, so a missing or empty id sends nothing.
			if (sourceId != null && !sourceId.isEmpty()){
				try{
					final Intent intent = new Intent("com.meltavex.concept.android.desktop.rtpush");
					intent.putExtra("source_id", sourceId);
					RenrenApplication.getApplication().sendBroadcast(intent);
					String sendText = "Send comment notify: " + sourceId;
				}catch(Exception e){
					e.getMessage();
				}
			}
		}
	}

	@Override
	public final boolean canHandle(XMPPNode node) {
		return isNotifyMessage((Message) node);
	}

	@Override
	public final void handleNode(XMPPNode node) {
		handleNotify((Message) node);
	}
}
