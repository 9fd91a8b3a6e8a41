/*
 * Background thread that sleeps in 150 ms steps and yields after each one until viewActive turns
 * false. Any exception is swallowed and the loop goes on.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$18 extends Thread {

	private InputPublisherFragment fragment;

	InputPublisherFragment$18(InputPublisherFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		while (fragment.viewActive) {
			try {
				Thread.sleep(150L);
				Thread.yield();
			} catch (Exception e) {
			}
		}
	}
}
