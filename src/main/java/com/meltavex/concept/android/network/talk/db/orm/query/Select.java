/*
 * Builds and runs a SELECT on a Model's table, turning each row into a new instance filled by
 * loadFromCursor and finished with onQueryFinish. Only the ? arguments are bound; the where,
 * orderBy and limit text goes into the SQL as given.
 */
package com.meltavex.concept.android.network.talk.db.orm.query;

import android.database.Cursor;

import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.TalkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code new Select().from(Room.class).where("room_id = ?", id).execute()}.
 */
public class Select {

	public <T extends Model> From<T> from(Class<T> cls) {
		return new From<T>(cls);
	}

	public static class From<T extends Model> {
		private final Class<T> cls;
		private String where;
		private Object[] args;
		private String orderBy;
		private String limit;

		From(Class<T> cls) {
			this.cls = cls;
		}

		public From<T> where(String where, Object... args) {
			this.where = where;
			this.args = args;
			return this;
		}

		public From<T> orderBy(String orderBy) {
			this.orderBy = orderBy;
			return this;
		}

		public From<T> limit(String limit) {
			this.limit = limit;
			return this;
		}

		public List<T> execute() {
			// Session.getSessionList gives SELECT * FROM session ORDER BY last_msg_time DESC.
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TalkDatabase.tableName(cls));
			if (where != null) {
				sql.append(" WHERE ").append(where);
			}
			if (orderBy != null) {
				sql.append(" ORDER BY ").append(orderBy);
			}
			if (limit != null) {
				sql.append(" LIMIT ").append(limit);
			}
			List<T> list = new ArrayList<T>();
			Cursor cursor = TalkDatabase.forTable(cls).rawQuery(sql.toString(), TalkDatabase.toArgs(args));
			try {
				while (cursor.moveToNext()) {
					// Needs a no-argument constructor the caller can reach.
					T row = cls.newInstance();
					row.loadFromCursor(cursor);
					// Runs after all columns are set, so hooks such as Session's can derive fields
					// from them.
					row.onQueryFinish();
					list.add(row);
				}
			} catch (InstantiationException e) {
				throw new IllegalStateException(e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} finally {
				cursor.close();
			}
			return list;
		}

		public T executeSingle() {
			// Overrides any limit set before, and stays on this builder afterwards.
			limit = "1";
			List<T> list = execute();
			return list.isEmpty() ? null : list.get(0);
		}
	}
}
