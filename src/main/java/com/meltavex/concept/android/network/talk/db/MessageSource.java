package com.meltavex.concept.android.network.talk.db;

/**
 * Where a conversation lives: a one-to-one chat or a group (discussion group or LBS group).
 */
public enum MessageSource {
	SINGLE, GROUP
}
