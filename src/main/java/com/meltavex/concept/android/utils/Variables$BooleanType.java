/*
 * Holds int codes for false (0), true (1) and unset (-1).
 */
package com.meltavex.concept.android.utils;

public final class Variables$BooleanType {
	private static int falseValue;
	private static int trueValue = 1;
	private static int unsetValue = -1;
}
