/*
 * Unchecked exception for a failed image download; its cause may be null.
 */
package com.meltavex.concept.android.img.recycling;

public class RecyclingUtils$NetworkException extends RuntimeException {
	public RecyclingUtils$NetworkException(Throwable cause) {
		super(cause);
	}
}
