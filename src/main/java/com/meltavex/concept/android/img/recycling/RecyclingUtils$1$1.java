/*
 * Runnable that hands one stored progress update to the outer handler's listener when a Handler
 * runs it.
 */
package com.meltavex.concept.android.img.recycling;

class RecyclingUtils$1$1 implements Runnable {
	private RecyclingUtils$1 outer;
	private int progress;
	private int total;
	RecyclingUtils$1$1(RecyclingUtils$1 o, int i, int j) {
		outer = o;
		progress = i;
		total = j;
	}
	@Override
	public void run() {
		outer.listener.onProgress(progress, total);
	}

}
