/*
 * Holds a news source's name and URL as mutable fields, set and read through final accessors.
 */
package com.meltavex.concept.android.news;

public class NewsSource {

	private String name;
	private String url;


	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
