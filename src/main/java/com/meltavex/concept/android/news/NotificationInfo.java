/*
 * Carries a NewsItem for a notification: the item is fixed at construction and then only read,
 * while id and type stay internal.
 */
package com.meltavex.concept.android.news;

public class NotificationInfo {

	private long id;
	private int type;
	private NewsItem item;


	public NotificationInfo(NewsItem item) {

		setItem(item);
	}
	
	/**
	 * Leaves item null, so getItem returns null.
	 */
	public NotificationInfo() {
	}

	private void setType(int type) {
		this.type = type;
	}

	private void setId(long id) {
		this.id = id;
	}


	private void setItem(NewsItem item) {
		this.item = item;
	}

	private long getId() {
		return this.id;
	}

	private int getType() {
		return this.type;
	}

	public final NewsItem getItem() {
		return this.item;
	}
}
