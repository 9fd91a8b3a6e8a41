/*
 * How decodeCropped trims an image: not at all, keep the top part, or keep a centred square.
 */
package com.meltavex.concept.android.img;

public enum ImageLoaderUtils$CropType {
    CROP_NOTHING,
    CROP_HEAD,
    CROP_MIDDLE
}
