package com.meltavex.concept.android;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	private static boolean debug;

	public BuildConfig() {
	}

	static {
		debug = false;
	}
}
