/*
 * Plain holder for an image's pixel width, height and URL.
 */
package com.meltavex.concept.android.img;

public class ImageLayoutUtil$ImageOrignalInfo {
    public int width;
    public int height;
    public String url;
}
