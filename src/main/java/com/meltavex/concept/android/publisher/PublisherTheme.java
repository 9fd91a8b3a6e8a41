/*
 * Abstract hook that supplies a click listener and applies its look to an InputPublisherFragment.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public abstract class PublisherTheme {

	public abstract View.OnClickListener getClickListener();

	public abstract void applyTo(InputPublisherFragment inputPublisherFragment);
	
}
