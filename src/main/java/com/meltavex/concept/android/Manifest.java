package com.meltavex.concept.android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	/**
	 * Declares no fields or methods, so instances carry no state.
	 */
	public Manifest() {
	}
}
