/*
 * Abstract search list item that holds a title, a subtitle, two grids and a boolean flag array.
 * Setting a flag marks the item changed, and clearSelection undoes both. Subclasses supply update
 * and the NewsfeedBaseItem methods.
 */
package com.meltavex.concept.android.ui.base;

import com.meltavex.concept.android.newsfeed.NewsfeedBaseItem;

public abstract class BaseSearchItem implements NewsfeedBaseItem {

	public abstract void update();

	private String subtitle;
	private boolean ready = false;
	public String title;

	public boolean changed;
	public boolean[] flags;
	private char[][] charGrid;
	private String[][] textGrid;

	public final boolean hasFlags() {
		return flags != null;
	}

	private boolean[] getFlags() {
		return flags;
	}

	/**
	 * Needs flags to be non-null; only hasFlags guards against null. getFlagCount, isFlagSet,
	 * setFlag and clearSelection throw NullPointerException otherwise, and an index outside 0 to
	 * length-1 throws ArrayIndexOutOfBoundsException.
	 */
	public final int getFlagCount() {
		return flags.length;
	}

	public final char[][] getCharGrid() {
		return charGrid;
	}

	public final String[][] getTextGrid() {
		return textGrid;
	}

	public final boolean isChanged() {
		return changed;
	}

	public final void setChanged(boolean changed) {
		this.changed = changed;
	}

	public final boolean isFlagSet(int index) {
		return flags[index];
	}

	/**
	 * Resets every flag, the changed mark and ready. On an empty array only the two booleans
	 * change.
	 */
	public final void clearSelection() {
		for (int i = 0; i < flags.length; ++i) {
			flags[i] = false;
		}
		changed = false;
		clearReady(false);
	}

	/**
	 * Marks the item changed even when b equals the value already stored.
	 */
	public final void setFlag(int index, boolean b) {
		flags[index] = b;
		changed = true;
	}

	public final void setCharGrid(char[][] cg) {
		charGrid = cg;
	}

	public final void setTextGrid(String[][] tg) {
		textGrid = tg;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle2() {
		return title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void clearReady(boolean r) {
		ready = false;
	}

	private boolean isReady() {
		return ready;
	}

}
