package com.meltavex.concept.android.img;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: sampled decoding, EXIF rotation, scaling, compression, saving and the gallery.
 */
public class ImageUtil {
    private static final int DEFAULT_MAX_SIDE = 1280;

    /**
     * Decodes a file; with scaled it is sampled down to at most 1280 pixels a side. Null when the
     * file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, boolean scaled) {
        if (path == null) {
            return null;
        }
        if (scaled) {
            return decodeScaledBitmap(path, DEFAULT_MAX_SIDE, DEFAULT_MAX_SIDE);
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return decodeScaledBitmap(path, DEFAULT_MAX_SIDE, DEFAULT_MAX_SIDE);
        }
    }

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes with the sample size that keeps the shorter side at least minSideLength (-1: no
     * bound) and the pixel count at most maxNumOfPixels (-1: no bound).
     */
    public static Bitmap decodeBitmap(String path, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = createDecodeOptions((BitmapFactory.Options) null);
        options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, minSideLength, maxNumOfPixels);
        return decodeBitmap(path, options);
    }

    /**
     * Decodes sampled down (by powers of two) so that the image is not much larger than
     * maxWidth x maxHeight; then scaled to fit exactly.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = createDecodeOptions((BitmapFactory.Options) null);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = decodeBitmap(path, options);
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio < 1f) {
            return scaleBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)));
        }
        return bitmap;
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, bounds);
        }
        return bounds;
    }

    static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        double w = width;
        double h = height;
        int lower = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength < 0 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initial;
        if (upper < lower) {
            initial = lower;
        } else if (maxNumOfPixels < 0 && minSideLength < 0) {
            initial = 1;
        } else if (minSideLength < 0) {
            initial = lower;
        } else {
            initial = upper;
        }
        if (initial <= 8) {
            int sample = 1;
            while (sample < initial) {
                sample <<= 1;
            }
            return sample;
        }
        return (initial + 7) / 8 * 8;
    }

    /**
     * Decode options copying the sample size and config of hint (when given), with purgeable
     * input so that large decodes can be dropped under memory pressure.
     */
    public static BitmapFactory.Options createDecodeOptions(BitmapFactory.Options hint) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (hint != null) {
            options.inSampleSize = hint.inSampleSize;
            options.inPreferredConfig = hint.inPreferredConfig;
            options.inDensity = hint.inDensity;
            options.inTargetDensity = hint.inTargetDensity;
        }
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * Decode options for a file: sampled so the picture is at most 1280 pixels a side.
     */
    public static BitmapFactory.Options createDecodeOptions(String path) {
        BitmapFactory.Options bounds = readBounds(path);
        BitmapFactory.Options options = createDecodeOptions((BitmapFactory.Options) null);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= DEFAULT_MAX_SIDE || bounds.outHeight / (sample * 2) >= DEFAULT_MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        return options;
    }

    /**
     * Width and height of an image file without decoding it; (0, 0) when unreadable.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options bounds = readBounds(path);
        return Pair.create(Integer.valueOf(Math.max(0, bounds.outWidth)), Integer.valueOf(Math.max(0, bounds.outHeight)));
    }

    /**
     * Turns the bitmap as the file's EXIF orientation says; the bitmap itself when no turn is
     * needed.
     */
    public static Bitmap adjustOrientation(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * JPEG bytes (quality 85) of the bitmap; null for a null bitmap.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end and closes it; null for a null stream.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Writes the bitmap as JPEG (PNG when png) to the path, creating its directory. Returns false
     * when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean png) {
        return path != null && saveBitmap(bitmap, new File(path), png);
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, boolean png) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Tells the media scanner about a saved picture, so the gallery shows it.
     */
    public static void addToGallery(Context context, String path) {
        if (context != null && path != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
