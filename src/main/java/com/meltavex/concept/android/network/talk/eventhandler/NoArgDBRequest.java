/*
 * Base for database steps with neither input nor result; runOnDbThread runs dbOperation,
 * optionally inside one transaction.
 */
package com.meltavex.concept.android.network.talk.eventhandler;

import android.database.sqlite.SQLiteDatabase;

import com.meltavex.concept.android.network.talk.db.orm.TalkDatabase;

/**
 * A database step without parameter or result, optionally inside one transaction.
 */
public abstract class NoArgDBRequest extends BaseDBRequest {

	public void dbOperation() {
	}

	public boolean needTransaction() {
		return false;
	}

	@Override
	final void runOnDbThread() {
		if (!needTransaction()) {
			dbOperation();
			return;
		}
		SQLiteDatabase db = TalkDatabase.get();
		db.beginTransaction();
		try {
			dbOperation();
			// Reached only when dbOperation returned normally; if it throws, endTransaction rolls
			// back everything it wrote.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
