/*
 * Opens the app's single SQLite file lazily and creates each Model's table on first use instead of
 * in onCreate. Column fields are found by reflection and cached. put and toArg map Java values to
 * the stored form, so what a row writes matches what a query compares with. get must come after
 * TalkManager.init, and after close the next forTable opens the file again and checks each table
 * again.
 */
package com.meltavex.concept.android.network.talk.db.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The talk database: one SQLite file, one table per Model class (created on first use), with an
 * "Id" primary key and a column per {@link Column} field. Enums are stored by name, booleans as
 * 0/1, Models by their Id and XMPP nodes as XML text.
 */
public final class TalkDatabase {

	public static final String NAME = "talk.db";

	private static SQLiteOpenHelper helper;
	private static Context helperContext;
	/**
	 * Classes whose CREATE TABLE already ran on the current helper; cleared whenever the helper is
	 * replaced or closed.
	 */
	private static final Set<Class<?>> CREATED = new HashSet<Class<?>>();
	/**
	 * Per-class lists of column fields, never cleared.
	 */
	private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<Class<?>, List<Field>>();

	private TalkDatabase() {
	}

	public static synchronized SQLiteDatabase get() {
		Context context = TalkManager.INSTANCE.getContext();
		if (context == null) {
			throw new IllegalStateException("TalkManager.init(Context) was not called");
		}
		// A different Context from TalkManager replaces the helper, so the tables are checked
		// again on the new connection.
		if (helper == null || helperContext != context) {
			if (helper != null) {
				helper.close();
			}
			// Version 1 with empty callbacks: no schema migration runs here, and tables come from
			// forTable.
			helper = new SQLiteOpenHelper(context, NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
			CREATED.clear();
		}
		return helper.getWritableDatabase();
	}

	/**
	 * Closes the database (logout); the next use opens it again.
	 */
	public static synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
			CREATED.clear();
		}
	}

	public static String tableName(Class<?> cls) {
		Table table = cls.getAnnotation(Table.class);
		return table != null ? table.value() : cls.getSimpleName();
	}

	/**
	 * The database, with the table of this class created if it was not yet.
	 */
	public static synchronized SQLiteDatabase forTable(Class<?> cls) {
		SQLiteDatabase db = get();
		if (!CREATED.contains(cls)) {
			// For RoomContactRelation this gives CREATE TABLE IF NOT EXISTS room_contact (Id
			// INTEGER PRIMARY KEY AUTOINCREMENT, room INTEGER, contact INTEGER); a table that
			// already exists is left as it is.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls))
					.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(cls)) {
				Column column = field.getAnnotation(Column.class);
				sql.append(", ").append(column.value()).append(' ').append(sqlType(field.getType()));
			}
			sql.append(')');
			db.execSQL(sql.toString());
			CREATED.add(cls);
		}
		return db;
	}

	public static synchronized List<Field> columns(Class<?> cls) {
		List<Field> list = COLUMNS.get(cls);
		if (list == null) {
			list = new ArrayList<Field>();
			// Walks from the class up to, but not including, Object, so columns declared in a
			// Model superclass are included too.
			for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.getAnnotation(Column.class) != null && !Modifier.isStatic(field.getModifiers())) {
						// Lets save and loadFromCursor read and write the field even when it is
						// not public.
						field.setAccessible(true);
						list.add(field);
					}
				}
			}
			COLUMNS.put(cls, list);
		}
		return list;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == short.class
				|| type == Short.class || Model.class.isAssignableFrom(type)) {
			// Models are stored as the Id of the row they point to.
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		// Strings, enums and XMPP nodes are all stored as text.
		return "TEXT";
	}

	/**
	 * A query argument as SQLite compares it with the stored value.
	 */
	public static String toArg(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Enum) {
			// Enums compare by name, e.g. MessageSource.GROUP as GROUP, the same text put writes.
			return ((Enum<?>) value).name();
		}
		if (value instanceof Boolean) {
			// Matches the 0/1 that put stores for booleans.
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Model) {
			return String.valueOf(((Model) value).getId());
		}
		if (value instanceof XMPPNode) {
			return ((XMPPNode) value).toXMLString();
		}
		return String.valueOf(value);
	}

	public static String[] toArgs(Object[] values) {
		if (values == null) {
			return null;
		}
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = toArg(values[i]);
		}
		return args;
	}

	/**
	 * Writes one field into the values of save, in the form sqlType gave its column.
	 */
	static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Integer || value instanceof Short) {
			// Integers and shorts are both stored through int.
			values.put(column, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Model) {
			Long id = ((Model) value).getId();
			// A Model not yet saved has no Id and is stored as NULL.
			if (id == null) {
				values.putNull(column);
			} else {
				values.put(column, id);
			}
		} else {
			values.put(column, toArg(value));
		}
	}
}
