/*
 * Defines the news_friend_uid table through one lazily created instance, holding at most one row
 * per user_id.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public class UnReadNewsFriendModel extends BaseModel {
	private static UnReadNewsFriendModel mInstance = null;

	private UnReadNewsFriendModel(String tableName) {
		this.tableName = tableName;
	}

	public static UnReadNewsFriendModel getInstance() {
		if (mInstance == null) {
			mInstance = new UnReadNewsFriendModel("news_friend_uid");
		}
		return mInstance;
	}

	@Override
	public Class getColumnClass() {
		return UnReadNewsFriendModel$UnReadNewsFriendColumns.class;
	}

	@Override
	public String getCreateSql() {
		// ON CONFLICT REPLACE turns a repeat insert of the same user_id into a replacement, so the
		// table never holds duplicates.
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ UnReadNewsFriendModel$UnReadNewsFriendColumns.USER_ID + " LONG UNIQUE ON CONFLICT REPLACE);";
		return sql;
	}
}
