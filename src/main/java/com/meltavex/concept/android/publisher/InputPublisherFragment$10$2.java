/*
 * Runs 160 ms after the emotion panel is opened to fit the layout around it. The scroll view fills
 * its viewport and the editor grows to five lines.
 */
package com.meltavex.concept.android.publisher;

import android.util.DisplayMetrics;
import android.view.View;

class InputPublisherFragment$10$2 implements Runnable {
	private InputPublisherFragment$10 outer;

	InputPublisherFragment$10$2(InputPublisherFragment$10 outer) {
		this.outer = outer;
	}

	public void run() {
		outer.fragment.views.scrollView.setFillViewport(true);
		outer.fragment.views.editText.setMaxLines(5);

		if (outer.fragment.emotionComponent.isVisible()) {

			DisplayMetrics dm = outer.fragment.activity.getResources().getDisplayMetrics();
			// On medium- or low-density screens the toolbar is hidden while the emotion component
			// is visible. When the component is not visible, the toolbar is shown.
			if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM || dm.densityDpi == DisplayMetrics.DENSITY_LOW) {

				outer.fragment.views.toolbar.setVisibility(View.GONE);
			}
		} else
			outer.fragment.views.toolbar.setVisibility(View.VISIBLE);

		outer.fragment.rebuildRecentPhotoList();
		// The at-list is hidden only when recent photos exist and the publisher is in status,
		// photo or group mode.
		if (outer.fragment.recentPhotosFound && (outer.fragment.isStatusOrPhotoMode() || outer.fragment.isGroupMode()))
			outer.fragment.views.atListContainer.setVisibility(View.GONE);
		outer.fragment.views.layout.requestLayout();
	}
}
