/*
 * Builds a "get" Iq request that asks the latest-user-messages namespace for 10 items. When the
 * response arrives, each returned item's message is turned into MessageHistory records, and each
 * record is saved. The caller sends buildRequest's Iq, and onResponse then receives the matching
 * reply.
 */
package com.meltavex.concept.android.talk;

import com.meltavex.concept.android.network.talk.actions.action.responsable.BaseIqResponseActionHandler;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.network.talk.xmpp.node.Item;
import com.meltavex.concept.android.network.talk.xmpp.node.Query;


public class LatestUserMsg extends BaseIqResponseActionHandler {
	
	public static Iq buildRequest(){
		Iq iq = new Iq();
        iq.type = "get";
        iq.query = new Query();
        iq.query.xmlns = "http://chat.talk.meltavex.com/latestusermsgs";
        
        Item item = new Item();
        // The count travels as text inside the item, not as a number.
        item.count = "10";
        iq.query.items.add(item);
        return iq;
	}
	
	private static void saveHistory(Iq iq) {
		// Each item may yield several history records, and each one is saved separately, in the
		// same way as in onResponse.
		for (Item i : iq.query.items){
			for(MessageHistory mh : MessageHistory
					.getModulesFromNode(i.message)){
				mh.save();
			}
		}
	}
	
	@Override
	public final void onResponse(XMPPNode node) {
		Iq iq = (Iq)node;
		// A reply with no items saves nothing. A message that yields several records is saved
		// record by record, one save call per record.
		for (Item i : iq.query.items){
			for(MessageHistory mh : MessageHistory
					.getModulesFromNode(i.message)){
				mh.save();
			}
		}
	}

}
