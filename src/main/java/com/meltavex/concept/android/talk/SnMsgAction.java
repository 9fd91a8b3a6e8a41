/*
 * Handles presence nodes of type "sn_msg" by seeding local message history. State "0" fetches the
 * default group members and queues a DB request that saves a Contact and a fake MessageHistory
 * entry for each member. When that request finishes in the UI step, it broadcasts
 * "update_chat_session_list". State "1" sends a LatestUserMsg IQ, but only when no MessageHistory
 * rows exist yet. Any other state does nothing.
 */
package com.meltavex.concept.android.talk;

import android.content.Intent;

import com.meltavex.concept.android.network.talk.Action;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Presence;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class SnMsgAction extends Action {

	public SnMsgAction() {
		super(Presence.class);
	}

	@Override
	public final boolean matches(XMPPNode node) {
		Presence presence = (Presence) node;
		// The constant comes first, so a null type simply fails to match.
		if ("sn_msg".equals(presence.type)) {
			return true;
		}
		return false;
	}

	@Override
	public final void handleNode(XMPPNode node) {
		Presence presence = (Presence) node;

		// Loads all MessageHistory rows only to test for emptiness; true means at least one row
		// exists.
		boolean hasMessage = Model.all(MessageHistory.class).isEmpty() ? false
				: true;
		if ("0".equals(presence.state)) {
			ServiceProvider.getDefaultGroupMembers(new INetResponse() {
				@Override
				public final void onResponse(INetRequest request,
						JsonValue response) {
					if (response != null && response instanceof JsonObject) {
						JsonObject value = (JsonObject) response;
						if (Methods.checkResponse(request, value)) {
							final JsonArray array = value
									.getJsonArray("member_list");
							// A missing or empty member list saves nothing and sends no broadcast.
							if (array != null && array.size() != 0) {
								DBEvent
										.sendEvent(new SampleDBUIRequest() {
											public void dbOperation() {
												JsonValue[] list = array
														.toArray();
												for (int i = 0, length = list.length; i < length; i++) {
													JsonObject obj = (JsonObject) list[i];
													Contact user = Contact
															.getContact(
																	String
																			.valueOf(obj
																					.getNum("user_id")),
																	obj
																			.getString("user_name"),
																	obj
																			.getString("main_url"));
													// Each member gets a fake history entry built from
													// its Contact and the "content" field.
													MessageHistory msg = MessageHistory
															.getFakeMessage(
																	user,
																	obj
																			.getString("content"));
													msg.save();
													
												}

											}

											// Runs after the member rows are saved, so the
											// broadcast follows the writes.
											public void onDbOperationFinishInUI() {
												// 应该发送通知，该默认组已经可以显示了。
												TalkManager.INSTANCE.getContext().sendBroadcast(
														new Intent(
																"update_chat_session_list"));
											}

											
										});

							}
						}
					}
				}
			});
		} else if ("1".equals(presence.state)) {
			// Latest messages are requested only into an empty history store.
			if (hasMessage == false) {
				new IqNodeMessage(LatestUserMsg.buildRequest(),
						new LatestUserMsg()).send();
			}
		}
	}
}
