package com.meltavex.concept.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNodeParser;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A row of the talk database (see {@link TalkDatabase}). Subclasses name their table with
 * {@code @Table} and their columns with {@code @Column}; the hooks let them adjust a row around
 * saving and loading.
 */
public abstract class Model implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private Long mId;

	public Model() {
		onCreate();
	}

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	/**
	 * Inserts the row (when {@link #needInsert()} allows) or updates it by its Id.
	 */
	public void save() {
		boolean isInsert = mId == null;
		if (isInsert && !needInsert()) {
			return;
		}
		onBeginSave(isInsert);
		ContentValues values = new ContentValues();
		try {
			for (Field field : TalkDatabase.columns(getClass())) {
				TalkDatabase.put(values, field.getAnnotation(Column.class).value(), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = TalkDatabase.tableName(getClass());
		if (mId == null) {
			mId = TalkDatabase.forTable(getClass()).insert(table, null, values);
		} else {
			TalkDatabase.forTable(getClass()).update(table, values, "Id = ?",
					new String[] { String.valueOf(mId) });
		}
		onAfterSave(isInsert);
	}

	/**
	 * Reads the columns of this row again; a row that no longer exists leaves the fields as they are.
	 */
	public void reload() {
		if (mId == null) {
			return;
		}
		Cursor cursor = TalkDatabase.forTable(getClass()).rawQuery(
				"SELECT * FROM " + TalkDatabase.tableName(getClass()) + " WHERE Id = ?",
				new String[] { String.valueOf(mId) });
		try {
			if (cursor.moveToFirst()) {
				loadFromCursor(cursor);
				onQueryFinish();
			}
		} finally {
			cursor.close();
		}
	}

	public void delete() {
		if (mId == null) {
			return;
		}
		TalkDatabase.forTable(getClass()).delete(TalkDatabase.tableName(getClass()), "Id = ?",
				new String[] { String.valueOf(mId) });
	}

	@Override
	public Model clone() throws CloneNotSupportedException {
		return (Model) super.clone();
	}

	/**
	 * Called by the constructor, for every instance (new or loaded).
	 */
	protected void onCreate() {
	}

	public void onBeginSave(boolean isInsert) {
	}

	public void onAfterSave(boolean isInsert) {
	}

	/**
	 * Called after the columns were read from the database.
	 */
	public void onQueryFinish() {
	}

	/**
	 * Whether a new row is to be inserted at all (false drops it as a duplicate).
	 */
	public boolean needInsert() {
		return true;
	}

	public static <T extends Model> T load(Class<T> cls, String where, Object... args) {
		// "col = ?" with a null value matches no row in SQL (a secret picture being sent has no id yet)
		if (java.util.Arrays.asList(args).contains(null)) {
			return null;
		}
		return new Select().from(cls).where(where, args).executeSingle();
	}

	public static <T extends Model> List<T> all(Class<T> cls) {
		return new Select().from(cls).execute();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void loadFromCursor(Cursor cursor) {
		try {
			mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
			for (Field field : TalkDatabase.columns(getClass())) {
				int index = cursor.getColumnIndex(field.getAnnotation(Column.class).value());
				if (index < 0) {
					continue;
				}
				Class<?> type = field.getType();
				if (cursor.isNull(index)) {
					if (!type.isPrimitive()) {
						field.set(this, null);
					}
					continue;
				}
				Object value;
				if (type == String.class) {
					value = cursor.getString(index);
				} else if (type == int.class || type == Integer.class) {
					value = cursor.getInt(index);
				} else if (type == long.class || type == Long.class) {
					value = cursor.getLong(index);
				} else if (type == short.class || type == Short.class) {
					value = cursor.getShort(index);
				} else if (type == boolean.class || type == Boolean.class) {
					value = cursor.getInt(index) != 0;
				} else if (type == double.class || type == Double.class) {
					value = cursor.getDouble(index);
				} else if (type == float.class || type == Float.class) {
					value = cursor.getFloat(index);
				} else if (type.isEnum()) {
					value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
				} else if (Model.class.isAssignableFrom(type)) {
					value = load((Class<Model>) type, "Id = ?", cursor.getLong(index));
				} else if (XMPPNode.class.isAssignableFrom(type)) {
					value = XMPPNodeParser.parse(cursor.getString(index), (Class<XMPPNode>) type);
				} else {
					continue;
				}
				field.set(this, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
