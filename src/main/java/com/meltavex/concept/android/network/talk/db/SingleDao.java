package com.meltavex.concept.android.network.talk.db;

import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.orm.query.Delete;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;

import java.util.Collections;
import java.util.List;

/**
 * History of single chats.
 */
public class SingleDao extends BaseTalkDao {

	/**
	 * The newest count messages with this user, oldest first.
	 */
	public static List<MessageHistory> getLastMessageByUid(long uid, int count) {
		db();
		List<MessageHistory> list = new Select().from(MessageHistory.class)
				.where("to_id = ? and msg_source = ? and deleted = 0", uid, MessageSource.SINGLE)
				.orderBy("time_stamp DESC, Id DESC").limit(String.valueOf(count)).execute();
		// newest first: the chat list's prependMessages and appendMessages turn the page around
		return list;
	}

	public static void deleteSomeoneMessage(String uid) {
		db();
		new Delete().from(MessageHistory.class).where("to_id = ? and msg_source = ?", uid, MessageSource.SINGLE)
				.execute();
	}
}
