package com.meltavex.concept.android.utils;

import android.media.ExifInterface;

import com.meltavex.concept.utils.json.JsonObject;

import java.io.IOException;

/**
 * The EXIF data of a photo file: its GPS position (degrees x 1e6, 255000000 when absent, as the
 * upload expects), its main tags as JSON text, and a copy of the tags onto a re-encoded file.
 */
public class ExifUtil {

    /** The value the upload takes for "no coordinate". */
    public static final long NO_COORDINATE = 255000000L;

    private static final String[] COPIED_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH};

    private ExifInterface exif;
    private final float[] latLong = new float[2];
    private boolean hasLatLong;

    public ExifUtil(String path) {
        try {
            exif = new ExifInterface(path);
            hasLatLong = exif.getLatLong(latLong);
        } catch (IOException e) {
            exif = null;
        }
    }

    public long getLatitude() {
        return hasLatLong ? (long) (latLong[0] * 1e6) : NO_COORDINATE;
    }

    public long getLongitude() {
        return hasLatLong ? (long) (latLong[1] * 1e6) : NO_COORDINATE;
    }

    /** The main tags present in the file, as a JSON object. */
    public JsonObject getExifInfo() {
        JsonObject info = new JsonObject();
        if (exif != null) {
            for (String tag : COPIED_TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    info.put(tag, value);
                }
            }
        }
        return info;
    }

    public ExifUtil getExifData() {
        return this;
    }

    public ExifUtil getHelper() {
        return this;
    }

    /** Writes this file's tags onto target (the caller saves target). */
    public void copyTo(ExifInterface target) {
        if (exif == null) {
            return;
        }
        for (String tag : COPIED_TAGS) {
            String value = exif.getAttribute(tag);
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
    }
}
