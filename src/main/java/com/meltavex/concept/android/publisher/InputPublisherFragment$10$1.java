/*
 * Posted 80 ms after the emotion panel is opened, it hides the emoji bar and shows the emotion
 * panel in its place.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$10$1 implements Runnable {
	private InputPublisherFragment$10 outer;

	InputPublisherFragment$10$1(InputPublisherFragment$10 outer) {
		this.outer = outer;
	}

	public void run() {
		outer.fragment.views.emojiBar.setVisibility(View.GONE);
		outer.fragment.views.emotionPanel.setVisibility(View.VISIBLE);
	}
}
