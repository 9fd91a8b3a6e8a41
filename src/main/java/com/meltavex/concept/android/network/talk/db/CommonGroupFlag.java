package com.meltavex.concept.android.network.talk.db;

/**
 * Whether a discussion group is saved to the contacts list ("common" group).
 */
public enum CommonGroupFlag {
	UNCOMMON("0"), COMMON("1");

	private final String value;

	CommonGroupFlag(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
