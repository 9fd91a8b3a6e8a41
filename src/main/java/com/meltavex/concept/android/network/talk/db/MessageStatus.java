/*
 * Delivery state of an outgoing message; only SEND_SUCCESS counts as valid history.
 */
package com.meltavex.concept.android.network.talk.db;

public enum MessageStatus {
	SEND_ING, SEND_SUCCESS, SEND_FAILED
}
