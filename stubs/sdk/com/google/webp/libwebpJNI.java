package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the native WebP decoder (libwebp JNI wrapper), which cannot be had: WebP files are
 * recognised by their RIFF/WEBP header and decoded with Android's own BitmapFactory, which reads
 * WebP itself.
 */
public class libwebpJNI {

    /**
     * True when the file starts with a WebP header ("RIFF" .... "WEBP").
     */
    public static boolean isWebP(File file) {
        byte[] header = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            if (in.read(header) != 12) {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'E' && header[10] == 'B' && header[11] == 'P';
    }

    /**
     * Decodes the file (only the region when one is given) with the options; with
     * inJustDecodeBounds only the options' size fields are filled and null is returned.
     */
    public static Bitmap decode(File file, BitmapFactory.Options options, Rect region) {
        if (region == null || (options != null && options.inJustDecodeBounds)) {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(file.getAbsolutePath(), false);
            try {
                return decoder.decodeRegion(region, options);
            } finally {
                decoder.recycle();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
