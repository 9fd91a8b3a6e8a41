/*
 * Declares native codec methods backed by the RRspeex library, which is loaded when the class
 * initializes; init calls open with quality 4.
 */
package com.meltavex.mobile.android.audio;

class Speex {
	private static final int DEFAULT_QUALITY = 4;

	private static void releaseStatic() {
	}

	public native void close();

	public native int decode(byte data[], short pcm[], int length);

	public native int encode(short pcm[], int length, byte data[], int size);

	public native int getFrameSize();

	public native int open(int quality);

	private void init() {
		this.open(4);
	}

	static {
		System.loadLibrary("RRspeex");
	}
}
