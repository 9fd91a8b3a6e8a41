/*
 * Decodes images from resources, streams and files into BitmapCache results sized against a
 * "width*height" limit key, falling back to the screen size when a decoder gets an empty key. Most
 * decoders first run a bounds-only pass to read the original dimensions, derive a sample size from
 * them with calculateSampleSize, and then decode again using that sample size. decodeCropped can
 * also cut a top or centred-square region through BitmapRegionDecoder. It and decodeFileSafely
 * retry up to RETRY_COUNT times with a larger sample size after an OutOfMemoryError. Keys are
 * built by buildSizeKey and read back by parseWidth and parseHeight.
 */
package com.meltavex.concept.android.img;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderUtils {
    private static char SIZE_SEPARATOR = '*';
    private static String LOG_TAG = "IMAGE_LOADER";
    /**
     * DEFAULT_WIDTH and DEFAULT_HEIGHT only feed getDefaultSizeKey, which gives "720*10240".
     */
    private static int DEFAULT_WIDTH = 720;
    private static int DEFAULT_HEIGHT = 10240;
    /**
     * Upper bound on attempts in both retry loops; if the last attempt also runs out of memory,
     * the returned result keeps a null bitmap.
     */
    private static int RETRY_COUNT = 3;

    // Size keys have the form "width*height".
    public static int calculateSampleSize(int width, int height, String sizeKey) {
        // Returns 1 when either dimension is not positive or the key is empty, and a side whose
        // limit is zero or negative imposes no reduction. Example: a 1440x5000 image with key
        // "720*1280" gives heightSampleSize ceil(5000/1280)=4 and a width value of
        // ceil(1440/720)=2, so the result is min(2,4)=2.
        int sampleSize = 1;
        if(width > 0 && height > 0 && !TextUtils.isEmpty(sizeKey)) {
            int maxWidth = ImageLoaderUtils.parseWidth(sizeKey);
            int maxHeight = ImageLoaderUtils.parseHeight(sizeKey);
            int heightSampleSize;
            if(height <= maxHeight || maxHeight <= 0) {
                heightSampleSize = 1;
            }
            else {
                heightSampleSize = (int)Math.ceil((float)height / maxHeight);
            }

            if(width > maxWidth && maxWidth > 0) {
                sampleSize = (int)Math.ceil((float)width / maxWidth);
            }

            // Taking the minimum means a result above 1 needs both sides over their limits; an
            // image that is only too tall, such as 500x5000 under "720*1280", keeps sample size 1.
            sampleSize = Math.min(sampleSize, heightSampleSize);
        }

        return sampleSize;
    }

    /**
     * Reads the digits before the first '*' as the width, so "720*1280" gives 720; a key with no
     * '*', or one starting with '*', yields 0, and non-numeric text throws NumberFormatException
     * from Integer.valueOf.
     */
    public static int parseWidth(String sizeKey) {
        int width = 0;
        if(!TextUtils.isEmpty(sizeKey)) {
            int separatorIndex = sizeKey.indexOf(ImageLoaderUtils.SIZE_SEPARATOR);
            if(separatorIndex > 0) {
                width = Integer.valueOf(sizeKey.substring(0, separatorIndex));
            }
        }

        return width;
    }

    /**
     * Decodes a drawable resource scaled to sizeKey, or to the screen when the key is empty; a
     * null Resources or a non-positive id returns null, as does any exception during the full
     * decode.
     */
    public static ImageLoaderUtils$BitmapCache decodeResource(Resources resources, int resId, String sizeKey) {
        ImageLoaderUtils$BitmapCache cache = null;
        if(resources != null && resId > 0) {
            if(TextUtils.isEmpty(sizeKey)) {
                sizeKey = ImageLoaderUtils.getScreenSizeKey();
            }

            cache = new ImageLoaderUtils$BitmapCache();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are allocated and only outWidth/outHeight are
            // filled, which the sample size needs before the real decode.
            BitmapFactory.decodeResource(resources, resId, options);
            cache.height = options.outHeight;
            cache.width = options.outWidth;
            cache.sampleSize = ImageLoaderUtils.calculateSampleSize(options.outWidth, options.outHeight, sizeKey);
            options = ImageUtil.createDecodeOptions(options);
            // Set after createDecodeOptions so the computed sample size is the one the second
            // decode uses.
            options.inSampleSize = cache.sampleSize;
            try {
                cache.bitmap = BitmapFactory.decodeResource(resources, resId, options);
            }
            catch(Exception e) {
                e.printStackTrace();
                cache = null;
            }
        }

        return cache;
    }

    /**
     * Same two-pass decode as decodeResource, but reading from a stream; an IOException while
     * reading returns null.
     */
    public static ImageLoaderUtils$BitmapCache decodeStream(InputStream stream, String sizeKey) {
        ImageLoaderUtils$BitmapCache cache = null;
        if(stream != null) {
            if(TextUtils.isEmpty(sizeKey)) {
                sizeKey = ImageLoaderUtils.getScreenSizeKey();
            }

            byte[] data;
            try {
                // The stream is buffered whole because it is decoded twice, once for bounds and
                // once for pixels, and a stream cannot in general be reread from the start.
                data = ImageUtil.toByteArray(stream);
            }
            catch(IOException e) {
                e.printStackTrace();
                return cache;
            }

            cache = new ImageLoaderUtils$BitmapCache();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            cache.height = options.outHeight;
            cache.width = options.outWidth;
            cache.sampleSize = ImageLoaderUtils.calculateSampleSize(options.outWidth, options.outHeight, sizeKey);
            options = ImageUtil.createDecodeOptions(options);
            options.inSampleSize = cache.sampleSize;
            try {
                cache.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            catch(Exception e) {
                e.printStackTrace();
                cache = null;
            }
        }

        return cache;
    }

    /**
     * Decodes a file scaled to sizeKey and, on SDK 10 and later, can crop it; width and height
     * record the uncropped original, while sampleSize records the value finally used. An empty
     * path returns null.
     */
    public static ImageLoaderUtils$BitmapCache decodeCropped(String filePath, String sizeKey, ImageLoaderUtils$CropType cropType) {
        ImageLoaderUtils$BitmapCache cache = null;
        if(!TextUtils.isEmpty(filePath)) {
            if(TextUtils.isEmpty(sizeKey)) {
                sizeKey = ImageLoaderUtils.getScreenSizeKey();
            }

            cache = new ImageLoaderUtils$BitmapCache();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            cache.height = options.outHeight;
            cache.width = options.outWidth;
            int sampleSize = ImageLoaderUtils.calculateSampleSize(options.outWidth, options.outHeight, sizeKey);
            options = ImageUtil.createDecodeOptions(options);
            options.inSampleSize = sampleSize;
            cache.sampleSize = sampleSize;
            int targetWidth = ImageLoaderUtils.parseWidth(sizeKey);
            int targetHeight = ImageLoaderUtils.parseHeight(sizeKey);
            // A missing limit falls back to the image's own dimension; with both limits missing,
            // the head crop below computes the full height and reverts to no crop.
            if(targetWidth <= 0) {
                targetWidth = cache.width;
            }

            if(targetHeight <= 0) {
                targetHeight = cache.height;
            }

            Rect region = new Rect(0, 0, cache.width, cache.height);
            if(cropType != ImageLoaderUtils$CropType.CROP_NOTHING && Methods.isSdkVersionAtLeast(10)) {
                if(cropType == ImageLoaderUtils$CropType.CROP_HEAD) {
                    // The head region keeps the full width and the key's aspect ratio. For a
                    // 1080x4000 image and key "720*1280", headHeight is 1280*1080/720 = 1920, so
                    // rows 0 to 1920 are kept; a height reaching the image's own means no crop.
                    int headHeight = targetHeight * cache.width / targetWidth;
                    if(headHeight < cache.height) {
                        region = new Rect(0, 0, cache.width, headHeight);
                    }
                    else {
                        cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
                    }
                }
                else {
                    if(cropType == ImageLoaderUtils$CropType.CROP_MIDDLE) {
                        // Centred square of the shorter side: a 1080x1920 image gives side 1080,
                        // left 0 and top 420, so Rect(0,420,1080,1500); a square image has nothing
                        // to trim and reverts to no crop.
                        int side = Math.min(cache.width, cache.height);
                        int left = (cache.width - side) / 2;
                        int top = (cache.height - side) / 2;
                        if(left > 0 || top > 0) {
                            region = new Rect(left, top, left + side, side + top);
                        }
                        else {
                            cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
                        }
                    }
                }
            }

            FileInputStream stream = null;
            try {
                // The descriptor of this stream serves both the plain decode and the fallback when
                // region decoding fails, and closeQuietly in finally releases it on every path.
                stream = new FileInputStream(filePath);
                int attempts = 0;
                // Retry with a doubled sample size when decoding runs out of memory.
                while(attempts < RETRY_COUNT) {
                    ++attempts;
                    try {
                        if(cropType != ImageLoaderUtils$CropType.CROP_NOTHING && Methods.isSdkVersionAtLeast(10)) {
                            cache.cropType = cropType;
                            try {
                                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filePath, true);
                                try {
                                    // The region is in original-image pixels, and decodeRegion
                                    // applies options.inSampleSize, so the bitmap is the crop
                                    // reduced by the current sample size.
                                    cache.bitmap = decoder.decodeRegion(region, options);
                                }
                                finally {
                                    decoder.recycle();
                                }
                                // A null result becomes an exception so that the catch below falls
                                // back to a full uncropped decode and records CROP_NOTHING.
                                if(cache.bitmap == null) {
                                    throw new RuntimeException("decode failed");
                                }
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                cache.cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
                                cache.bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
                            }
                        }
                        else {
                            cache.bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
                        }
                    }
                    catch(OutOfMemoryError e) {
                        // OutOfMemoryError is an Error, so it passes the inner catch(Exception)
                        // and lands here; the sample size doubles, for example from 2 to 4 to 8,
                        // before the next attempt.
                        sampleSize *= 2;
                        options.inSampleSize = sampleSize;
                        cache.sampleSize = sampleSize;
                        continue;
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                        // Any other failure discards the whole result and leaves the loop
                        // returning null.
                        cache = null;
                    }

                    // Reached after a success or a non-memory failure, so only out-of-memory
                    // errors lead to another attempt.
                    break;
                }
            }
            catch(FileNotFoundException e) {
                // Missing file: the cache is returned without a bitmap.
            }
            finally {
                Methods.closeQuietly(stream);
            }
        }

        return cache;
    }

    public static String getScreenSizeKey() {
        // Pixel size of the application's display, for example "1080*1920" on a 1080x1920 screen.
        DisplayMetrics displayMetrics = RenrenApplication.getApplication().getResources().getDisplayMetrics();
        return ImageLoaderUtils.buildSizeKey(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static String buildSizeKey(int width, int height) {
        // The leading "" forces string concatenation; without it, width + SIZE_SEPARATOR would add
        // the char's code to the int.
        return "" + width + ImageLoaderUtils.SIZE_SEPARATOR + height;
    }

    private static int getMaxBitmapSize() {
        return Variables.screenShortSide > 0?Variables.screenShortSide * 2:2048;
    }

    /**
     * Starts from calculateSampleSize, then doubles until each decoded side fits within twice the
     * screen's short side, or 2048 when that is unknown. Example: a 10000x500 image with key
     * "720*1280" gets 1 from calculateSampleSize; with a 1080 short side the cap is 2160, and
     * 10000 divided by 1, 2 and 4 all exceed it, so the result is 8.
     */
    public static int calculateSafeSampleSize(int width, int height, String sizeKey) {
        int sampleSize = ImageLoaderUtils.calculateSampleSize(width, height, sizeKey);
        int maxSize = Variables.screenShortSide > 0?Variables.screenShortSide * 2:2048;
        while(width / sampleSize > maxSize) {
            sampleSize *= 2;
        }

        // Height is checked only after width has already raised the sample size, so it doubles
        // further only if the height still exceeds the cap.
        while(height / sampleSize > maxSize) {
            sampleSize *= 2;
        }

        return sampleSize;
    }

    /**
     * Reads everything after the first '*' as the height; a key with no '*' yields 0, and unlike
     * parseWidth the separator may come first, so "*1280" yields 1280.
     */
    public static int parseHeight(String sizeKey) {
        int height = 0;
        if(!TextUtils.isEmpty(sizeKey)) {
            int separatorIndex = sizeKey.indexOf(ImageLoaderUtils.SIZE_SEPARATOR);
            if(separatorIndex >= 0 && separatorIndex < sizeKey.length()) {
                height = Integer.valueOf(sizeKey.substring(separatorIndex + 1));
            }
        }

        return height;
    }

    private static String getDefaultSizeKey() {
        return ImageLoaderUtils.buildSizeKey(ImageLoaderUtils.DEFAULT_WIDTH, ImageLoaderUtils.DEFAULT_HEIGHT);
    }

    /**
     * Decodes a file without a bounds pass, starting at full size, so width and height stay 0 in
     * the result; an empty path, or an exception other than running out of memory, returns null.
     */
    public static ImageLoaderUtils$BitmapCache decodeFileSafely(String filePath) {
        ImageLoaderUtils$BitmapCache cache = null;
        if(!TextUtils.isEmpty(filePath)) {
            cache = new ImageLoaderUtils$BitmapCache();
            BitmapFactory.Options options = ImageUtil.createDecodeOptions(new BitmapFactory.Options());
            options.inSampleSize = 1;
            cache.sampleSize = options.inSampleSize;
            int attempts = 0;
            // Retry with a larger sample size when decoding runs out of memory.
            while(attempts < ImageLoaderUtils.RETRY_COUNT) {
                ++attempts;
                // Recorded before each attempt so it matches the sample size of the decode that
                // succeeds.
                cache.sampleSize = options.inSampleSize;
                try {
                    cache.bitmap = BitmapFactory.decodeFile(filePath, options);
                }
                catch(OutOfMemoryError e) {
                    // Grows by one rather than doubling, so the three attempts use sample sizes 1,
                    // 2 and 3.
                    ++options.inSampleSize;
                    continue;
                }
                catch(Exception e) {
                    e.printStackTrace();
                    cache = null;
                }

                break;
            }
        }

        return cache;
    }
}
