/*
 * Whether a message was sent to the server or received from it.
 */
package com.meltavex.concept.android.network.talk.db;

public enum MessageDirection {
	SEND_TO_SERVER, RECV_FROM_SERVER
}
