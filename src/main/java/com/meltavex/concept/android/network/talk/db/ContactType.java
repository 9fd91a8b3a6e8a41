/*
 * Tells ordinary chat peers from public accounts; contacts default to NORMAL.
 */
package com.meltavex.concept.android.network.talk.db;

public enum ContactType {
	NORMAL, PUBLIC_ACCOUNT
}
