/*
 * Builds an UPDATE on a Model's table and runs it with execSQL, turning the set and where
 * arguments into text through TalkDatabase.toArgs.
 */
package com.meltavex.concept.android.network.talk.db.orm.query;

import com.meltavex.concept.android.network.talk.db.orm.TalkDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@code new Update(Room.class).set("room_name = ?", name).where("room_id = ?", id).execute()}.
 */
public class Update {

	private final Class<?> cls;
	private String set;
	private Object[] setArgs;
	private String where;
	private Object[] whereArgs;

	public Update(Class<?> cls) {
		this.cls = cls;
	}

	public Update set(String set, Object... args) {
		this.set = set;
		this.setArgs = args;
		return this;
	}

	public Update where(String where, Object... args) {
		this.where = where;
		this.whereArgs = args;
		return this;
	}

	public void execute() {
		StringBuilder sql = new StringBuilder("UPDATE ").append(TalkDatabase.tableName(cls)).append(" SET ")
				.append(set);
		// Set arguments come before where arguments, the order their ? marks appear in the SQL;
		// e.g. new Update(Session.class).set("name = ?", n).where("sid = ?", s) runs UPDATE
		// session SET name = ? WHERE sid = ? with n, s.
		List<Object> args = new ArrayList<Object>();
		if (setArgs != null) {
			args.addAll(Arrays.asList(TalkDatabase.toArgs(setArgs)));
		}
		if (where != null) {
			sql.append(" WHERE ").append(where);
			if (whereArgs != null) {
				args.addAll(Arrays.asList(TalkDatabase.toArgs(whereArgs)));
			}
		}
		TalkDatabase.forTable(cls).execSQL(sql.toString(), args.toArray());
	}
}
