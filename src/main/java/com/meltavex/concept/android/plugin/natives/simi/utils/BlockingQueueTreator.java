package com.meltavex.concept.android.plugin.natives.simi.utils;

public interface BlockingQueueTreator {
	/**
	 * Capacity of every stage queue; enqueueing waits while it is full.
	 */
	static final int QUEUE_CAPACITY = 1300;

	public abstract void process(Object object);
}
