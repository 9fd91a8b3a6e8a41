package com.meltavex.concept.android.network.talk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.TalkDatabase;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;

/**
 * Raw queries on the talk database.
 */
public class BaseTalkDao {

	private static final Class<?>[] TABLES = { Contact.class, Room.class, RoomContactRelation.class,
			Session.class, PublicAccount.class, MessageHistory.class };

	/**
	 * The database with every talk table created.
	 */
	protected static SQLiteDatabase db() {
		SQLiteDatabase db = null;
		for (Class<?> table : TABLES) {
			db = TalkDatabase.forTable(table);
		}
		return db;
	}

	/**
	 * The first column of the first row as a long; 0 when there is no row.
	 */
	public static long queryLong(String sql, String... args) {
		Cursor cursor = db().rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The newest message of the conversation that was received or sent successfully.
	 */
	public static MessageHistory getLastValidMessage(MessageSource source, String sessionId) {
		db();
		return new Select().from(MessageHistory.class)
				.where("to_id = ? and msg_source = ? and deleted = 0 and (direction = ? or status = ?)",
						sessionId, source, MessageDirection.RECV_FROM_SERVER, MessageStatus.SEND_SUCCESS)
				.orderBy("time_stamp DESC, Id DESC").executeSingle();
	}
}
