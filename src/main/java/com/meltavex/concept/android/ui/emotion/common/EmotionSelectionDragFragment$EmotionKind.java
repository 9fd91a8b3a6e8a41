/*
 * A data holder for one emotion pack row. name is the package name used for lookups and icons,
 * version is the row's title text, count feeds the count text, and deletable switches the row to
 * its edit look.
 */
package com.meltavex.concept.android.ui.emotion.common;

public final class EmotionSelectionDragFragment$EmotionKind {
	private String name;
	private String version;
	private boolean deletable;
	private String count;

	public final String getCount() {
		return count;
	}

	public final void setCount(String count) {
		this.count = count;
	}

	public final void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final boolean isDeletable() {
		return deletable;
	}
}
