package com.meltavex.concept.android.network.talk.eventhandler;

/**
 * Lets DBEvent (another package) run a request.
 */
public final class DBRequests {

	private DBRequests() {
	}

	public static void run(BaseDBRequest request) {
		request.runOnDbThread();
	}
}
