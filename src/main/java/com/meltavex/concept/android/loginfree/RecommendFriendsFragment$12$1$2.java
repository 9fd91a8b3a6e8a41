/*
 * Background task that waits 100 ms, then sends message 1 to whatever handler $12.dialogHandler
 * holds at that moment; if interrupted, it only prints the trace.
 */
package com.meltavex.concept.android.loginfree;

class RecommendFriendsFragment$12$1$2 implements Runnable {
	private RecommendFriendsFragment$12$1 outer;

	RecommendFriendsFragment$12$1$2(RecommendFriendsFragment$12$1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100);
			outer.parent.dialogHandler.sendEmptyMessage(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
