/*
 * Turns a local photo into an upright, recompressed JPEG copy in the app's image cache for use as
 * a cover. compressImageToCache decodes the source and passes it through orientBitmap, which bakes
 * the EXIF rotation or flip into the pixels. It writes the result at quality 80, then copies the
 * source EXIF tags into the new file and resets its orientation tag to 1 so viewers do not rotate
 * it a second time. Cache paths come from getImageCacheDir, which prefers external over internal
 * cache storage. Failures delete the partial output and return an empty path.
 */
package com.meltavex.concept.android.profile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.utils.ExifUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封面处理
 * 
 */
public class CoverTool {

    /**
     * Returns null for a null bitmap. Otherwise it returns the input untouched (no path, an
     * orientation with no matrix, or an IOException while reading EXIF), or a new bitmap with the
     * transform drawn in, in which case the input has already been recycled.
     */
    private static Bitmap orientBitmap(String urlPath, Bitmap image) {
        final Bitmap def = null;
        if (image == null) {
            return def;
        }

        Bitmap result = image;

        if (!TextUtils.isEmpty(urlPath)) {
            try {
                ExifInterface exif = new ExifInterface(urlPath);
                // A missing tag reads as 0, which falls to the default branch and leaves the image
                // as is.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                int srcWidth = result.getWidth();
                int srcHeight = result.getHeight();
                // Halves by shifting, e.g. 401 px gives 200; these are the rotation pivot.
                int middleWidth = srcWidth >> 1;
                int middleHeight = srcHeight >> 1;

                int desWidth = 0;
                int desHeight = 0;

                Matrix mtx = null;

                switch (orientation) {
                // 正常状态
                case 1:
                    mtx = null;
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                // 竖着反过来
                case 2:
                    mtx = new Matrix();
                    // Mirrors left to right: x becomes -x, then the shift by the width brings it
                    // back into 0..width.
                    mtx.setTranslate(srcWidth, 0);
                    mtx.preScale(-1, 1);
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                // 旋转180度
                case 3:
                    mtx = new Matrix();
                    mtx.setRotate(180, middleWidth, middleHeight);
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                // 横着反过来
                case 4:
                    mtx = new Matrix();
                    mtx.setTranslate(0, srcHeight);
                    mtx.preScale(1, -1);
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                // 横竖都反过来
                case 5:
                    mtx = new Matrix();
                    mtx.setTranslate(srcWidth, srcHeight);
                    mtx.preScale(-1, -1);
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                case 7:
                    mtx = null;
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                // 顺时针旋转90度
                case 6:
                    mtx = new Matrix();
                    mtx.postRotate(90, middleWidth, middleHeight);
                    // Rotating 90 degrees about the centre of a 400x300 image (pivot 200,150)
                    // sends its top-left corner to (350,-50); this shift of (-50,50) moves it to
                    // (300,0), the top-right of the 300x400 destination, so the swapped frame
                    // starts at the origin.
                    mtx.postTranslate(middleHeight - middleWidth, middleWidth - middleHeight);
                    desWidth = srcHeight;
                    desHeight = srcWidth;
                    break;
                // 逆时针旋转90度
                case 8:
                    mtx = new Matrix();
                    mtx.postRotate(270, middleWidth, middleHeight);
                    mtx.postTranslate(middleHeight - middleWidth, middleWidth - middleHeight);
                    desWidth = srcHeight;
                    desHeight = srcWidth;
                    break;
                default:
                    mtx = null;
                    desWidth = srcWidth;
                    desHeight = srcHeight;
                    break;
                }

                // Only a real transform costs a new bitmap; it is created with the source config
                // and with the swapped size for the 90 and 270 degree cases.
                if (mtx != null && !mtx.isIdentity()) {
                    Bitmap bmp = Bitmap.createBitmap(desWidth, desHeight, result.getConfig());
                    Canvas canvas = new Canvas(bmp);
                    Paint paint = new Paint();
                    canvas.drawBitmap(result, mtx, paint);
                    // The input is freed here, which is why compressImageToCache checks isRecycled
                    // before recycling its own reference.
                    result.recycle();
                    result = bmp;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Methods.printStackTraceToStdErr(e);
            }
        }
        return result;
    }

    private static String newCacheFilePath() {
        return getImageCacheDir() + Variables.userId + "_"
                + System.currentTimeMillis() + ".jpg";
    }

    public static String compressImageToCache(String filePath, boolean force) {
        // The name is the current user id plus the current millisecond, placed in the cache
        // folder.
        String dstPath = getImageCacheDir() + Variables.userId + "_"
                + System.currentTimeMillis() + ".jpg";

        Bitmap bitmap = null;
        Bitmap finalBitmap = null;
        FileOutputStream fos = null;
        try {
            File f = new File(filePath);
            // A missing source returns an empty string, the same value every failure path returns.
            if (!f.exists()) {
                return "";
            }

            f = new File(dstPath);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            } else {
                // An existing non-empty file at the target path is returned as is, without
                // decoding again.
                if (f.exists() && f.length() > 0) {
                    return dstPath;
                }
                f.createNewFile();
            }

            bitmap = ImageUtil.decodeBitmap(filePath, true);

            // After this call bitmap may already be recycled if a transform was applied; only
            // finalBitmap is read from here on.
            finalBitmap = orientBitmap(filePath, bitmap);

            final int imgHeight = finalBitmap.getHeight();
            final int imgWidth = finalBitmap.getWidth();
            String size = imgWidth + ", " + imgHeight;
            fos = new FileOutputStream(dstPath);
            if (finalBitmap != null) {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                fos = null;
            }

            // Tags are copied from the source into the finished file only after the JPEG stream
            // has been closed.
            ExifInterface exifInterface = new ExifInterface(dstPath);

            ExifUtil exifUtil = new ExifUtil(filePath);
            exifUtil.getExifData().copyTo(exifInterface);

            if (imgWidth != -1 && imgHeight != -1) {
                // Orientation becomes 1 because the rotation now lives in the pixels, and the size
                // tags are rewritten since a 90-degree turn swaps width and height.
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "" + imgWidth);
                exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "" + imgHeight);
            }
            exifInterface.saveAttributes();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            Methods.printStackTraceToStdErr(oom);
            deleteFile(dstPath);
            dstPath = "";

            Methods.showToast(RenrenApplication.getApplication().getString(R.string.upload_memory_error), false);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.printStackTraceToStdErr(e);
            deleteFile(dstPath);
            dstPath = "";
        } finally {
            // Both references are checked because they may point to the same bitmap, or the first
            // may already have been recycled inside orientBitmap; isRecycled prevents a second
            // recycle.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (finalBitmap != null && !finalBitmap.isRecycled()) {
                finalBitmap.recycle();
                finalBitmap = null;
            }
        }
        return dstPath;
    }

    private final static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the cache folder path ending in a separator, or null when neither cache directory is
     * available from the application instance.
     */
    private static String getImageCacheDir() {
        String ca = null;
        File cacheDir = RenrenApplication.instance.getExternalCacheDir();
        File internalDir = RenrenApplication.instance.getCacheDir();
        if (cacheDir == null) {
            if (internalDir == null) {
                ca = null;
            } else {
                cacheDir = internalDir;
            }
        }
        if (cacheDir != null) {
            ca = cacheDir + File.separator + "image" + File.separator;
            // A .nomedia file tells the Android media scanner not to index the cached images;
            // mkdirs also creates the image folder itself.
            File file = new File(ca, ".nomedia");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Methods.printStackTraceToStdErr(e);
                }
            }
        }
        return ca;
    }

}
