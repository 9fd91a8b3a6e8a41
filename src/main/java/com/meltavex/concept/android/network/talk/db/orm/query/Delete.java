/*
 * Builder for a DELETE on a Model's table; the where arguments go through TalkDatabase.toArgs.
 */
package com.meltavex.concept.android.network.talk.db.orm.query;

import com.meltavex.concept.android.network.talk.db.orm.TalkDatabase;

/**
 * {@code new Delete().from(Room.class).where("room_id = ?", id).execute()}.
 */
public class Delete {

	private Class<?> cls;
	private String where;
	private Object[] args;

	public Delete from(Class<?> cls) {
		this.cls = cls;
		return this;
	}

	public Delete where(String where, Object... args) {
		this.where = where;
		this.args = args;
		return this;
	}

	public void execute() {
		// forTable creates the table first if needed; a null where deletes every row, as
		// SQLiteDatabase.delete does.
		TalkDatabase.forTable(cls).delete(TalkDatabase.tableName(cls), where, TalkDatabase.toArgs(args));
	}
}
