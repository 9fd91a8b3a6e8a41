/*
 * Declares native audio methods backed by the rroggz library, which the static initializer loads
 * when the class is first initialized, before any instance exists or any native method can run.
 * Only the loaded flag and the mode constant are handled in Java.
 */
package com.meltavex.mobile.android.audio;

public class RROgg {
    private static boolean loaded = false;

    private static final int MODE_DEFAULT = 8;

    public native void close();

    public native int getChannels();

    public native int getCodec(byte data[]);

    public native int getMode();

    public native int getSample();

    public native int open(int sampleRate, int channels, int quality, String path, int mode);

    public native int open1(int sampleRate, int channels, int quality, String path, int mode);

    public native int read(short pcm[]);

    public native int readOpen(String path);

    public native int write(short pcm[], int offset, int length, byte out[], int outLength,
                            boolean flush);

    public native int write1(short pcm[], int offset, int length, boolean flush);

    public native int writeOpen(int sampleRate, int channels, int quality, int mode);

    /**
     * The constructor only sets the static loaded flag; the library itself is loaded by the static
     * block.
     */
    public RROgg() {
        if (!loaded) {
            loaded = true;
        }
    }

    private static void releaseStatic() {

    }

    private void reset() {


    }

    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError during class
        // initialization, so no RROgg can be created at all.
        System.loadLibrary("rroggz");
    }



}
