/*
 * Callback for a tapped filter; returning true lets the list move its selection marker.
 */
package com.meltavex.concept.android.ui.effect;

public abstract interface UploadPhotoFilterList$OnFilterItemSelectListener {
	public abstract boolean onItemSelect(UploadPhotoFilter filter);
}
