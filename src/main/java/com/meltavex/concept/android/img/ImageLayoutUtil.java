/*
 * Sizes an image for display and rewrites its URL to request a resized copy. buildDisplayMode
 * picks a size key from the aspect ratio and long-side length, scales the base sizes 90 and 300 by
 * 0.55 times screen density, and passes the key to applySizeToUrl, which inserts "p/<key>_" before
 * the file name.
 */
package com.meltavex.concept.android.img;

import android.text.TextUtils;

import com.meltavex.concept.android.utils.Variables;

public class ImageLayoutUtil {

    private static String logTag = "ImageLayoutUtil";

    private static int thumbSize = 90;
    private static int targetSize = 300;

    /**
     * Size keys inserted into resized-image URLs; buildDisplayMode picks one by aspect ratio.
     */
    private static String largeSizeParam = "m3w300h300q70lt";
    private static String wideSizeParam = "m3w300h90q70lt";
    private static String tallSizeParam = "m3w90h300q70lt";
    private static String squareSizeParam = "m2w300h300q70lt";
    private static float scaleFactor = 0.55f;

    private static ImageLayoutUtil$DisplayMode buildDisplayMode(int width, int height, String imgUrl){
        String sizeParam = largeSizeParam;
        boolean needResize = true;
        // With density 2.0: (int)(90 * 1.1 + 0.5) = 99 and (int)(300 * 1.1 + 0.5) = 330 pixels.
        int displayWidth = (int)(thumbSize * (scaleFactor * Variables.density) + 0.5f);
        int displayHeight = (int)(targetSize * (scaleFactor * Variables.density) + 0.5f);
        boolean isHeightBigger = height > width;
        // afterwards width holds the longer side and height the shorter one
        if(height >width ){
            int temp = width;
            width = height;
            height = temp;
        }
        // True when long/short exceeds 300/90; e.g. 1000x200 gives 90 000 > 60 000, and short side
        // 200 > 90 picks the wide or tall key.
        if (width * thumbSize > height * targetSize) {
            if (height > thumbSize) {
                sizeParam = isHeightBigger ? tallSizeParam : wideSizeParam;
            }
        } else {
            // Short display side follows the aspect ratio: 800x600 at density 2.0 gives (600 * 300
            // * 1.1 + 0.5) / 800 = 247.
            displayWidth = (int) ((height * targetSize * (scaleFactor * Variables.density) + 0.5f) / width);
            if (width > targetSize) {
                sizeParam = squareSizeParam;
            } else {
                // Long side of 300 or less keeps the original URL.
                needResize = false;
            }
        }
        ImageLayoutUtil$DisplayMode displayMode = new ImageLayoutUtil$DisplayMode();
        // Undo the swap: a tall image gets the short display side as its width.
        if(isHeightBigger){
            displayMode.width = displayWidth;
            displayMode.height = displayHeight;
        }else{
            displayMode.width = displayHeight;
            displayMode.height = displayWidth;
        }
        if(needResize){
            displayMode.url = applySizeToUrl(imgUrl, sizeParam);
        }else{
            displayMode.url = imgUrl;
        }
        return displayMode;
    }

    private static ImageLayoutUtil$DisplayMode createDisplayMode(ImageLayoutUtil$ImageOrignalInfo mode){
        if(mode == null){
            return new ImageLayoutUtil$DisplayMode();
        }
        int displayWidth = (int)(thumbSize * (scaleFactor * Variables.density) + 0.5f);
        int displayHeight = (int)(targetSize * (scaleFactor * Variables.density) + 0.5f);
        ImageLayoutUtil$DisplayMode displayMode = new ImageLayoutUtil$DisplayMode();
        displayMode.width = displayHeight;
        displayMode.height = (int)((0 * (scaleFactor * Variables.density) + 0.5f) / 0);
        displayMode.url = null;
        return displayMode;
    }

    private static String applySizeToUrl(String url, String sizeKey){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        // E.g. "a/b.jpg" becomes "a/p/KEY_b.jpg"; with no slash the index is 0 and "b.jpg" becomes
        // "p/KEY_b.jpg".
        int index = url.lastIndexOf("/") + 1;
        return url.substring(0, index) + "p/" + sizeKey + "_" + url.substring(index);
    }
}
