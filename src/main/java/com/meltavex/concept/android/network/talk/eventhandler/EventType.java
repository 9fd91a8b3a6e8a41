package com.meltavex.concept.android.network.talk.eventhandler;

/**
 * How a node is sent: DIRECT writes it to the stream at once, without waiting for an answer.
 */
public enum EventType {
	DIRECT
}
