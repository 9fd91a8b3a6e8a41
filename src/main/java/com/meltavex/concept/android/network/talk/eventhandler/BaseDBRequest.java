package com.meltavex.concept.android.network.talk.eventhandler;

/**
 * Common base of the requests DBEvent runs one after another on the talk database thread.
 */
public abstract class BaseDBRequest {

	/**
	 * Runs on the database thread.
	 */
	abstract void runOnDbThread();
}
