/*
 * Keeps an in-memory set of public account ids in step with the table: each saved or loaded row
 * that has an id adds that id to PUBLIC_ACCOUNTS.
 */
package com.meltavex.concept.android.network.talk.db.module;

import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * A public (service) account the user follows. Saving one adds its id to PUBLIC_ACCOUNTS, which
 * marks outgoing chat messages to it with subtype 1000.
 */
@Table("public_account")
public class PublicAccount extends Model {

	/**
	 * A synchronized set, so concurrent adds and reads don't corrupt it; no method here removes
	 * ids, so within a process the set only grows.
	 */
	public static final Collection<String> PUBLIC_ACCOUNTS = Collections.synchronizedSet(new HashSet<String>());

	@Column(value = "account_id", notNull = true)
	public String accountId;

	@Column("account_name")
	public String accountName;

	@Column("head_url")
	public String headUrl;

	@Column("main_url")
	public String mainUrl;

	@Column("description")
	public String desc;

	@Column("type")
	public int type;

	@Column("follow_count")
	public long followCount;

	@Column("command")
	public String command;

	@Column("action")
	public String action;

	@Override
	public void onAfterSave(boolean isInsert) {
		super.onAfterSave(isInsert);
		if (accountId != null) {
			PUBLIC_ACCOUNTS.add(accountId);
		}
	}

	@Override
	public void onQueryFinish() {
		super.onQueryFinish();
		// Loading fills the set too, so ids of accounts stored in earlier runs are known once
		// their rows are read.
		if (accountId != null) {
			PUBLIC_ACCOUNTS.add(accountId);
		}
	}
}
