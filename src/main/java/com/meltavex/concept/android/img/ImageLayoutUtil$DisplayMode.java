/*
 * Result of layout sizing: display width, height and image URL.
 */
package com.meltavex.concept.android.img;

public class ImageLayoutUtil$DisplayMode {
    public int width;
    public int height;
    public String url;
}
